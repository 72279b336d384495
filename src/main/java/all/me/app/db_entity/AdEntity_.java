/*
 * Describes the AdEntity schema to ObjectBox: the entity class and name, a fixed entity id, ten
 * properties, the id property, the id getter and the cursor factory, plus to-one relations to
 * AuthorEntity and AdOriginEntity. AdEntityCursor reads its column ids from the Property constants
 * here, so each constant's second number decides which column the cursor writes. Static fields
 * initialise in source order, which matters here. Each Property and RelationInfo is built from
 * __INSTANCE, so __INSTANCE must exist first, and the two relations need authorDbIdProperty and
 * originDbIdProperty to be built before them.
 */
package all.me.app.db_entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToOneGetter;
import io.objectbox.relation.RelationInfo;
import io.objectbox.relation.ToOne;

public final class AdEntity_ implements EntityInfo<AdEntity> {

    public final static Class<AdEntity> __ENTITY_CLASS = AdEntity.class;

    public final static CursorFactory<AdEntity> __CURSOR_FACTORY = new AdEntityCursor.AdEntityCursorFactory();

    static final AdEntityIdGetter __ID_GETTER = new AdEntityIdGetter();

    public final static AdEntity_ __INSTANCE = new AdEntity_();

    /**
     * Every property in this class has a property id one above its ordinal, from 0→1 up to 9→10.
     * The primary id itself is passed to the cursor as the put key, not through a column.
     */
    public final static Property<AdEntity> primaryIdProperty = new Property<AdEntity>(__INSTANCE, 0, 1, long.class, "primaryId", true, "primaryId");

    public final static Property<AdEntity> timestampProperty = new Property<AdEntity>(__INSTANCE, 1, 2, long.class, "timestamp");

    public final static Property<AdEntity> idProperty = new Property<AdEntity>(__INSTANCE, 2, 3, String.class, "id");

    public final static Property<AdEntity> dateProperty = new Property<AdEntity>(__INSTANCE, 3, 4, Long.class, "date");

    public final static Property<AdEntity> buttonTypeProperty = new Property<AdEntity>(__INSTANCE, 4, 5, Integer.class, "buttonType");

    public final static Property<AdEntity> stateProperty = new Property<AdEntity>(__INSTANCE, 5, 6, String.class, "state");

    public final static Property<AdEntity> countedProperty = new Property<AdEntity>(__INSTANCE, 6, 7, Boolean.class, "counted");

    public final static Property<AdEntity> urlProperty = new Property<AdEntity>(__INSTANCE, 7, 8, String.class, "url");

    /**
     * Holds the AuthorEntity target id for the authorDb relation; AdEntityCursor fills it from
     * entity.authorDb.getTargetId().
     */
    public final static Property<AdEntity> authorDbIdProperty = new Property<AdEntity>(__INSTANCE, 8, 9, long.class, "authorDbId", true);

    /**
     * Holds the AdOriginEntity target id for the originDb relation, written in the cursor's second
     * collect call.
     */
    public final static Property<AdEntity> originDbIdProperty = new Property<AdEntity>(__INSTANCE, 9, 10, long.class, "originDbId", true);

    /**
     * Listed in ordinal order, so index i of this array is the property whose ordinal is i.
     */
    @SuppressWarnings("unchecked")
    public final static Property<AdEntity>[] allProperties = new Property[]{
            primaryIdProperty,
            timestampProperty,
            idProperty,
            dateProperty,
            buttonTypeProperty,
            stateProperty,
            countedProperty,
            urlProperty,
            authorDbIdProperty,
            originDbIdProperty
    };

    public final static Property<AdEntity> primaryKeyProperty = primaryIdProperty;

    /**
     * Ties AdEntity to AuthorEntity through authorDbIdProperty; the getter hands the library the
     * entity's authorDb field, which the cursor also reads when putting.
     */
    public final static RelationInfo<AdEntity, AuthorEntity> authorRelation = new RelationInfo<AdEntity, AuthorEntity>(__INSTANCE, AuthorEntity_.__INSTANCE, authorDbIdProperty, new ToOneGetter<AdEntity>() {
        @Override
        public ToOne<AuthorEntity> getToOne(AdEntity entity) {
            return entity.authorDb;
        }
    });

    /**
     * Ties AdEntity to AdOriginEntity through originDbIdProperty, reading the entity's originDb
     * field.
     */
    public final static RelationInfo<AdEntity, AdOriginEntity> originRelation = new RelationInfo<>(__INSTANCE, AdOriginEntity_.__INSTANCE, originDbIdProperty, new ToOneGetter<AdEntity>() {
        @Override
        public ToOne<AdOriginEntity> getToOne(AdEntity entity) {
            return entity.originDb;
        }
    });

    @Override
    public Class<AdEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return "AdEntity";
    }

    @Override
    public int getEntityId() {
        // Fixed id for this entity type; AdOriginEntity_ returns 23 and AudioEntity_ returns 53.
        return 22;
    }

    @Override
    public Property<AdEntity>[] getAllProperties() {
        return allProperties;
    }

    @Override
    public IdGetter<AdEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<AdEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public Property<AdEntity> getIdProperty() {
        return primaryIdProperty;
    }

    @Override
    public String getDbName() {
        // Same string as getEntityName.
        return "AdEntity";
    }

    /**
     * Supplies the id that AdEntityCursor.getId returns.
     */
    static final class AdEntityIdGetter implements IdGetter<AdEntity> {
        @Override
        public long getId(AdEntity object) {
            // Reads the numeric primary key, not the string id field.
            return object.getPrimaryId();
        }
    }
}
