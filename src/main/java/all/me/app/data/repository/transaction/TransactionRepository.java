/*
 * Declares the repository the app uses for transactions and wallet records, combining a local
 * cache with server calls. In the implementation, getWalletAddress and getEthWalletInfo read once,
 * while the matching Record methods return change streams.
 */
package all.me.app.data.repository.transaction;

import all.me.app.db_entity.EthWalletInfo;
import all.me.app.db_entity.TransactionEntity;
import all.me.app.db_entity.WalletAddress;
import all.me.app.net.model.payment.Charge;
import all.me.app.net.model.payment.DisconnectWalletRequest;
import all.me.app.net.model.payment.WalletAmountRequest;
import all.me.core.db_entity.MetaEntity2;

import io.reactivex.Observable;

import java.util.List;

public interface TransactionRepository {

    Observable<List<TransactionEntity>> getTransactions();

    /**
     * Emits the page's meta after its items are handed to the cache; refresh set to true asks the
     * cache to replace the stored transactions.
     */
    Observable<MetaEntity2> getTransactionStatus(String adId, Integer page, boolean refresh);

    Observable<List<TransactionEntity>> getTransactionPage(Integer offset, Integer limit);

    Observable<TransactionEntity> getTransaction(String transactionId);

    Observable<TransactionEntity> getLatestTransaction();

    Observable<String> getSignedTransaction(String account, String accountTo, String value);

    Observable<String> requestWalletDisconnect(String contract, String addressToDisconnect);

    Observable<String> getBalance(String address, String token);

    /**
     * After the create succeeds, emits the id of the latest server transaction rather than a
     * Boolean.
     */
    Observable<String> createTransaction(WalletAmountRequest payload);

    Observable<Boolean> performWalletDisconnect(DisconnectWalletRequest payload);

    Observable<Boolean> createAccountTransaction(Charge payload);

    Observable<String> confirmWithdraw(WalletAmountRequest response);

    Observable<WalletAddress> getWalletAddress();

    Observable<WalletAddress> getWalletAddressRecord();

    /**
     * Emits true once the server record is saved locally; failures arrive as errors rather than as
     * false.
     */
    Observable<Boolean> isWalletReady();

    Observable<EthWalletInfo> getEthWalletInfo();

    Observable<EthWalletInfo> getEthWalletInfoRecord();

    Observable<Boolean> isEthWalletReady();

    Observable<String> requestWithdraw(String balance, String addressFrom);

}
