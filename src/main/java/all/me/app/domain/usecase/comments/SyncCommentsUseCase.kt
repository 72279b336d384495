/*
 * Adapts CommentRepository.fetchComments to UseCase2. No scheduler arguments are passed to the
 * base class, so its defaults apply.
 */
package all.me.app.domain.usecase.comments

import all.me.app.data.repository.comment.CommentRepository
import all.me.core.ad.Meta
import all.me.core.domain.UseCase2
import all.me.core.domain.mapper.DataMapper
import io.reactivex.Observable

/**
 * Fetches one page of a post's comments into the store and emits the page's Meta.
 */
class SyncCommentsUseCase(
	private val commentsRepository: CommentRepository
) : UseCase2<Meta, SyncCommentsUseCase.Params>() {

	class Params(
		val parentId: String,
		val postId: String,
		val collection: String,
		val offsetId: String?,
		val limit: Int,
		val clean: Boolean
	)

	/**
	 * The Params fields go to fetchComments by position in declaration order, and offsetId may be
	 * null. Each emitted result is turned into Meta by DataMapper.toModel.
	 */
	override fun buildUseCaseObservable(params: Params): Observable<Meta> =
		commentsRepository.fetchComments(params.parentId, params.postId, params.collection, params.offsetId, params.limit, params.clean)
			.map(DataMapper::toModel)
}
