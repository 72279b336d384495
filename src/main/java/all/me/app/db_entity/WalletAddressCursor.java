/*
 * Writes WalletAddress objects into the ObjectBox store. put gathers the timestamp and the two
 * nullable strings, each paired with its column id from WalletAddress_, and passes them to one
 * native collect call. It then stores the returned id back on the entity. The nested Factory lets
 * WalletAddress_ create these cursors for a transaction.
 */
package all.me.app.db_entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor implementation for "WalletAddress". Operates on objects directly.
 */
public final class WalletAddressCursor extends Cursor<WalletAddress> {

// region Internal API

    private final static WalletAddress_.PrimaryIdGetter keyGetter = WalletAddress_.idGetter;

    static final class Factory implements CursorFactory<WalletAddress> {
        @Override
        public Cursor<WalletAddress> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new WalletAddressCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

// endregion internal API

// region Fields & Offsets

    private final static int timestampColumnId = WalletAddress_.timestampProperty.id;
    /**
     * Column ids are the model ids declared in WalletAddress_: 2 for timestamp, 3 for amount and 4
     * for verificationAddress.
     */
    private final static int amountColumnId = WalletAddress_.amountProperty.id;
    private final static int verificationAddressColumnId = WalletAddress_.verificationAddressProperty.id;

// endregion fields & offsets

    public WalletAddressCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, WalletAddress_.instance, boxStore);
    }

    // Returns the primary id of the entity.
    @Override
    public final long getId(WalletAddress entity) {
        return keyGetter.getId(entity);
    }

    // Stores the entity and assigns the id it was stored under.
    @Override
    public final long put(WalletAddress entity) {
        // A zero column id leaves that string slot unused, so a null amount or verificationAddress
        // is not written. For example, amount "5" with a null address passes column ids 3 and 0.
        int collIdA = 0;
        String amount = entity.getAmount();
        if (amount != null) {
            collIdA = amountColumnId;
        }
        int collIdB = 0;
        String verificationAddress = entity.getVerificationAddress();
        if (verificationAddress != null) {
            collIdB = verificationAddressColumnId;
        }

        // The timestamp is always written, because it is a primitive long. All the remaining id
        // and value pairs are zero or null, so they fill unused slots.
        long id = collect313311(cursor, entity.getPrimaryId(), 3, collIdA, amount, collIdB, verificationAddress, 0, null, 0, null, timestampColumnId, entity.getTimestamp(), 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0f, 0, 0.0);
        // setId (in BaseEntity it writes primaryId) records the store's id. getId then reads that
        // same value back through keyGetter.
        entity.setId(id);
        return id;
    }
}
