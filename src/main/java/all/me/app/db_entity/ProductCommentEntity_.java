/*
 * Describes ProductCommentEntity to ObjectBox: eleven Property constants give each stored field a
 * position, a stored id, a type and a name. Two RelationInfo constants link the parentDb and
 * authorDb ToOne fields to the long properties holding their target ids.
 * ProductCommentEntityCursor reads the ids of these constants as its columns and reuses the
 * idGetter defined here. The EntityInfo methods return the same shared static objects to the
 * store.
 */
package all.me.app.db_entity;

import all.me.app.db_entity.converter.list.PhotoImageListEntityConverter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.ToOneGetter;
import io.objectbox.relation.RelationInfo;
import io.objectbox.relation.ToOne;

import java.util.List;

/**
 * Properties for entity "ProductCommentEntity".
 */
public final class ProductCommentEntity_ implements EntityInfo<ProductCommentEntity> {

    public static final Class<ProductCommentEntity> entityClass = ProductCommentEntity.class;

    public static final String __ENTITY_NAME = "ProductCommentEntity";

    /**
     * Returned by getEntityId; __ENTITY_NAME and __DB_NAME hold the same string, so getEntityName
     * and getDbName agree.
     */
    public static final int __ENTITY_ID = 43;

    public static final String __DB_NAME = "ProductCommentEntity";

    /**
     * Each cursor the store opens for this entity is a ProductCommentEntityCursor built by this
     * factory.
     */
    public static final io.objectbox.internal.CursorFactory<ProductCommentEntity> cursorFactory = new ProductCommentEntityCursor.ProductCommentCursorFactory();

    /**
     * Package-private; ProductCommentEntityCursor copies it into its own static idGetter and
     * delegates getId to it.
     */
    static final ProductCommentIdGetter idGetter = new ProductCommentIdGetter();

    /**
     * Must be initialised before the Property fields below, each of which passes instance to its
     * constructor; static initialisers run top to bottom, so placing this later would hand them
     * null.
     */
    public static final ProductCommentEntity_ instance = new ProductCommentEntity_();

    public static final Property<ProductCommentEntity> primaryIdProperty = new Property<>(instance, 0, 1, long.class, "primaryId", true, "primaryId");

    public static final Property<ProductCommentEntity> timestampProperty = new Property<>(instance, 1, 2, long.class, "timestamp");

    public static final Property<ProductCommentEntity> idProperty = new Property<>(instance, 2, 3, String.class, "id");

    /**
     * Primitive boolean, int and long here mean deleted, likes and dateCreated always carry a
     * value, and the cursor writes them with no null test, deleted as 1 or 0.
     */
    public static final Property<ProductCommentEntity> deletedProperty = new Property<>(instance, 3, 4, boolean.class, "deleted");

    public static final Property<ProductCommentEntity> likesProperty = new Property<>(instance, 4, 5, int.class, "likes");

    public static final Property<ProductCommentEntity> textProperty = new Property<>(instance, 5, 6, String.class, "text");

    public static final Property<ProductCommentEntity> productIdProperty = new Property<>(instance, 6, 7, String.class, "productId");

    public static final Property<ProductCommentEntity> dateCreatedProperty = new Property<>(instance, 7, 8, long.class, "dateCreated");

    /**
     * The column type is String; PhotoImageListEntityConverter maps the entity's List to and from
     * it, and the cursor keeps its own instance of the same converter class for writes.
     */
    public static final Property<ProductCommentEntity> imagesProperty = new Property<>(instance, 8, 9, String.class, "images", false, "images", PhotoImageListEntityConverter.class, List.class);

    /**
     * Position and stored id diverge for the two relation ids: parentDbId is position 9 with id
     * 11, and authorDbId is position 10 with id 10, so the cursor's columns follow the second
     * number.
     */
    public static final Property<ProductCommentEntity> parentDbIdProperty = new Property<>(instance, 9, 11, long.class, "parentDbId", true);

    public static final Property<ProductCommentEntity> authorDbIdProperty = new Property<>(instance, 10, 10, long.class, "authorDbId", true);

    /**
     * Each entry sits at the index given by its first constructor argument, 0 through 10.
     */
    public static final Property<ProductCommentEntity>[] allProperties = new Property[]{
            primaryIdProperty,
            timestampProperty,
            idProperty,
            deletedProperty,
            likesProperty,
            textProperty,
            productIdProperty,
            dateCreatedProperty,
            imagesProperty,
            parentDbIdProperty,
            authorDbIdProperty
    };

    public static final Property<ProductCommentEntity> primaryKeyProperty = primaryIdProperty;

    /**
     * Couples parentDb to ParentEntity through parentDbIdProperty, whose value is the target id
     * the cursor writes from parentDb.getTargetId().
     */
    public static final RelationInfo<ProductCommentEntity, ParentEntity> parentRelation = new RelationInfo<>(instance, ParentEntity_.INSTANCE,
            ProductCommentEntity_.parentDbIdProperty,
            new ToOneGetter<ProductCommentEntity>() {
                @Override
                public ToOne<ParentEntity> getToOne(ProductCommentEntity entity) {
                    return entity.parentDb;
                }
            });

    /**
     * Same pattern for authorDb and AuthorEntity through authorDbIdProperty, filled in the final
     * collect call of the cursor's put.
     */
    public static final RelationInfo<ProductCommentEntity, AuthorEntity> authorRelation = new RelationInfo<>(instance, AuthorEntity_.__INSTANCE,
            ProductCommentEntity_.authorDbIdProperty,
            new ToOneGetter<ProductCommentEntity>() {
                @Override
                public ToOne<AuthorEntity> getToOne(ProductCommentEntity entity) {
                    return entity.authorDb;
                }
            });

    @Override
    public Class<ProductCommentEntity> getEntityClass() {
        return entityClass;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Property<ProductCommentEntity>[] getAllProperties() {
        // Returns the shared array, not a copy; writing into the result changes it for every
        // caller.
        return allProperties;
    }

    @SuppressWarnings("unchecked")
    @Override
    public io.objectbox.internal.IdGetter<ProductCommentEntity> getIdGetter() {
        return idGetter;
    }

    @Override
    @SuppressWarnings("unchecked")
    public io.objectbox.internal.CursorFactory<ProductCommentEntity> getCursorFactory() {
        return cursorFactory;
    }

    @Override
    public Property<ProductCommentEntity> getIdProperty() {
        return primaryIdProperty;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    /**
     * Supplies the key from getPrimaryId; ProductCommentEntityCursor.getId delegates here.
     */
    static final class ProductCommentIdGetter implements io.objectbox.internal.IdGetter<ProductCommentEntity> {
        @Override
        public long getId(ProductCommentEntity object) {
            return object.getPrimaryId();
        }
    }

    /**
     * Public no-argument constructor, used to build the static instance.
     */
    public ProductCommentEntity_() {}
}
