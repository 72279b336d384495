/*
 * Finishes a magazine post edit once uploads are done. submit receives the uploaded images and
 * videos, builds an update request from them and the params, and sends it to the repository. The
 * post is then fetched again, and the result pairs an updated flag with the mapped Post, or with
 * null.
 */
package all.me.app.domain.usecase.magazine

import all.me.app.data.repository.magazine.IMagazineRepository
import all.me.app.db_entity.VideoEntity
import all.me.app.domain.mapper.PostMapper
import all.me.app.domain.usecase.posts.UpdatePostRequestParams
import all.me.app.domain.usecase.upload.BaseUploadUseCase
import all.me.app.model.post.Post
import all.me.core.domain.RxDataSource
import io.reactivex.Observable

class UpdateMagazinePostUseCase(
	schedulerProvider: RxDataSource,
	private val magazineRepository: IMagazineRepository
) : BaseUploadUseCase<Pair<Boolean, Post?>, UpdatePostRequestParams>(schedulerProvider) {

	override fun submit(
		params: UpdatePostRequestParams,
		uploadResult: UploadedMedia
	): Observable<Pair<Boolean, Post?>> {
		// The fetch waits on the update through flatMap, so the post is read only after updatePost
		// has emitted.
		return updatePost2(params, uploadResult.images, uploadResult.videos)
			.flatMap { fetchPostIfUpdated(params, it) }
	}

	private fun updatePost2(
		params: UpdatePostRequestParams,
		list: List<String>?,
		list1: List<VideoEntity>?
	): Observable<Boolean> {
		// Either uploaded list may be null; both are handed on without a check.
		val mergedVideos = params.mergeVideos(list1)
		val request = params.buildRequest(params, list, mergedVideos)
		// Each updatePost emission becomes true; a failure is passed on as an error rather than as
		// false.
		return magazineRepository.updatePost(params.placeId, params.postId, request)
			.map {
				true
			}
	}

	/**
	 * Example: updated true gives Pair(true, mapped post) after getPost emits, and updated false
	 * gives Pair(false, null) without calling the repository.
	 */
	private fun fetchPostIfUpdated(params: UpdatePostRequestParams, updated: Boolean): Observable<Pair<Boolean, Post?>> {
		return if (updated) magazineRepository.getPost(params.postId)
			.map {
				Pair(true, PostMapper.toModel(it))
			}
		else
			Observable.just(Pair(false, null))
	}
}
