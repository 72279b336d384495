/*
 * Describes the ShareItemEntity type to ObjectBox: its class and names, six stored properties, its
 * primaryId key, and two to-one relations, one to a UserEntity and one to a ChatEntity. Each
 * Property ties a field name to an ordinal, a column id and a Java type. The store writes rows
 * through the cursor factory and reads keys through the id getter. Each relation pairs a stored
 * long id property with a getter that reaches the matching ToOne field on an entity.
 */
package all.me.app.db_entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToOneGetter;
import io.objectbox.relation.RelationInfo;
import io.objectbox.relation.ToOne;

public final class ShareItemEntity_ implements EntityInfo<ShareItemEntity> {

    // INSTANCE must be initialized before the properties below, which reference it.
    public static final ShareItemEntity_ INSTANCE = new ShareItemEntity_();

    public static final Class<ShareItemEntity> entityClass = ShareItemEntity.class;

    /**
     * The first number is the position in properties and the second is the column id; true marks
     * this as the key, and the last string is its database name. Column ids here do not follow
     * ordinal order (select is 5 while toOneUserId is 3).
     */
    public static final Property<ShareItemEntity> primaryIdProperty = new Property<>(INSTANCE, 0, 1, long.class, "primaryId", true, "primaryId");

    public static final Property<ShareItemEntity> timestampProperty = new Property<>(INSTANCE, 1, 2, long.class, "timestamp");

    public static final Property<ShareItemEntity> selectProperty = new Property<>(INSTANCE, 2, 5, boolean.class, "select");

    public static final Property<ShareItemEntity> selectFromSearchProperty = new Property<>(INSTANCE, 3, 6, boolean.class, "selectFromSearch");

    /**
     * Holds the linked UserEntity's id, the long that userRelation below reads and writes through
     * the entity's toOneUser field.
     */
    public static final Property<ShareItemEntity> toOneUserIdProperty = new Property<>(INSTANCE, 4, 3, long.class, "toOneUserId", true);

    public static final Property<ShareItemEntity> toOneChatIdProperty = new Property<>(INSTANCE, 5, 4, long.class, "toOneChatId", true);

    @SuppressWarnings("unchecked")
    public static final Property<ShareItemEntity>[] properties = new Property[]{
            primaryIdProperty,
            timestampProperty,
            selectProperty,
            selectFromSearchProperty,
            toOneUserIdProperty,
            toOneChatIdProperty
    };

    public static final Property<ShareItemEntity> primaryProperty = primaryIdProperty;

    /**
     * Joins toOneUserIdProperty to the entity's toOneUser field; the anonymous getter is how the
     * store reaches that ToOne on any ShareItemEntity.
     */
    public static final RelationInfo<ShareItemEntity, UserEntity> userRelation = new RelationInfo<ShareItemEntity, UserEntity>(INSTANCE, UserEntity_.instance,
            toOneUserIdProperty,
            new ToOneGetter<ShareItemEntity>() {
                public ToOne<UserEntity> getToOne(ShareItemEntity entity) {
                    return entity.toOneUser;
                }
            });

    /**
     * Same pattern for chats: toOneChatIdProperty is the stored id, and the getter returns the
     * entity's toOneChat.
     */
    public static final RelationInfo<ShareItemEntity, ChatEntity> chatRelation = new RelationInfo<ShareItemEntity, ChatEntity>(INSTANCE, ChatEntity_.__INSTANCE,
            toOneChatIdProperty,
            new ToOneGetter<ShareItemEntity>() {
                public ToOne<ChatEntity> getToOne(ShareItemEntity entity) {
                    return entity.toOneChat;
                }
            });

    @Override
    public Class<ShareItemEntity> getEntityClass() {
        return entityClass;
    }

    @Override
    public String getEntityName() {
        return "ShareItemEntity";
    }

    @Override
    public int getEntityId() {
        return 52;
    }

    @Override
    public Property<ShareItemEntity>[] getAllProperties() {
        return properties;
    }

    @Override
    public CursorFactory<ShareItemEntity> getCursorFactory() {
        return cursorFactory;
    }

    @Override
    public Property<ShareItemEntity> getIdProperty() {
        return primaryIdProperty;
    }

    @Override
    public IdGetter<ShareItemEntity> getIdGetter() {
        return idGetter;
    }

    @Override
    public String getDbName() {
        return "ShareItemEntity";
    }

    /**
     * Returned by getCursorFactory, so every cursor the store opens for ShareItemEntity comes from
     * here.
     */
    static final CursorFactory<ShareItemEntity> cursorFactory = new ShareItemEntityCursor.ShareItemEntityCursorFactory();

    static final EntityIdGetter idGetter = new EntityIdGetter();

    /**
     * Gives the store an entity's key by reading getPrimaryId.
     */
    static final class EntityIdGetter implements IdGetter<ShareItemEntity> {
        @Override
        public long getId(ShareItemEntity object) {
            return object.getPrimaryId();
        }
    }
}
