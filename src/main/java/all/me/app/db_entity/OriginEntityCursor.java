/*
 * Writes OriginEntity objects to ObjectBox. The static block caches property ids from
 * OriginEntity_. put stores a new author first so that its key is available. The first collect
 * call, flagged 1 with key 0, carries id, collection, timestamp, dateCreated and subStatus. The
 * second, flagged 2 with the current primaryId, carries authorDbId and returns the key, which is
 * written back before the store is attached.
 */
package all.me.app.db_entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

public final class OriginEntityCursor extends Cursor {
    static final class OriginEntityCursorFactory implements CursorFactory<OriginEntity> {
        @Override // io.objectbox.internal.CursorFactory
        public Cursor<OriginEntity> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new OriginEntityCursor(tx, cursor, boxStore);
        }
    }

    private static final OriginEntity_.OriginEntityIdGetter cursorFactory = OriginEntity_.idGetter;
    /**
     * Each value is a property id that collect uses as a column key; here each one is one more
     * than the property's ordinal.
     */
    private static final int authorDbIdIndex;
    private static final int collectionIndex;
    private static final int dateCreatedIndex;
    private static final int idIndex;
    private static final int subStatusIndex;
    private static final int timestampIndex;

    static {
        timestampIndex = OriginEntity_.timestampProperty.id;
        idIndex = OriginEntity_.idProperty.id;
        collectionIndex = OriginEntity_.collectionProperty.id;
        dateCreatedIndex = OriginEntity_.dateCreatedProperty.id;
        subStatusIndex = OriginEntity_.subStatusProperty.id;
        authorDbIdIndex = OriginEntity_.authorDbIdProperty.id;
    }

    /**
     * The untyped overrides cast, so any other type throws ClassCastException.
     */
    @Override
    public long put(Object o) {
        return put((OriginEntity) o);
    }

    @Override
    public long getId(Object o) {
        return getKey((OriginEntity) o);
    }

    public OriginEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, OriginEntity_.INSTANCE, boxStore);
    }

    public final long getKey(OriginEntity entity) {
        return OriginEntity_.idGetter.getId(entity);
    }

    public final long put(OriginEntity entity) {
        // Store a new author target first
        ToOne<AuthorEntity> authorDb = entity.authorDb;
        // The author is put only when its ToOne still needs storing, so getTargetId in the final
        // call returns the stored key. The relation cursor is closed in finally.
        if (authorDb != null && authorDb.internalRequiresPutTarget()) {
            Cursor cursor = getRelationTargetCursor(AuthorEntity.class);
            try {
                authorDb.internalPutTarget(cursor);
            } finally {
                cursor.close();
            }
        }
        String id = entity.id;
        int id2 = id != null ? idIndex : 0;
        String collection = entity.collection;
        int collection2 = collection != null ? collectionIndex : 0;
        Long dateCreated = entity.dateCreated;
        // A null Long sends column id 0 and value 0, so the column is skipped rather than stored
        // as zero. For example, a null subStatus sends 0 and 0, while a subStatus of 7 sends
        // subStatusIndex and 7.
        long dateCreated2 = dateCreated != null ? dateCreated.longValue() : 0;
        int dateCreated1 = dateCreated != null ? dateCreatedIndex : 0;
        Long subStatus = entity.subStatus;
        long subStatus2 = subStatus != null ? subStatus.longValue() : 0;
        int subStatus1 = subStatus != null ? subStatusIndex : 0;
        // Flag 1 with key 0 opens the put; the byte-array, int, float and double slots stay
        // unused.
        collect313311(this.cursor, 0L, 1, id2, id, collection2, collection, 0, null, 0, null, timestampIndex, entity.getTimestamp(), dateCreated1, dateCreated2, subStatus1, subStatus2, 0, 0, 0, 0, 0, 0, 0, 0.0f, 0, 0.0d);
        // Flag 2 completes the put with the current primaryId and returns the key. This call
        // requires authorDb to be non-null.
        long id3 = collect313311(this.cursor, entity.getPrimaryId(), 2, 0, null, 0, null, 0, null, 0, null, authorDbIdIndex, entity.authorDb.getTargetId(), 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0f, 0, 0.0d);
        // The key goes back through setId before the store is attached.
        entity.setId(id3);
        attachBoxStore(entity);
        return id3;
    }

    private void attachBoxStore(OriginEntity entity) {
        entity.__boxStore = boxStoreForEntities;
    }
}
