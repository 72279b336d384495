/*
 * Writes NewsContainer objects to ObjectBox. put converts the news id list to its String form and
 * stores it, along with the timestamp and the container id, in one collect call, then sets the
 * returned id on the entity. The factory builds a cursor per transaction, and getId reads the
 * primary id through NewsContainer_'s getter.
 */
package all.me.app.db_entity.container;

import all.me.core.db_entity.converter.LongListTypeConverter;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import java.util.List;

public final class NewsContainerCursor extends Cursor<NewsContainer> {

    private static final NewsContainer_.NewsContainerIdGetter cursorFactory =
            NewsContainer_.idGetter;

    static final class NewsContainerCursorFactory implements CursorFactory<NewsContainer> {
        @Override
        public Cursor<NewsContainer> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new NewsContainerCursor(tx, cursor, boxStore);
        }
    }

    private static final int timestampIndex = NewsContainer_.timestampProperty.id;
    /**
     * Property id 4, while newsIdsIndex is 3, because NewsContainer_ assigns ids out of ordinal
     * order.
     */
    private static final int containerIdIndex = NewsContainer_.containerIdProperty.id;
    private static final int newsIdsIndex = NewsContainer_.newsIdsProperty.id;
    private final LongListTypeConverter longListConverter = new LongListTypeConverter();

    public NewsContainerCursor(
            Transaction tx,
            long cursor,
            BoxStore boxStore) {
        super(tx, cursor, NewsContainer_.INSTANCE, boxStore);
    }

    @Override
    public final long getId(NewsContainer object) {
        return cursorFactory.getId(object);
    }

    @Override
    public final long put(NewsContainer entity) {
        List<Long> newsIds = entity.getNewsIds();
        // A null list gives property id 0, and the converter is then skipped, so it is never
        // called with null.
        int newsIdsIndex = newsIds != null ? NewsContainerCursor.newsIdsIndex : 0;
        // The converted list fills the first string slot, the timestamp the first long slot, and
        // the int containerId, widened to long, the second long slot.
        long id = collect313311(cursor, entity.getPrimaryId(),
                3, newsIdsIndex,
                newsIdsIndex != 0 ? longListConverter.convertToDatabaseValue(newsIds) : null, 0, null, 0, null, 0, null,
                timestampIndex, entity.getTimestamp(), containerIdIndex, entity.getContainerId(),
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0f, 0, 0);
        entity.setId(id);
        return id;
    }
}
