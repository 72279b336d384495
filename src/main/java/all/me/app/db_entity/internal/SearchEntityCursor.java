/*
 * ObjectBox cursor for SearchEntity rows. put gathers the itemsIds, tag and query strings and the
 * timestamp into a single collect call, first turning the List of item ids into a string with
 * LongListTypeConverter. It then stores the returned id back on the entity.
 */
package all.me.app.db_entity.internal;

import all.me.core.db_entity.converter.LongListTypeConverter;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import java.util.List;

public final class SearchEntityCursor extends Cursor<SearchEntity> {
    static final class SearchEntityCursorFactory implements CursorFactory<SearchEntity> {
        @Override
        public Cursor<SearchEntity> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new SearchEntityCursor(tx, cursor, boxStore);
        }
    }

    private static final SearchEntity_.SearchEntityIdGetter idGetter = SearchEntity_.idGetter;

    private final static int timestampPropertyId = SearchEntity_.timestampProperty.id;
    private final static int itemsIdsPropertyId = SearchEntity_.itemsIdsProperty.id;
    private final static int tagPropertyId = SearchEntity_.tagProperty.id;
    private final static int queryPropertyId = SearchEntity_.queryProperty.id;

    /**
     * One converter per cursor, used only in put for the itemsIds column.
     */
    private final LongListTypeConverter itemsIdsConverter = new LongListTypeConverter();

    public SearchEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, SearchEntity_.instance, boxStore);
    }

    @Override
    public final long getId(SearchEntity entity) {
        return idGetter.getId(entity);
    }

    @Override
    public final long put(SearchEntity entity) {
        List<Long> itemsIdsList = entity.getItemsIds();
        // Each string slot uses id 0 when its value is null so collect skips it, and the converter
        // runs only for a non-null list. Example: tag null and query "cats" give tagIndex 0 and
        // queryIndex 4, while a non-null itemsIds list gives index 6.
        int itemsIdsIndex = itemsIdsList != null ? SearchEntityCursor.itemsIdsPropertyId : 0;
        String itemsIds = itemsIdsIndex != 0 ? itemsIdsConverter.convertToDatabaseValue(itemsIdsList) : null;
        String tag = entity.getTag();
        int tagIndex = tag != null ? tagPropertyId : 0;
        String query = entity.getQuery();
        int queryIndex = query != null ? queryPropertyId : 0;

        // The three string slots carry itemsIds, tag and query in that order; apart from the
        // timestamp long, the remaining slots are unused.
        long insertedId = collect313311(cursor, entity.getPrimaryId(), 3, itemsIdsIndex, itemsIds, tagIndex, tag, queryIndex, query, 0, null, timestampPropertyId, entity.getTimestamp(), 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        entity.setId(insertedId);
        return insertedId;
    }
}
