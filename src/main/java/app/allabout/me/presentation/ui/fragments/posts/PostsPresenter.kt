/*
 * Serves as the base presenter for post lists. Besides the list logic it inherits, it passes view
 * attachment, item clicks and post action-menu picks to a shared PostActionPresenter. On attach it
 * also subscribes to the view's action stream. Each TrackAd event starts a CountAdUseCase call
 * with the stored profile id and the event's ad id, and the result is only logged. Every
 * subscription is registered through addDisposable.
 */
package app.allabout.me.presentation.ui.fragments.posts

import aam.allabout.me.presentation.mvp.base.MvpListPresenter
import aam.allabout.me.presentation.ui.fragments.posts.action.PostAction.PostActionPresenter
import aam.allabout.me.presentation.ui.fragments.posts.events.TrackAd
import all.me.app.domain.usecase.ads.CountAdUseCase
import all.me.app.domain.usecase.ads.UserItemParams
import all.me.app.model.post.Post
import all.me.app.utils.PrefUtils
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.widgets.uibox.UiBoxItem
import com.orhanobut.logger.Logger

abstract class PostsPresenter<V : PostsView> : PostsPresenterContract<V>, MvpListPresenter<V>()  {
    private val tag: String = "AbstractPostsPresenter"
    override val logTag: String get() {
        return tag
    }

    private var adId: String? = null

    override fun setAdId(adId: String?) {
        this.adId = adId
    }

    /**
     * Both objects are resolved from Koin's root scope when the presenter is constructed, so Koin
     * must already be started at that point.
     */
    private val actionHandler : PostActionPresenter = getKoin().rootScope.get(PostActionPresenter::class, null, null)
    private val markReadUseCase : CountAdUseCase = getKoin().rootScope.get(CountAdUseCase::class, null, null)

    override fun attachView(view: V) {
        super.attachView(view)
        // Attach runs super first and then the handler; detach reverses that order, so the handler
        // never holds a view the base presenter has already released.
        actionHandler.attachView(view)

        addDisposable(
                view.observeActions().subscribe(this::trackAd)
        )
    }

    override fun detachView() {
        actionHandler.detachView()
        super.detachView()
    }

    private fun trackAd(trackAd: TrackAd) {
        Logger.d("$logTag.trackAd trackAd=$trackAd")

        val params = UserItemParams(PrefUtils.getProfileIdOrEmpty(), trackAd.adId)
        // Each event makes its own use-case call. A failure reaches onMarkReadError and is only
        // logged.
        addDisposable(
                markReadUseCase.execute(params)
                        .subscribe(
                                this::onMarkReadNext,
                                this::onMarkReadError
                        )
        )
    }

    private fun onMarkReadNext(result: Boolean) {
        Logger.d("$logTag.onMarkReadNext result=$result")
    }

    private fun onMarkReadError(throwable: Throwable) {
        Logger.e(throwable, "$logTag.onMarkReadError")
    }

    override fun onItemClick(itemClick: ItemClick) {
        // The base presenter handles the click first, then the action handler receives the same
        // click.
        super.onItemClick(itemClick)
        actionHandler.onItemClick(itemClick)
    }

    override fun onPostAction(post: Post, actionType: UiBoxItem) {
        actionHandler.onActionItemClicked(post, actionType)
    }
}
