/*
 * Writes ProductsContainer objects into ObjectBox. The Factory builds a cursor for a transaction,
 * and put hands each entity to putContainer. That method sends the primary id, three nullable
 * strings and the timestamp to the native collect313311 call, and writes the returned id back. It
 * then attaches the box store and applies the products and purchases to-many lists. Column ids
 * come from ProductsContainer_, so the two files must agree.
 */
package all.me.app.db_entity.container;

import all.me.app.db_entity.ProductEntity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class ProductsContainerCursor extends Cursor<ProductsContainer> {

    private final static ProductsContainer_.IdGetter idGetter = ProductsContainer_.idGetter;
    private final static int timestampColumn = ProductsContainer_.timestampProperty.id;
    private final static int ownerIdColumn = ProductsContainer_.ownerIdProperty.id;
    private final static int placementIdColumn = ProductsContainer_.placementIdProperty.id;
    private final static int queryColumn = ProductsContainer_.queryProperty.id;

    public ProductsContainerCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ProductsContainer_.INSTANCE, boxStore);
    }

    static final class Factory implements CursorFactory<ProductsContainer> {
        @Override
        public Cursor<ProductsContainer> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new ProductsContainerCursor(tx, cursor, boxStore);
        }
    }

    // Callbacks of the Cursor base class: store an entity and read its id.
    @Override
    public long put(ProductsContainer entity) {
        return putContainer(entity);
    }


    public final long getId(ProductsContainer entity) {
        return idGetter.getId(entity);
    }

    public final long putContainer(ProductsContainer entity) {
        String ownerId = entity.getOwnerId();
        // A null string is sent with column 0, so that slot is skipped rather than written;
        // placementId and query follow the same pattern.
        int ownerIdIndex = ownerId != null ? ownerIdColumn : 0;
        String placementId = entity.getPlacementId();
        int placementIdIndex = placementId != null ? placementIdColumn : 0;
        String query = entity.getQuery();
        int queryIndex = query != null ? queryColumn : 0;

        // After the three string pairs, the next string-or-bytes pair is left empty, the timestamp
        // fills the first long pair, and every remaining numeric pair is zero.
        long collect313311 = collect313311(this.cursor, entity.getPrimaryId(), 3,
                ownerIdIndex, ownerId, placementIdIndex, placementId, queryIndex, query, 0, null, timestampColumn,
                entity.getTimestamp(), 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        entity.setId(collect313311);

        attachBoxStore(entity);
        // Relation lists are applied only after the row write, once the container carries its id.
        checkApplyToManyToDb(entity.products, ProductEntity.class);
        checkApplyToManyToDb(entity.purchases, ProductEntity.class);
        return collect313311;
    }

    private void attachBoxStore(ProductsContainer entity) {
        entity.__boxStore = this.boxStoreForEntities;
    }

}
