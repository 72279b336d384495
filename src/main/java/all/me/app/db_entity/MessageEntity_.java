/*
 * Maps MessageEntity objects onto ObjectBox store columns and relations. It defines one Property
 * per stored field with its type and property id. Three list fields and the delete status go
 * through converters that store them as strings. It also builds five to-one relations and one
 * to-many relation. The EntityInfo methods hand the store the class, the property list, the cursor
 * factory and the id getter. Static fields initialise top to bottom, so INSTANCE exists before any
 * Property takes it, and the static block fills the relations and __ALL_PROPERTIES only after
 * every property field is set.
 */
package all.me.app.db_entity;

import all.me.app.db_entity.converter.MessageDeleteStatusConverter;
import all.me.app.db_entity.converter.list.PhotoImageListEntityConverter;
import all.me.core.db_entity.converter.StringListTypeConverter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.ToManyGetter;
import io.objectbox.internal.ToOneGetter;
import io.objectbox.relation.RelationInfo;
import io.objectbox.relation.ToOne;

import java.util.List;

/**
 * Properties for entity "MessageEntity".
 */
public final class MessageEntity_ implements EntityInfo<MessageEntity> {

    public static final Class<MessageEntity> __ENTITY_CLASS = MessageEntity.class;
    /**
     * The store opens MessageEntityCursor instances through this factory, and getCursorFactory
     * returns this one shared object.
     */
    public static final io.objectbox.internal.CursorFactory<MessageEntity> __CURSOR_FACTORY = new MessageEntityCursor.MessageCursorFactory();
    static final IdGetter __ID_GETTER = new IdGetter();
    /**
     * Must stay above every Property field, because each Property constructor receives INSTANCE;
     * moving it lower would pass them null.
     */
    public static final MessageEntity_ INSTANCE = new MessageEntity_();
    /**
     * Left unassigned here and filled at the end of the static block, once all property fields
     * exist.
     */
    public static final Property<MessageEntity>[] __ALL_PROPERTIES;
    /**
     * In each Property the second argument is the position in __ALL_PROPERTIES and the third is
     * the property id that cursors use as column id; they need not match, e.g. localIdProperty is
     * at position 3 but has id 25.
     */
    public static final Property<MessageEntity> primaryId = new Property<>(INSTANCE, 0, 1, long.class, "primaryId", true, "primaryId");
    public static final Property<MessageEntity> timestamp = new Property<>(INSTANCE, 1, 2, long.class, "timestamp");
    public static final Property<MessageEntity> idProperty = new Property<>(INSTANCE, 2, 3, String.class, "id");
    public static final Property<MessageEntity> localIdProperty = new Property<>(INSTANCE, 3, 25, String.class, "localId");
    public static final Property<MessageEntity> dialogIdProperty = new Property<>(INSTANCE, 4, 4, String.class, "dialogId");
    public static final Property<MessageEntity> dateCreatedProperty = new Property<>(INSTANCE, 5, 5, Long.class, "dateCreated");
    /**
     * Kept as a String column that StringListTypeConverter turns into the entity's List and back;
     * seenProperty works the same way.
     */
    public static final Property<MessageEntity> deliveredProperty = new Property<>(INSTANCE, 6, 16, String.class, "delivered", false, "delivered", StringListTypeConverter.class, List.class);
    public static final Property<MessageEntity> seenProperty = new Property<>(INSTANCE, 7, 23, String.class, "seen", false, "seen", StringListTypeConverter.class, List.class);
    public static final Property<MessageEntity> textProperty = new Property<>(INSTANCE, 8, 8, String.class, "text");
    public static final Property<MessageEntity> typeProperty = new Property<>(INSTANCE, 9, 17, String.class, "type");
    /**
     * Same string-column pattern, using PhotoImageListEntityConverter for the image list;
     * messageDeleteStatusProperty maps its string to a MessageDeleteStatus value.
     */
    public static final Property<MessageEntity> imagesProperty = new Property<>(INSTANCE, 10, 10, String.class, "images", false, "images", PhotoImageListEntityConverter.class, List.class);
    public static final Property<MessageEntity> uploadStatusProperty = new Property<>(INSTANCE, 11, 13, Integer.class, "uploadStatus");
    public static final Property<MessageEntity> messageDeleteStatusProperty = new Property<>(INSTANCE, 12, 18, String.class, "messageDeleteStatus", false, "messageDeleteStatus", MessageDeleteStatusConverter.class, MessageDeleteStatus.class);
    public static final Property<MessageEntity> showInListProperty = new Property<>(INSTANCE, 13, 26, boolean.class, "showInList");
    /**
     * These five long columns each hold the target primary id of one to-one relation built in the
     * static block.
     */
    public static final Property<MessageEntity> authorDbIdProperty = new Property<>(INSTANCE, 14, 12, long.class, "authorDbId", true /* relation */);
    public static final Property<MessageEntity> postDbIdProperty = new Property<>(INSTANCE, 15, 15, long.class, "postDbId", true /* relation */);
    public static final Property<MessageEntity> audioDbIdProperty = new Property<>(INSTANCE, 16, 20, long.class, "audioDbId", true /* relation */);
    public static final Property<MessageEntity> parentDbIdProperty = new Property<>(INSTANCE, 17, 19, long.class, "parentDbId", true /* relation */);
    public static final Property<MessageEntity> forwardDbIdProperty = new Property<>(INSTANCE, 18, 27, long.class, "forwardDbId", true /* relation */);
    /**
     * Alias of primaryId, the long key that getIdProperty and IdGetter also use; the String id
     * column is an ordinary separate property.
     */
    public static final Property<MessageEntity> primaryProperty = primaryId;
    public static final RelationInfo<MessageEntity, AuthorEntity> authorRelation;
    public static final RelationInfo<MessageEntity, PostEntity> postRelation;
    public static final RelationInfo<MessageEntity, AudioEntity> audioRelation;
    public static final RelationInfo<MessageEntity, MessageEntity> parentRelation;
    public static final RelationInfo<MessageEntity, MessageEntity> forwardRelation;
    public static final RelationInfo<MessageEntity, UserEntity> usersRelation;

    static {
        // Each to-one RelationInfo joins the source info, the target's entity info, the column
        // holding the target id, and a getter returning that ToOne field of a given message.
        authorRelation = new RelationInfo<>(INSTANCE, AuthorEntity_.__INSTANCE, authorDbIdProperty, new ToOneGetter<MessageEntity>() {
            @Override
            public ToOne<AuthorEntity> getToOne(MessageEntity entity) {
                return entity.authorDb;
            }
        });

        postRelation = new RelationInfo<>(INSTANCE, PostEntity_.instance, postDbIdProperty, new ToOneGetter<MessageEntity>() {
            @Override
            public ToOne<PostEntity> getToOne(MessageEntity entity) {
                return entity.postDb;
            }
        });

        audioRelation = new RelationInfo<>(INSTANCE, AudioEntity_.__INSTANCE, audioDbIdProperty, new ToOneGetter<MessageEntity>() {
            @Override
            public ToOne<AudioEntity> getToOne(MessageEntity entity) {
                return entity.audioDb;
            }
        });

        // Parent and forward links point from a message to another message, so INSTANCE is both
        // source and target.
        parentRelation = new RelationInfo<>(INSTANCE, INSTANCE, parentDbIdProperty, new ToOneGetter<MessageEntity>() {
            @Override
            public ToOne<MessageEntity> getToOne(MessageEntity entity) {
                return entity.parentDb;
            }
        });

        forwardRelation = new RelationInfo<>(INSTANCE, INSTANCE, forwardDbIdProperty, new ToOneGetter<MessageEntity>() {
            @Override
            public ToOne<MessageEntity> getToOne(MessageEntity entity) {
                return entity.forwardDb;
            }
        });

        // The users relation is to-many and reads the usersDb list directly; it has no id column,
        // so nothing for it appears in __ALL_PROPERTIES.
        usersRelation = new RelationInfo<>(INSTANCE, UserEntity_.instance, new ToManyGetter<MessageEntity>() {
            @Override
            public List<UserEntity> getToMany(MessageEntity entity) {
                return entity.usersDb;
            }
        }, 8);

        // Order follows each property's ordinal, 0 through 18; getAllProperties returns this same
        // array.
        __ALL_PROPERTIES = new Property[]{
                primaryId,
                timestamp,
                idProperty,
                localIdProperty,
                dialogIdProperty,
                dateCreatedProperty,
                deliveredProperty,
                seenProperty,
                textProperty,
                typeProperty,
                imagesProperty,
                uploadStatusProperty,
                messageDeleteStatusProperty,
                showInListProperty,
                authorDbIdProperty,
                postDbIdProperty,
                audioDbIdProperty,
                parentDbIdProperty,
                forwardDbIdProperty
        };
    }

    @Override
    public Class<MessageEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public Property<MessageEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public io.objectbox.internal.IdGetter<MessageEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public io.objectbox.internal.CursorFactory<MessageEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public Property<MessageEntity> getIdProperty() {
        return primaryId;
    }

    /**
     * Entity name and database name are the same string.
     */
    @Override
    public String getEntityName() {
        return "MessageEntity";
    }

    @Override
    public int getEntityId() {
        return 20;
    }

    @Override
    public String getDbName() {
        return "MessageEntity";
    }

    /**
     * Takes the long key from getPrimaryId, not the String id field.
     */
    static final class IdGetter implements io.objectbox.internal.IdGetter<MessageEntity> {
        @Override
        public long getId(MessageEntity object) {
            return object.getPrimaryId();
        }
    }
}
