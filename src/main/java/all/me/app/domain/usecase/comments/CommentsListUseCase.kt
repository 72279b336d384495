/*
 * Loads comments as Feed lists through two entry points defined by UseCase3. buildObservable
 * fetches one page for a post from postId, page and pageSize. buildRegisterObservable fetches by a
 * single String. Both paths map the repository's CommentEntity lists through
 * CommentMapper.toModels, so their results have the same shape. The scheduler provider's
 * loadCount() result is passed twice to the base class.
 */
package all.me.app.domain.usecase.comments

import all.me.app.data.repository.comment.CommentRepository
import all.me.app.db_entity.CommentEntity
import all.me.app.domain.mapper.CommentMapper
import all.me.app.model.comment.Feed
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase3
import io.reactivex.Observable
import io.reactivex.functions.Function

class CommentsListUseCase(
	schedulerProvider: RxDataSource,
	private val commentsRepository: CommentRepository
) :
	UseCase3<List<Feed>, CommentsListUseCase.CommentsListParams, String>(
		schedulerProvider.loadCount(),
		schedulerProvider.loadCount()
	) {

	class CommentsListParams(val postId: String, val page: Int, val pageSize: Int)

	override fun buildObservable(params: CommentsListParams): Observable<List<Feed>> {
		return commentsRepository.loadCommentsPage(params.postId, params.page, params.pageSize)
			.map(CommentsByPostMapper)
	}

	/**
	 * The String params value is passed straight to loadComments, with no paging.
	 */
	override fun buildRegisterObservable(params: String): Observable<List<Feed>> {
		return commentsRepository.loadComments(params)
			.map(CommentsByIdMapper)
	}

	/**
	 * Both mapper objects delegate to CommentMapper.toModels, so the same entity list gives the
	 * same Feed list on either path.
	 */
	internal object CommentsByPostMapper : Function<List<CommentEntity>, List<Feed>> {
		override fun apply(comments: List<CommentEntity>): List<Feed> {
			return CommentMapper.toModels(comments)
		}
	}

	internal object CommentsByIdMapper : Function<List<CommentEntity>, List<Feed>> {
		override fun apply(comments: List<CommentEntity>): List<Feed> {
			return CommentMapper.toModels(comments)
		}
	}
}
