/*
 * Writes a TransactionEntity into ObjectBox over three native calls on one cursor: the first
 * carries four strings, the second two more strings with the timestamp, start, modified, type and
 * amount, and the last carries the primary key and both link ids and returns the stored key.
 * Pending author and target objects are put first so their ids exist. Property ids come from
 * TransactionEntity_.
 */
package all.me.app.db_entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

public final class TransactionEntityCursor extends Cursor<TransactionEntity> {
    /**
     * Holds the PrimaryKeyGetter that getId delegates to, so ids come from getPrimaryId.
     */
    private static final TransactionEntity_.PrimaryKeyGetter factory = TransactionEntity_.idGetter;

    private static final int timestampIndex = TransactionEntity_.timestampProperty.id;
    private static final int idIndex = TransactionEntity_.idProperty.id;
    private static final int amountIndex = TransactionEntity_.amountProperty.id;
    private static final int stateIndex = TransactionEntity_.stateProperty.id;
    private static final int startIndex = TransactionEntity_.startProperty.id;
    private static final int modifiedIndex = TransactionEntity_.modifiedProperty.id;
    private static final int typeIndex = TransactionEntity_.typeProperty.id;
    private static final int acIdIndex = TransactionEntity_.acIdProperty.id;
    private static final int acTitleIndex = TransactionEntity_.acTitleProperty.id;
    private static final int blockChainAddressIndex = TransactionEntity_.blockChainDataAddressProperty.id;
    private static final int productNameIndex = TransactionEntity_.productNameProperty.id;
    /**
     * Relation id columns: authorDbId has property id 8 and targetDbId 9.
     */
    private static final int authorDbIdIndex = TransactionEntity_.authorDbIdProperty.id;
    private static final int targetDbIdIndex = TransactionEntity_.targetDbIdProperty.id;

    @Override
    public long getId(TransactionEntity entity) {
        return factory.getId(entity);
    }

    @Override
    public long put(TransactionEntity entity) {
        ToOne<AuthorEntity> authorDb = entity.authorDb;
        // A link whose target still needs storing is put through a cursor for the target type,
        // closed in finally even if that put throws.
        if (authorDb != null && authorDb.internalRequiresPutTarget()) {
            Cursor<AuthorEntity> cursorAuthorDb = getRelationTargetCursor(AuthorEntity.class);
            try {
                authorDb.internalPutTarget(cursorAuthorDb);
            } finally {
                cursorAuthorDb.close();
            }
        }

        ToOne<TargetEntity> targetDb = entity.targetDb;
        if (targetDb != null && targetDb.internalRequiresPutTarget()) {
            Cursor<TargetEntity> cursorTargetDb = getRelationTargetCursor(TargetEntity.class);
            try {
                targetDb.internalPutTarget(cursorTargetDb);
            } finally {
                cursorTargetDb.close();
            }
        }

        String id = entity.id;
        // Index 0 marks a null value, so that slot is skipped in the native call.
        int idIndex = id != null ? TransactionEntityCursor.idIndex : 0;

        String state = entity.state;
        int stateIndex = state != null ? TransactionEntityCursor.stateIndex : 0;

        String acId = entity.acId;
        int acIdIndex = acId != null ? TransactionEntityCursor.acIdIndex : 0;

        String acTitle = entity.acTitle;
        int acTitleIndex = acTitle != null ? TransactionEntityCursor.acTitleIndex : 0;

        // Key 0 here and in the next call; only the last call passes the entity's primary key, and
        // only its result is kept.
        collect400000(this.cursor, 0, 1, idIndex, id, stateIndex, state, acIdIndex, acId, acTitleIndex, acTitle);

        String blockChainDataAddress = entity.blockChainDataAddress;

        int blockChainDataAddressIndex = blockChainDataAddress != null ? blockChainAddressIndex : 0;
        String productName = entity.productName;
        int productNameIndex = productName != null ? TransactionEntityCursor.productNameIndex : 0;
        long timestamp = entity.getTimestamp();
        Long start = entity.start;
        int startIndex = start != null ? TransactionEntityCursor.startIndex : 0;
        Long modified = entity.modified;
        int modifiedIndex = modified != null ? TransactionEntityCursor.modifiedIndex : 0;
        Integer type = entity.type;
        int typeIndex = type != null ? TransactionEntityCursor.typeIndex : 0;
        Double amount = entity.amount;
        int amountIndex = amount != null ? TransactionEntityCursor.amountIndex : 0;
        // The guarded ternaries unbox start, modified, type and amount only when non-null; for a
        // null start, startIndex is 0 and 0 is passed, so unboxing never meets a null.
        collect313311(this.cursor, 0, 0, blockChainDataAddressIndex, blockChainDataAddress, productNameIndex, productName, 0, null, 0, null, timestampIndex, timestamp, startIndex, startIndex != 0 ? start : 0, modifiedIndex, modifiedIndex != 0 ? modified : 0, typeIndex, typeIndex != 0 ? type : 0, 0, 0, 0, 0, 0, 0.0f, amountIndex, amountIndex != 0 ? amount : 0);
        // This last call, passing 2 where the earlier ones pass 1 and 0, sends getPrimaryId and
        // returns the stored key, which is set on the entity and returned.
        long collect3133111 = collect313311(this.cursor, entity.getPrimaryId(), 2, 0, null, 0, null, 0, null, 0, null, authorDbIdIndex, entity.authorDb.getTargetId(), targetDbIdIndex, entity.targetDb.getTargetId(), 0, 0, 0, 0, 0, 0, 0, 0, 0, 0.0f, 0, 0.0);
        entity.setId(collect3133111);
        attachStore(entity);
        return collect3133111;
    }

    private void attachStore(TransactionEntity entity) {
        // Filling __boxStore after each put ties the entity to the store this cursor writes to.
        entity.__boxStore = this.boxStoreForEntities;
    }

    public TransactionEntityCursor(Transaction transaction, long cursor, BoxStore boxStore) {
        super(transaction, cursor, TransactionEntity_.instance, boxStore);
    }

    /**
     * TransactionEntity_.cursorFactory uses this to build cursors.
     */
    static final class Factory implements CursorFactory<TransactionEntity> {
        @Override
        public Cursor<TransactionEntity> createCursor(Transaction tx, long cursorAddress, BoxStore boxStore) {
            return new TransactionEntityCursor(tx, cursorAddress, boxStore);
        }
    }
}
