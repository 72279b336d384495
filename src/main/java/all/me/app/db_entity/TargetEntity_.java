/*
 * Describes TargetEntity to ObjectBox: its class and names, seven properties, the primaryId key,
 * the author relation, and the cursor factory and id getter. TargetEntityCursor takes its column
 * ids from the property ids here. TargetEntity builds its authorDb ToOne from authorRelation. This
 * class therefore joins the relation, the stored authorDbId column and the entity field.
 */
package all.me.app.db_entity;

import all.me.app.db_entity.converter.AvatarEntityConverter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToOneGetter;
import io.objectbox.relation.RelationInfo;
import io.objectbox.relation.ToOne;

public final class TargetEntity_ implements EntityInfo<TargetEntity> {

    // INSTANCE must be initialized before the properties below, which reference it.
    public static final TargetEntity_ INSTANCE = new TargetEntity_();

    public static final Class<TargetEntity> entityClass = TargetEntity.class;

    public static final Property<TargetEntity> primaryIdProperty = new Property<>(INSTANCE, 0, 1, long.class, "primaryId", true, "primaryId");

    public static final Property<TargetEntity> timestampProperty = new Property<>(INSTANCE, 1, 2, long.class, "timestamp");

    public static final Property<TargetEntity> idProperty = new Property<>(INSTANCE, 2, 3, String.class, "id");

    public static final Property<TargetEntity> fullNameProperty = new Property<>(INSTANCE, 3, 4, String.class, "fullName");

    /**
     * Stored as a String; AvatarEntityConverter maps it to and from AvatarEntity.
     */
    public static final Property<TargetEntity> avatarProperty = new Property<>(INSTANCE, 4, 5, String.class, "avatar",
            false, "avatar", AvatarEntityConverter.class, AvatarEntity.class);

    public static final Property<TargetEntity> collectionProperty = new Property<>(INSTANCE, 5, 6, String.class, "collection");

    /**
     * Holds the linked AuthorEntity's id; the cursor fills it from authorDb.getTargetId on each
     * put.
     */
    public static final Property<TargetEntity> authorDbIdProperty = new Property<>(INSTANCE, 6, 7, long.class, "authorDbId", true);

    /**
     * Array positions equal the ordinals given above, 0 through 6.
     */
    @SuppressWarnings("unchecked")
    public static final Property<TargetEntity>[] properties = new Property[]{
            primaryIdProperty,
            timestampProperty,
            idProperty,
            fullNameProperty,
            avatarProperty,
            collectionProperty,
            authorDbIdProperty
    };

    public static final Property<TargetEntity> primaryProperty = primaryIdProperty;

    /**
     * Joins authorDbIdProperty to the entity's authorDb field; the anonymous getter is how the
     * store reaches that ToOne on any TargetEntity.
     */
    public static final RelationInfo<TargetEntity, AuthorEntity> authorRelation = new RelationInfo<TargetEntity, AuthorEntity>(INSTANCE, AuthorEntity_.__INSTANCE,
            authorDbIdProperty,
            new ToOneGetter<TargetEntity>() {
                public ToOne<AuthorEntity> getToOne(TargetEntity entity) {
                    return entity.authorDb;
                }
            });

    @Override
    public Class<TargetEntity> getEntityClass() {
        return entityClass;
    }

    @Override
    public String getEntityName() {
        return "TargetEntity";
    }

    @Override
    public int getEntityId() {
        return 15;
    }

    @Override
    public Property<TargetEntity>[] getAllProperties() {
        return properties;
    }

    @Override
    public CursorFactory<TargetEntity> getCursorFactory() {
        return cursorFactory;
    }

    @Override
    public Property<TargetEntity> getIdProperty() {
        return primaryIdProperty;
    }

    @Override
    public IdGetter<TargetEntity> getIdGetter() {
        return idGetter;
    }

    @Override
    public String getDbName() {
        return "TargetEntity";
    }

    /**
     * Returned by getCursorFactory; each createCursor call builds a new TargetEntityCursor for the
     * given transaction.
     */
    static final CursorFactory<TargetEntity> cursorFactory = new TargetEntityCursor.Factory();

    static final EntityIdGetter idGetter = new EntityIdGetter();

    /**
     * Gives the store an entity's key by reading getPrimaryId.
     */
    static final class EntityIdGetter implements IdGetter<TargetEntity> {
        @Override
        public long getId(TargetEntity object) {
            return object.getPrimaryId();
        }
    }
}
