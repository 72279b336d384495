/*
 * Writes NewsEntity objects, each holding a String id and links to one post and one product.
 * putEntity stores any pending post or product target first, each through its own cursor for that
 * type. It then writes timestamp, id and both target ids in one collect call, puts the key back
 * into the entity and attaches the store.
 */
package all.me.app.db_entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.relation.ToOne;

/**
 * ObjectBox cursor for entity class "NewsEntity".
 */
public final class NewsEntityCursor extends Cursor {
    private static final NewsEntity_.IdGetter idGetter = NewsEntity_.__ID_GETTER;

    private final static int timestampColumnId = NewsEntity_.timestamp.id;
    private final static int idColumnId = NewsEntity_.idProperty.id;
    private final static int postDbIdColumnId = NewsEntity_.postDbIdProperty.id;
    private final static int productDbIdColumnId = NewsEntity_.productDbIdProperty.id;

    public NewsEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, NewsEntity_.INSTANCE, boxStore);
    }

    @Override
    public long put(Object o) {
        return putEntity((NewsEntity) o);
    }

    @Override
    public long getId(Object o) {
        return getKey((NewsEntity) o);
    }

    public final long getKey(NewsEntity entity) {
        return idGetter.getId(entity);
    }

    public final long putEntity(NewsEntity entity) {
        // postDb to-one relation
        ToOne<PostEntity> postDb = entity.postDb;
        // When the ToOne reports that its target must be saved, the target is put first so that
        // getTargetId in the collect call below returns its key; the product relation is handled
        // the same way next.
        if (postDb != null && postDb.internalRequiresPutTarget()) {
            Cursor targetCursor = getRelationTargetCursor(PostEntity.class);
            try {
                postDb.internalPutTarget(targetCursor);
            } finally {
                // Closed in finally so the target cursor is released even if the put throws.
                targetCursor.close();
            }
        }
        // productDb to-one relation
        ToOne<ProductEntity> productDb = entity.productDb;
        if (productDb != null && productDb.internalRequiresPutTarget()) {
            Cursor targetCursor = getRelationTargetCursor(ProductEntity.class);
            try {
                productDb.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }

        String id = entity.id;
        // A null id gives column id 0, so that string slot is skipped.
        int idPropertyId = id != null ? idColumnId : 0;

        // Only one string slot and three long slots carry data: id, timestamp and the two relation
        // target ids; every other slot passes column id 0.
        long primaryId = collect313311(this.cursor, entity.getPrimaryId(), 3, idPropertyId, id, 0, null, 0, null, 0, null, timestampColumnId, entity.getTimestamp(), postDbIdColumnId, entity.postDb.getTargetId(), productDbIdColumnId, entity.productDb.getTargetId(), 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);

        // As in the other cursors, the entity receives the stored key and then its __boxStore,
        // which its ToOne fields use to load targets.
        entity.setId(primaryId);
        attachStore(entity);
        return primaryId;
    }

    private void attachStore(NewsEntity entity) {
        entity.__boxStore = this.boxStoreForEntities;
    }

    static final class CursorFactory implements io.objectbox.internal.CursorFactory<NewsEntity> {
        @Override
        public Cursor<NewsEntity> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new NewsEntityCursor(tx, cursor, boxStore);
        }
    }

}
