package all.me.app.data.repository.transaction;

import all.me.app.db_entity.EthWalletInfo;
import all.me.app.db_entity.TransactionEntity;
import all.me.app.db_entity.WalletAddress;

import io.reactivex.m;

import java.util.List;

public interface TransactionLocalDataStore {

    /**
     * Live stream of every stored transaction, ordered by createdAt.
     */
    m<List<TransactionEntity>> fetchTransactions();

    m<List<TransactionEntity>> loadTransactions(Integer offset, Integer limit);

    m<TransactionEntity> loadTransaction(String tnxId);

    /**
     * Emits whether a write was scheduled; the write itself finishes later.
     */
    m<Boolean> saveTransactions(List<TransactionEntity> items, boolean replace);

    m<TransactionEntity> saveTransaction(TransactionEntity entity);

    /**
     * Live query here, while fetchWalletAddress is the one-shot read.
     */
    m<WalletAddress> getWalletAddress();

    m<WalletAddress> saveWalletAddress(WalletAddress address);

    m<WalletAddress> fetchWalletAddress();

    m<EthWalletInfo> getEthWalletInfo();

    m<EthWalletInfo> saveEthWalletInfo(EthWalletInfo ethWalletInfo);

    m<EthWalletInfo> fetchEthWalletInfo();
}
