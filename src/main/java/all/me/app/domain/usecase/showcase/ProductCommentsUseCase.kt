/*
 * Loads a product's comments as domain models through two paths that UseCase3 exposes. One is a
 * paged fetch driven by CommentsParams. The other is a register fetch keyed only by the product
 * id. Both paths convert repository results with ProductCommentMapper.toModels.
 */
package all.me.app.domain.usecase.showcase

import all.me.app.data.repository.showcase.ShowcaseDataStore
import all.me.app.domain.mapper.ProductCommentMapper
import all.me.app.model.comment.ProductComment
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase3
import io.reactivex.Observable

class ProductCommentsUseCase(
    schedulerProvider: RxDataSource,
    private val repository: ShowcaseDataStore
) : UseCase3<List<ProductComment>, ProductCommentsUseCase.CommentsParams, String>(schedulerProvider.loadCount()) {

    override fun buildObservable(params: CommentsParams): Observable<List<ProductComment>> {
        return repository.getProductComments(params.productId, params.page, params.limit)
            .map { ProductCommentMapper.toModels(it) }
    }

    override fun buildRegisterObservable(productId: String): Observable<List<ProductComment>> {
        // Uses the one-argument repository call, so no page or limit is sent on this path.
        return repository.getProductComments(productId)
            .map { ProductCommentMapper.toModels(it) }
    }

    class CommentsParams(
        val productId: String,
        val page: Int,
        val limit: Int
    )

}
