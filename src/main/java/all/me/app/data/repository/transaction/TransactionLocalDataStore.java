/*
 * Declares the local cache for transactions, one wallet address and one Ethereum wallet record,
 * with each read or write returned as an RxJava Observable; the implementation in this package
 * keeps them in database boxes.
 */
package all.me.app.data.repository.transaction;

import all.me.app.db_entity.EthWalletInfo;
import all.me.app.db_entity.TransactionEntity;
import all.me.app.db_entity.WalletAddress;

import io.reactivex.Observable;

import java.util.List;

public interface TransactionLocalDataStore {

    Observable<List<TransactionEntity>> fetchTransactions();

    Observable<List<TransactionEntity>> loadTransactions(Integer offset, Integer limit);

    Observable<TransactionEntity> loadTransaction(String tnxId);

    /**
     * When replace is true, the stored transactions are to be cleared before items are written.
     */
    Observable<Boolean> saveTransactions(List<TransactionEntity> items, boolean replace);

    Observable<TransactionEntity> saveTransaction(TransactionEntity entity);

    Observable<WalletAddress> getWalletAddress();

    Observable<WalletAddress> saveWalletAddress(WalletAddress address);

    Observable<WalletAddress> fetchWalletAddress();

    Observable<EthWalletInfo> getEthWalletInfo();

    Observable<EthWalletInfo> saveEthWalletInfo(EthWalletInfo ethWalletInfo);

    Observable<EthWalletInfo> fetchEthWalletInfo();
}
