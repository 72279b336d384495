/*
 * Writes HotFeedContainer objects to ObjectBox. put stores lang and the timestamp in one collect
 * call, sets the returned id on the entity, attaches the box store, then applies pending changes
 * to the posts relation. The factory makes a cursor per transaction, and getId reads the primary
 * id.
 */
package all.me.app.db_entity.container;

import all.me.app.db_entity.PostEntity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class HotFeedContainerCursor extends Cursor<HotFeedContainer> {

    private static final HotFeedContainer_.HotFeedContainerIdGetter cursorFactory =
            HotFeedContainer_.idGetter;

    static final class HotFeedContainerCursorFactory implements CursorFactory<HotFeedContainer> {
        @Override
        public Cursor<HotFeedContainer> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new HotFeedContainerCursor(tx, cursor, boxStore);
        }
    }

    private static final int timestampIndex = HotFeedContainer_.timestampProperty.id;
    private static final int langIndex = HotFeedContainer_.langProperty.id;

    @Override
    public final long getId(HotFeedContainer object) {
        return cursorFactory.getId(object);
    }

    public HotFeedContainerCursor(
            Transaction tx,
            long cursor,
            BoxStore boxStore) {
        super(tx, cursor, HotFeedContainer_.INSTANCE, boxStore);
    }

    /**
     * Gives the entity the store its ToMany relation needs when it is applied or read later.
     */
    private void attachBoxStore(HotFeedContainer object) {
        object.__boxStore = boxStoreForEntities;
    }

    @Override
    public final long put(HotFeedContainer entity) {
        String lang = entity.lang;
        // A null lang passes property id 0, so that slot is skipped.
        int langIndex = lang != null ? HotFeedContainerCursor.langIndex : 0;
        // lang fills the first string slot and the timestamp the first long slot; every other slot
        // is 0.
        long id = collect313311(cursor, entity.getPrimaryId(),
                3, langIndex,
                lang, 0, null, 0, null, 0,
                null, timestampIndex, entity.getTimestamp(), 0, 0,
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0f, 0, 0);
        entity.setId(id);
        attachBoxStore(entity);
        // Runs last, after setId and attachBoxStore, because writing relation entries needs the
        // owner's stored id.
        checkApplyToManyToDb(entity.posts, PostEntity.class);
        return id;
    }
}
