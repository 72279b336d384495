/*
 * Writes ShareItemsContainer objects into ObjectBox: put forwards to putContainer. That method
 * stores the query and the item id list, serialized to one string by LongListTypeConverter, with
 * the timestamp, then writes the returned id onto the entity. Unlike the products cursor it
 * attaches no box store and applies no relations.
 */
package all.me.app.db_entity.container;

import all.me.core.db_entity.converter.LongListTypeConverter;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import java.util.List;

public final class ShareItemsContainerCursor extends Cursor<ShareItemsContainer> {

    private final static ShareItemsContainer_.IdGetter idGetter = ShareItemsContainer_.idGetter;
    private final static int timestampColumn = ShareItemsContainer_.timestampProperty.id;
    private final static int queryColumn = ShareItemsContainer_.queryProperty.id;
    private final static int itemIdsColumn = ShareItemsContainer_.itemIdsProperty.id;

    public ShareItemsContainerCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ShareItemsContainer_.INSTANCE, boxStore);
    }

    static final class Factory implements CursorFactory<ShareItemsContainer> {
        @Override
        public Cursor<ShareItemsContainer> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new ShareItemsContainerCursor(tx, cursor, boxStore);
        }
    }

    // Callbacks of the Cursor base class: store an entity and read its id.
    @Override
    public long put(ShareItemsContainer entity) {
        return putContainer(entity);
    }


    public final long getId(ShareItemsContainer entity) {
        return idGetter.getId(entity);
    }

    /**
     * One converter per cursor instance, reused for every put through that cursor.
     */
    private final LongListTypeConverter longListConverter = new LongListTypeConverter();

    public final long putContainer(ShareItemsContainer entity) {
        String query = entity.getQuery();
        int queryIndex = query != null ? queryColumn : 0;
        List<Long> itemIds = entity.getItemIds();
        int itemIdsIndex = itemIds != null ? itemIdsColumn : 0;
        // Conversion runs only when the list is non-null; a null list yields column 0 and a null
        // string, so nothing is written for it.
        String itemIds_id = itemIdsIndex != 0 ? longListConverter.convertToDatabaseValue(itemIds) : null;

        // Query and the serialized ids fill the first two string pairs; the third string pair and
        // the byte-array pair stay empty, and the timestamp takes the first long pair.
        long collect313311 = collect313311(
                this.cursor, entity.getPrimaryId(), 3,
                queryIndex, query, itemIdsIndex, itemIds_id,
                0, null, 0, null,
                timestampColumn, entity.getTimestamp(),
                0, 0, 0, 0,
                0, 0, 0, 0,
                0, 0, 0, 0,
                0, 0);
        entity.setId(collect313311);
        return collect313311;
    }
}
