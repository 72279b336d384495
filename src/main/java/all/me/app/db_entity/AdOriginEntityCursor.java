/*
 * Writes AdOriginEntity objects into ObjectBox. put first stores the related PostEntity when the
 * postDb relation reports that its target still needs storing, using a relation-target cursor that
 * is closed in a finally block. It then writes id, collection, timestamp and the post id in a
 * single collect313311 call keyed by the entity's primary id. The returned id is written back, and
 * the entity receives this cursor's store reference.
 */
package all.me.app.db_entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

public final class AdOriginEntityCursor extends Cursor<AdOriginEntity> {
    // Shortcuts for properties assigned to columns
    private final static AdOriginEntity_.AdOriginEntityIdGetter idGetter = AdOriginEntity_.__ID_GETTER;

    private final static int timestampColumn = AdOriginEntity_.timestampProperty.id;
    private final static int idColumn = AdOriginEntity_.idProperty.id;
    private final static int collectionColumn = AdOriginEntity_.collectionProperty.id;
    private final static int postDbIdColumn = AdOriginEntity_.postDbIdProperty.id;

    public AdOriginEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, AdOriginEntity_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(AdOriginEntity entity) {
        return idGetter.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(AdOriginEntity entity) {
        ToOne<PostEntity> postDb = entity.postDb;
        // Storing the target first gives it an id, which getTargetId below writes into
        // postDbIdColumn.
        if (postDb != null && postDb.internalRequiresPutTarget()) {
            Cursor<PostEntity> postDbTargetCursor = getRelationTargetCursor(PostEntity.class);
            try {
                postDb.internalPutTarget(postDbTargetCursor);
            } finally {
                postDbTargetCursor.close();
            }
        }
        String id = entity.id;
        // A null id or collection goes out with column 0 instead of its column id.
        int idIndex = id != null ? idColumn : 0;
        String collection = entity.collection;
        int collectionIndex = collection != null ? collectionColumn : 0;
        // All values fit one call's slots here (two strings and two longs), unlike AdEntityCursor,
        // which splits its values over two calls. The id this call returns becomes the entity's
        // id.
        long idGo = collect313311(this.cursor, entity.getPrimaryId(), 3, idIndex, id, collectionIndex, collectionIndex != 0 ? collection : null, 0, null, 0, null, timestampColumn, entity.getTimestamp(), postDbIdColumn, entity.postDb.getTargetId(), 0, 0, 0, 0, 0, 0, 0, 0, 0, 0.0f, 0, 0.0);
        entity.setId(idGo);
        attachBoxStore(entity);
        return idGo;
    }

    private void attachBoxStore(AdOriginEntity entity) {
        entity.__boxStore = boxStoreForEntities;
    }

    /**
     * Lets the store build an AdOriginEntityCursor per transaction; AdOriginEntity_ holds the
     * shared instance.
     */
    static final class AdOriginEntityCursorFactory implements CursorFactory<AdOriginEntity> {
        @Override
        public Cursor<AdOriginEntity> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new AdOriginEntityCursor(tx, cursor, boxStore);
        }
    }
}
