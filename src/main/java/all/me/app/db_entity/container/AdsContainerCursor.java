/*
 * Writes AdsContainer objects to ObjectBox. The factory creates a cursor per transaction, and
 * getId reads the primary id through AdsContainer_'s id getter. put packs the timestamp and the
 * converted ids list into a single native collect call, then writes the returned id back onto the
 * entity.
 */
package all.me.app.db_entity.container;

import all.me.core.db_entity.converter.LongListTypeConverter;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import java.util.List;

public final class AdsContainerCursor extends Cursor<AdsContainer> {

    /**
     * Holds the id getter from AdsContainer_; getId delegates to it.
     */
    private static final AdsContainer_.AdsContainerIdGetter cursorFactory =
            AdsContainer_.idGetter;

    static final class AdsContainerCursorFactory implements CursorFactory<AdsContainer> {
        @Override
        public Cursor<AdsContainer> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new AdsContainerCursor(tx, cursor, boxStore);
        }
    }

    /**
     * Both indexes are property ids read from AdsContainer_: 2 for timestamp and 3 for ids.
     */
    private static final int timestampIndex = AdsContainer_.timestampProperty.id;
    private static final int idsIndex = AdsContainer_.idsProperty.id;
    /**
     * One converter per cursor turns the List<Long> into the String column value that
     * AdsContainer_ declares.
     */
    private final LongListTypeConverter longListConverter = new LongListTypeConverter();

    public AdsContainerCursor(
            Transaction tx,
            long cursor,
            BoxStore boxStore) {
        super(tx, cursor, AdsContainer_.INSTANCE, boxStore);
    }

    @Override
    public final long getId(AdsContainer object) {
        return cursorFactory.getId(object);
    }

    @Override
    public final long put(AdsContainer entity) {
        List<Long> ids = entity.ids;
        // A null list gets property id 0 and a null value, so that slot is skipped rather than
        // written.
        int idsIndex = ids != null ? AdsContainerCursor.idsIndex : 0;
        // Flag value 3 makes this single call carry the whole object. The converted list fills the
        // first string slot and the timestamp the first long slot; every other slot is 0.
        long id = collect313311(cursor, entity.getPrimaryId(),
                3, idsIndex,
                idsIndex != 0 ? longListConverter.convertToDatabaseValue(ids) : null, 0, null, 0, null, 0, null,
                timestampIndex, entity.getTimestamp(), 0, 0,
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0f, 0, 0);
        // The id returned by the store is written back so the entity carries its stored key.
        entity.setId(id);
        return id;
    }
}
