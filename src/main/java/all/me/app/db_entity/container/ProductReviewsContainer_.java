/*
 * Describes ProductReviewsContainer to ObjectBox: primary id, timestamp and sellerId properties,
 * the cursor factory, the id getter, the entity name and id, plus a to-many relation to
 * ProductReviewEntity. ProductReviewsContainerCursor reads its index constants from these property
 * ids. The relation getter exposes the entity's reviews list.
 */
package all.me.app.db_entity.container;

import all.me.app.db_entity.ProductReviewEntity;
import all.me.app.db_entity.ProductReviewEntity_;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToManyGetter;
import io.objectbox.relation.RelationInfo;

import java.util.List;

public final class ProductReviewsContainer_ implements EntityInfo<ProductReviewsContainer> {

    public static final Class<ProductReviewsContainer> entityClass = ProductReviewsContainer.class;

    public static final CursorFactory<ProductReviewsContainer> cursorFactory = new ProductReviewsContainerCursor.ProductReviewsContainerCursorFactory();

    static final ProductReviewsContainerIdGetter idGetter = new ProductReviewsContainerIdGetter();

    /**
     * Created before the Property and RelationInfo constants that take it. Static fields
     * initialize in source order, so a later position would give them null.
     */
    public static final ProductReviewsContainer_ INSTANCE = new ProductReviewsContainer_();

    /**
     * Ordinal 0 and property id 1, flagged true as the id property; getIdProperty and
     * primaryKeyProperty both return it.
     */
    public static final Property<ProductReviewsContainer> primaryIdProperty = new Property<>(INSTANCE, 0, 1, long.class, "primaryId", true, "primaryId");

    public static final Property<ProductReviewsContainer> timestampProperty = new Property<>(INSTANCE, 1, 2, long.class, "timestamp");

    /**
     * A plain String column, which needs no converter, unlike the list properties of the other
     * containers.
     */
    public static final Property<ProductReviewsContainer> sellerIdProperty = new Property<>(INSTANCE, 2, 3, String.class, "sellerId");

    /**
     * Listed after its three members, so none of its entries is null.
     */
    public static final Property<ProductReviewsContainer>[] allProperties = new Property[]{
            primaryIdProperty,
            timestampProperty,
            sellerIdProperty
    };

    public static final Property<ProductReviewsContainer> primaryKeyProperty = primaryIdProperty;

    /**
     * The target info comes from ProductReviewEntity_.info, unlike the PostEntity_.instance used
     * by the post relations. The getter returns entity.reviews, which
     * ProductReviewsContainerCursor.put passes to checkApplyToManyToDb.
     */
    public static final RelationInfo<ProductReviewsContainer, ProductReviewEntity>
            reviewsRelation = new RelationInfo<>(INSTANCE, ProductReviewEntity_.info, new ToManyGetter<ProductReviewsContainer>() {
        @Override
        public List<ProductReviewEntity> getToMany(ProductReviewsContainer entity) {
            return entity.reviews;
        }
    }, 17);

    @Override
    public Class<ProductReviewsContainer> getEntityClass() {
        return entityClass;
    }

    @Override
    public Property<ProductReviewsContainer>[] getAllProperties() {
        return allProperties;
    }

    @Override
    public IdGetter<ProductReviewsContainer> getIdGetter() {
        return idGetter;
    }

    @Override
    public CursorFactory<ProductReviewsContainer> getCursorFactory() {
        return cursorFactory;
    }

    @Override
    public Property<ProductReviewsContainer> getIdProperty() {
        return primaryIdProperty;
    }

    @Override
    public String getEntityName() {
        return "ProductReviewsContainer";
    }

    @Override
    public int getEntityId() {
        return 42;
    }

    @Override
    public String getDbName() {
        return "ProductReviewsContainer";
    }

    static final class ProductReviewsContainerIdGetter implements IdGetter<ProductReviewsContainer> {
        @Override
        public long getId(ProductReviewsContainer object) {
            // Returns getPrimaryId, the key the cursor hands to collect.
            return object.getPrimaryId();
        }
    }

}
