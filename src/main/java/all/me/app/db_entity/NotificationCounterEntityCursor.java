/*
 * Writes NotificationCounterEntity objects by passing the timestamp and three int counters as
 * column id/value pairs in a single collect call, then putting the returned key back into the
 * entity. The entity has no relations and no nullable fields, so there is no target handling, no
 * null check and no store attachment.
 */
package all.me.app.db_entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

/**
 * ObjectBox cursor for entity class "NotificationCounterEntity".
 */
public final class NotificationCounterEntityCursor extends Cursor {
    private static final NotificationCounterEntity_.IdGetter idGetter = NotificationCounterEntity_.__ID_GETTER;

    private final static int timestampColumnId = NotificationCounterEntity_.timestamp.id;
    private final static int messageCountColumnId = NotificationCounterEntity_.messageCountProperty.id;
    private final static int fixedCountColumnId = NotificationCounterEntity_.fixedCountProperty.id;
    private final static int generalCountColumnId = NotificationCounterEntity_.generalCountProperty.id;

    public NotificationCounterEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, NotificationCounterEntity_.INSTANCE, boxStore);
    }

    @Override
    public long put(Object o) {
        return putEntity((NotificationCounterEntity) o);
    }

    @Override
    public long getId(Object o) {
        return getKey((NotificationCounterEntity) o);
    }

    public final long getKey(NotificationCounterEntity entity) {
        return idGetter.getId(entity);
    }

    public final long putEntity(NotificationCounterEntity entity) {
        // All four values come from primitive getters, so each slot always carries its column id
        // and none needs the 0-id skip used for nullable fields.
        long primaryId = collect004000(this.cursor, entity.getPrimaryId(), 3, timestampColumnId, entity.getTimestamp(), messageCountColumnId, entity.getMessageCount(), fixedCountColumnId, entity.getFixedCount(), generalCountColumnId, entity.getGeneralCount());

        // Puts the stored key back into the entity, so a newly put counter holds the id it was
        // assigned.
        entity.setId(primaryId);
        return primaryId;
    }

    static final class CursorFactory implements io.objectbox.internal.CursorFactory<NotificationCounterEntity> {
        @Override
        public Cursor<NotificationCounterEntity> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new NotificationCounterEntityCursor(tx, cursor, boxStore);
        }
    }

}
