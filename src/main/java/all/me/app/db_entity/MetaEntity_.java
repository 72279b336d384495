/*
 * Describes MetaEntity to the store with nine column properties, the to-one relation from
 * lastMsgDbId to MessageEntity, and the EntityInfo accessors for class, properties, cursor factory
 * and id getter. All members are static fields initialised in textual order. INSTANCE therefore
 * exists before the properties that take it, and the property array and relation come after the
 * properties they reference.
 */
package all.me.app.db_entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.ToOneGetter;
import io.objectbox.relation.RelationInfo;
import io.objectbox.relation.ToOne;

public final class MetaEntity_ implements EntityInfo<MetaEntity> {

    public static final Class<MetaEntity> __ENTITY_CLASS = MetaEntity.class;
    public static final io.objectbox.internal.CursorFactory<MetaEntity> __CURSOR_FACTORY = new MetaEntityCursor.CursorFactory();
    static final IdGetter __ID_GETTER = new IdGetter();
    public static final MetaEntity_ INSTANCE = new MetaEntity_();
    /**
     * Ordinal and property id differ by one for every property here, e.g. dateJoinProperty is
     * ordinal 7 and id 8, and MetaEntityCursor uses the id.
     */
    public static final Property<MetaEntity> primaryId = new Property<>(INSTANCE, 0, 1, long.class, "primaryId", true, "primaryId");
    public static final Property<MetaEntity> timestamp = new Property<>(INSTANCE, 1, 2, long.class, "timestamp");
    public static final Property<MetaEntity> idProperty = new Property<>(INSTANCE, 2, 3, String.class, "id");
    public static final Property<MetaEntity> userIdProperty = new Property<>(INSTANCE, 3, 4, String.class, "userId");
    public static final Property<MetaEntity> dialogIdProperty = new Property<>(INSTANCE, 4, 5, String.class, "dialogId");
    public static final Property<MetaEntity> messagesProperty = new Property<>(INSTANCE, 5, 6, Integer.class, "messages");
    public static final Property<MetaEntity> unReadProperty = new Property<>(INSTANCE, 6, 7, Integer.class, "unRead");
    public static final Property<MetaEntity> dateJoinProperty = new Property<>(INSTANCE, 7, 8, Long.class, "dateJoin");
    /**
     * Long column holding the primary id of the linked MessageEntity; MetaEntityCursor writes
     * lastMsgDb.getTargetId() into it.
     */
    public static final Property<MetaEntity> lastMsgDbIdProperty = new Property<>(INSTANCE, 8, 9, long.class, "lastMsgDbId", true /* relation */);
    public static final Property<MetaEntity>[] __ALL_PROPERTIES = new Property[]{
            primaryId,
            timestamp,
            idProperty,
            userIdProperty,
            dialogIdProperty,
            messagesProperty,
            unReadProperty,
            dateJoinProperty,
            lastMsgDbIdProperty
    };
    public static final Property<MetaEntity> primaryProperty = primaryId;
    /**
     * Each MetaEntity builds its lastMsgDb ToOne from this field, so creating a MetaEntity first
     * initialises this class. The getter lets the store reach that ToOne on any instance.
     */
    public static final RelationInfo<MetaEntity, MessageEntity> lastMsgRelation = new RelationInfo<>(INSTANCE, MessageEntity_.INSTANCE, lastMsgDbIdProperty, new ToOneGetter<MetaEntity>() {
        @Override
        public ToOne<MessageEntity> getToOne(MetaEntity object) {
            return object.lastMsgDb;
        }
    });

    @Override
    public Class<MetaEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public Property<MetaEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public io.objectbox.internal.IdGetter<MetaEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public io.objectbox.internal.CursorFactory<MetaEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public Property<MetaEntity> getIdProperty() {
        return primaryId;
    }

    @Override
    public String getEntityName() {
        return "MetaEntity";
    }

    @Override
    public int getEntityId() {
        return 21;
    }

    @Override
    public String getDbName() {
        return "MetaEntity";
    }

    /**
     * Returns the long primary key, the same value the cursor passes as key to its collect call.
     */
    static final class IdGetter implements io.objectbox.internal.IdGetter<MetaEntity> {
        @Override
        public long getId(MetaEntity object) {
            return object.getPrimaryId();
        }
    }

}
