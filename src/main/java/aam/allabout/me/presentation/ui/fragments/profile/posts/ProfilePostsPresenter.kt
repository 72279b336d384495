/*
 * Builds a user's profile list from four local streams (posts, user, showcase and showcase
 * products) and rebuilds it whenever any of them emits. The list is a profile header, an optional
 * showcase block, then the posts. attachView registers these observers. loadData only starts sync
 * requests, whose ignorable server errors are turned into neutral values so they do not reach the
 * view as failures. A stub profile, such as a deleted, blocked or private one, replaces the whole
 * list with a single header item. onItemClick maps click ids to screens or to a layout change.
 */
package aam.allabout.me.presentation.ui.fragments.profile.posts

import app.allabout.me.presentation.ui.fragments.posts.PostsPresenter
import aam.allabout.me.presentation.ui.fragments.posts.adapter.divider.DividerItem
import aam.allabout.me.presentation.ui.fragments.profile.posts.adapter.item.BlockedUserItem
import aam.allabout.me.presentation.ui.fragments.profile.posts.adapter.item.DeletedProfileItem
import aam.allabout.me.presentation.ui.fragments.profile.posts.adapter.item.PostsLabelItem
import aam.allabout.me.presentation.ui.fragments.profile.posts.adapter.item.PrivateUserItem
import aam.allabout.me.presentation.ui.fragments.profile.posts.adapter.item.ProfileLocationItem
import aam.allabout.me.presentation.ui.fragments.profile.posts.adapter.item.ProfileStatusItem
import aam.allabout.me.presentation.ui.fragments.profile.posts.adapter.item.UserBlockMeItem
import aam.allabout.me.presentation.ui.fragments.showcase.home.OpenShowcaseParams
import allabout.me.presentation.ui.fragments.showcase.viewer.OpenProductViewerParams
import aam.allabout.me.util.updateSelectedImagePositions
import all.me.app.domain.usecase.showcase.FetchShowcaseUseCase
import all.me.app.domain.usecase.showcase.ShowcaseDetailUseCase
import all.me.app.domain.usecase.showcase.ShowcaseProductsUseCase
import all.me.app.domain.usecase.showcase.SyncProductPlacementUseCase
import all.me.app.domain.usecase.user.SyncUserPostsUseCase
import all.me.app.domain.usecase.user.SyncUserUseCase
import all.me.app.domain.usecase.user.UserDetailsUseCase
import all.me.app.domain.usecase.user.UserPostsUseCase
import all.me.app.model.geo.GeoPlace
import all.me.app.model.post.Post
import all.me.app.model.product.ProductsBlock
import all.me.app.model.product.Showcase
import all.me.app.model.stats.User
import all.me.app.model.utils.isBlockedProfileShown
import all.me.app.model.utils.isDeletedProfileShown
import all.me.app.model.utils.isPrivateUserProfileShown
import all.me.app.model.utils.isProfileStubShown
import all.me.app.model.utils.isUserBlockMeProfileShown
import all.me.app.net.error.ErrorCode
import all.me.app.net.error.ErrorMapper
import all.me.app.utils.PrefUtils
import all.me.app.utils.UrlUtils
import all.me.core.ad.Entity
import all.me.core.ad.Meta
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.base.list.adapter.holders.empty.EmptyItem
import all.me.core.ui.base.list.adapter.holders.space.EmptySpaceItem
import all.me.core.utils.SchedulerProvider
import all.me.core.utils.combineLatestWithIndex4
import app.allabout.me.R
import com.orhanobut.logger.Logger
import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * Each data kind has a pair of use cases: a load use case that observes or reads local data for
 * the list, and a sync use case that fetches it from the server.
 */
class ProfilePostsPresenter(
        private val loadUserUseCase: UserDetailsUseCase,
        private val syncUserUseCase: SyncUserUseCase,
        private val loadUserPostsUseCase: UserPostsUseCase,
        private val syncUserPostsUseCase: SyncUserPostsUseCase,
        private val loadShowcaseUseCase: ShowcaseDetailUseCase,
        private val syncShowcaseUseCase: FetchShowcaseUseCase,
        private val loadProductsUseCase: ShowcaseProductsUseCase,
        private val syncProductsUseCase: SyncProductPlacementUseCase
) : PostsPresenter<ProfilePostsContract.ProfilePostsView>(), ProfilePostsContract.ProfilePostsPresenter {

    /**
     * This is the user from the last combined list. It is null until the first combine. doOnNext
     * compares against it to detect a stub turning into a full profile, and isAllEmpty reads it.
     */
    private var user: User? = null

    private val TAG = "ProfilePresenter"

    private val userInfoStorage = UserInfoStorage

    /**
     * Set this before attachView: registerDataObservers copies it into its query params at
     * registration time, so a later change does not reach the observers.
     */
    override var userId: String = ""

    override val logTag: String get() = TAG

    /**
     * The stored profile layout type, which is also passed to PostsLabelItem and is changed by
     * click id 18.
     */
    override fun getViewType(): Int
        {
            // falls back to the linear layout
            return PrefUtils.getLayoutTypeProfile() ?: 0
        }

    init {
        // Only the products sync use case has its scheduler set here, to the io scheduler.
        syncProductsUseCase.setScheduler(SchedulerProvider.io())
    }

    override fun attachView(view: ProfilePostsContract.ProfilePostsView) {
        super.attachView(view)
        // This runs on every attach, after the base attach, because the combiner reads view to get
        // the current post items.
        registerDataObservers()
    }

    override fun loadData(skip: Int, forceLoad: Boolean, limit: Int, isPullRefreshed: Boolean) {
        Logger.d("$logTag.loadData skip=$skip, refresh=$forceLoad, limit=$limit, local=$isPullRefreshed")
        showLoading()
        // skip and isPullRefreshed are only logged, and fetchData uses forceLoad and limit alone.
        fetchData(forceLoad, limit)
    }

    private fun fetchData(forceLoad: Boolean, limit: Int) {
        // Unlike the other three syncs, the user sync has no error fallback, so every error it
        // raises passes on.
        val loadUser: Observable<Boolean> = syncUserUseCase.execute(SyncUserUseCase.SyncUserParams(userId))
        val loadShowcase = syncShowcaseUseCase.execute(FetchShowcaseUseCase.FetchShowcaseParams(ownerId = userId))
                .onErrorResumeNext(errorFallback(true))
        // The products sync result is mapped to true, and an ignorable error also yields true.
        val loadProducts = syncProductsUseCase.execute(SyncProductPlacementUseCase.SyncProductPlacementParams(ownerId = userId, placementId = userId, count = 1, cursor = 1, offset = 0, limit = 2, flag = forceLoad))
                .map(AlwaysTrueMapper)
                .onErrorResumeNext(errorFallback(true))
        // A forced load restarts paging with a null cursor. Otherwise paging continues from the
        // filter's offset; for example, an offset of 40 gives cursor 40.
        val cursor = if (forceLoad) null else getFilter()?.offset
        val loadPosts: Observable<Meta> = syncUserPostsUseCase.execute(SyncUserPostsUseCase.SyncUserPostsParams(userId, cursor, limit, forceLoad))
                .onErrorResumeNext(errorFallback(Meta()))

        // User, showcase and products are synced only on a forced load or once no more post pages
        // remain. Paging further while more posts exist syncs posts alone.
        if (forceLoad || !getHasMore()) {
            subscribeSecondarySync(loadUser)
            subscribeSecondarySync(loadShowcase)
            subscribeSecondarySync(loadProducts)
        }
        subscribeSync(loadPosts)
    }

    /**
     * The showcase name is stored twice, as both the showcase name and the showcase title, and
     * every value is keyed by userId.
     */
    private fun saveUserInfo(showcase: Showcase) {
        userInfoStorage.setCategoriesCount(userId, showcase.counter.categories)
        userInfoStorage.setShowcaseName(userId, showcase.name)
        userInfoStorage.setProductsCount(userId, showcase.counter.products)
        userInfoStorage.setShowcaseDescription(userId, showcase.description)
        userInfoStorage.setShowcaseTitle(userId, showcase.name)
        userInfoStorage.setCollectionsCount(userId, showcase.counter.collections)
    }

    /*
     *  Register data observers
     */

    private fun registerDataObservers() {
        Logger.d("$logTag.registerDataObserver")
        val showcaseProductsParams = ShowcaseProductsUseCase.ProductsQueryParams(ownerId = userId, placementId = userId, page = 1, categoryId = 1, offset = 0, limit = 2)
        val registerParams = ShowcaseProductsUseCase.ProductsRegisterParams(ownerId = userId, placementId = userId, page = 1, categoryId = 1, rating = 2)
        // The posts limit is -1 while more pages remain, and otherwise the page size.
        val limit = if (getHasMore()) -1 else getPageSize()
        val postsParams = UserPostsUseCase.UserPostsParams(userId = userId, offset = 0, limit = limit)
        // If observing fails, this falls back to a single execute. The notifyUser stream adds no
        // items; its completion and errors are swallowed so it can never end or fail the user
        // stream.
        val loadUser: Observable<User> = loadUserUseCase.observe(userId)
                .onErrorResumeNext(loadUserUseCase.execute(userId))
                // the store emits changes only and is watched from a background thread, so the touch below (as the profile
                // header does) may come before the watch: the list starts from the user as fetched; offline, the touch is left
                .startWith(loadUserUseCase.execute(userId).onErrorResumeNext(Observable.empty()))
                .mergeWith(loadUserUseCase.notifyUser(userId).ignoreElements().onErrorComplete().toObservable<User>())
                .doOnNext { newUser ->
                    if (user?.isProfileStubShown() == true && !newUser.isProfileStubShown()) {
                        setRefreshing(false)
                        refreshData()
                    }
                }
        // A failed observe falls back to one execute. If that fails too, any error gives the empty
        // showcase.
        val loadShowcase = loadShowcaseUseCase.observe(userId)
                .onErrorResumeNext(loadShowcaseUseCase.execute(userId).onErrorResumeNext(EmptyShowcaseFallbackMapper))
                // the store emits nothing for a user whose showcase was never synced, so the list starts with none
                .startWith(Showcase.getEmpty())
        val loadProducts = loadProductsUseCase.observe(registerParams)
                .onErrorResumeNext(loadProductsUseCase.execute(showcaseProductsParams))
        val loadPosts = loadUserPostsUseCase.observe(userId)
                .onErrorResumeNext(loadUserPostsUseCase.execute(postsParams))
        // The posts stream gets a supplier of the Post items currently in the view, for
        // updateSelectedImagePositions.
        val loadData = combineLatestWithIndex4(loadPosts.updateSelectedImagePositions({ view?.getItems()?.filterIsInstance<Post>()?.toMutableList() }),
                loadUser, loadShowcase, loadProducts) { posts, user, showcase, products ->
                    Logger.d("$logTag.combineData products size=${products.size}, posts size=${posts.size}")
                    this.user = user

                    if (user.isProfileStubShown()) {
                        // A stub profile clears the ad id and returns only its header. The checks
                        // run in order, so a user who is both deleted and blocked gets
                        // DeletedProfileItem. If no stub kind matches, the list is empty.
                        setAdId(null)
                        val profileHeader = when {
                            user.isDeletedProfileShown() -> DeletedProfileItem(user)
                            user.isBlockedProfileShown() -> BlockedUserItem(user)
                            user.isUserBlockMeProfileShown() -> UserBlockMeItem(user)
                            user.isPrivateUserProfileShown() -> PrivateUserItem(user)
                            else -> null
                        }
                        return@combineLatestWithIndex4 if (profileHeader != null) listOf<Entity>(profileHeader) else mutableListOf()
                    }

                    val data = mutableListOf<Entity>()

                    // Add location line to the top
                    if (!user.isDeletedForViewer()) {
                        // The location line is added only when the user is not deleted for the
                        // viewer and has non-empty location text. The item is built from geoPlace,
                        // not from the text.
                        user.locationText
                                ?.takeIf { it.isNotEmpty() }
                                ?.let {
                                    val item = ProfileLocationItem(user.geoPlace)
                                    data.add(item)
                                }
                    }

                    // Add status text
                    user.bio?.takeIf { it.isNotEmpty() }
                            ?.let {
                                // The status gets a top margin of 10 when it is the first item and
                                // 18 below the location line.
                                val topMargin = if (data.isEmpty()) 10 else 18
                                val statusItem = ProfileStatusItem(it, topMargin)
                                data.add(statusItem)
                            }
                    // Add bottom spaces
                    val bottomMargin = if (data.isEmpty()) 22 else 20
                    data.add(EmptySpaceItem(bottomMargin))

                    // The block is skipped while the showcase is still the empty start value or no
                    // products arrived. saveUserInfo runs only in this case.
                    if (showcase != Showcase.getEmpty() && products.isNotEmpty()) {
                        data.add(DividerItem())

                        val categories = showcase.counter.categories
                        val isEmpty = UrlUtils.isCurrentUser(userId)
                        val showcaseItem = ProductsBlock(products, 1, categories, isEmpty, false)
                        // The products block is added disabled.
                        showcaseItem.setEnabled(false)
                        data.add(showcaseItem)
                        saveUserInfo(showcase)
                    }

                    if (posts.isNotEmpty()) {
                        // Only one divider separates the header from what follows. With a showcase
                        // block, the posts label reuses that divider; without one, a divider is
                        // added here.
                        if (data.all { it !is DividerItem })
                            data.add(DividerItem())
                        data.add(PostsLabelItem(R.string.user_profile_posts, getViewType()))
                    }

                    // Posts follow the label, or the header items when there are no posts and so
                    // no label.
                    data.addAll(posts)
                    data
                }
        subscribeLoadWithPosition(loadData)
    }

    override fun onItemClick(itemClick: ItemClick) {
        Logger.d("$logTag.onItemClick itemClick=$itemClick")
        // Each branch casts param to a fixed type, so a click id must arrive with that type of
        // param.
        when (itemClick.id) {
            // location click
            6 -> mvpDelegate.openScreen("tag_screen_nearby_events", itemClick.param as GeoPlace)
            // personal info click
            8 -> mvpDelegate.openScreen("tag_screen_personal_account", null)
            // layout type change
            18 -> {
                // The chosen layout type is saved, so getViewType returns it for later label
                // items, and it is also applied to the view at once.
                val intType = itemClick.param as Int
                PrefUtils.setLayoutTypeProfile(intType)
                view?.setLayoutManagerType(intType)
            }
            // showcase click
            700 -> {
                val productsBlock = itemClick.param as ProductsBlock
                // first() does not fail here, because a ProductsBlock is only built when products
                // is non-empty.
                val author = productsBlock.products.first().author
                mvpDelegate.openScreen("tag_screen_showcase", OpenShowcaseParams(author))
            }
            // showcase product click
            701 -> {
                val product = itemClick.param as OpenProductViewerParams
                mvpDelegate.openProductViewer(product)
            }
            else -> super.onItemClick(itemClick)
        }
    }

    override fun createEmptyItem(): EmptyItem {
        // Your own empty profile shows a header text and a hint. Another user's empty profile
        // shows a single text.
        return if (UrlUtils.isCurrentUser(userId)) {
            EmptyItem(R.string.profile_my_empty_header_text, R.string.hint_1)
        } else {
            EmptyItem(R.string.profile_other_empty_text)
        }
    }

    override fun isAllEmpty(data: List<Entity>): Boolean {
        // Before the first user arrives, or for a stub profile, the list is never treated as
        // empty, so a stub header is not swapped for the empty item.
        if (user == null || user?.isProfileStubShown() == true) {
            return false
        }
        return super.isAllEmpty(data)
    }

    override fun createEmptyList(data: List<Entity>): List<Entity> {
        // The empty item is appended after the existing items, so header items stay above it.
        val items = data.toMutableList()
        items.add(createEmptyItem())
        return items
    }

    fun isHeaderEnabled(): Boolean {
        // This returns a constant false.
        return false
    }

    private fun <T> errorFallback(fallback: T): Function<Throwable, Observable<T>> {
        // The fallback value must match the stream's type, for example true for the showcase and
        // products syncs and an empty Meta for posts.
        return ErrorFallbackMapper(fallback)
    }

    private class ErrorFallbackMapper<T>(private val fallback: T) : Function<Throwable, Observable<T>> {
        override fun apply(error: Throwable): Observable<T> {
            // Only error codes listed in ignorableErrors become the fallback value. For example,
            // USER_BLOCKED during the posts sync yields an empty Meta, and any other error is
            // emitted again unchanged.
            return if (ErrorMapper.getErrorCode(error) in ignorableErrors) {
                Observable.just(fallback)
            } else {
                Observable.error(error)
            }
        }
    }

    /**
     * The Meta is discarded, so the products sync emits true for each result.
     */
    private object AlwaysTrueMapper : Function<Meta, Boolean> {
        override fun apply(t: Meta): Boolean {
            return true
        }
    }

    /**
     * Unlike ErrorFallbackMapper, this does not check the error code: any error becomes the empty
     * showcase.
     */
    private object EmptyShowcaseFallbackMapper : Function<Throwable, Observable<Showcase>> {
        override fun apply(t: Throwable): Observable<Showcase> {
            return Observable.just(Showcase.getEmpty())
        }
    }

    companion object {

        /**
         * These are the error codes that a sync treats as a normal empty result rather than a
         * failure.
         */
        private val ignorableErrors = listOf(
                ErrorCode.RIGHTS_CHECK_FAILED, ErrorCode.USER_NOT_FOUND,
                ErrorCode.USER_BLOCKED, ErrorCode.USER_BANNED, ErrorCode.USER_DELETED,
                ErrorCode.TARGET_DELETED, ErrorCode.TARGET_BANNED)
    }
}
