/*
 * Keeps transactions, a wallet address and an Ethereum wallet record in boxes obtained through
 * boxFor, and exposes reads and writes as RxJava Observables. Reads either run once at subscribe
 * time or come as change streams from QueryObservablesKt. Transaction writes are queued on one
 * single-thread executor, so they run in submission order but can land after the returned
 * Observable has already emitted and completed. Before storage, prepareTransactionEntity flattens
 * each transaction: nested author and target objects become relations, and selected fields of the
 * other nested objects become plain columns.
 */
package all.me.app.data.repository.transaction;

import all.me.app.data.BaseLocalDataStore;
import all.me.app.db_entity.EthWalletInfo;
import all.me.app.db_entity.TransactionEntity;
import all.me.app.db_entity.TransactionEntity_;
import all.me.app.db_entity.WalletAddress;
import all.me.core.data.repository.EntityEmitters;
import all.me.core.data.repository.QueryObservablesKt;
import all.me.core.data.wrapper.BoxWrapper;
import all.me.core.data.wrapper.QueryWrapper;

import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import kotlin.collections.CollectionsKt;

public class TransactionLocalDataStoreImpl extends BaseLocalDataStore implements TransactionLocalDataStore {

    private static final String TAG = "TransactionLocalDataStore";

    /**
     * Shared by storeTransactions and persistTransactions. storeTransactions runs here and then
     * submits persistTransactionsNow to the same queue, so the put runs only after the lookup task
     * returns, and no two transaction writes overlap.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();

    @Override
    public Observable<List<TransactionEntity>> fetchTransactions() {
        // Sorted by start, ascending, and returned as a change stream from onlyChangesObservable
        // rather than as a one-time read.
        return QueryObservablesKt.onlyChangesObservable(transactionStore().query().orderAsc(TransactionEntity_.startProperty).build());
    }

    @Override
    public Observable<List<TransactionEntity>> loadTransactions(Integer offset, Integer limit) {
        return Observable.create((ObservableOnSubscribe<List<TransactionEntity>>) it -> queryTransactions(offset, limit, it));
    }

    private void queryTransactions(Integer offset, Integer limit, ObservableEmitter<List<TransactionEntity>> it) {
        QueryWrapper<TransactionEntity> builtQuery = this.transactionStore().query()
                .orderAsc(TransactionEntity_.startProperty)
                .build();

        // Paging happens on the full sorted result: find() loads every row, and
        // EntityEmitters.emitPage receives the whole list with offset and limit.
        EntityEmitters.emitPage(TAG, builtQuery.find(), offset, limit, it);
    }

    private TransactionEntity queryTransaction(String tnxId) {
        return transactionStore().query()
                .equalString(TransactionEntity_.idProperty, tnxId)
                .build()
                .findFirst();
    }


    @Override
    public Observable<TransactionEntity> loadTransaction(String tnxId) {
        // If no row matches and findFirst yields null, RxJava 2's fromCallable signals a
        // NullPointerException through onError instead of emitting.
        return Observable.fromCallable((Callable<TransactionEntity>) () -> queryTransaction(tnxId));
    }

    @Override
    public Observable<Boolean> saveTransactions(List<TransactionEntity> items, boolean replace) {
        // This runs when saveTransactions is called, not on subscribe, so items must already be
        // non-null at call time.
        Logger.d("saveTransactions: size=%d", items.size());
        return Observable.create((ObservableOnSubscribe<Boolean>) it -> saveTransactionsAsync(items, replace, it));
    }

    private void saveTransactionsAsync(List<TransactionEntity> items, boolean replace, ObservableEmitter<Boolean> it) {
        // The emitted Boolean is shouldNotify's verdict, not a write result. True queues
        // storeTransactions and false stores nothing; onComplete follows at once in both cases, so
        // subscribers can finish before any row reaches the box.
        boolean shouldNotify = shouldNotify(items, replace);
        it.onNext(shouldNotify);
        if (shouldNotify) {
            {
                executor.execute(() -> storeTransactions(replace, items));
            }
        }
        it.onComplete();
    }

    private void storeTransactions(boolean replace, List<TransactionEntity> items) {
        BoxWrapper<TransactionEntity> transactionStore = transactionStore();
        // Clearing happens before the empty check below, so replace with an empty list (when
        // shouldNotify allows it) leaves the box empty and writes nothing.
        if (replace) transactionStore.removeAll();
        QueryWrapper<TransactionEntity> queryBuilder = transactionStore.query()
                .equalString(TransactionEntity_.idProperty, "")
                .build();

        int total = items.size();
        List<TransactionEntity> dbTransactionEntities = new ArrayList<>(total);
        if (total == 0) return;

        for (TransactionEntity item : items) {
            // The query built above is reused for every item: equalTo takes the item's id, and
            // findUnique fetches the stored row with that id, if there is one.
            final TransactionEntity dbItem = queryBuilder.equalTo(TransactionEntity_.idProperty, item.id).findUnique();
            if (dbItem != null) {
                dbItem.copyTimestampFrom(item);
                // A stored row wins. After copyTimestampFrom takes the incoming item's timestamp
                // data, the stored object replaces the incoming one in the list, so the incoming
                // item's other fields are not written. Example: a new item A and an already stored
                // item B yield the list [A, storedB].
                item = dbItem;
            }
            dbTransactionEntities.add(item);
        }

        persistTransactions(dbTransactionEntities);
    }

    @Override
    public Observable<TransactionEntity> saveTransaction(TransactionEntity entity) {
        return Observable.fromCallable((Callable<TransactionEntity>) () -> storeTransaction(entity));
    }

    private TransactionEntity storeTransaction(TransactionEntity entity) {
        // The put is only queued, so the entity returned next is emitted before it is stored. It
        // is also the same object that prepareTransactionEntity later edits on the executor
        // thread.
        persistTransactions(Collections.singletonList(entity));
        return entity;
    }


    /* Account info */

    private void queryEthWalletInfo(ObservableEmitter<EthWalletInfo> it) {
        final EthWalletInfo entity = ethWalletStore().query().build().findFirst();
        Logger.d("%s.getEthWalletInfo: %s", TAG, entity);
        EntityEmitters.emitSingle(it, entity, true);
    }

    @Override
    public Observable<EthWalletInfo> getEthWalletInfo() {
        return Observable.create((ObservableOnSubscribe<EthWalletInfo>) this::queryEthWalletInfo);
    }

    @Override
    public Observable<EthWalletInfo> fetchEthWalletInfo() {
        // Unlike getEthWalletInfo's one-time read, this is a change stream. An empty result makes
        // firstOrNull return null, and RxJava 2's map rejects that by signalling an error.
        return QueryObservablesKt.onlyChangesObservable(ethWalletStore().query().build()).map(TransactionLocalDataStoreImpl::firstEthWallet);
    }

    private static EthWalletInfo firstEthWallet(List<EthWalletInfo> list) {
        return CollectionsKt.firstOrNull(list);
    }

    /* Storing */

    @Override
    public Observable<EthWalletInfo> saveEthWalletInfo(EthWalletInfo entity) {
        return Observable.fromCallable((Callable<EthWalletInfo>) () -> storeEthWalletInfo(entity));
    }

    private EthWalletInfo storeEthWalletInfo(EthWalletInfo ethWalletInfo) {
        // Every save made here targets row id 1, so repeated saves address one record instead of
        // adding new ids.
        ethWalletInfo.setId(1L);
        ethWalletStore().putAndGetId(ethWalletInfo);
        return ethWalletInfo;
    }

    private void queryWalletAddress(ObservableEmitter<WalletAddress> it) {
        final WalletAddress entity = walletAddressStore().query().build().findFirst();
        Logger.d("%s.getWalletAddress: %s", TAG, entity);
        EntityEmitters.emitSingle(it, entity, true);
    }

    @Override
    public Observable<WalletAddress> fetchWalletAddress() {
        // Compared with the Ethereum pair, the names cross over: here fetchWalletAddress is the
        // one-time read at subscribe, and getWalletAddress below is the change stream.
        return Observable.create((ObservableOnSubscribe<WalletAddress>) this::queryWalletAddress);
    }

    @Override
    public Observable<WalletAddress> getWalletAddress() {
        return QueryObservablesKt.onlyChangesObservable(walletAddressStore().query().build()).map(TransactionLocalDataStoreImpl::firstWalletAddress);
    }


    private static WalletAddress firstWalletAddress(List<WalletAddress> list) {
        return CollectionsKt.firstOrNull(list);
    }

    /* Storing */

    @Override
    public Observable<WalletAddress> saveWalletAddress(WalletAddress entity) {
        return Observable.fromCallable((Callable<WalletAddress>) () -> storeWalletAddress(entity));
    }

    private WalletAddress storeWalletAddress(WalletAddress walletAddress) {
        // Uses the same fixed id 1 as storeEthWalletInfo.
        walletAddress.setId(1L);
        walletAddressStore().putAndGetId(walletAddress);
        return walletAddress;
    }


    /* Private */

    private void persistTransactions(List<TransactionEntity> items) {
        executor.execute(() -> persistTransactionsNow(items));
    }

    private void persistTransactionsNow(List<TransactionEntity> items) {
        // Each item is flattened in place before the single putAll; prepareTransactionEntity edits
        // the same object, so its return value is not needed.
        for (TransactionEntity item : items)
            prepareTransactionEntity(item);
        transactionStore().putAll(items);
    }

    private TransactionEntity prepareTransactionEntity(TransactionEntity entity) {
        entity.setHexId(entity.id);
        // Author and target are stored through their own paths (saveAuthor, prepareTargetEntity)
        // and attached through the authorDb and targetDb relations. The plain fields are then set
        // to null.
        if (entity.author != null) {
            entity.author.setHexId(entity.author.id);
            saveAuthor(entity.author);
            Logger.v("prepareTransactionEntity: author=%s", entity.author);
            entity.authorDb.setTarget(entity.author);
            entity.author = null;
        }
        if (entity.target != null) {
            entity.target.setHexId(entity.target.id);
            prepareTargetEntity(entity.target);
            Logger.v("prepareTransactionEntity: target=%s", entity.target);
            entity.targetDb.setTarget(entity.target);
            entity.target = null;
        }
        // The remaining nested objects are not stored. Only acContainer's id and title,
        // blockChainData's address and productData's title survive, copied into flat columns
        // before each object is dropped.
        if (entity.acContainer != null) {
            entity.acId = entity.acContainer.id;
            entity.acTitle = entity.acContainer.title;
            entity.acContainer = null;
        }
        if (entity.blockChainData != null) {
            entity.blockChainDataAddress = entity.blockChainData.address;
            entity.blockChainData = null;
        }
        if (entity.productData != null) {
            entity.productName = entity.productData.title;
            entity.productData = null;
        }
        return entity;
    }

    private BoxWrapper<TransactionEntity> transactionStore() {
        return boxFor(TransactionEntity.class);
    }

    private BoxWrapper<WalletAddress> walletAddressStore() {
        return boxFor(WalletAddress.class);
    }

    private BoxWrapper<EthWalletInfo> ethWalletStore() {
        return boxFor(EthWalletInfo.class);
    }

}
