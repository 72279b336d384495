/*
 * Base presenter for a comments list that subclasses finish by supplying five Observables: page
 * loading, creation, initial fetch, deletion and reporting. On attach it subscribes to the view's
 * UI-change stream, where each emission posts the editor contents, and then starts the initial
 * fetch. Load results come back through onLoadDataNext, and comment actions route through
 * dispatchUiBoxAction. Every subscription is registered with addDisposable. pageParams is lateinit
 * and must be assigned before list results or the empty item are produced.
 */
package app.allabout.me.presentation.ui.fragments.comments

import aam.allabout.me.presentation.mvp.base.MvpListPresenter
import aam.allabout.me.presentation.ui.fragments.comments.adapter.loading.CommentLoadingItem
import aam.allabout.me.presentation.ui.fragments.gallery.model.GalleryParamsFactory
import aam.allabout.me.util.ImageUtils
import all.me.app.model.comment.BaseComment
import all.me.app.ui.widgets.edittext.EditingData
import all.me.app.ui.widgets.uibox.UiBoxActionType
import all.me.core.ad.Entity
import all.me.core.ad.Meta
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.base.list.adapter.holders.empty.EmptyItem
import all.me.core.ui.widgets.uibox.UiBoxItem
import androidx.fragment.app.Fragment
import app.allabout.me.R
import com.orhanobut.logger.Logger
import io.reactivex.Observable
import io.reactivex.functions.Consumer

abstract class BaseCommentsPresenter<V : CommentsView> : MvpListPresenter<V>(), CommentsPresenterContract<V> {

    /**
     * Reading this before assignment throws UninitializedPropertyAccessException; onLoadDataNext
     * and createEmptyItem both read it.
     */
    override lateinit var pageParams: CommentsPageParams

    override fun getViewType() = 0

    /**
     * The items are ignored. Every loading row is a fresh CommentLoadingItem with state 0.
     */
    override fun createLoadingItem(items: List<Entity>): Entity = createAdapter(items)

    override val isLoadingAtTop = true

    /**
     * super.attachView must run first, because subscribeUiChanges dereferences view with !!.
     */
    override fun attachView(view: V) {
        super.attachView(view)
        subscribeUiChanges()
        loadComments()
    }

    private fun subscribeUiChanges() {
        // The emitted value is ignored, and each emission posts whatever the editor holds. An
        // error is only logged, and it ends the stream, so later UI changes stop posting.
        val disposable = view!!.getUiChanges().subscribe(
            Consumer { createComment() },
            Consumer { error -> onUiChangeError(error) }
        )
        addDisposable(disposable)
    }

    private fun loadComments() {
        val observable = fetchComments()
        subscribeLoad(observable)
    }

    /**
     * skip and local are only logged; only refresh and limit reach loadPage.
     */
    override fun loadData(skip: Int, refresh: Boolean, limit: Int, local: Boolean) {
        Logger.d("$logTag.loadData skip=$skip, refresh=$refresh, limit=$limit, local=$local")
        showLoading()
        requestComments(refresh, limit)
    }

    private fun requestComments(refresh: Boolean, limit: Int) {
        subscribeSync(loadPage(refresh, limit))
    }

    /**
     * Subclasses may override this to change the loading row that createLoadingItem returns.
     */
    protected open fun createAdapter(original: List<Entity>) = CommentLoadingItem().apply {
        state = 0
    }

    override fun onLoadDataNext(pair: Pair<Int, List<Entity>>) {
        // Only BaseComment entries are counted, so a page of three comments plus a loading row
        // reports 3.
        val count = pair.second.count { it is BaseComment }
        view?.setCommentCount(count)
        if (pageParams.isCommenting) {
            view?.scrollToLastItem()
            view?.hideEmptyState()
        }
        // Reset after every page, so only the first page that arrives after posting scrolls to the
        // end and hides the empty state.
        pageParams.isCommenting = false
        super.onLoadDataNext(pair)
    }

    override fun onItemClick(itemClick: ItemClick) {
        super.onItemClick(itemClick)

        // Click id 501 carries a String tag; the cast throws if param holds anything else,
        // including null.
        if (itemClick.id == 501) {
            val tag = itemClick.param as String
            mvpDelegate.openTaggedScreen("tag_screen_profile", tag)
        }
    }

    override fun dispatchUiBoxAction(comment: BaseComment, actionType: UiBoxItem) {
        // REPLY passes the comment id and author name, DELETE removes the row on success, and
        // REPORT hides the comment progress. Any other UiBoxItem does nothing.
        when (actionType) {
            UiBoxActionType.REPLY -> {
                view?.openTagScreen(comment.id, comment.authorName)
                return
            }

            UiBoxActionType.DELETE -> {
                run {
                    val disposable = deleteComment(comment).subscribe(
                        Consumer { onDeleteCommentNext(comment, it) },
                        Consumer { onDeleteCommentError(it) })
                    addDisposable(disposable)
                }
                return
            }

            UiBoxActionType.REPORT -> {
                run {
                    val disposable = reportComment(comment).subscribe(
                    Consumer { onComplainNext(it) },
                            Consumer { handleError(it) })
                    addDisposable(disposable)
                }
                return
            }
        }
    }

    override fun pickAttachments() {
        val data = view!!.getEditingData()
        // Throws ClassCastException unless the view is a Fragment; the parent fragment hosts the
        // permission request.
        val fragment = view as Fragment
        val parent = fragment.parentFragment
        val router = mvpDelegate

        // The gallery receives the URIs already attached in the editor, so the current selection
        // is carried over.
        val params = GalleryParamsFactory.createParams(GalleryParamsFactory.Target.ATTACHMENT_COMMENT)
                .setMediaUrls(data.attachmentList.map { it.uri }.toMutableList())
        addDisposable(ImageUtils.requestPermissionAndOpen(parent, router, params))
    }

    override fun onCloseRequested() {
        mvpDelegate.close()
    }

    /**
     * Subscribed through subscribeSync from loadData with the same refresh and limit values.
     */
    abstract fun loadPage(refresh: Boolean, limit: Int): Observable<Meta>

    abstract fun createComment(data: EditingData): Observable<Boolean>

    /**
     * Fetched once per attach through subscribeLoad.
     */
    abstract fun fetchComments(): Observable<List<BaseComment>>

    abstract fun deleteComment(comment: BaseComment): Observable<Boolean>

    abstract fun reportComment(comment: BaseComment): Observable<Boolean>

    private fun onUiChangeError(throwable: Throwable) {
        Logger.e(throwable, "$logTag.onUiChangeError")
    }

    /**
     * The loading flag goes on before subscribing, and both the success and error handlers turn it
     * off again.
     */
    private fun createComment() {
        val data = view!!.getEditingData()
        view?.setLoading(true)

        val disposable = createComment(data).subscribe(
                Consumer { onCreateCommentNext(it) },
                Consumer { onCreateCommentError(it) }
        )
        addDisposable(disposable)
    }

    /**
     * The Boolean is only logged; the editor is cleared whatever its value.
     */
    private fun onCreateCommentNext(result: Boolean) {
        Logger.d("$logTag.onCreateCommentNext result=$result")

        view?.setLoading(false)
        view?.scrollToLastItem()
        view?.clearEditor()
    }

    private fun onCreateCommentError(throwable: Throwable) {
        Logger.e(throwable, "$logTag.onCreateCommentError")
        handleNamedError(throwable, "CreatePostComment")
        view?.setLoading(false)
    }

    /**
     * The flag is only logged; the row is removed from the list in either case.
     */
    private fun onDeleteCommentNext(comment: BaseComment, flag: Boolean) {
        Logger.d("$logTag.onDeleteCommentNext deletedFromLocal=$flag")

        removeItem(comment)
    }

    private fun onDeleteCommentError(throwable: Throwable) {
        Logger.e(throwable, "$logTag.onDeleteCommentError")
        handleNamedError(throwable, "DeletePostComment")
    }

    private fun onComplainNext(result: Boolean) {
        view?.hideCommentProgress()
    }

    /**
     * When pageParams.isRelatedToMe is true, the empty state omits the hint subtitle.
     */
    override fun createEmptyItem() = if (pageParams.isRelatedToMe) {
        EmptyItem(
                icon = R.drawable.ic_no_comment,
                title = R.string.post_tab_no_comment)
    } else {
        EmptyItem(
                icon = R.drawable.ic_no_comment,
                title = R.string.post_tab_no_comment,
                subtitle = R.string.post_tab_no_comment_hint
        )
    }

}
