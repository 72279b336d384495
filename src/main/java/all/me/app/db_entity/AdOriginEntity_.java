/*
 * Describes the AdOriginEntity schema to ObjectBox: its class and name, the fixed entity id, five
 * properties, the primary key, the id getter, the cursor factory and postRelation to PostEntity.
 * AdOriginEntityCursor takes its column ids from these Property constants, and AdOriginEntity
 * builds its postDb field from postRelation. Static fields initialise in source order, so
 * __INSTANCE exists before the properties that reference it, and postDbIdProperty exists before
 * postRelation.
 */
package all.me.app.db_entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToOneGetter;
import io.objectbox.relation.RelationInfo;
import io.objectbox.relation.ToOne;

public final class AdOriginEntity_ implements EntityInfo<AdOriginEntity> {

    public final static Class<AdOriginEntity> __ENTITY_CLASS = AdOriginEntity.class;

    public final static CursorFactory<AdOriginEntity> __CURSOR_FACTORY = new AdOriginEntityCursor.AdOriginEntityCursorFactory();

    static final AdOriginEntityIdGetter __ID_GETTER = new AdOriginEntityIdGetter();

    public final static AdOriginEntity_ __INSTANCE = new AdOriginEntity_();

    public final static Property<AdOriginEntity> primaryIdProperty = new Property<AdOriginEntity>(__INSTANCE, 0, 1, long.class, "primaryId", true, "primaryId");

    public final static Property<AdOriginEntity> timestampProperty = new Property<AdOriginEntity>(__INSTANCE, 1, 2, long.class, "timestamp");

    public final static Property<AdOriginEntity> idProperty = new Property<AdOriginEntity>(__INSTANCE, 2, 3, String.class, "id");

    public final static Property<AdOriginEntity> collectionProperty = new Property<AdOriginEntity>(__INSTANCE, 3, 4, String.class, "collection");

    /**
     * Column for the PostEntity target id of postDb; AdOriginEntityCursor fills it from
     * entity.postDb.getTargetId().
     */
    public final static Property<AdOriginEntity> postDbIdProperty = new Property<AdOriginEntity>(__INSTANCE, 4, 5, long.class, "postDbId", true);

    /**
     * In ordinal order, 0 to 4, each with property id one higher.
     */
    @SuppressWarnings("unchecked")
    public final static Property<AdOriginEntity>[] allProperties = new Property[]{
            primaryIdProperty,
            timestampProperty,
            idProperty,
            collectionProperty,
            postDbIdProperty
    };

    public final static Property<AdOriginEntity> primaryKeyProperty = primaryIdProperty;

    /**
     * The target info is PostEntity_.instance, not an __INSTANCE field as in AuthorEntity_ and
     * AdOriginEntity_. The getter returns the entity's postDb field.
     */
    public final static RelationInfo<AdOriginEntity, PostEntity> postRelation = new RelationInfo<>(__INSTANCE, PostEntity_.instance, postDbIdProperty, new ToOneGetter<AdOriginEntity>() {
        @Override
        public ToOne<PostEntity> getToOne(AdOriginEntity entity) {
            return entity.postDb;
        }
    });

    @Override
    public Class<AdOriginEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return "AdOriginEntity";
    }

    @Override
    public int getEntityId() {
        // Fixed id for this entity type, distinct from the 22 that AdEntity_ returns.
        return 23;
    }

    @Override
    public Property<AdOriginEntity>[] getAllProperties() {
        return allProperties;
    }

    @Override
    public IdGetter<AdOriginEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<AdOriginEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public Property<AdOriginEntity> getIdProperty() {
        return primaryIdProperty;
    }

    @Override
    public String getDbName() {
        return "AdOriginEntity";
    }

    /**
     * Supplies the id returned by AdOriginEntityCursor.getId.
     */
    static final class AdOriginEntityIdGetter implements IdGetter<AdOriginEntity> {
        @Override
        public long getId(AdOriginEntity object) {
            // Reads the numeric primary key, not the string id.
            return object.getPrimaryId();
        }
    }
}
