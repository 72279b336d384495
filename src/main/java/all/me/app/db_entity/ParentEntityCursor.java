/*
 * Writes ParentEntity objects to ObjectBox in a single collect call. The static block caches
 * property ids from ParentEntity_. put stores a new author first so that its key can be written.
 * The returned key goes back into the entity before the store is attached. getKey reads the same
 * key through ParentEntity_.__ID_GETTER.
 */
package all.me.app.db_entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

public final class ParentEntityCursor extends Cursor {
    static final class ParentEntityCursorFactory implements CursorFactory<ParentEntity> {
        @Override // io.objectbox.internal.CursorFactory
        public Cursor<ParentEntity> createCursor(Transaction transaction, long cursor, BoxStore boxStore) {
            return new ParentEntityCursor(transaction, cursor, boxStore);
        }
    }

    private static final ParentEntity_.IdGetter cursorFactory = ParentEntity_.__ID_GETTER;
    private static final int authorDbIdIndex;
    private static final int collectionIndex;
    private static final int dateCreatedIndex;
    private static final int idIndex;
    private static final int timestampIndex;

    static {
        timestampIndex = ParentEntity_.timestampProperty.id;
        idIndex = ParentEntity_.idProperty.id;
        dateCreatedIndex = ParentEntity_.dateCreatedProperty.id;
        collectionIndex = ParentEntity_.collectionProperty.id;
        authorDbIdIndex = ParentEntity_.authorDbIdProperty.id;
    }

    /**
     * The untyped overrides cast, so any other type throws ClassCastException.
     */
    @Override
    public long put(Object o) {
        return put((ParentEntity) o);
    }

    @Override
    public long getId(Object o) {
        return getKey((ParentEntity) o);
    }

    public ParentEntityCursor(Transaction transaction, long cursor, BoxStore boxStore) {
        super(transaction, cursor, ParentEntity_.INSTANCE, boxStore);
    }

    public final long getKey(ParentEntity entity) {
        return ParentEntity_.__ID_GETTER.getId(entity);
    }

    public final long put(ParentEntity entity) {
        // Store a new author target first
        ToOne<AuthorEntity> authorDb = entity.authorDb;
        // The author is put only when its ToOne still needs storing, so getTargetId below returns
        // its key. The relation cursor is closed in finally.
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
        // A null dateCreated sends id 0 and value 0, which skips the column; a present value sends
        // dateCreatedIndex and that value.
        long dateCreated2 = dateCreated != null ? dateCreated.longValue() : 0;
        int dateCreated1 = dateCreated != null ? dateCreatedIndex : 0;
        // Flag 3 combines the first-call flag 1 and the last-call flag 2 used by the other
        // cursors, so this one call both opens and completes the put. id and collection fill two
        // string slots, and timestamp, dateCreated and authorDbId fill the three long slots. The
        // call requires authorDb to be non-null and returns the key.
        long id3 = collect313311(this.cursor, entity.getPrimaryId(), 3, id2, id, collection2, collection, 0, null, 0, null, timestampIndex, entity.getTimestamp(), dateCreated1, dateCreated2, authorDbIdIndex, entity.authorDb.getTargetId(), 0, 0, 0, 0, 0, 0, 0, 0.0f, 0, 0.0d);
        // The key goes back through setId before the store is attached.
        entity.setId(id3);
        attachBoxStore(entity);
        return id3;
    }

    private void attachBoxStore(ParentEntity entity) {
        entity.__boxStore = boxStoreForEntities;
    }
}
