/*
 * Describes the ChatEntity schema to ObjectBox and defines its three relations. The links to
 * AuthorEntity and MetaEntity are to-one relations, each stored as a long target-id property, and
 * the link to UserEntity is a standalone to-many. ChatEntity builds its relation fields from these
 * RelationInfo constants, and ChatEntityCursor reads the property ids declared here.
 */
package all.me.app.db_entity;

import all.me.app.db_entity.converter.PhotoImageEntityConverter;
import all.me.app.db_entity.converter.list.ChatUserActionListTypeConverter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.ToManyGetter;
import io.objectbox.internal.ToOneGetter;
import io.objectbox.relation.RelationInfo;
import io.objectbox.relation.ToOne;

import java.util.List;

public final class ChatEntity_ implements EntityInfo<ChatEntity> {
    // @formatter:off
    public static final Class<ChatEntity> __ENTITY_CLASS = ChatEntity.class;

    public static final io.objectbox.internal.CursorFactory<ChatEntity> __CURSOR_FACTORY = new ChatEntityCursor.Factory();

    static final ChatEntity_.ChatEntityIdGetter __ID_GETTER = new ChatEntity_.ChatEntityIdGetter();

    public final static ChatEntity_ __INSTANCE = new ChatEntity_();

    /**
     * Each property takes entity info, position, property id and type; position and id need not
     * match.
     */
    public final static Property<ChatEntity> primaryIdProperty = new Property<>(__INSTANCE, 0, 1, long.class, "primaryId", true, "primaryId");
    public final static Property<ChatEntity> timestampProperty = new Property<>(__INSTANCE, 1, 2, long.class, "timestamp");
    public final static Property<ChatEntity> idProperty = new Property<>(__INSTANCE, 2, 3, String.class, "id");
    public final static Property<ChatEntity> conferenceProperty = new Property<>(__INSTANCE, 3, 4, Boolean.class, "conference");
    public final static Property<ChatEntity> titleProperty = new Property<>(__INSTANCE, 4, 5, String.class, "title");
    public final static Property<ChatEntity> avatarEntityProperty = new Property<>(__INSTANCE, 5, 6, String.class, "avatarEntity", false, "avatarEntity", PhotoImageEntityConverter.class, ImageSet.class);
    /**
     * Position 6 pairs with property id 9, while authorDbId and metaDbId carry ids 8 and 7, so
     * writers must use the id field, as ChatEntityCursor does, and not the position.
     */
    public final static Property<ChatEntity> userActionsProperty = new Property<>(__INSTANCE, 6, 9, String.class, "userActions", false, "userActions", ChatUserActionListTypeConverter.class, List.class);
    /**
     * Holds the AuthorEntity row id that authorRelation follows; metaDbId plays the same role for
     * metaRelation.
     */
    public final static Property<ChatEntity> authorDbIdProperty = new Property<>(__INSTANCE, 7, 8, long.class, "authorDbId", true);
    public final static Property<ChatEntity> metaDbIdProperty = new Property<>(__INSTANCE, 8, 7, long.class, "metaDbId", true);

    @Override
    public Class<ChatEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return "ChatEntity";
    }

    @Override
    public int getEntityId() {
        return 19;
    }

    @Override
    public Property<ChatEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public io.objectbox.internal.IdGetter<ChatEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public io.objectbox.internal.CursorFactory<ChatEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public Property<ChatEntity> getIdProperty() {
        return primaryIdProperty;
    }

    @Override
    public String getDbName() {
        return "ChatEntity";
    }

    @SuppressWarnings("unchecked")
    public final static Property<ChatEntity>[] __ALL_PROPERTIES = new Property[]{
            primaryIdProperty,
            timestampProperty,
            idProperty,
            conferenceProperty,
            titleProperty,
            avatarEntityProperty,
            userActionsProperty,
            authorDbIdProperty,
            metaDbIdProperty
    };

    public final static Property<ChatEntity> __ID_PROPERTY = primaryIdProperty;

    /**
     * Ties authorDbIdProperty to the authorDb field; ChatEntityCursor stores the target id of that
     * ToOne into this property.
     */
    public final static RelationInfo<ChatEntity, AuthorEntity> authorRelation = new RelationInfo<>(__INSTANCE, AuthorEntity_.__INSTANCE, authorDbIdProperty, new ToOneGetter<ChatEntity>() {

        @Override
        public ToOne<AuthorEntity> getToOne(ChatEntity entity) {
            return entity.authorDb;
        }

    });

    /**
     * Same pairing for metaDb and metaDbIdProperty, with MetaEntity_.INSTANCE as the target entity
     * info.
     */
    public final static RelationInfo<ChatEntity, MetaEntity> metaRelation = new RelationInfo<>(__INSTANCE, MetaEntity_.INSTANCE, metaDbIdProperty, new ToOneGetter<ChatEntity>() {

        @Override
        public ToOne<MetaEntity> getToOne(ChatEntity entity) {
            return entity.metaDb;
        }
    });


    /**
     * A standalone to-many: no id property is stored in either entity; the links are kept under
     * relation id 7, the trailing argument, and reached through usersDb.
     */
    public final static RelationInfo<ChatEntity, UserEntity> usersRelation = new RelationInfo<>(__INSTANCE,
            UserEntity_.instance,
            new ToManyGetter<ChatEntity>() {
                @Override
                public List<UserEntity> getToMany(ChatEntity future) {
                    return future.usersDb;
                }
            },
            7);


    /**
     * Reads primaryId, the same key that getIdProperty names.
     */
    static final class ChatEntityIdGetter implements io.objectbox.internal.IdGetter<ChatEntity> {
        @Override
        public long getId(ChatEntity object) {
            return object.getPrimaryId();
        }
    }

}
