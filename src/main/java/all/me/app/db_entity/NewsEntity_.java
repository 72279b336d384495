/*
 * Describes NewsEntity to the store with five column properties, two to-one relations from long id
 * columns to PostEntity and ProductEntity, and the EntityInfo accessors for class, properties,
 * cursor factory and id getter. Static fields initialise top to bottom. INSTANCE comes before the
 * properties that receive it, and the array and relations come after the properties they
 * reference.
 */
package all.me.app.db_entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.ToOneGetter;
import io.objectbox.relation.RelationInfo;
import io.objectbox.relation.ToOne;

public final class NewsEntity_ implements EntityInfo<NewsEntity> {

    public static final Class<NewsEntity> __ENTITY_CLASS = NewsEntity.class;
    public static final io.objectbox.internal.CursorFactory<NewsEntity> __CURSOR_FACTORY = new NewsEntityCursor.CursorFactory();
    static final IdGetter __ID_GETTER = new IdGetter();
    public static final NewsEntity_ INSTANCE = new NewsEntity_();
    /**
     * The second Property argument is the ordinal, matching the position in __ALL_PROPERTIES, and
     * the third is the column id NewsEntityCursor reads, here always one higher.
     */
    public static final Property<NewsEntity> primaryId = new Property<>(INSTANCE, 0, 1, long.class, "primaryId", true, "primaryId");
    public static final Property<NewsEntity> timestamp = new Property<>(INSTANCE, 1, 2, long.class, "timestamp");
    public static final Property<NewsEntity> idProperty = new Property<>(INSTANCE, 2, 3, String.class, "id");
    /**
     * Long columns holding the primary ids of the linked post and product, filled from the ToOne
     * target ids when a NewsEntity is put.
     */
    public static final Property<NewsEntity> postDbIdProperty = new Property<>(INSTANCE, 3, 4, long.class, "postDbId", true /* relation */);
    public static final Property<NewsEntity> productDbIdProperty = new Property<>(INSTANCE, 4, 5, long.class, "productDbId", true /* relation */);
    public static final Property<NewsEntity>[] __ALL_PROPERTIES = new Property[]{
            primaryId,
            timestamp,
            idProperty,
            postDbIdProperty,
            productDbIdProperty
    };
    public static final Property<NewsEntity> primaryProperty = primaryId;
    /**
     * Target infos come from PostEntity_.instance and ProductEntity_.info, and each getter returns
     * the matching ToOne field of a NewsEntity.
     */
    public static final RelationInfo<NewsEntity, PostEntity> postRelation = new RelationInfo<>(INSTANCE, PostEntity_.instance, postDbIdProperty, new ToOneGetter<NewsEntity>() {
        @Override
        public ToOne<PostEntity> getToOne(NewsEntity object) {
            return object.postDb;
        }
    });
    public static final RelationInfo<NewsEntity, ProductEntity> productRelation = new RelationInfo<>(INSTANCE, ProductEntity_.info, productDbIdProperty, new ToOneGetter<NewsEntity>() {
        @Override
        public ToOne<ProductEntity> getToOne(NewsEntity object) {
            return object.productDb;
        }
    });

    @Override
    public Class<NewsEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public Property<NewsEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public io.objectbox.internal.IdGetter<NewsEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public io.objectbox.internal.CursorFactory<NewsEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public Property<NewsEntity> getIdProperty() {
        return primaryId;
    }

    @Override
    public String getEntityName() {
        return "NewsEntity";
    }

    @Override
    public int getEntityId() {
        return 45;
    }

    @Override
    public String getDbName() {
        return "NewsEntity";
    }

    /**
     * The key comes from getPrimaryId, the long key, not from the String id column.
     */
    static final class IdGetter implements io.objectbox.internal.IdGetter<NewsEntity> {
        @Override
        public long getId(NewsEntity object) {
            return object.getPrimaryId();
        }
    }

}
