/*
 * Writes MetaEntity objects into the store. putEntity first saves a pending last-message target
 * through a MessageEntity cursor, then passes every column as an id/value pair in one collect
 * call. It writes the returned key back into the entity and attaches the store. put and getId are
 * the untyped entry points, delegating to putEntity and getKey.
 */
package all.me.app.db_entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.relation.ToOne;

/**
 * ObjectBox cursor for entity class "MetaEntity".
 */
public final class MetaEntityCursor extends Cursor {
    private static final MetaEntity_.IdGetter idGetter = MetaEntity_.__ID_GETTER;

    /**
     * Column ids are read once from MetaEntity_ at class load; each is the property id, not its
     * ordinal, e.g. unReadColumnId is 7.
     */
    private final static int timestampColumnId = MetaEntity_.timestamp.id;
    private final static int idColumnId = MetaEntity_.idProperty.id;
    private final static int userIdColumnId = MetaEntity_.userIdProperty.id;
    private final static int dialogIdColumnId = MetaEntity_.dialogIdProperty.id;
    private final static int messagesColumnId = MetaEntity_.messagesProperty.id;
    private final static int unReadColumnId = MetaEntity_.unReadProperty.id;
    private final static int dateJoinColumnId = MetaEntity_.dateJoinProperty.id;
    private final static int lastMsgDbIdColumnId = MetaEntity_.lastMsgDbIdProperty.id;

    public MetaEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, MetaEntity_.INSTANCE, boxStore);
    }

    @Override
    public long put(Object o) {
        return putEntity((MetaEntity) o);
    }

    @Override
    public long getId(Object o) {
        return getKey((MetaEntity) o);
    }

    public final long getKey(MetaEntity entity) {
        return idGetter.getId(entity);
    }

    public final long putEntity(MetaEntity entity) {
        // lastMsgDb to-one relation
        ToOne<MessageEntity> lastMsgDb = entity.lastMsgDb;
        // The message cursor is closed in finally, so it is released even if the relation call
        // throws. This runs before the main write, so lastMsgDb.getTargetId() below is read after it.
        if (lastMsgDb != null && lastMsgDb.internalRequiresPutTarget()) {
            Cursor targetCursor = getRelationTargetCursor(MessageEntity.class);
            try {
                lastMsgDb.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }

        String id = entity.id;
        // A null field gets column id 0, which marks its slot as unused so nothing is written for
        // it; every nullable field below follows this pattern.
        int idPropertyId = id != null ? idColumnId : 0;
        String userId = entity.userId;
        int userIdPropertyId = userId != null ? userIdColumnId : 0;
        String dialogId = entity.dialogId;
        int dialogIdPropertyId = dialogId != null ? dialogIdColumnId : 0;
        Long dateJoin = entity.dateJoin;
        int dateJoinPropertyId = dateJoin != null ? dateJoinColumnId : 0;
        Integer messages = entity.messages;
        int messagesPropertyId = messages != null ? messagesColumnId : 0;
        Integer unRead = entity.unRead;
        int unReadPropertyId = unRead != null ? unReadColumnId : 0;
        // After the key, arguments come as column id/value pairs. Each unboxing is guarded by its
        // id check, so a null dateJoin gives id 0 and value 0L instead of a NullPointerException.
        // Trailing zero pairs fill slots this entity does not use.
        long primaryId = collect313311(this.cursor, entity.getPrimaryId(), 3, idPropertyId, id, userIdPropertyId, userId, dialogIdPropertyId, dialogId, 0, null, timestampColumnId, entity.getTimestamp(), dateJoinPropertyId, dateJoinPropertyId != 0 ? dateJoin.longValue() : 0L, lastMsgDbIdColumnId, entity.lastMsgDb.getTargetId(), messagesPropertyId, messagesPropertyId != 0 ? messages.intValue() : 0, unReadPropertyId, unReadPropertyId != 0 ? unRead.intValue() : 0, 0, 0, 0, 0.0F, 0, 0.0);

        // Writes the key returned by the store back into the entity, so an entity put with primary
        // id 0 ends up holding the id the store assigned.
        entity.setId(primaryId);
        attachStore(entity);
        return primaryId;
    }

    /**
     * Fills the __boxStore field declared on MetaEntity, which ToOne relies on to load a target,
     * as getLastMsg does.
     */
    private void attachStore(MetaEntity entity) {
        entity.__boxStore = this.boxStoreForEntities;
    }

    static final class CursorFactory implements io.objectbox.internal.CursorFactory<MetaEntity> {
        @Override
        public Cursor<MetaEntity> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new MetaEntityCursor(tx, cursor, boxStore);
        }
    }

}
