/*
 * Base presenter for a tabbed list that shows loaded items and syncs them in the background.
 * attachView wires three streams: view item clicks go to onItemClick, loadDataStream goes to
 * onLoadDataNext on SchedulerProvider's schedulers, and reconnects start a sync. The first data
 * emission also starts a sync. The volatile isSyncing and isSynced flags are shared by these
 * paths. sync sets isSyncing, and both sync handlers clear it, but only success sets isSynced.
 */
package all.me.core.ui.base.presenter

import all.me.core.ad.Entity
import all.me.core.net.exception.NetworkException
import all.me.core.ui.base.fragment.ItemListView
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.base.list.adapter.holders.error.ErrorItem
import all.me.core.utils.SchedulerProvider
import com.orhanobut.logger.Logger
import io.reactivex.Observable
import io.reactivex.functions.Function

abstract class ItemListPresenter<V : ItemListView> : TabPresenter<V>(), SyncablePresenter<V> {

    /**
     * Set only in onSyncDataNext and never reset here. After one successful sync, neither
     * reconnects nor new loads start another sync on their own.
     */
    @Volatile
    protected var isSynced: Boolean = false
        private set

    @Volatile
    private var isSyncing: Boolean = false

    abstract val logTag: String

    abstract fun loadDataStream(): Observable<List<Entity>>

    abstract fun syncStream(): Observable<Boolean>

    abstract fun hasContent(): Boolean

    abstract fun mapError(throwable: Throwable): NetworkException

    override fun attachView(view: V) {
        super.attachView(view)
        val value = view.itemClicks
        val value1 = value.subscribe(this::onItemClick) { throwable ->
            Logger.e(throwable, logTag + ".onItemClickError")
        }
        addDisposable(value1)
        val value2 = loadDataStream()
        val value3 = value2.compose(SchedulerProvider.applySchedulers())
        val value4 = value3.subscribe(this::onLoadDataNext, this::onLoadDataError)
        addDisposable(value4)
        // sync again once the connection is back and nothing has been synced yet
        val value5 = connectivityChecker.observeConnected().filter { it && !isSynced && !isSyncing }
        val value6 = value5.subscribe({
            view?.showMessage("BaseErrorItem")
            sync()
        }, { throwable ->
            Logger.e(throwable, logTag + ".onWifiSocketConnectError")
        })
        addDisposable(value6)
    }

    protected open fun onLoadDataNext(data: List<Entity>) {
        Logger.d("$logTag.onLoadDataNext size=${data.size}")
        view?.hideLoading()
        view?.appendItems(data)
        view?.setItems(data)
        // Prevents repeated syncs. For example, if the load stream emits twice before the sync
        // returns, the second emission sees isSyncing true and skips.
        if (!isSynced && !isSyncing) {
            sync()
        }
    }

    protected open fun onLoadDataError(throwable: Throwable) {
        Logger.e(throwable, logTag + ".onLoadDataError")
    }

    override fun sync() {
        isSyncing = true
        // The spinner is shown only when there is nothing on screen; with content present, the
        // sync runs without it.
        if (!hasContent()) {
            view?.showLoading()
        }
        addDisposable(syncStream().subscribe(this::onSyncDataNext, this::onSyncDataError))
    }

    protected open fun onSyncDataNext(data: Boolean) {
        Logger.d("$logTag.onSyncDataNext, result=$data")
        view?.hideLoading()
        isSyncing = false
        isSynced = true
    }

    protected open fun onSyncDataError(throwable: Throwable) {
        Logger.e(throwable, logTag + ".onSyncDataError")
        view?.hideLoading()
        view?.onError(mapError(throwable))
        isSyncing = false
        // Add the error item only when no sync has succeeded and nothing is shown. Otherwise
        // onError is the only feedback.
        if (!isSynced && !hasContent()) {
            view?.appendItems(mutableListOf<Entity>(ErrorItem()))
        }
    }

    protected open fun onItemClick(itemClick: ItemClick) {
        Logger.d("$logTag.onItemClick itemClick=$itemClick")
    }

    /**
     * On any upstream error, starts a sync and completes with no items, so subscribers see
     * completion instead of the error.
     */
    fun <T> Observable<T>.onErrorSwipeRefresh(): Observable<T> = onErrorResumeNext(Function<Throwable, Observable<T>> {
        sync()
        Observable.empty()
    })
}
