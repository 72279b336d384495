/*
 * Writes EthWalletInfo objects into an ObjectBox store. The two address strings and the timestamp
 * fit in one collect313311 call, so put writes the whole record at once and hands the returned key
 * back to the entity.
 */
package all.me.app.db_entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class EthWalletInfoCursor extends Cursor<EthWalletInfo> {
    private static final EthWalletInfo_.EthWalletInfoIdGetter ID_GETTER;

    /**
     * Builds a cursor per transaction and handle; EthWalletInfo_ exposes one instance as its
     * cursor factory.
     */
    static final class Factory implements CursorFactory<EthWalletInfo> {
        @Override
        public Cursor<EthWalletInfo> createCursor(Transaction transaction, long cursorHandle, BoxStore boxStore) {
            return new EthWalletInfoCursor(transaction, cursorHandle, boxStore);
        }
    }

    static {
        ID_GETTER = EthWalletInfo_.idGetter;
    }

    /**
     * Column ids are copied from EthWalletInfo_: timestamp is 2, tokenAddress is 3 and
     * verificationAddress is 4.
     */
    private static final int timestampPropertyId = EthWalletInfo_.timestampProperty.id;
    private static final int tokenAddressPropertyId = EthWalletInfo_.tokenAddressProperty.id;
    private static final int verificationAddressPropertyId = EthWalletInfo_.verificationAddressProperty.id;

    public EthWalletInfoCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, EthWalletInfo_.entityInfo, boxStore);
    }

    @Override
    public final long getId(EthWalletInfo entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(EthWalletInfo entity) {
        // A null address gets column id 0 and is left out of the record, so it reads back as null.
        String tokenAddress = entity.getTokenAddress();
        int tokenAddressColumn = tokenAddress != null ? tokenAddressPropertyId : 0;
        String verificationAddress = entity.getVerificationAddress();
        int verificationAddressColumn = verificationAddress != null ? verificationAddressPropertyId : 0;


        // Flag 3 opens and completes the record in this one call, using the key from getPrimaryId,
        // where 0 lets the store assign one. Only the first two string slots and the first long
        // slot carry data.
        long entityId = collect313311(
                this.cursor,
                entity.getPrimaryId(),
                3,

                tokenAddressColumn,
                tokenAddress,
                verificationAddressColumn,
                verificationAddress,
                0,
                null,
                0,
                null,
                timestampPropertyId,
                entity.getTimestamp(),

                0,
                0L,
                0,
                0L,
                0,
                0,
                0,
                0,
                0,
                0,
                0,
                0.0f,
                0,
                0.0
        );

        // Passes the key the store used back to the entity.
        entity.setId(entityId);
        return entityId;
    }
}
