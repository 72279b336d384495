/*
 * Finishes creating or editing a post after its media has been uploaded. submit receives the
 * uploaded images and videos, picks the magazine or user repository and create or update, builds
 * the matching request body, and maps the repository's entity-and-flag pair to a post model pair.
 * Both repositories return the same pair shape, so one transform serves all four paths.
 */
package all.me.app.domain.usecase.posts.v2

import all.me.app.data.repository.magazine.IMagazineRepository
import all.me.app.data.repository.user.IUserExtendedLocalDataStore
import all.me.app.db_entity.PostEntity
import all.me.app.domain.mapper.PostMapper
import all.me.app.domain.usecase.upload.BaseUploadUseCase
import all.me.app.model.post.Post
import all.me.app.utils.ListTypes
import all.me.core.domain.RxDataSource
import io.reactivex.Observable

class CreateOrUpdatePostUseCase(
    schedulerProvider: RxDataSource,
    private val userRepository: IUserExtendedLocalDataStore,
    private val magazineRepository: IMagazineRepository)
    : BaseUploadUseCase<Pair<Post?, Boolean>, CreateOrUpdatePostRequestParams>(schedulerProvider) {

    override fun submit(params: CreateOrUpdatePostRequestParams, uploadResult: BaseUploadUseCase.UploadedMedia): Observable<Pair<Post?, Boolean>> {
        val images = uploadResult.images
        val videos = uploadResult.videos

        // Magazine posts go through the magazine repository, everything else through the user repository;
        // a present postId means an update of an existing post.
        return when {
            // Branch order matters. For example, a magazine collection with a non-null postId
            // stops here, and the same collection with a null postId falls to the next branch.
            // postId is a val, so the smart cast lets it pass as non-null.
            ListTypes.isMagazines(params.authorCollection) && params.postId != null ->
                magazineRepository.updateMagazinePost(
                    params.authorId, params.postId, params.toMagazineRequest(
                        params, images, videos)).map(this::transform)
            ListTypes.isMagazines(params.authorCollection) ->
                magazineRepository.createMagazinePost(
                    params.authorId, params.toMagazineRequest(
                        params, images, videos)).map(this::transform)
            // Reached only for collections that are not magazines, because both magazine cases
            // stop at one of the two branches above.
            params.postId != null ->
                userRepository.updatePost(
                    params.authorId, params.postId, params.toUserRequest(
                        params, images, videos)).map(this::transform)
            else -> userRepository.createPost(
                params.authorId, params.toUserRequest(
                    params, images, videos)).map(this::transform)
        }
    }

    /**
     * Converts the androidx Pair from the repositories to a Kotlin Pair. A null entity gives a
     * null post, but a null flag throws through the non-null assertion.
     */
    private fun transform(pair: androidx.core.util.Pair<PostEntity, Boolean>): Pair<Post?, Boolean> {
        return pair.first?.let { PostMapper.toModel(it) } to pair.second!!
    }
}
