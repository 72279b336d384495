/*
 * Describes the stored ProductReviewEntity layout to ObjectBox. Twelve Property fields give each
 * column's ordinal, stored id, type and name. Three RelationInfo objects link authorDbId and
 * sellerDbId to AuthorEntity and productDbId to ProductEntity, through the authorDb, sellerDb and
 * productDb fields. The singleton info is the owner passed to every property and relation.
 * ProductReviewEntityCursor reads its column ids and id getter from the static fields here, and
 * the getters hand ObjectBox the class, names, property array, id getter and cursor factory.
 */
package all.me.app.db_entity;

import all.me.app.db_entity.converter.list.PhotoImageListEntityConverter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToOneGetter;
import io.objectbox.relation.RelationInfo;
import io.objectbox.relation.ToOne;

import java.util.List;

/**
 * ObjectBox meta data of {@link ProductReviewEntity}: properties, relations, cursor factory and id getter.
 */
public final class ProductReviewEntity_ implements EntityInfo<ProductReviewEntity> {
    public static final Class<ProductReviewEntity> entityClass = ProductReviewEntity.class;
    public static final CursorFactory<ProductReviewEntity> cursorFactory = new ProductReviewEntityCursor.ProductReviewEntityCursorFactory();
    /**
     * Package-visible so that ProductReviewEntityCursor can reuse this instance for getId.
     */
    static final ProductReviewEntityIdGetter idGetter = new ProductReviewEntityIdGetter();
    /**
     * Declared before the properties so that info is already set when each Property constructor
     * receives it, since static fields initialise in text order.
     */
    public static final ProductReviewEntity_ info = new ProductReviewEntity_();

    /**
     * Ordinal 0 and stored id 1; the true flag with a db name makes this the id property returned
     * by getIdProperty.
     */
    public static final Property<ProductReviewEntity> primaryId = new Property<>(info, 0, 1, long.class, "primaryId", true, "primaryId");
    public static final Property<ProductReviewEntity> timestamp = new Property<>(info, 1, 2, long.class, "timestamp");
    public static final Property<ProductReviewEntity> id = new Property<>(info, 2, 3, String.class, "id");
    public static final Property<ProductReviewEntity> rating = new Property<>(info, 3, 4, int.class, "rating");
    public static final Property<ProductReviewEntity> deleted = new Property<>(info, 4, 5, boolean.class, "deleted");
    public static final Property<ProductReviewEntity> dateCreated = new Property<>(info, 5, 6, long.class, "dateCreated");
    public static final Property<ProductReviewEntity> dateUpdated = new Property<>(info, 6, 7, long.class, "dateUpdated");
    /**
     * text has ordinal 7 but stored id 15, and ids 9 to 11 are not used here, so the cursor takes
     * its column ids from these fields rather than from positions.
     */
    public static final Property<ProductReviewEntity> text = new Property<>(info, 7, 15, String.class, "text");
    /**
     * Stored as a String column; PhotoImageListEntityConverter turns the List into that string,
     * and ProductReviewEntityCursor calls it before writing.
     */
    public static final Property<ProductReviewEntity> images = new Property<>(info, 8, 8, String.class, "images", false, "images", PhotoImageListEntityConverter.class, List.class);
    /**
     * Target-id columns for the relations below; the cursor fills them from each ToOne's
     * getTargetId in its completing collect call.
     */
    public static final Property<ProductReviewEntity> authorDbId = new Property<>(info, 9, 12, long.class, "authorDbId", true);
    public static final Property<ProductReviewEntity> sellerDbId = new Property<>(info, 10, 13, long.class, "sellerDbId", true);
    public static final Property<ProductReviewEntity> productDbId = new Property<>(info, 11, 14, long.class, "productDbId", true);

    /**
     * The order follows ordinals 0 to 11, so the index equals the ordinal.
     */
    @SuppressWarnings("unchecked")
    public static final Property<ProductReviewEntity>[] allProperties = new Property[]{
        primaryId,
        timestamp,
        id,
        rating,
        deleted,
        dateCreated,
        dateUpdated,
        text,
        images,
        authorDbId,
        sellerDbId,
        productDbId
    };
    public static final Property<ProductReviewEntity> primaryKey = primaryId;
    public static final RelationInfo<ProductReviewEntity, AuthorEntity> authorDbRelation;
    public static final RelationInfo<ProductReviewEntity, AuthorEntity> sellerDbRelation;
    public static final RelationInfo<ProductReviewEntity, ProductEntity> productDbRelation;

    static {
        authorDbRelation = new RelationInfo<>(info, AuthorEntity_.__INSTANCE,
            authorDbId,
            new ToOneGetter<ProductReviewEntity>() {
                @Override
                public ToOne<AuthorEntity> getToOne(ProductReviewEntity object) {
                    return object.authorDb;
                }
            });
    }

    static {
        sellerDbRelation = new RelationInfo<>(info, AuthorEntity_.__INSTANCE,
            sellerDbId,
            new ToOneGetter<ProductReviewEntity>() {
                @Override
                public ToOne<AuthorEntity> getToOne(ProductReviewEntity object) {
                    return object.sellerDb;
                }
            });
    }

    static {
        // Unlike the other two, this relation targets ProductEntity_.info, so it relies on that
        // class's static setup.
        productDbRelation = new RelationInfo<>(info, ProductEntity_.info,
            productDbId,
            new ToOneGetter<ProductReviewEntity>() {
                @Override
                public ToOne<ProductEntity> getToOne(ProductReviewEntity object) {
                    return object.productDb;
                }
            });
    }

    @Override
    public Class<ProductReviewEntity> getEntityClass() {
        return entityClass;
    }

    @Override
    public String getEntityName() {
        return "ProductReviewEntity";
    }

    @Override
    public Property<ProductReviewEntity>[] getAllProperties() {
        return allProperties;
    }

    @Override
    public IdGetter<ProductReviewEntity> getIdGetter() {
        return idGetter;
    }

    @Override
    public CursorFactory<ProductReviewEntity> getCursorFactory() {
        return cursorFactory;
    }

    @Override
    public Property<ProductReviewEntity> getIdProperty() {
        return primaryId;
    }

    /**
     * A fixed value returned as the entity id; ProductEntity_ returns 34 for its own entity.
     */
    @Override
    public int getEntityId() {
        return 41;
    }

    @Override
    public String getDbName() {
        return "ProductReviewEntity";
    }

    /**
     * Reads the primary id via getPrimaryId; ProductReviewEntityCursor.getId delegates here.
     */
    static final class ProductReviewEntityIdGetter implements IdGetter<ProductReviewEntity> {
        @Override
        public long getId(ProductReviewEntity object) {
            return object.getPrimaryId();
        }
    }

}
