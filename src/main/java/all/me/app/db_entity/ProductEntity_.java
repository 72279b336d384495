/*
 * Describes the stored ProductEntity layout to ObjectBox. Each static Property pairs a field's
 * ordinal with its stored property id, type and name. The three RelationInfo objects tie the
 * authorDbId, placementDbId and customerDbId columns to the authorDb, placementDb and customerDb
 * to-one fields. The single instance info is what every Property and relation refers to as its
 * owner. The getters give ObjectBox the class, names, property array, id getter and the cursor
 * factory from ProductEntityCursor, all created when the class loads.
 */
package all.me.app.db_entity;

import all.me.app.db_entity.converter.list.PhotoImageListEntityConverter;
import all.me.app.db_entity.converter.list.VideoListEntityConverter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToOneGetter;
import io.objectbox.relation.RelationInfo;
import io.objectbox.relation.ToOne;

import java.util.List;

/**
 * ObjectBox meta data of {@link ProductEntity}: properties, relations, cursor factory and id getter.
 */
public final class ProductEntity_ implements EntityInfo<ProductEntity> {
    public static final Class<ProductEntity> entityClass = ProductEntity.class;
    /**
     * Created once when the class loads, so getCursorFactory returns the same factory object on
     * every call; the factory class is nested in ProductEntityCursor.
     */
    public static final CursorFactory<ProductEntity> cursorFactory = new ProductEntityCursor.ProductCursorFactory();
    static final ProductEntityIdGetter idGetter = new ProductEntityIdGetter();
    /**
     * Must be initialised before the Property fields below, because static fields run in text
     * order and each Property receives info as its owner; placing this after them would hand them
     * null.
     */
    public static final ProductEntity_ info = new ProductEntity_();

    /**
     * The second argument is the ordinal, matching the position in allProperties, and the third is
     * the stored property id; the true flag with a db name marks primaryId as the id property,
     * which getIdProperty and primaryKey also return.
     */
    public static final Property<ProductEntity> primaryId = new Property<>(info, 0, 1, long.class, "primaryId", true, "primaryId");
    public static final Property<ProductEntity> timestamp = new Property<>(info, 1, 2, long.class, "timestamp");
    public static final Property<ProductEntity> id = new Property<>(info, 2, 3, String.class, "id");
    public static final Property<ProductEntity> status = new Property<>(info, 3, 4, int.class, "status");
    public static final Property<ProductEntity> priority = new Property<>(info, 4, 5, int.class, "priority");
    public static final Property<ProductEntity> likes = new Property<>(info, 5, 6, int.class, "likes");
    public static final Property<ProductEntity> comments = new Property<>(info, 6, 7, int.class, "comments");
    /**
     * Ordinal and stored id need not match: views is ordinal 7 but id 28, and ids 8 and 24 do not
     * appear among these properties, so a column id cannot be derived from a property's position.
     */
    public static final Property<ProductEntity> views = new Property<>(info, 7, 28, long.class, "views");
    public static final Property<ProductEntity> deleted = new Property<>(info, 8, 9, boolean.class, "deleted");
    public static final Property<ProductEntity> event = new Property<>(info, 9, 10, boolean.class, "event");
    public static final Property<ProductEntity> returned = new Property<>(info, 10, 11, boolean.class, "returned");
    public static final Property<ProductEntity> price = new Property<>(info, 11, 12, double.class, "price");
    /**
     * subStatus and dateSold use boxed Long, so unlike the primitive long columns they can hold
     * null.
     */
    public static final Property<ProductEntity> subStatus = new Property<>(info, 12, 25, Long.class, "subStatus");
    public static final Property<ProductEntity> dateCreated = new Property<>(info, 13, 13, long.class, "dateCreated");
    public static final Property<ProductEntity> dateSold = new Property<>(info, 14, 23, Long.class, "dateSold");
    public static final Property<ProductEntity> dateUpdated = new Property<>(info, 15, 14, long.class, "dateUpdated");
    public static final Property<ProductEntity> text = new Property<>(info, 16, 15, String.class, "text");
    public static final Property<ProductEntity> title = new Property<>(info, 17, 16, String.class, "title");
    /**
     * images and videos are List fields kept in String columns; the named converter class turns
     * the list into the stored string and back, as ProductReviewEntityCursor shows for images.
     */
    public static final Property<ProductEntity> images = new Property<>(info, 18, 17, String.class, "images", false, "images", PhotoImageListEntityConverter.class, List.class);
    public static final Property<ProductEntity> videos = new Property<>(info, 19, 18, String.class, "videos", false, "videos", VideoListEntityConverter.class, List.class);
    public static final Property<ProductEntity> categoryTitle = new Property<>(info, 20, 19, String.class, "categoryTitle");
    public static final Property<ProductEntity> geoPlace = new Property<>(info, 21, 20, String.class, "geoPlace");
    public static final Property<ProductEntity> canViewRate = new Property<>(info, 22, 26, boolean.class, "canViewRate");
    /**
     * These columns hold the target ids of the three to-one relations declared below, and all
     * three relations point at AuthorEntity.
     */
    public static final Property<ProductEntity> authorDbId = new Property<>(info, 23, 21, long.class, "authorDbId", true);
    public static final Property<ProductEntity> placementDbId = new Property<>(info, 24, 27, long.class, "placementDbId", true);
    public static final Property<ProductEntity> customerDbId = new Property<>(info, 25, 22, long.class, "customerDbId", true);

    /**
     * The order follows ordinals 0 to 25, so index i holds the property whose second constructor
     * argument is i; a new property needs both the next ordinal and a slot here.
     */
    @SuppressWarnings("unchecked")
    public static final Property<ProductEntity>[] allProperties = new Property[]{
        primaryId,
        timestamp,
        id,
        status,
        priority,
        likes,
        comments,
        views,
        deleted,
        event,
        returned,
        price,
        subStatus,
        dateCreated,
        dateSold,
        dateUpdated,
        text,
        title,
        images,
        videos,
        categoryTitle,
        geoPlace,
        canViewRate,
        authorDbId,
        placementDbId,
        customerDbId
    };
    public static final Property<ProductEntity> primaryKey = primaryId;
    /**
     * The three relation fields are assigned in the static blocks below, which run after every
     * Property field exists, since each relation needs its id column.
     */
    public static final RelationInfo<ProductEntity, AuthorEntity> authorDbRelation;
    public static final RelationInfo<ProductEntity, AuthorEntity> placementDbRelation;
    public static final RelationInfo<ProductEntity, AuthorEntity> customerDbRelation;

    static {
        // Each relation gets the source info, the target AuthorEntity_ metadata, the column
        // holding the target id, and a getter that returns the matching ToOne field of an entity.
        authorDbRelation = new RelationInfo<>(info, AuthorEntity_.__INSTANCE,
            authorDbId,
            new ToOneGetter<ProductEntity>() {
                @Override
                public ToOne<AuthorEntity> getToOne(ProductEntity object) {
                    return object.authorDb;
                }
            });
    }

    static {
        placementDbRelation = new RelationInfo<>(info, AuthorEntity_.__INSTANCE,
            placementDbId,
            new ToOneGetter<ProductEntity>() {
                @Override
                public ToOne<AuthorEntity> getToOne(ProductEntity object) {
                    return object.placementDb;
                }
            });
    }

    static {
        customerDbRelation = new RelationInfo<>(info, AuthorEntity_.__INSTANCE,
            customerDbId,
            new ToOneGetter<ProductEntity>() {
                @Override
                public ToOne<AuthorEntity> getToOne(ProductEntity object) {
                    return object.customerDb;
                }
            });
    }

    @Override
    public Class<ProductEntity> getEntityClass() {
        return entityClass;
    }

    @Override
    public String getEntityName() {
        return "ProductEntity";
    }

    @Override
    public Property<ProductEntity>[] getAllProperties() {
        return allProperties;
    }

    @Override
    public IdGetter<ProductEntity> getIdGetter() {
        return idGetter;
    }

    @Override
    public CursorFactory<ProductEntity> getCursorFactory() {
        return cursorFactory;
    }

    @Override
    public Property<ProductEntity> getIdProperty() {
        return primaryId;
    }

    /**
     * A fixed value returned as the entity id, not derived from anything in this class.
     */
    @Override
    public int getEntityId() {
        return 34;
    }

    /**
     * Returns the same string as getEntityName.
     */
    @Override
    public String getDbName() {
        return "ProductEntity";
    }

    /**
     * Reads the primary id through getPrimaryId, the field the primaryId property describes.
     */
    static final class ProductEntityIdGetter implements IdGetter<ProductEntity> {
        @Override
        public long getId(ProductEntity object) {
            return object.getPrimaryId();
        }
    }

}
