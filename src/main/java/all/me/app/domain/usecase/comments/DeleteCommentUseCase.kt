/*
 * Deletes a comment by calling the repository's deleteComment with the parent, post, collection
 * and comment identifiers, and returns its Boolean stream observed on the loadItems() scheduler.
 */
package all.me.app.domain.usecase.comments

import all.me.app.data.repository.comment.CommentRepository
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2
import io.reactivex.Observable

class DeleteCommentUseCase constructor(
	schedulerProvider: RxDataSource,
	private val commentsRepository: CommentRepository
) : UseCase2<Boolean, DeleteCommentUseCase.DeleteCommentParams>(
	observeScheduler = schedulerProvider.loadItems()
) {

	class DeleteCommentParams(
		val parentId: String,
		val postId: String,
		val commentId: String,
		val collection: String,
	)

	override fun buildUseCaseObservable(params: DeleteCommentParams): Observable<Boolean> {
		/**
		 * The repository takes collection before commentId, which differs from the order declared
		 * in DeleteCommentParams.
		 */
		return commentsRepository.deleteComment(
			params.parentId,
			params.postId,
			params.collection,
			params.commentId
		)
	}
}
