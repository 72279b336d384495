/*
 * Base fragment for post lists. It wires the holder factory to one private PublishSubject, so
 * TrackAd events from holders reach whoever subscribes through observeActions. Scroll support is
 * set up with the view: onViewCreated builds a top-snapping smooth scroller and a GIF scroll
 * listener, setupRecyclerView adds a staggered-layout listener, and onDestroyView removes both
 * listeners and clears them. The remaining methods turn presenter calls into UI work: dialogs, the
 * UiBox sheet, clipboard copies, error snackbars and scrolling.
 */
package app.allabout.me.presentation.ui.fragments.posts

import aam.allabout.me.presentation.mvp.base.MvpListFragment
import aam.allabout.me.presentation.ui.dialogs.PostDialogs
import aam.allabout.me.presentation.ui.fragments.posts.adapter.PostListAdapter
import aam.allabout.me.presentation.ui.fragments.posts.adapter.PostDiffCallback
import aam.allabout.me.presentation.ui.fragments.posts.adapter.holder.PostsHolderFactory
import aam.allabout.me.presentation.ui.fragments.posts.adapter.holder.video.PostVideoHolder
import aam.allabout.me.presentation.ui.fragments.posts.events.TrackAd
import aam.allabout.me.presentation.ui.home.HomeActivity
import aam.allabout.me.util.AppUtils
import aam.allabout.me.util.externallinks.ExternalLinks
import all.me.app.model.post.Post
import all.me.app.net.error.ErrorCode
import all.me.app.ui.error.AppShowErrorHelper
import all.me.app.ui.error.RecyclerScrollHelper
import all.me.app.ui.error.addStaggeredLayoutScrollListener
import all.me.app.ui.widgets.safe.SafeContainer
import all.me.app.ui.widgets.uibox.UiBoxBuilder
import all.me.app.utils.ClipboardHelper
import all.me.core.ad.Entity
import all.me.core.locale.LocaleUtils
import all.me.core.net.exception.NetworkException
import all.me.core.ui.base.fragment.FragmentController
import all.me.core.ui.base.list.adapter.BaseAdapter
import all.me.core.ui.base.list.adapter.managers.WrapContentLinearLayoutManager
import all.me.core.utils.ScreenUtils
import all.me.core.utils.combineTwo
import app.allabout.me.R
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.orhanobut.logger.Logger
import com.bumptech.glide.Glide
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

abstract class AbstractPostsFragment<V : PostsView, P : PostsPresenterContract<V>, A : BaseAdapter<F>, F : PostsHolderFactory> : MvpListFragment<V, P, A, F>(), PostsView {

    /**
     * A hot subject shared with every holder factory passed to setFilter, so subscribers only get
     * events emitted after they subscribe.
     */
    private val actionSubject = PublishSubject.create<TrackAd>()
    /**
     * Exists only between onViewCreated and onDestroyView, so it lives no longer than the view.
     */
    private var smoothScroller: RecyclerView.SmoothScroller? = null

    /**
     * lateinit, so onDestroyView depends on onViewCreated having run first.
     */
    private lateinit var gifScrollListener: RecyclerView.OnScrollListener
    /**
     * Set in setupRecyclerView and kept so onDestroyView can remove the same listener instance.
     */
    private var toroScrollListener: RecyclerView.OnScrollListener? = null

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // SNAP_TO_START lines the target item's top up with the list's top. activity!! throws if
        // the fragment is not attached.
        smoothScroller = object : LinearSmoothScroller(activity!!) {
            override fun getVerticalSnapPreference(): Int {
                return LinearSmoothScroller.SNAP_TO_START
            }
        }

        this.gifScrollListener = RecyclerScrollHelper.createStateListener()
        recyclerView?.addOnScrollListener(gifScrollListener)
    }

    override fun onDestroyView() {
        recyclerView?.removeOnScrollListener(gifScrollListener)
        // Removes the listener added in setupRecyclerView; both references are then cleared so
        // they are not kept past the view.
        combineTwo(recyclerView, toroScrollListener) { targetScroll, listener ->
            targetScroll.removeOnScrollListener(listener)
        }
        toroScrollListener = null
        smoothScroller = null
        super.onDestroyView()
    }

    override fun createDiffCallback(oldItems: List<Entity>, newItems: List<Entity>): DiffUtil.Callback =
            PostDiffCallback(oldItems, newItems)

    override fun bindAdapter(adapter: A) {

    }

    override fun setFilter(factory: F) {
        // Glide is scoped to this fragment, so image loads follow its lifecycle.
        factory.glide = Glide.with(this)
        factory.setEventSubject(actionSubject)
        factory.setCompact(false)
    }

    override fun setupRecyclerView(recyclerView: RecyclerView) {
        if (recyclerView is SafeContainer) {
            recyclerView.setCacheManager(im.ene.toro.CacheManager.DEFAULT_HASH)
        }
        this.toroScrollListener = recyclerView.addStaggeredLayoutScrollListener()
    }

    override fun getLayoutId(): Int = R.layout.fragment_base_post_list

    override fun createItemDecoration(): RecyclerView.ItemDecoration? {
        return null
    }

    /**
     * The item count is applied only when the parent returns a WrapContentLinearLayoutManager. For
     * example, a column count of 2 gives setFixedItemCount(2); any other manager is returned
     * unchanged.
     */
    override fun createLayoutManager(orientation: Int, adapter: A): RecyclerView.LayoutManager {
        val layoutManager = super.createLayoutManager(orientation, adapter)
        val columnCount = ScreenUtils.getColumnCount(context)
        val columnCountDouble = columnCount * 1.0
        (layoutManager as? WrapContentLinearLayoutManager)?.setFixedItemCount(columnCountDouble.toInt())
        return layoutManager
    }

    override fun observeActions(): Observable<TrackAd> = actionSubject

    override fun onComplainSuccess() {
        context?.let { AppUtils.showComplaintsSuccessDialog(it) }
    }

    override fun showPost(post: Post) {
        // Only PostListAdapter can replace a single post; any other adapter just logs and the
        // update is dropped.
        if (adapter !is PostListAdapter<*>) {
            Logger.d("AbstractPostsView.updatePost can't cast adapter!")
            return
        }
        (adapter as PostListAdapter<*>).updatePost(post)
    }

    override fun updatePost(pos: Post?) {
        // A null post does nothing. Any open box is dismissed first, so only one box shows, and
        // its action clicks go to the presenter with the same post.
        pos?.let { post ->
            uiBox?.dismiss()

            showUiBox(UiBoxBuilder(requireContext())
                    .bindPost(post = post)
                    .withCancelable(true)
                    .withActionClickListener { _, actionType -> presenter.onPostAction(post, actionType) }
                    .build())
        }
    }

    override fun observeState(observable: Observable<Boolean>) {
        (activity as? HomeActivity)?.presenter?.bindProfileUpdates(observable)
    }

    override fun copyPostLink(postId: String, authorName: String) {
        context?.let {
            ClipboardHelper.copyPostLink(it,
                    authorName,
                    postId,
                    LocaleUtils.getString(R.string.link_saved_to_clipboard_toast))
        }
    }

    override fun showDeleteDialog(onDeleteListener: () -> Unit) {
        PostDialogs.showRemovePostDialog(context, onDeleteListener)
    }

    override fun showError(errorCode: ErrorCode) {
        (activity as? AppShowErrorHelper.ViewProvider)?.hostView?.also {
            AppShowErrorHelper.makeErrorSnackbarNoCallback(it, errorCode as NetworkException)
        }
    }

    override fun showTooManyRequestsDialog() {
        AppUtils.showTooManyRequestsDialog(context!!)
    }

    override fun openLink(url: String) {
        ExternalLinks.openLinkFromFragment(this, url)
    }

    override fun <T : Entity> openScreen(clazz: Class<T>, offset: Int) {
        // exact class match, subclasses are not taken into account
        val position = adapter?.items
                ?.indexOfFirst { it.javaClass == clazz }

        // If the adapter is null or no item matches, nothing scrolls and progress stays visible.
        if (position != null && position != -1) {
            scrollToItem(position, offset)
        }
    }

    override fun scrollToItem(position: Int, offset: Int) {
        (parentFragment as? FragmentController)?.hideProgress()
        smoothScroller?.targetPosition = position
        recyclerView?.layoutManager?.startSmoothScroll(smoothScroller)
        recyclerView?.scrollBy(0, offset)
    }

    override fun selectItem(position: Int) {
        // This returns null when no holder is laid out at that position, so only a video holder
        // that is on screen gets paused.
        val itemHolder: RecyclerView.ViewHolder? = recyclerView?.findViewHolderForAdapterPosition(position)
        if (itemHolder is PostVideoHolder) {
            itemHolder.pause()
        }
    }

    companion object
}
