package aam.allabout.me.presentation.ui.fragments.showcase.viewer.comments

import app.allabout.me.presentation.ui.fragments.comments.BaseCommentsPresenter
import all.me.app.domain.usecase.complaint.ComplainUseCase
import all.me.app.domain.usecase.showcase.CreateProductCommentUseCase
import all.me.app.domain.usecase.showcase.ProductCommentsUseCase
import all.me.app.domain.usecase.showcase.DeleteProductCommentUseCase
import all.me.app.domain.usecase.showcase.SyncProductCollectionUseCase
import all.me.app.model.comment.BaseComment
import all.me.app.net.model.showcase.ProductCommentRequest
import all.me.app.ui.widgets.edittext.EditingData
import all.me.core.ad.Meta
import io.reactivex.Observable

class ProductCommentsPresenter(
    private val loadCommentsUseCase: ProductCommentsUseCase,
    private val syncCommentsUseCase : SyncProductCollectionUseCase,
    private val createCommentUseCase: CreateProductCommentUseCase,
    private val deleteCommentUseCase: DeleteProductCommentUseCase,
    private val complainUseCase: ComplainUseCase
) : BaseCommentsPresenter<CommentsContract.View>(),
    CommentsContract.Presenter {

    companion object Factory

    private val tag = "ProductCommentsPresenter"

    override val logTag: String
        get() = tag

    /**
     * The cached comments for the parent id are joined through concatWith with a load that always starts at
     * index 0, as the post's comments are (the page read at subscribe time, merged in, could land after
     * the synced comments and empty the list). When hasMore is set, the page size sent is -1.
     */
    override fun fetchComments(): Observable<List<BaseComment>> {
        return loadCommentsUseCase.observe(pageParams.parentId)
            .concatWith(
                loadCommentsUseCase.execute(
                    ProductCommentsUseCase.CommentsParams(
                        pageParams.parentId,
                        page = 0,
                        limit = if (getHasMore()) -1 else getPageSize()
                    )
                )
            )
            // product comments are passed on as the same list typed as base comments
            .map { it as MutableList<BaseComment> }
    }

    override fun loadPage(firstPage: Boolean, page: Int): Observable<Meta> {
        // The first page sends no offset and forces a fetch. Later pages continue from the
        // filter's offset, which is null when there is no filter.
        val offset = if (firstPage) null else getFilter()?.offset

        return syncCommentsUseCase.execute(
            SyncProductCollectionUseCase.SyncProductCollectionParams(
                pageParams.parentId,
                first = -1,
                second = page,
                name = offset,
                enabled = firstPage
            )
        )

    }

    override fun createComment(editingData: EditingData): Observable<Boolean> {
        // Only the attachment uris are sent with the text. The reply id and reply text are passed
        // through unchanged, and the parent id is the target.
        val request = ProductCommentRequest(
            pageParams.parentId,
            editingData.text,
            editingData.attachmentList.map { it.uri },
            editingData.replyCommentId,
            editingData.replyText
        )

        return createCommentUseCase.execute(CreateProductCommentUseCase.RequestParams(request))
    }

    override fun deleteComment(comment: BaseComment): Observable<Boolean> {
        return deleteCommentUseCase.execute(comment.id)
    }

    override fun reportComment(comment: BaseComment): Observable<Boolean> {
        return complainUseCase.execute(ComplainUseCase.ComplainParams(comment.id, "product_comments", 0))
    }

}
