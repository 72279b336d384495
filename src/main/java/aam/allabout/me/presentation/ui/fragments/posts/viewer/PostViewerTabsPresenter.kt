/*
 * Loads one post for a tabbed viewer and keeps the latest copy as the bound post, which the
 * commenting rules and tab titles read. loadDataStream merges a live observation of the post with
 * a one-shot load. That load is either an ad turned into a post, when a sourceId is present, or
 * the post fetched by id. Each emitted post is bound and may start a geo lookup for its place. The
 * view is attached to and detached from three action presenters along with this one, and clicks
 * are forwarded to them. pageParams must be assigned before the streams or the action handlers
 * run.
 */
package aam.allabout.me.presentation.ui.fragments.posts.viewer

import aam.allabout.me.presentation.mvp.base.MvpBasicPresenter
import aam.allabout.me.presentation.ui.fragments.magazines.action.MagazineActionContract.MagazineActionPresenter
import aam.allabout.me.presentation.ui.fragments.posts.action.PostAction.PostActionPresenter
import aam.allabout.me.presentation.ui.fragments.posts.viewer.PostViewerContract.PostViewerPresenter
import aam.allabout.me.presentation.ui.fragments.posts.viewer.PostViewerContract.PostViewerView
import aam.allabout.me.presentation.ui.fragments.users.action.UserActionContract.Presenter as UserActionPresenter
import all.me.core.utils.CompactNumberFormatter.format as formatTimestamp
import all.me.app.domain.usecase.ads.LoadAdUseCase
import all.me.app.domain.usecase.ads.toPost
import all.me.app.domain.usecase.geo.FetchGeoPlace
import all.me.app.domain.usecase.posts.GetPostUseCase
import all.me.app.domain.usecase.posts.SyncPostUseCase
import all.me.app.domain.usecase.posts.SyncPostUseCase.SyncPostParams
import all.me.app.model.geo.GeoPlace
import all.me.app.model.magazine.Magazine
import all.me.app.model.post.Post
import all.me.app.model.stats.User
import all.me.app.model.utils.isDisableComments
import all.me.app.net.error.ErrorCode
import all.me.app.net.error.ErrorCodeException
import all.me.core.ad.Entity
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.widgets.uibox.UiBoxItem
import all.me.core.utils.doWithPrevious
import all.me.core.utils.SchedulerProvider
import com.orhanobut.logger.Logger
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

/**
 * Presenter of the post viewer: loads the post, keeps track of the selected tab
 * and forwards post, user and magazine actions to their presenters.
 */
class PostViewerTabsPresenter(
    private val postActionPresenter: PostActionPresenter,
    private val userActionPresenter: UserActionPresenter,
    private val magazineActionPresenter: MagazineActionPresenter,
    private val loadPostUseCase: GetPostUseCase,
    private val syncPostUseCase: SyncPostUseCase,
    private val loadAdUseCase: LoadAdUseCase,
    private val loadGeoPlaceUseCase: FetchGeoPlace
) : MvpBasicPresenter<PostViewerView>(), PostViewerPresenter {
    /**
     * Must be set before loadDataStream, syncStream, onUserActionClicked, onMagazineActionClicked or onTabChanged run,
     * or access throws UninitializedPropertyAccessException.
     */
    override lateinit var pageParams: OpenPostViewerParams
    /**
     * Tab index last reported through onTabSelected, starting at 0; the commenting locks compare
     * it with getTab() to choose between the mini and big variants.
     */
    private var selectedTab: Int = 0

    /**
     * Currently bound post
     */
    private var post: Post? = null

    init {
        // Activates the post action presenter once, at construction, before any view is attached.
        postActionPresenter.setActive(true)
    }

    override val logTag = "PostViewerTabsPresenter"

    fun setPost(post: Post?) {
        this.post = post
    }

    override val currentPost: Post?
        get() = post

    override fun hasContent(): Boolean {
        return currentPost != null
    }

    override val isBusy: Boolean get() {
        return hasContent()
    }

    override fun canComment(): Boolean {
        val post = currentPost
        // Commenting is open only on tab 0 with a bound post whose comments are not disabled.
        return getTab() == 0 && hasContent() && post != null && !post.isDisableComments()
    }

    /**
     * The mini and big locks differ only in whether selectedTab is 0, so at most one of them is
     * true at a time.
     */
    override fun isCommentingLockedMini() = getTab() == 0 && !canComment() && selectedTab != 0

    /**
     * Example: getTab() is 0, the bound post has comments disabled and selectedTab is 0, so
     * canComment is false, the big lock is true and the mini lock is false.
     */
    override fun isCommentingLockedBig() = getTab() == 0 && !canComment() && selectedTab == 0

    override fun onTabSelected(tab: Int) {
        selectedTab = tab
        // The commenting locks are refreshed on every selection, even when the same tab is selected again.
        view.updateCommentingLocks()
    }

    override fun loadDataStream(): Observable<List<Entity>> {
        // With a sourceId the one-shot load comes from the ad use case mapped to a post; with a
        // null sourceId it falls back to fetching the post by postId.
        val loadRepostObservable = pageParams.sourceId?.let { sourceId ->
            loadAdUseCase.execute(sourceId).map { it.toPost() }
        } ?: loadPostUseCase
            .execute(pageParams.postId)
            .flatMap(Function<Post, Observable<Post>> { post ->
                if (post.isLiked) {
                    Observable.error(ErrorCodeException(ErrorCode.POST_NOT_FOUND))
                } else {
                    Observable.just(post)
                }
            })
            .compose(SchedulerProvider.applySchedulers())

        // Emissions from the live observation and the one-shot load arrive in one stream in
        // arrival order. Each post whose repost is null takes the repost of the post before it.
        // Each post is bound before the geo check runs, and the list passed on always holds
        // exactly that one post.
        return loadPostUseCase
            .observe(pageParams.postId)
            .mergeWith(loadRepostObservable)
            .doWithPrevious { old, new -> new.repost = new.repost ?: old.repost }
            .doOnNext(Consumer<Post> { post -> setPost(post) })
            .doOnNext(Consumer<Post> { post -> updateGeoPlace(post) })
            .map { post -> listOf(post as Entity) }
    }

    /**
     * Sync parameters come from pageParams; the use case's Boolean result is returned unchanged.
     */
    override fun syncStream(): Observable<Boolean> =
        syncPostUseCase.execute(SyncPostParams(pageParams.parentId, pageParams.postId, pageParams.collection))

    override fun attachView(view: PostViewerView) {
        // On attach the base presenter receives the view first; detachView reverses this and calls
        // super last.
        super.attachView(view)
        postActionPresenter.attachView(view)
        userActionPresenter.attachView(view)
        magazineActionPresenter.attachView(view)
    }

    override fun detachView() {
        postActionPresenter.detachView()
        userActionPresenter.detachView()
        magazineActionPresenter.detachView()
        super.detachView()
    }

    /**
     * Tab 0 shows the repost count, tab 1 the like count and any other index the connect count,
     * each formatted through formatTimestamp; with no bound post every title is empty.
     */
    override fun getTabTitle(tab: Int): String {
        val post = currentPost
        val label = when (tab) {
            0 -> {
                if (post != null) {
                    formatTimestamp(post.repostCount)
                } else {
                    ""
                }
            }
            1 -> {
                if (post != null) {
                    formatTimestamp(post.likeCount)
                } else {
                    ""
                }
            }
            else -> {
                if (post != null) {
                    formatTimestamp(post.connectCount)
                } else {
                    ""
                }
            }
        }

        return label ?: ""
    }

    override fun onItemClick(itemClick: ItemClick) {
        // Base handling runs before the post action presenter receives the same click.
        super.onItemClick(itemClick)
        postActionPresenter.onItemClick(itemClick)
    }

    override fun onPostActionClicked(post: Post, actionType: UiBoxItem) {
        postActionPresenter.onActionItemClicked(post, actionType)
    }

    override fun onUserActionClicked(user: User, actionType: UiBoxItem) {
        // User and magazine actions both receive the postId from pageParams as extra context.
        userActionPresenter.onUiBoxUserActionClick(user, actionType, pageParams.postId)
    }

    override fun onMagazineActionClicked(magazine: Magazine, actionType: UiBoxItem) {
        magazineActionPresenter.onUiBoxMagazineActionClick(magazine, actionType, pageParams.postId)
    }

    private fun updateGeoPlace(post: Post) {
        Logger.d("$logTag.tryUpdateGeoPlace post=$post")
        // A lookup starts only for a post with an unresolved place, and it is keyed by the post's
        // placeName.
        if (post.hasUnresolvedPlace()) {
            val deadline = post.placeName
            // The subscription is registered through addDisposable. After the place loads, the
            // flatMap switches to notifyPost for postId, so the success log prints notifyPost's
            // value rather than the GeoPlace. Errors are only logged.
            addDisposable(
                loadGeoPlaceUseCase.execute(deadline)
                    .compose(SchedulerProvider.applySchedulers())
                    .flatMap(Function { _: GeoPlace -> loadPostUseCase.notifyPost(pageParams.postId) })
                    .subscribe(
                        { place -> Logger.d("PostViewerTabsPresenter.onLoadPlaceGeoNext: place=$place") },
                        { error -> Logger.e(error, "PostViewerTabsPresenter.onLoadPlaceGeoError") }
                    ))
        }
    }

    override fun onTabChanged(newTabIndex: Int) {
        val currentTabIndex = getTab()
        // Moving to a different tab clears highlighted, while reselecting the current tab leaves
        // it unchanged; nothing here sets it back to true.
        if (currentTabIndex != newTabIndex) {
            pageParams.highlighted = false
        }
    }
}
