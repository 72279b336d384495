/*
 * Combines the local cache with the remote store. Transaction and wallet reads go to the cache,
 * and server calls either pass straight through or are chained with a cache write. Creating or
 * confirming a transfer resyncs the user through IUserExtendedLocalDataStore, then fetches the
 * newest server transaction, caches it and emits its id. The wallet readiness checks copy the
 * server's record into the cache and emit true.
 */
package all.me.app.data.repository.transaction;

import all.me.app.data.repository.user.IUserExtendedLocalDataStore;
import all.me.app.db_entity.EthWalletInfo;
import all.me.app.db_entity.TransactionEntity;
import all.me.app.db_entity.UserEntity;
import all.me.app.db_entity.WalletAddress;
import all.me.app.net.model.payment.Charge;
import all.me.app.net.model.payment.DisconnectWalletRequest;
import all.me.app.net.model.payment.WalletAmountRequest;
import all.me.app.net.paging.ListResponse;
import all.me.app.utils.PrefUtils;
import all.me.core.db_entity.MetaEntity2;

import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.List;

public class TransactionRepositoryImpl implements TransactionRepository {

    private final TransactionLocalDataStore localStore;
    private final TransactionRemoteDataStore remoteStore;
    /**
     * Used only to resync the current profile between a server write and the fetch of the latest
     * transaction.
     */
    private final IUserExtendedLocalDataStore chainRepository;

    public TransactionRepositoryImpl(TransactionLocalDataStore localStore,
                                     TransactionRemoteDataStore remoteStore,
                                     IUserExtendedLocalDataStore chainRepository) {
        this.localStore = localStore;
        this.remoteStore = remoteStore;
        this.chainRepository = chainRepository;
    }

    @Override
    public Observable<List<TransactionEntity>> getTransactions() {
        return localStore.fetchTransactions();
    }

    @Override
    public Observable<MetaEntity2> getTransactionStatus(String status, Integer page, boolean reset) {
        // Trace for page 1 with reset true: the page is fetched, saveTransactions(items, true) may
        // clear and rewrite the cache, and its single Boolean is mapped to the page's meta, so
        // each page yields one MetaEntity2. The write itself is queued, so the meta can arrive
        // before the rows are stored.
        return remoteStore.fetchTransactionPage(status, page)
                .flatMap((Function<ListResponse<TransactionEntity>, ObservableSource<? extends MetaEntity2>>) it -> awaitTransactionStatus(reset, it));
    }

    private ObservableSource awaitTransactionStatus(boolean reset, ListResponse<TransactionEntity> it) {
        return localStore.saveTransactions(it.getItems(), reset)
                .map(___ -> extractStatus(it, ___));
    }

    @Override
    public Observable<List<TransactionEntity>> getTransactionPage(Integer offset, Integer limit) {
        return localStore.loadTransactions(offset, limit);
    }

    @Override
    public Observable<TransactionEntity> getTransaction(String transactionId) {
        return localStore.loadTransaction(transactionId);
    }

    @Override
    public Observable<String> getSignedTransaction(String account, String accountTo, String value) {
        return remoteStore.fetchSignedTransaction(account, accountTo, value);
    }

    @Override
    public Observable<String> createTransaction(WalletAmountRequest payload) {
        // The raw Function casts remove compile-time checks, so each step must really emit the
        // type the next lambda declares (Boolean, UserEntity, TransactionEntity); otherwise a
        // ClassCastException appears at runtime. The latest transaction is saved twice: once
        // inside getLatestTransaction and again by the next flatMap.
        return remoteStore.createTransaction(payload)
                .flatMap((Function) (Function<Boolean, ObservableSource>) this::syncChainStatus)
                .flatMap((Function) (Function<UserEntity, ObservableSource>) it -> getLatestTransaction(it))
                .flatMap((Function) (Function<TransactionEntity, ObservableSource>) localStore::saveTransaction)
                .map((Function<TransactionEntity, String>) TransactionEntity::getId);
    }

    private ObservableSource syncChainStatus(Boolean it) {
        // The server's Boolean is ignored. The sync targets PrefUtils.getProfileIdOrEmpty(), and
        // the emitted UserEntity only triggers the next step.
        return chainRepository.syncUser(PrefUtils.getProfileIdOrEmpty());
    }

    private ObservableSource getLatestTransaction(UserEntity it) {
        return getLatestTransaction();
    }

    @Override
    public Observable<TransactionEntity> getLatestTransaction() {
        // Each call also writes the fetched transaction to the cache before re-emitting it.
        return remoteStore.fetchLatestTransaction()
                .flatMap((Function<TransactionEntity, ObservableSource<? extends TransactionEntity>>) localStore::saveTransaction);
    }

    @Override
    public Observable<String> getBalance(String address, String type) {
        return remoteStore.fetchTokenValue(address, type);
    }

    @Override
    public Observable<Boolean> createAccountTransaction(Charge payload) {
        return remoteStore.createAccountTransaction(payload);
    }

    @Override
    public Observable<String> requestWithdraw(String address, String contract) {
        // Routed through requestWithdraw; address and contract pass through in order.
        return remoteStore.requestWithdraw(address, contract);
    }

    @Override
    public Observable<String> confirmWithdraw(WalletAmountRequest response) {
        // Same chain as createTransaction, but it starts from confirmWithdraw.
        return remoteStore.confirmWithdraw(response)
                .flatMap((Function) (Function<Boolean, ObservableSource>) this::syncChainStatusAgain)
                .flatMap((Function) (Function<UserEntity, ObservableSource>) it -> getLatestTransactionAgain(it))
                .flatMap((Function) (Function<TransactionEntity, ObservableSource>) localStore::saveTransaction)
                .map((Function<TransactionEntity, String>) TransactionEntity::getId);
    }

    /**
     * Identical to syncChainStatus, just as getLatestTransactionAgain matches
     * getLatestTransaction(UserEntity).
     */
    private ObservableSource syncChainStatusAgain(Boolean it) {
        return chainRepository.syncUser(PrefUtils.getProfileIdOrEmpty());
    }

    private ObservableSource getLatestTransactionAgain(UserEntity it) {
        return getLatestTransaction();
    }

    @Override
    public Observable<WalletAddress> getWalletAddress() {
        // The names cross here: the local store's fetchWalletAddress is the one-time read, and its
        // getWalletAddress, used by getWalletAddressRecord, is the change stream.
        return localStore.fetchWalletAddress();
    }

    @Override
    public Observable<WalletAddress> getWalletAddressRecord() {
        return localStore.getWalletAddress();
    }

    @Override
    public Observable<Boolean> isWalletReady() {
        // checkWalletAddress always returns true, so this emits true whenever the fetch and the
        // save succeed and never emits false. The cache stores the record under row id 1.
        return remoteStore.fetchWalletAddress()
                .flatMap((Function) (Function<WalletAddress, ObservableSource>) localStore::saveWalletAddress)
                .map((Function<WalletAddress, Boolean>) TransactionRepositoryImpl::checkWalletAddress);
    }

    private static Boolean checkWalletAddress(WalletAddress it) {
        return true;
    }

    @Override
    public Observable<EthWalletInfo> getEthWalletInfo() {
        // Here the local names line up: getEthWalletInfo is the one-time read and
        // fetchEthWalletInfo is the change stream.
        return localStore.getEthWalletInfo();
    }

    @Override
    public Observable<EthWalletInfo> getEthWalletInfoRecord() {
        return localStore.fetchEthWalletInfo();
    }

    @Override
    public Observable<Boolean> isEthWalletReady() {
        return remoteStore.fetchEthWalletInfo()
                .flatMap((Function) (Function<EthWalletInfo, ObservableSource>) localStore::saveEthWalletInfo)
                .map((Function<EthWalletInfo, Boolean>) TransactionRepositoryImpl::checkEthWallet);
    }

    private static Boolean checkEthWallet(EthWalletInfo it) {
        return true;
    }

    @Override
    public Observable<String> requestWalletDisconnect(String contract, String addressToDisconnect) {
        // Arguments pass through in order, so contract becomes requestWalletDisconnect's address.
        return remoteStore.requestWalletDisconnect(contract, addressToDisconnect);
    }

    @Override
    public Observable<Boolean> performWalletDisconnect(DisconnectWalletRequest payload) {
        return remoteStore.performWalletDisconnect(payload);
    }

    private static MetaEntity2 extractStatus(ListResponse it, Boolean ___) {
        // The Boolean from saveTransactions is ignored, so the meta is emitted whether or not the
        // cache was written.
        return it.getMeta();
    }
}
