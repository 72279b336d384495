/*
 * Describes ProductsContainer to ObjectBox: entity name and id, five property descriptors, an id
 * getter reading primaryId, the factory building ProductsContainerCursor, and two to-many
 * relations to ProductEntity that expose the products and purchases lists. The cursor reads each
 * property's id field to address columns, so changing an id here changes where data is written.
 */
package all.me.app.db_entity.container;

import all.me.app.db_entity.ProductEntity;
import all.me.app.db_entity.ProductEntity_;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.ToManyGetter;
import io.objectbox.relation.RelationInfo;

import java.util.List;

public final class ProductsContainer_ implements EntityInfo<ProductsContainer> {

    public static final Class<ProductsContainer> entityClass = ProductsContainer.class;

    static final IdGetter idGetter = new IdGetter();
    /**
     * INSTANCE must exist before the Property fields below, because Java runs static initializers
     * in textual order and each Property is built with INSTANCE; declared lower, it would still be
     * null there.
     */
    public static final ProductsContainer_ INSTANCE = new ProductsContainer_();

    /**
     * Each Property takes the owner, its position in allProperties, its column id, type and name;
     * the true flag marks primaryId as the id property.
     */
    public static final Property<ProductsContainer> primaryIdProperty = new Property<>(INSTANCE, 0, 1, long.class, "primaryId", true, "primaryId");
    public static final Property<ProductsContainer> timestampProperty = new Property<>(INSTANCE, 1, 2, long.class, "timestamp");
    public static final Property<ProductsContainer> ownerIdProperty = new Property<>(INSTANCE, 2, 3, String.class, "ownerId");
    /**
     * Position and column id differ here: placementId sits at position 3 but uses column 5, while
     * query at position 4 uses column 4.
     */
    public static final Property<ProductsContainer> placementIdProperty = new Property<>(INSTANCE, 3, 5, String.class, "placementId");
    public static final Property<ProductsContainer> queryProperty = new Property<>(INSTANCE, 4, 4, String.class, "query");

    static final class IdGetter implements io.objectbox.internal.IdGetter<ProductsContainer> {
        @Override
        public long getId(ProductsContainer object) {
            return object.getPrimaryId();
        }
    }

    public final static CursorFactory<ProductsContainer> cursorFactory = new ProductsContainerCursor.Factory();

    /**
     * Listed in position order, matching the second constructor argument of each Property.
     */
    public final static Property<ProductsContainer>[] allProperties = new Property[]{
            primaryIdProperty, timestampProperty, ownerIdProperty, placementIdProperty, queryProperty
    };

    public static final Property<ProductsContainer> idProperty = primaryIdProperty;

    /**
     * The getter returns the live products list, the same list
     * ProductsContainerCursor.putContainer passes to checkApplyToManyToDb.
     */
    public static final RelationInfo<ProductsContainer, ProductEntity> productsRelation = new RelationInfo<>(INSTANCE, ProductEntity_.info,
            new ToManyGetter<ProductsContainer>() {
                @Override
                public List<ProductEntity> getToMany(ProductsContainer entity) {
                    return entity.products;
                }
            }, 15);

    public static final RelationInfo<ProductsContainer, ProductEntity> purchasesRelation = new RelationInfo<>(INSTANCE, ProductEntity_.info,
            new ToManyGetter<ProductsContainer>() {
                @Override
                public List<ProductEntity> getToMany(ProductsContainer entity) {
                    return entity.purchases;
                }
            }, 16);

    @Override
    public Class<ProductsContainer> getEntityClass() {
        return entityClass;
    }

    @Override
    public String getEntityName() {
        return "ProductsContainer";
    }

    @Override
    public int getEntityId() {
        return 40;
    }

    @Override
    public String getDbName() {
        return "ProductsContainer";
    }

    @Override
    public Property<ProductsContainer>[] getAllProperties() {
        return allProperties;
    }

    @Override
    public io.objectbox.internal.IdGetter<ProductsContainer> getIdGetter() {
        return idGetter;
    }

    @Override
    public CursorFactory<ProductsContainer> getCursorFactory() {
        return cursorFactory;
    }

    @Override
    public Property<ProductsContainer> getIdProperty() {
        return primaryIdProperty;
    }

}
