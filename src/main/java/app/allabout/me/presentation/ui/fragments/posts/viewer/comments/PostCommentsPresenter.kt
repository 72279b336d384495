/*
 * Supplies the post-specific data calls for the shared comments presenter: reading the cached
 * list, syncing pages, and creating, deleting and reporting comments. Each call is built from
 * pageParams.parentId plus the author, collection and ad id in PostCommentsExtra, so pageParams
 * must be set before any method runs. Every operation returns the Observable produced by its use
 * case.
 */
package app.allabout.me.presentation.ui.fragments.posts.viewer.comments

import all.me.app.domain.usecase.complaint.ComplainUseCase
import all.me.app.domain.usecase.comments.CommentsListUseCase
import all.me.app.domain.usecase.comments.CreateCommentUseCase
import all.me.app.domain.usecase.comments.DeleteCommentUseCase
import all.me.app.domain.usecase.comments.SyncCommentsUseCase
import all.me.app.model.comment.BaseComment
import all.me.app.net.model.user.CreateCommentRequest
import all.me.app.ui.widgets.edittext.EditingData
import all.me.app.utils.UrlUtils
import all.me.core.ad.Meta
import all.me.core.ui.base.list.adapter.holders.empty.EmptyItem
import app.allabout.me.R
import app.allabout.me.presentation.ui.fragments.comments.BaseCommentsPresenter
import io.reactivex.Observable

class PostCommentsPresenter(private val loadCommentsUseCase: CommentsListUseCase,
                            private val syncCommentsUseCase: SyncCommentsUseCase,
                            private val createCommentUseCase: CreateCommentUseCase,
                            private val deleteCommentUseCase: DeleteCommentUseCase,
                            private val complainUseCase: ComplainUseCase) :
        BaseCommentsPresenter<PostCommentsContract.View>(), PostCommentsContract.Presenter {

    override val logTag: String = "PostCommentsPresenter"


    /**
     * Casts on every read, so it throws ClassCastException if pageParams.extra holds any other
     * type.
     */
    val extra: PostCommentsExtra
        get() = pageParams.extra as PostCommentsExtra


    override fun fetchComments(): Observable<List<BaseComment>> {
        // concatWith subscribes to the one-off execute call only after the observe stream
        // completes. That request starts at offset 0 and passes -1 when more pages exist,
        // otherwise the page size.
        val ds = loadCommentsUseCase.observe(pageParams.parentId).concatWith(
                loadCommentsUseCase
                        .execute(
                                CommentsListUseCase.CommentsListParams(pageParams.parentId,
                                        0, if (getHasMore()) -1 else getPageSize())))
        return ds.map { it as MutableList<BaseComment> }
    }

    override fun loadPage(refresh: Boolean, page: Int): Observable<Meta> {
        // A refresh passes a null offset so syncing starts over. Later pages continue from the
        // current filter's offset, which is also null when there is no filter.
        return syncCommentsUseCase.execute(
                SyncCommentsUseCase.Params(extra.authorId,
                        pageParams.parentId,
                        extra.collection,
                        if (refresh) null else getFilter()?.offset,
                        page,
                        refresh))
    }

    override fun createComment(editingData: EditingData): Observable<Boolean> {
        // Only the attachment URIs are sent, together with the text and the id of the comment
        // being replied to.
        val s = CreateCommentRequest(editingData.text, editingData.attachmentList.map { it.uri }, editingData.replyCommentId)
        return createCommentUseCase.execute(CreateCommentUseCase.RequestParams(
                extra.authorId,
                pageParams.parentId,
                extra.collection,
                extra.adId,
                s
        ))
    }

    override fun deleteComment(comment: BaseComment): Observable<Boolean> {
        // The comment is deleted under the same author, post and collection used to load it.
        return deleteCommentUseCase.execute(DeleteCommentUseCase.DeleteCommentParams(extra.authorId, pageParams.parentId, comment.id, extra.collection))
    }

    override fun reportComment(comment: BaseComment): Observable<Boolean> {
        // Reports name the comment by its id under the "comments" type.
        return complainUseCase.execute(ComplainUseCase.ComplainParams(comment.id, "comments", 0))
    }


    override fun createEmptyItem(): EmptyItem {
        // The post's own author gets a post-specific empty message and icon, and everyone else
        // gets the base presenter's default item.
        return if (UrlUtils.isCurrentUser(extra.authorId)) {
            EmptyItem(R.string.post_tab_no_comment, -1, R.drawable.ic_no_comment)
        } else {
            super.createEmptyItem()
        }
    }
}
