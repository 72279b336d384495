/*
 * Shows a single post as a pager of tabs whose header is the pager itself, and leaves every
 * decision to the presenter: which post is loaded, whether commenting is allowed, tab titles and
 * the lock states. The open parameters travel in the fragment arguments under one key. onInit
 * hands them to the presenter, and createTabs reads them again to build the tabs, so the fragment
 * must be made through newInstance. The post, comment, user and magazine action boxes all close
 * open dialogs first and then send the chosen action back to the presenter or to a caller's
 * listener. Some network errors start a timed exit sequence that blocks touch, closes the screen
 * through the router and then restores touch.
 */
package aam.allabout.me.presentation.ui.fragments.posts.viewer

import aam.allabout.me.presentation.mvp.base.MvpFragment
import aam.allabout.me.presentation.ui.dialogs.PostDialogs
import app.allabout.me.presentation.ui.fragments.comments.CommentsView
import aam.allabout.me.presentation.ui.fragments.posts.adapter.PostDiffCallback
import aam.allabout.me.presentation.ui.fragments.posts.adapter.holder.video.PostVideoHolder
import aam.allabout.me.presentation.ui.home.HomeActivity
import aam.allabout.me.util.AppUtils
import aam.allabout.me.util.ImageUtils
import aam.allabout.me.util.externallinks.ExternalLinks
import aam.allabout.me.util.media.MediaViewer
import all.me.app.model.magazine.Magazine
import all.me.app.model.post.Post
import all.me.app.model.stats.User
import all.me.app.model.comment.BaseComment
import all.me.app.model.utils.isOwner
import all.me.app.net.error.ErrorCode
import all.me.app.ui.error.AppShowErrorHelper
import all.me.app.ui.widgets.buttons.MeFollowButton
import all.me.app.ui.widgets.uibox.UiBoxBuilder
import all.me.app.utils.ClipboardHelper
import all.me.core.ad.Entity
import all.me.core.net.exception.NetworkException
import all.me.core.ui.base.list.adapter.BaseViewHolderFactory
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.extensions.setDrawableRes as setTextDrawableRes
import all.me.core.ui.extensions.setVisible as setVisibleIf
import all.me.core.ui.widgets.toolbar.ToolbarConfig
import all.me.core.ui.widgets.toolbar.ToolbarHomeIconType
import all.me.core.ui.widgets.toolbar.ToolbarRightIconType
import all.me.core.ui.widgets.uibox.UiBoxItem
import all.me.core.locale.LocaleUtils
import all.me.core.utils.ResourceUtils
import app.allabout.me.R
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import io.reactivex.disposables.Disposable
import io.reactivex.Observable
import kotlinx.android.synthetic.main.fragment_post_viewer.*
import org.jetbrains.anko.support.v4.withArguments
import java.util.concurrent.TimeUnit
import kotlin.reflect.KClass

class PostViewerFragment : MvpFragment<PostViewerContract.PostViewerView, PostViewerContract.PostViewerPresenter>(),
        PostViewerContract.PostViewerView {
    override fun createAdapter() = newAdapter()

    fun newAdapter() = PostViewerAdapter()

    override fun createPagerAdapter() = createTabs()

    /**
     * arguments!! throws if the fragment was not made through newInstance. The tab titles are
     * passed as a function reference, so the tabs ask presenter.getTabTitle each time they need a
     * title. isOwner is false while the presenter has no current post.
     */
    fun createTabs(): PostViewerTabs {
        val openParams = arguments!!
                .get(ARG_OPEN_VIEWER_PARAMS) as OpenPostViewerParams
        val counterTextGetter = presenter::getTabTitle
        val isOwner = presenter.currentPost?.isOwner() ?: false
        return PostViewerTabs(openParams, counterTextGetter, isOwner)
    }

    /**
     * The three-dots right menu item opens the action box for the current post. Before a post is
     * loaded, updatePost returns at once, so the tap does nothing.
     */
    override fun onToolbarItemSelected(itemId: Int) {
        if (itemId != R.id.toolbarRightMenuItem) {
            super.onToolbarItemSelected(itemId)
        } else {
            updatePost(presenter.currentPost)
        }
    }

    override fun onInit() {
        super.onInit()
        // The presenter needs pageParams to know what to load. They are read from the same
        // argument that createTabs reads.
        presenter.pageParams = arguments!!.get(ARG_OPEN_VIEWER_PARAMS) as OpenPostViewerParams
    }

    override val presenterClass: KClass<PostViewerContract.PostViewerPresenter> =
            PostViewerContract.PostViewerPresenter::class

    /**
     * Needs the view to exist already, because view!! throws otherwise.
     */
    override fun createToolbar() = ToolbarConfig(
            toolbar = view!!.findViewById<View>(R.id.toolbar),
            rightMenuDrawableRes = ToolbarRightIconType.ICON_THREE_DOTS,
            homeIconType = ToolbarHomeIconType.ICON_BACK_DEFAULT,
            tintColorRes = R.color.regular,
            dividerVisible = true
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both lock labels get the same lock drawable once per view creation. Their visibility is
        // set later in updateCommentingLocks.
        commentingLockedBigIcon.setTextDrawableRes(R.drawable.ic_lock_commenting)
        commentingLockedMiniIcon.setTextDrawableRes(R.drawable.ic_lock_commenting)
    }

    override fun calculateDiff(old: List<Entity>, new: List<Entity>): DiffUtil.Callback = PostDiffCallback(old, new)

    /**
     * The pager takes the header slot, so the tabs sit above the list.
     */
    override fun getHeaderView(): View {
        return mePager
    }

    override fun shouldShowBottomNavigation(): Boolean? = false

    /**
     * Refreshes the posting panel and the collapsed title before the base class binds the new
     * items, so the chrome matches the post that produced them.
     */
    override fun setItems(items: List<Entity>) {
        updatePostingPanel()

        // update collapsingToolbar title
        val post = presenter.currentPost
        if (post != null) {
            // The title shows the author's mention, or an empty string when the post has no
            // author.
            view!!.findViewById<TextView>(R.id.titleCollapsedView).text = post.author?.mention ?: ""
        }

        super.setItems(items)
    }

    fun selectTab(index: Int) {
        presenter.onTabSelected(index)
    }

    private fun updatePostingPanel() {
        // The posting panel is shown only while presenter.canComment() is true. It is
        // re-evaluated on every setItems call and tab switch.
        val shouldShowPostingPanel = presenter.canComment()

        postingPanel.setVisibleIf(shouldShowPostingPanel)
        // The lock labels are updated each time the panel is, so they stay in step with it.
        updateCommentingLocks()
    }

    /**
     * Switching tabs can change whether commenting is allowed, so the panel is evaluated again.
     */
    override fun onTabSelected(position: Int) {
        updatePostingPanel()
    }

    override fun onComplainSuccess() {
        context?.also {
            AppUtils.showComplaintsSuccessDialog(it)
        }
    }

    /**
     * Does nothing while no post is loaded. The chosen action goes to the caller's clickListener,
     * not straight to the presenter.
     */
    override fun showUiBox(comment: BaseComment, clickListener: (UiBoxItem) -> Unit) {
        val post = presenter.currentPost ?: return

        dismissDialogs()
        val uiBox = UiBoxBuilder(requireContext())
                .bindPost(comment, post)
                .withCancelable(true)
                .withActionClickListener { _, actionType -> clickListener.invoke(actionType) }
                .build()
        showUiBox(uiBox)
    }

    override fun updatePost(post: Post?) {
        post ?: return
        // Existing dialogs are dismissed first, so only one action box is open at a time; each
        // builder below follows the same order.
        dismissDialogs()
        val uiBox = UiBoxBuilder(requireContext())
                .bindPost(post = post)
                .withCancelable(true)
                .withActionClickListener { _, actionType -> presenter.onPostActionClicked(post, actionType) }
                .build()
        showUiBox(uiBox)
    }

    /**
     * updatedBlockStatus decides which block state the box shows. interceptItemClick passes true
     * when the follow button asks for the unsubscribe dialog.
     */
    override fun setUserBlockedState(user: User, updatedBlockStatus: Boolean) {
        dismissDialogs()
        val uiBox = UiBoxBuilder(requireContext())
                .bindUser(user, updatedBlockStatus)
                .withCancelable(true)
                .withActionClickListener { _, actionType -> presenter.onUserActionClicked(user, actionType) }
                .build()
        showUiBox(uiBox)
    }

    override fun showUnsubscribeDialog(magazine: Magazine, showSubscribe: Boolean) {
        dismissDialogs()
        val uiBox = UiBoxBuilder(requireContext())
                .bindMagazine(magazine, showSubscribe)
                .withCancelable(true)
                .withActionClickListener { _, actionType -> presenter.onMagazineActionClicked(magazine, actionType) }
                .build()
        showUiBox(uiBox)
    }

    /**
     * The observable is forwarded only when the host is a HomeActivity with a presenter; otherwise
     * it is dropped.
     */
    override fun observeState(observable: Observable<Boolean>) {
        (activity as? HomeActivity)?.presenter?.bindProfileUpdates(observable)
    }

    override fun copyPostLink(postId: String, authorName: String) {
        context?.let {
            ClipboardHelper.copyPostLink(it, authorName, postId,
                    LocaleUtils.getString(R.string.link_saved_to_clipboard_toast))
        }
    }

    override fun copyToClipboard(name: String) {
        context?.let {
            ClipboardHelper.copyUserLink(it, name, LocaleUtils.getString(R.string.link_saved_to_clipboard_toast))
        }
    }

    override fun showDeleteDialog(onDeleteListener: () -> Unit) {
        PostDialogs.showRemovePostDialog(context, onDeleteListener)
    }

    /**
     * A snackbar appears only when the activity implements ViewProvider and provides a host view;
     * otherwise the error is not shown.
     */
    override fun showError(errorCode: ErrorCode) {
        (activity as? AppShowErrorHelper.ViewProvider)?.hostView?.run {
            AppShowErrorHelper.makeErrorSnackbarNoCallback(
                this,
                errorCode
            )
        }
    }

    override fun showTooManyRequestsDialog() {
        AppUtils.showTooManyRequestsDialog(context!!)
    }

    override fun openLink(url: String) {
        ExternalLinks.openLinkFromFragment(this, url)
    }

    /**
     * Pauses playback only if the holder at that position is a PostVideoHolder. Nothing happens
     * when the row has no holder or holds something else.
     */
    override fun selectItem(position: Int) {
        //pause current player
        recyclerView?.findViewHolderForAdapterPosition(position)?.run {
            if (this is PostVideoHolder) {
                pause()
            }
        }
    }

    override fun scrollToItem(position: Int, offsetTopPx: Int) {
        //no op
    }

    override fun configureAdapter(factory: BaseViewHolderFactory) {
        //no op
    }

    override fun <T : Entity> openScreen(clazz: Class<T>, offset: Int) {
        //no op
    }

    override fun showPost(post: Post) {
        //no op
    }

    /**
     * The result goes only to the fragment on the pager's current page; the base implementation is
     * not called.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val fragment = mePager.currentFragment
        fragment?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Three click ids are handled here and report the click as consumed; every other id falls
     * through to the base class.
     */
    override fun interceptItemClick(itemClick: ItemClick): Boolean {
        return when (itemClick.id) {
            // Moves the pager to page 0. If that page's fragment is a CommentsView, its state is
            // reset and its empty state hidden.
            1200 -> {
                val pager = mePager
                pager.currentItem = 0
                (pager.currentFragment as? CommentsView)?.run {
                    resetState()
                    hideEmptyState()
                }
                true
            }
            1216 -> {
                // The param must be a Pair of Post and Int, or the cast throws. The Int is the
                // start index into the URLs taken from the post's photos.
                val pair = itemClick.param as Pair<Post, Int>
                val (post, position) = pair

                val urls = ImageUtils.extractUrls(post.photos)
                MediaViewer.showImages(context, urls, position)
                true
            }
            1207 -> {
                // The target is checked as a User and as a Magazine on its own, and either kind
                // either opens a confirmation box or has its actionType cast to UiBoxItem and sent
                // to the presenter. The click counts as handled even when the target is neither
                // kind.
                val buttonState = itemClick.param as MeFollowButton.State
                val user = buttonState.target as? User
                if (user != null) {
                    if (buttonState.shouldOpenUnsubscribeDialog) {
                        setUserBlockedState(user, true)
                    } else {
                        presenter.onUserActionClicked(user, buttonState.actionType as UiBoxItem)
                    }
                }
                val group = buttonState.target as? Magazine
                if (group != null) {
                    if (buttonState.shouldOpenUnsubscribeDialog) {
                        showUnsubscribeDialog(group, true)
                    } else {
                        presenter.onMagazineActionClicked(group, buttonState.actionType as UiBoxItem)
                    }
                }
                return true
            }
            else -> super.interceptItemClick(itemClick)
        }
    }

    /**
     * Holds the running exit sequence. While it is non-null and not disposed, a new qualifying
     * error is ignored.
     */
    private var disposable: Disposable? = null
    override fun onError(errorCode: NetworkException) {
        when {
            errorCode == ErrorCode.TEXT_NOT_ALLOWED -> {
                dismissDialogs()
                AppUtils.showCommentNotAllowedDialog(context!!)
            }
            errorCode == ErrorCode.TOO_MANY_REQUESTS -> {
                dismissDialogs()
                AppUtils.showTooManyRequestsDialog(context!!)
            }
            // Every one of these codes leads to the timed exit below instead of the base error
            // handling.
            errorCode == ErrorCode.RIGHTS_CHECK_FAILED
                    || errorCode == ErrorCode.ACCESS
                    || errorCode == ErrorCode.POST_NOT_FOUND
                    || errorCode == ErrorCode.MAGAZINE_WAS_DELETED
                    || errorCode == ErrorCode.USER_NOT_FOUND
                    || errorCode == ErrorCode.USER_BANNED
                    || errorCode == ErrorCode.TARGET_DELETED -> {
                // ignore while the previous sequence is still running
                if (disposable != null && !disposable!!.isDisposed)
                    return
                val activity = requireActivity()
                val window = activity.window
                // The cast throws if the activity does not implement ViewProvider. The snackbar
                // may be null, and the dismiss below is a safe call.
                val parent = requireActivity() as AppShowErrorHelper.ViewProvider
                val errorHandlerSnackbar = AppShowErrorHelper.makeErrorSnackbar(parent, errorCode)
                val repository = presenter.domainRepository
                // Read from resources, so the wait after exit follows the screen transition
                // length.
                val transitionDuration = ResourceUtils.getResourceInt(R.integer.screen_transition_duration).toLong()

                // Blocks all touches on the window, so nothing can be tapped on a screen that is
                // about to close.
                window.setFlags(
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                )
                // Timeline: the snackbar closes after 1000 ms, then the router exits, then the
                // chain waits transitionDuration before it completes. With a 300 ms duration,
                // touch comes back about 1300 ms after the error.
                disposable = Observable.timer(1000, TimeUnit.MILLISECONDS)
                        .doOnNext { errorHandlerSnackbar?.dismiss() }
                        .observeOn(repository.loadItems())
                        .doOnNext { presenter.screenRouter.exit() }
                        .delay(transitionDuration, TimeUnit.MILLISECONDS)
                        .observeOn(repository.loadItems())
                        .doFinally { window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) }
                        .subscribe(NoOpConsumer, ErrorLogConsumer)

                // The sequence is registered with the presenter through addDisposable. Disposing
                // it there still clears the touch flag through doFinally.
                presenter.addDisposable(disposable!!)
            }
            else -> super.onError(errorCode)
        }
    }

    /**
     * The mini and big lock labels follow two separate presenter checks, so both, either or
     * neither can be visible.
     */
    override fun updateCommentingLocks() {
        commentingLockedMini.setVisibleIf(presenter.isCommentingLockedMini())
        commentingLockedBig.setVisibleIf(presenter.isCommentingLockedBig())
    }

    override fun getLayoutId(): Int = R.layout.fragment_post_viewer

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private const val ARG_OPEN_VIEWER_PARAMS = "arg_open_viewer_params"

        /**
         * The params go into the arguments bundle, where onInit and createTabs read them.
         */
        fun newInstance(openPostViewerParams: OpenPostViewerParams): PostViewerFragment {
            return PostViewerFragment().withArguments(
                    ARG_OPEN_VIEWER_PARAMS to openPostViewerParams
            )
        }
    }
}
