/*
 * Drives the hot feed tab. On every view attach it sets the analytics place for the feed and
 * starts loading posts. Loading merges the use case's observed stream with a paged request. The
 * result is passed to the base load subscription, which carries over selected image positions from
 * the posts the view already shows. Paging requests from the base class arrive through loadData,
 * which shows the loader and runs the sync use case with skip, limit and refresh.
 */
package aam.allabout.me.presentation.ui.fragments.hot.feed

import app.allabout.me.presentation.ui.fragments.posts.PostsPresenter
import aam.allabout.me.util.updateSelectedImagePositions
import all.me.app.analytics.place.params.HotType
import all.me.app.domain.usecase.hot.HotFeedPostsUseCase
import all.me.app.domain.usecase.hot.SyncHotFeedUseCase
import all.me.app.domain.usecase.posts.BasePostListUseCase
import all.me.app.model.post.Post
import all.me.app.utils.PrefUtils
import com.orhanobut.logger.Logger

class HotFeedPresenterImpl (loadHotFeedUseCase: HotFeedPostsUseCase,syncHotFeedUseCase: SyncHotFeedUseCase)
    : PostsPresenter<HotFeedContract.HotFeedView>(), HotFeedContract.HotFeedPresenter {


    private val loadUseCase: HotFeedPostsUseCase = loadHotFeedUseCase
    private val syncUseCase: SyncHotFeedUseCase =syncHotFeedUseCase

    override val logTag = "HotFeedPresenter"

    override fun attachView(view: HotFeedContract.HotFeedView) {
        super.attachView(view)
        trackScreenView()
        loadPosts()
    }

    override fun getViewType(): Int {
        // Returns 2 when no preference is stored, which matches the layout default in
        // HotPresenterImpl.
        return PrefUtils.getLayoutTypeFeed() ?: 2
    }

    private fun loadPosts() {
        val cached = loadUseCase.observe(Unit)
        // -1 requests the posts without a limit
        val params = BasePostListUseCase.PagingParams(0, if (getHasMore()) -1 else getPageSize())
        // mergeWith passes on items from both streams as they arrive, so observed items can be
        // shown before the paged request finishes.
        val itemsFlowable = cached.mergeWith(loadUseCase.execute(params))
        subscribeLoad(
            itemsFlowable.updateSelectedImagePositions(
                { view?.getItems()?.filterIsInstance(Post::class.java)?.toMutableList() },
                true
            )
        )
    }

    override fun loadData(pageToLoad: Int, forward: Boolean, count: Int, localOnly: Boolean) {
        Logger.d("$logTag.loadData skip=$pageToLoad, refresh=$forward, limit=$count, local=$localOnly")
        showLoading()
        // The page is forwarded as skip and the direction flag as refresh, matching the labels in
        // the log line above.
        fetchPosts(pageToLoad, forward, count)
    }

    private fun fetchPosts(skip: Int, refresh: Boolean, limit: Int) {
        val observable = syncUseCase.execute(SyncHotFeedUseCase.Params(skip, limit, refresh = refresh))
        subscribeSync(observable)
    }

    private fun trackScreenView() {
        val screen = mvpDelegate.tag
        val place = placeAnalytics.determineAppPlace(screen, hotType = HotType.FEED)
        tracker.setCurrentPlace(place)
    }

    fun isSearchEnabled(): Boolean {
        return false
    }

    companion object {

    }
}
