/*
 * Writes ProductReviewsContainer objects to ObjectBox. put stores sellerId and the timestamp in
 * one collect call, sets the returned id on the entity, attaches the box store, then applies
 * pending changes to the reviews relation. The factory builds a cursor per transaction, and getId
 * reads the primary id through the getter from ProductReviewsContainer_.
 */
package all.me.app.db_entity.container;

import all.me.app.db_entity.ProductReviewEntity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class ProductReviewsContainerCursor extends Cursor<ProductReviewsContainer> {

    private static final ProductReviewsContainer_.ProductReviewsContainerIdGetter cursorFactory =
            ProductReviewsContainer_.idGetter;

    static final class ProductReviewsContainerCursorFactory
            implements CursorFactory<ProductReviewsContainer> {
        @Override
        public Cursor<ProductReviewsContainer> createCursor(Transaction tx, long cursor,
                                                                 BoxStore boxStore) {
            return new ProductReviewsContainerCursor(tx, cursor, boxStore);
        }
    }

    private static final int timestampIndex = ProductReviewsContainer_.timestampProperty.id;
    /**
     * Property id 3, taken from ProductReviewsContainer_.
     */
    private static final int sellerIdIndex = ProductReviewsContainer_.sellerIdProperty.id;

    @Override
    public final long getId(ProductReviewsContainer object) {
        return cursorFactory.getId(object);
    }

    public ProductReviewsContainerCursor(
            Transaction tx,
            long cursor,
            BoxStore boxStore) {
        super(tx, cursor, ProductReviewsContainer_.INSTANCE, boxStore);
    }

    private void attachBoxStore(ProductReviewsContainer object) {
        object.__boxStore = boxStoreForEntities;
    }

    @Override
    public final long put(ProductReviewsContainer entity) {
        String sellerId = entity.getSellerId();
        // A null sellerId passes property id 0, so the store skips that slot.
        int sellerIdIndex = sellerId != null ? ProductReviewsContainerCursor.sellerIdIndex : 0;
        // sellerId fills the first string slot and the timestamp the first long slot; all other
        // slots are 0.
        long id = collect313311(cursor, entity.getPrimaryId(),
                3, sellerIdIndex,
                sellerId, 0, null, 0, null, 0,
                null, timestampIndex, entity.getTimestamp(), 0, 0,
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0f, 0, 0);
        entity.setId(id);
        // The box store must be on the entity before the reviews relation is applied below.
        attachBoxStore(entity);
        // Runs after setId so the relation entries can reference the container's key.
        checkApplyToManyToDb(entity.reviews, ProductReviewEntity.class);
        return id;
    }
}
