/*
 * Writes AdEntity objects into the ObjectBox store through the native cursor handle. put first
 * saves any related AuthorEntity or AdOriginEntity whose relation still needs its target stored,
 * so their ids exist before the row is written. The row then goes out in two collect313311 calls:
 * the first carries the string and scalar fields with key 0, and the second carries the entity's
 * primary id and the origin relation id. The id returned by the second call is written back to the
 * entity. Column ids come from the static Property objects in AdEntity_, and the nested factory
 * lets the store build this cursor for a transaction.
 */
package all.me.app.db_entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

public final class AdEntityCursor extends Cursor<AdEntity> {
    // Shortcuts for properties assigned to columns
    private final static AdEntity_.AdEntityIdGetter idGetter = AdEntity_.__ID_GETTER;

    /**
     * Each column id is the second number given to the matching Property in AdEntity_
     * (timestampProperty gives 2), not its position in allProperties.
     */
    private final static int timestampColumn = AdEntity_.timestampProperty.id;
    private final static int idColumn = AdEntity_.idProperty.id;
    private final static int dateColumn = AdEntity_.dateProperty.id;
    private final static int buttonTypeColumn = AdEntity_.buttonTypeProperty.id;
    private final static int stateColumn = AdEntity_.stateProperty.id;
    private final static int countedColumn = AdEntity_.countedProperty.id;
    private final static int urlColumn = AdEntity_.urlProperty.id;
    private final static int authorDbIdColumn = AdEntity_.authorDbIdProperty.id;
    private final static int originDbIdColumn = AdEntity_.originDbIdProperty.id;

    public AdEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, AdEntity_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(AdEntity entity) {
        return idGetter.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(AdEntity entity) {
        ToOne<AuthorEntity> authorDb = entity.authorDb;
        // A put happens only when the relation reports that its target still needs storing. The
        // target cursor is closed even if that put throws, and the target's id is read below
        // through getTargetId.
        if (authorDb != null && authorDb.internalRequiresPutTarget()) {
            Cursor<AuthorEntity> authorDbTargetCursor = getRelationTargetCursor(AuthorEntity.class);
            try {
                authorDb.internalPutTarget(authorDbTargetCursor);
            } finally {
                authorDbTargetCursor.close();
            }
        }
        ToOne<AdOriginEntity> originDb = entity.originDb;
        if (originDb != null && originDb.internalRequiresPutTarget()) {
            Cursor<AdOriginEntity> originDbTargetCursor = getRelationTargetCursor(AdOriginEntity.class);
            try {
                originDb.internalPutTarget(originDbTargetCursor);
            } finally {
                originDbTargetCursor.close();
            }
        }
        String id = entity.id;
        // A null field is sent with column 0 instead of its column id, so its slot names no
        // column; state, url, date, buttonType and counted follow the same rule.
        int idIndex = id != null ? idColumn : 0;
        String state = entity.state;
        int stateIndex = state != null ? stateColumn : 0;
        String url = entity.url;
        int urlIndex = url != null ? urlColumn : 0;
        Long date = entity.date;
        int dateIndex = date != null ? dateColumn : 0;
        Integer buttonType = entity.buttonType;
        int buttonTypeIndex = buttonType != null ? buttonTypeColumn : 0;
        Boolean counted = entity.counted;
        // counted is sent as 1 or 0 when set, and null sends column 0 with value 0.
        int countedIndex = counted != null ? countedColumn : 0;
        collect313311(this.cursor, 0, 1, idIndex, id, stateIndex, state, urlIndex, urlIndex != 0 ? url : null, 0, null, timestampColumn, entity.getTimestamp(), dateIndex, dateIndex != 0 ? date
                .longValue() : 0, authorDbIdColumn, entity.authorDb.getTargetId(), buttonTypeIndex, buttonTypeIndex != 0 ? buttonType.intValue() : 0, countedIndex, countedIndex != 0 ? (counted ? 1 : 0) : 0, 0, 0, 0, 0.0f, 0, 0.0);
        // Only this second call uses the entity's primary id, and its return value becomes the
        // stored id. All three long slots of the first call already carry timestamp, date and the
        // author id, so the origin id travels here.
        long idGo = collect313311(this.cursor, entity.getPrimaryId(), 2, 0, null, 0, null, 0, null, 0, null, originDbIdColumn, entity.originDb.getTargetId(), 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0.0f, 0, 0.0);
        entity.setId(idGo);
        // Gives the saved entity the store reference kept by this cursor.
        attachBoxStore(entity);
        return idGo;
    }

    private void attachBoxStore(AdEntity entity) {
        entity.__boxStore = boxStoreForEntities;
    }

    /**
     * Lets the store create an AdEntityCursor for a given transaction and native handle; AdEntity_
     * exposes one shared instance as __CURSOR_FACTORY.
     */
    static final class AdEntityCursorFactory implements CursorFactory<AdEntity> {
        @Override
        public Cursor<AdEntity> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new AdEntityCursor(tx, cursor, boxStore);
        }
    }
}
