/*
 * Creates a comment that may include images. RequestParams hands the request's images to
 * UploadRequestParams as upload entries. submit then receives the upload result from
 * BaseUploadUseCase, writes the uploaded images into the request and calls the repository's
 * createComment, which returns a Boolean stream.
 */
package all.me.app.domain.usecase.comments

import all.me.app.data.repository.comment.CommentRepository
import all.me.app.domain.usecase.upload.BaseUploadUseCase
import all.me.app.domain.usecase.upload.UploadRequestParams
import all.me.app.net.model.reference.UploadImageInfo
import all.me.app.net.model.user.CreateCommentRequest
import all.me.core.domain.RxDataSource
import io.reactivex.Observable

class CreateCommentUseCase(
	schedulerProvider: RxDataSource,
	private val commentsRepository: CommentRepository
) : BaseUploadUseCase<Boolean, CreateCommentUseCase.RequestParams>(schedulerProvider) {

	class RequestParams(
		val parentId: String,
		val postId: String,
		val collection: String,
		val content: String?,
		val createCommentRequest: CreateCommentRequest
	) : UploadRequestParams(createCommentRequest.images?.map {
		UploadImageInfo(it, "post", null, null)
	})

	override fun submit(params: RequestParams, uploadResult: UploadedMedia): Observable<Boolean> {
		// This mutates the request held by params, replacing its original image entries with what
		// the upload produced before the request is sent.
		params.createCommentRequest.images = uploadResult.images
		return commentsRepository.createComment(
			params.parentId,
			params.postId,
			params.collection,
			params.content,
			params.createCommentRequest
		)
	}
}
