/*
 * Declares the server calls for transaction history, signed transfers, withdrawals, wallet
 * disconnection and wallet records, each returned as an RxJava Observable.
 */
package all.me.app.data.repository.transaction;

import all.me.app.db_entity.EthWalletInfo;
import all.me.app.db_entity.TransactionEntity;
import all.me.app.db_entity.WalletAddress;
import all.me.app.net.model.payment.Charge;
import all.me.app.net.model.payment.DisconnectWalletRequest;
import all.me.app.net.model.payment.WalletAmountRequest;
import all.me.app.net.paging.ListResponse;

import io.reactivex.Observable;

public interface TransactionRemoteDataStore {

    /**
     * The implementation sends the first argument, named adId here, to the history endpoint as a
     * status filter.
     */
    Observable<ListResponse<TransactionEntity>> fetchTransactionPage(String adId, Integer page);

    Observable<String> fetchSignedTransaction(String account, String accountTo, String value);

    /**
     * Resolves to the first item of history page 1, requested with no status filter.
     */
    Observable<TransactionEntity> fetchLatestTransaction();

    Observable<Boolean> createTransaction(WalletAmountRequest payload);

    Observable<Boolean> confirmWithdraw(WalletAmountRequest payload);

    Observable<Boolean> performWalletDisconnect(DisconnectWalletRequest payload);

    Observable<Boolean> createAccountTransaction(Charge payload);

    Observable<WalletAddress> fetchWalletAddress();

    Observable<EthWalletInfo> fetchEthWalletInfo();

    Observable<String> fetchTokenValue(String address, String type);

    Observable<String> requestWithdraw(String address, String contract);

    Observable<String> requestWalletDisconnect(String addressFrom, String contract);
}
