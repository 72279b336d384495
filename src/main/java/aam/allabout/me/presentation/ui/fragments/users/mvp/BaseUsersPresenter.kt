/*
 * A list presenter shared by the user-list screens, filtered by a search query: it observes users
 * locally through loadUsersUseCase and fetches pages remotely through syncUsersUseCase. On attach
 * it hands the view to the user-action presenter, shows the saved query and listens for query
 * edits, subscribes to the local list, then refreshes unless a subclass skips that. Each query
 * edit replaces the local subscription and requests the first page remotely, so searchQuery is the
 * state that ties both paths together and is kept in the saved Bundle. Subclasses adjust it
 * through fillBuilder, shouldSkipInitialLoad and the empty-state getters.
 */
package aam.allabout.me.presentation.ui.fragments.users.mvp

import aam.allabout.me.presentation.mvp.base.MvpListPresenter
import app.allabout.me.presentation.ui.fragments.profile.OpenProfileParams
import aam.allabout.me.presentation.ui.fragments.users.action.UserActionContract
import all.me.app.domain.query.QueryRequestParams
import all.me.app.domain.usecase.user.BaseUsersUseCase
import all.me.app.model.stats.User
import all.me.app.ui.widgets.buttons.MeFollowButton
import all.me.app.utils.UrlUtils
import all.me.core.domain.UseCase2
import all.me.core.ad.Entity
import all.me.core.ad.Meta
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.base.list.adapter.holders.empty.EmptyItem
import all.me.core.ui.base.list.adapter.holders.label.SearchItem
import all.me.core.ui.widgets.uibox.UiBoxItem
import all.me.core.utils.SchedulerProvider
import android.os.Bundle
import app.allabout.me.R
import com.orhanobut.logger.Logger
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import org.koin.core.get

/**
 * The type Base users presenter.
 */
abstract class BaseUsersPresenter<V : UsersView>(
    private val syncUsersUseCase: UseCase2<Meta, QueryRequestParams>,
    private val loadUsersUseCase: BaseUsersUseCase
) : MvpListPresenter<V>(), UsersPresenter<V> {

    /**
     * Resolved from Koin when the presenter is built; it is attached and detached together with
     * this presenter's view.
     */
    private val userActions: UserActionContract.Presenter = get()
    /**
     * These are private, so subclasses change empty-state content by overriding the open getters
     * below, not by declaring same-named fields.
     */
    private val emptyTextRes = -1
    private val emptyOtherTextRes = -1
    private val emptySearchTextRes = -1
    private val emptySearchOtherTextRes = -1
    private val emptyIcon = R.drawable.ic_no_post
    override var filterKey = ""
    override var secondaryKey = ""
    override var relatedToMe = false
    override var fullscreen = true
    override var showSearchIcon = true
    override var searchQuery = ""
    /**
     * Derived on every read, so changing filterKey changes parentId too.
     */
    override val parentId: String get() = filterKey
    /**
     * Holds only the local observation, apart from addDisposable, so a query change can dispose
     * and replace it on its own.
     */
    private var searchDisposable: Disposable? = null

    open fun getEmptyTextRes() = emptyTextRes

    open fun getEmptyOtherTextRes() = emptyOtherTextRes

    open fun getEmptySearchTextRes() = emptySearchTextRes

    open fun getEmptySearchOtherTextRes() = emptySearchOtherTextRes

    open fun getEmptyIcon() = emptyIcon

    open fun getScreenParams(): Any = filterKey

    override fun attachView(view: V) {
        // The base attach must run first: observeSearchText dereferences view with !!, and the
        // local subscription must exist before any refresh.
        super.attachView(view)
        userActions.attachView(view)
        observeSearchText()
        loadUsers()
        if (!shouldSkipInitialLoad()) {
            refreshData()
        }
    }

    override fun detachView() {
        // This subscription is not in the shared disposables, so it is disposed here; the next
        // attach creates a new one.
        searchDisposable?.dispose()
        searchDisposable = null
        userActions.detachView()
        super.detachView()
    }

    override fun onSaveState(outState: Bundle) {
        super.onSaveState(outState)
        // The key carries logTag, so each subclass stores its query under its own key; restore
        // falls back to an empty query.
        outState.putString("$logTag.key_query", searchQuery)
    }

    override fun onRestoreState(state: Bundle) {
        super.onRestoreState(state)
        searchQuery = state.getString("$logTag.key_query", "")
    }

    override fun loadData(skip: Int, refresh: Boolean, limit: Int, local: Boolean) {
        Logger.d("$logTag.loadData skip=$skip, refresh=$refresh, limit=$limit, local=$local")

        val builder = QueryRequestParams.QueryRequestParamsBuilder(filterKey)
            .setSkip(skip)
            .setLimit(limit)
            .setQuery(searchQuery)
        // In the remote branch fillBuilder runs a second time on the same builder, so overrides
        // are applied to it twice.
        val params = fillBuilder(builder).build()
        if (local) {
            subscribeLoad(loadUsersUseCase.execute(params))
        } else {
            showLoading()
            subscribeSync(syncUsersUseCase.execute(fillBuilder(builder).build()))
        }
    }

    override fun onItemClick(itemClick: ItemClick) {
        when (itemClick.id) {
            // The param is cast without a check; any other param type throws ClassCastException.
            // forceFollow is always false here.
            100 -> {
                onUserAction(
                    (itemClick.param as MeFollowButton.State).user,
                    (itemClick.param as MeFollowButton.State).actionType as UiBoxItem,
                    false
                )
            }

            100000000 -> {
                // Navigates only while a view is attached; by default the screen params are
                // filterKey.
                view?.let { router.navigateTo(it.screenTag, getScreenParams()) }
            }

            else -> {
                // A param that is not a User, or a User with a null id, leaves the click
                // unhandled.
                val userId = (itemClick.param as? User)?.id
                if (userId != null) {
                    router.navigateTo("tag_screen_profile", OpenProfileParams(userId, null))
                }
            }
        }
    }

    override fun onUserAction(user: User, actionType: UiBoxItem, forceFollow: Boolean) {
        // forceFollow is not passed on; only the user and the action reach userActions.
        userActions.onUiBoxUserActionClick(user, actionType)
    }

    /**
     * Lets subclasses add parameters to the query before it is built.
     *
     * @param builder the query request params builder
     * @return the query request params builder
     */
    protected open fun fillBuilder(builder: QueryRequestParams.QueryRequestParamsBuilder): QueryRequestParams.QueryRequestParamsBuilder = builder

    /**
     * Whether the initial load is skipped when the view is attached.
     */
    protected open fun shouldSkipInitialLoad() = false

    fun getHeaderOffset() = 0

    override fun transformData2(data: MutableList<Entity>): MutableList<Entity> {
        val view = view
        // Mutates and returns the same list: with fullscreen false and 3 users, a SearchItem is
        // put at index 0, giving 4 items; an empty list stays empty.
        if (view != null && !fullscreen && data.isNotEmpty()) {
            data.add(0, SearchItem(searchQuery, hasSearchIcon = showSearchIcon))
        }
        return data
    }

    private fun observeSearchText() {
        // The current query goes to the view first, so a query restored from the Bundle is shown
        // before edits are observed; errors from the stream are only logged.
        view!!.setSearchText(searchQuery)
        val searchTextChanges = view!!.searchTextChanges
        if (searchTextChanges != null) {
            addDisposable(
                searchTextChanges
                    .compose(SchedulerProvider.applySchedulers())
                    .subscribe(
                        LambdaConsumer(::onSearchTextChanged),
                        Consumer<Throwable> { Logger.e(it, "$logTag.searchTextError") }
                    )
            )
        }
    }

    private fun loadUsers() {
        val params = BaseUsersUseCase.UserQueryParams(filterKey, searchQuery)
        // Keeps the disposable so onSearchTextChanged can cancel this observation before it starts
        // a new one.
        searchDisposable = subscribeLoad(loadUsersUseCase.observe(params))
    }

    private fun onSearchTextChanged(text: String) {
        // The query must be set before loadUsers and loadData, because both read searchQuery; the
        // remote load then starts over at skip 0.
        searchQuery = text
        searchDisposable?.dispose()
        loadUsers()
        setRefreshing(false)
        setFilter(null)
        view?.removeLoadingItem()
        loadData(0, false, local = false)
    }

    override fun createEmptyItem(): EmptyItem {
        when {
            // A non-empty query always gives a default EmptyItem; with an empty query, the list of
            // the current user (per UrlUtils) or one marked relatedToMe uses the empty-text
            // getters, and any other list uses the empty-search getters.
            searchQuery.isNotEmpty() -> return EmptyItem()
            searchQuery.isEmpty() && (UrlUtils.isCurrentUser(secondaryKey) || relatedToMe) -> return EmptyItem(getEmptyTextRes(), getEmptyOtherTextRes(), getEmptyIcon())
            else -> return EmptyItem(getEmptySearchTextRes(), getEmptySearchOtherTextRes(), getEmptyIcon())
        }
    }

    companion object
}
