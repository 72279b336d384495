/*
 * Writes DraftMessageEntity objects into an ObjectBox store. Its three written values, id, text
 * and timestamp, fit in one collect313311 call, so put opens and completes the record at once and
 * passes the returned key back to the entity.
 */
package all.me.app.db_entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class DraftMessageEntityCursor extends Cursor<DraftMessageEntity> {
    private static final DraftMessageEntity_.DraftMessageEntityIdGetter ID_GETTER;

    /**
     * Builds a cursor per transaction and handle; DraftMessageEntity_ exposes one instance as its
     * cursor factory.
     */
    static final class Factory implements CursorFactory<DraftMessageEntity> {
        @Override
        public Cursor<DraftMessageEntity> createCursor(Transaction transaction, long cursorHandle, BoxStore boxStore) {
            return new DraftMessageEntityCursor(transaction, cursorHandle, boxStore);
        }
    }

    static {
        ID_GETTER = DraftMessageEntity_.idGetter;
    }

    /**
     * Column ids are copied from DraftMessageEntity_: timestamp is 2, id is 3 and text is 4.
     */
    private static final int timestampPropertyId = DraftMessageEntity_.timestampProperty.id;
    private static final int idPropertyId = DraftMessageEntity_.idProperty.id;
    private static final int textPropertyId = DraftMessageEntity_.textProperty.id;

    public DraftMessageEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, DraftMessageEntity_.entityInfo, boxStore);
    }

    @Override
    public final long getId(DraftMessageEntity entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(DraftMessageEntity entity) {
        // A null id or text gets column id 0, so it is left out of the record and reads back as
        // null.
        String id = entity.id;
        int idColumn = id != null ? idPropertyId : 0;
        String text = entity.getText();
        int textColumn = text != null ? textPropertyId : 0;

        // Flag 3 combines the first-call and completing flags, so this single call writes the
        // whole record under the key from getPrimaryId, where 0 lets the store assign one. Unused
        // slots pass id 0.
        long entityId = collect313311(
                this.cursor,
                entity.getPrimaryId(),
                3,
                idColumn,
                id,
                textColumn,
                text,
                0,
                null,
                0,
                null,
                timestampPropertyId,
                entity.getTimestamp(),
                0,
                0L,
                0,
                0L,
                0,
                0,
                0,
                0,
                0,
                0,
                0,
                0.0f,
                0,
                0.0
        );

        // Passes the key the store used back to the entity.
        entity.setId(entityId);
        return entityId;
    }
}
