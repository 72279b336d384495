/*
 * Drives a searchable magazine list by combining a live local query with a remote sync. On attach,
 * the view's search text stream is bound first, then the local list for the current query is
 * observed, and then refreshData runs. Each new search text replaces the local observation and
 * triggers a remote load from the start. Follow-button clicks and UiBox actions go to an action
 * handler from Koin, which is attached and detached together with the view. The search query
 * survives recreation through the state Bundle.
 */
package aam.allabout.me.presentation.ui.fragments.magazines.mvp

import aam.allabout.me.presentation.mvp.base.MvpListPresenter
import aam.allabout.me.presentation.ui.fragments.magazines.action.MagazineActionContract
import all.me.app.domain.query.QueryRequestParams
import all.me.app.domain.usecase.magazine.MagazineListUseCase
import all.me.app.model.magazine.Magazine
import all.me.app.ui.widgets.buttons.MeFollowButton
import all.me.app.utils.UrlUtils
import all.me.core.ad.Meta
import all.me.core.domain.UseCase2
import all.me.core.utils.SchedulerProvider
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.base.list.adapter.holders.empty.EmptyItem
import all.me.core.ui.widgets.uibox.UiBoxItem
import android.os.Bundle
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.allabout.me.R
import io.reactivex.disposables.Disposable
import org.koin.core.get

abstract class AbstractMagazinesPresenter<V : MagazinesView>(
        private val syncMagazinesUseCase: UseCase2<Meta, QueryRequestParams>,
        private val loadMagazinesUseCase: MagazineListUseCase
) : MvpListPresenter<V>(), MagazinesPresenter<V> {

    /**
     * Resolved from Koin when the presenter is constructed, and tied to the same view through
     * attachView and detachView below.
     */
    private val actionHandler: MagazineActionContract.MagazineActionPresenter = get()

    @StringRes
    open val emptyTitleRes: Int = R.string.error_empty_search_result

    // -1 means no resource
    @DrawableRes
    open val emptyTitleIconRes: Int = -1

    @StringRes
    open val emptyTextRes: Int = R.string.error_empty_search_result

    @DrawableRes
    open val emptyTextIconRes: Int = -1

    @DrawableRes
    open val emptyIconRes: Int = R.drawable.ic_no_post

    override var magazinesId: String = ""
    override var fullScreen: Boolean = true
    override var searchQuery: String = ""

    /**
     * Subscription to the local observation for the current query; onSearchTextChanged disposes it
     * before subscribing for a new query, so the old query's stream stops feeding the list.
     */
    private var searchDisposable: Disposable? = null

    override fun attachView(view: V) {
        super.attachView(view)
        actionHandler.attachView(view)
        // bindSearch pushes the saved query into the view before subscribing to text changes, and
        // it must run before loadMagazines, which reads searchQuery.
        bindSearch()
        loadMagazines()
        refreshData()
    }

    private fun bindSearch() = with(view) {
        setQuery(searchQuery)
        // Null when the view has no search box; then nothing is subscribed. An error is only
        // logged, and under RxJava it ends the stream, so later typing is ignored.
        val disposable = observeSearchText()
                ?.observeOn(SchedulerProvider.ui())
                ?.subscribe(::onSearchTextChanged,
                        { err -> com.orhanobut.logger.Logger.e(err, "$logTag.searchTextError") })

        if (disposable != null) addDisposable(disposable)
    }

    /**
     * Local loads subscribe to the list use case's one-shot execute; remote loads show loading and
     * run the sync use case. For example, loadData(0, false, 20, false) with query "abc" syncs
     * skip 0, limit 20 and query "abc" for magazinesId.
     */
    override fun loadData(skip: Int, refresh: Boolean, limit: Int, local: Boolean) {
        com.orhanobut.logger.Logger.d("$logTag.loadData skip=$skip, refresh=$refresh, limit=$limit, local=$local")
        val builder = QueryRequestParams.QueryRequestParamsBuilder(this.magazinesId)
                .setSkip(skip)
                .setLimit(limit)
                .setQuery(searchQuery)
        val params = fillBuilder(builder).build()
        if (local) {
            subscribeLoad(loadMagazinesUseCase.execute(params))
        } else {
            showLoading()
            subscribeSync(syncMagazinesUseCase.execute(fillBuilder(builder).build()))
        }
    }

    override fun detachView() {
        // The search observation is kept outside addDisposable, so it is disposed here before the
        // handler and base class detach.
        searchDisposable?.dispose()
        searchDisposable = null
        actionHandler.detachView()
        super.detachView()
    }

    override fun onSaveState(state: Bundle) {
        super.onSaveState(state)
        // Prefixing with logTag keeps presenters with different tags from overwriting each other's
        // query in one Bundle, e.g. "Tag.key_query".
        state.putString(logTag + KEY_STATE_QUERY, searchQuery)
    }

    override fun onRestoreState(state: Bundle) {
        super.onRestoreState(state)
        // A missing key restores an empty query.
        searchQuery = state.getString(logTag + KEY_STATE_QUERY, "")
    }

    /**
     * The param type must match the id: a follow click must carry MeFollowButton.State and any
     * other click a Magazine, or the cast throws.
     */
    override fun onItemClick(itemClick: ItemClick) {
        // 100 is the click on the follow button
        if (itemClick.id != 100) {
            mvpDelegate.openMagazine(itemClick.param as Magazine, null)
        } else {
            (itemClick.param as MeFollowButton.State).let {
                onMagazineAction(it.magazine, it.actionType)
            }
        }
    }

    override fun onMagazineAction(magazine: Magazine, actionType: UiBoxItem) {
        actionHandler.onUiBoxMagazineActionClick(magazine, actionType)
    }

    /**
     * Hook for subclasses to add request fields. The default returns the builder unchanged, and it
     * is applied to both local and remote requests.
     */
    protected open fun fillBuilder(builder: QueryRequestParams.QueryRequestParamsBuilder): QueryRequestParams.QueryRequestParamsBuilder = builder

    private fun loadMagazines() {
        val params = MagazineListUseCase.Params(magazinesId,
                searchQuery)
        searchDisposable = subscribeLoad(loadMagazinesUseCase.observe(params))
    }

    /**
     * Order: stop the old local stream, start one for the new query, clear the refresh state,
     * filter and loading row, then fetch remote results from skip 0.
     */
    private fun onSearchTextChanged(query: String) {
        searchQuery = query
        searchDisposable?.dispose()
        loadMagazines()
        setRefreshing(false)
        setFilter(null)
        view?.removeLoadingItem()
        loadData(0, false, local = false)
    }

    /**
     * Any search gives a plain EmptyItem. With no search, the current user's own list gets the
     * title resources and any other list gets the text resources, both with emptyIconRes.
     */
    override fun createEmptyItem(): EmptyItem {
        return when {
            searchQuery.isNotEmpty() -> {
                EmptyItem()
            }
            searchQuery.isEmpty() && UrlUtils.isCurrentUser(magazinesId) -> {
                EmptyItem(emptyTitleRes, emptyTitleIconRes, emptyIconRes)
            }
            else -> {
                EmptyItem(emptyTextRes, emptyTextIconRes, emptyIconRes)
            }
        }
    }

    companion object {
        private const val KEY_STATE_QUERY = ".key_query"
    }
}
