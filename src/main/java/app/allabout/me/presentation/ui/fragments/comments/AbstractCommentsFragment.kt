package app.allabout.me.presentation.ui.fragments.comments

import aam.allabout.me.presentation.mvp.base.MvpListFragment
import aam.allabout.me.presentation.ui.fragments.comments.adapter.CommentsAdapter
import aam.allabout.me.presentation.ui.fragments.comments.adapter.CommentsDiffCallback
import aam.allabout.me.presentation.ui.fragments.comments.adapter.CommentsViewTypeFactory
import all.me.app.model.comment.BaseComment
import all.me.app.ui.widgets.edittext.EditingData
import all.me.app.ui.widgets.edittext.PostingEditText
import all.me.core.ad.Entity
import all.me.core.ui.base.list.adapter.ItemClick
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.allabout.me.R
import com.bumptech.glide.Glide
import io.reactivex.Observable

/**
 * A page of comments under a post or a product. The text is typed in the host screen's posting
 * panel (R.id.postingPanel in the parent fragment); the page lists the comments and sends what the
 * panel holds when its send button is clicked.
 */
abstract class AbstractCommentsFragment<V : CommentsView, P : CommentsPresenterContract<V>> :
    MvpListFragment<V, P, CommentsAdapter, CommentsViewTypeFactory>(), CommentsView {

    /**
     * The host asks before a comment is deleted; the subclass knows its host.
     */
    abstract fun showDeleteConfirmation(comment: BaseComment)

    /** A long press on a comment (500) opens the host's comment menu; other clicks go to the presenter. */
    override fun onItemClick(event: ItemClick): Boolean {
        val comment = event.param as? BaseComment
        if (event.id == 500 && comment != null) showDeleteConfirmation(comment)
        return event.id == 500
    }

    /**
     * The stored comments are only followed for changes, so the page asks the server for them when
     * it opens.
     */
    override fun onViewCreated(view: android.view.View, savedInstanceState: android.os.Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.refreshData()
    }

    private val postingPanel: PostingEditText?
        get() = parentFragment?.view?.findViewById(R.id.postingPanel)

    override fun getUiChanges(): Observable<Any> = postingPanel?.getSendClickObservable() ?: Observable.never()

    override fun getEditingData(): EditingData = postingPanel?.data ?: EditingData()

    override fun clearEditor() {
        postingPanel?.setText(null)
    }

    override fun hideEmptyState() {
        view?.findViewById<android.view.View>(R.id.iconView)?.visibility = android.view.View.GONE
    }

    override fun setCommentCount(count: Int) {}

    override fun setLoading(loading: Boolean) {
        postingPanel?.setSendLoading(loading)
    }

    override fun openTagScreen(commentId: String, tag: String) {
        postingPanel?.setReplyTo(commentId, tag)
    }

    override fun hideCommentProgress() {
        postingPanel?.setSendLoading(false)
    }

    override fun resetState() {
        resetPaging()
    }

    override fun bindAdapter(adapter: CommentsAdapter) {}

    override fun setFilter(factory: CommentsViewTypeFactory) {
        factory.glide = Glide.with(this)
    }

    override fun createAdapter(): CommentsAdapter = CommentsAdapter()

    override fun createItemDecoration(): RecyclerView.ItemDecoration? = CommentSpacingDecoration()

    override fun getLayoutId() = R.layout.fragment_base_list_no_toolbar

    override fun isSwipeEnabled() = false

    override fun setupRecyclerView(view: RecyclerView) {}

    override fun createDiffCallback(oldItems: List<Entity>, newItems: List<Entity>): DiffUtil.Callback =
        CommentsDiffCallback(oldItems, newItems)
}
