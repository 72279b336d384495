/*
 * Forwards each remote call unchanged to one of two injected network repositories. The only
 * additions are the orientation codes sent with history requests and reducing a history page to
 * its first entry for the latest-transaction call.
 */
package all.me.app.data.repository.transaction;

import all.me.app.db_entity.EthWalletInfo;
import all.me.app.db_entity.TransactionEntity;
import all.me.app.db_entity.WalletAddress;
import all.me.app.net.transactions.TransactionRepository;
import all.me.app.net.transactions.WalletRepository;
import all.me.app.net.model.payment.Charge;
import all.me.app.net.model.payment.DisconnectWalletRequest;
import all.me.app.net.model.payment.WalletAmountRequest;
import all.me.app.net.paging.ListResponse;
import all.me.core.utils.Constants.Orientations;

import io.reactivex.Observable;

/**
 * Maps the remote interface onto TransactionRepository and WalletRepository; several method names differ
 * from the endpoints they call.
 */
public class TransactionRemoteDataStoreImpl implements TransactionRemoteDataStore {

    /**
     * This is the network-layer TransactionRepository from all.me.app.net.transactions, not the
     * repository interface of the same name in this package.
     */
    private final TransactionRepository api;
    private final WalletRepository walletApi;


    public TransactionRemoteDataStoreImpl(TransactionRepository api,
                                          WalletRepository walletApi) {
        this.api = api;
        this.walletApi = walletApi;
    }

    @Override
    public Observable<ListResponse<TransactionEntity>> fetchTransactionPage(String status, Integer page) {
        // Every history request also carries Orientations.getCodes(), which callers never supply.
        return api.fetchTransactionHistory(status, page, Orientations.getCodes());
    }

    @Override
    public Observable<String> fetchSignedTransaction(String account, String accountTo, String value) {
        return api.fetchTransactionTarget(account, accountTo, value);
    }

    @Override
    public Observable<TransactionEntity> fetchLatestTransaction() {
        // A null status and page 1 ask for the unfiltered first page, and only that page's first
        // item is kept.
        return api.fetchTransactionHistory(null, 1, Orientations.getCodes())
                .map(TransactionRemoteDataStoreImpl::firstTransaction);
    }

    @Override
    public Observable<Boolean> createTransaction(WalletAmountRequest payload) {
        return api.createTransaction(payload);
    }

    @Override
    public Observable<String> fetchTokenValue(String address, String type) {
        // fetchTokenValue is served by fetchAccountTransactions, and its String result is passed
        // on as is.
        return api.fetchAccountTransactions(address, type);
    }

    @Override
    public Observable<Boolean> createAccountTransaction(Charge payload) {
        return api.createAccountTransaction(payload);
    }

    @Override
    public Observable<String> requestWithdraw(String address, String contract) {
        return walletApi.requestWithdraw(address, contract);
    }

    @Override
    public Observable<Boolean> confirmWithdraw(WalletAmountRequest payload) {
        return walletApi.confirmWithdraw(payload);
    }

    @Override
    public Observable<WalletAddress> fetchWalletAddress() {
        return walletApi.getWalletAddress();
    }

    @Override
    public Observable<EthWalletInfo> fetchEthWalletInfo() {
        return walletApi.getEthWalletInfo();
    }

    @Override
    public Observable<String> requestWalletDisconnect(String address, String contract) {
        // Both strings go to requestDisconnect in the order they were received.
        return walletApi.requestDisconnect(address, contract);
    }

    @Override
    public Observable<Boolean> performWalletDisconnect(DisconnectWalletRequest payload) {
        return walletApi.performDisconnect(payload);
    }


    private static TransactionEntity firstTransaction(ListResponse<TransactionEntity> response) {
        // An empty page makes get(0) throw IndexOutOfBoundsException, which RxJava's map turns
        // into onError for fetchLatestTransaction's subscribers.
        return response.getItems().get(0);
    }
}
