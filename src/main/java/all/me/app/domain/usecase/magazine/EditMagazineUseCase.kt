/*
 * Edits an existing magazine identified by the request's magazineId. Any new link and summary
 * images are uploaded and converted first, and their image set ids are passed into the edit
 * request. The repository's Boolean result is returned unchanged, with no user lookup afterwards.
 */
package all.me.app.domain.usecase.magazine

import all.me.app.data.repository.magazine.IMagazineRepository
import all.me.app.db_entity.ImageSet
import all.me.app.net.images.ImagesService
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2
import io.reactivex.Observable
import io.reactivex.functions.BiFunction

class EditMagazineUseCase constructor(
    schedulerProvider: RxDataSource,
    private val magazineRepository: IMagazineRepository,
    private val imagesAPIService: ImagesService
) : UseCase2<Boolean, MagazineRequest>(
    schedulerProvider.loadCount(),
    schedulerProvider.loadItems()
) {

    public override fun buildUseCaseObservable(params: MagazineRequest): Observable<Boolean> {
        val link = params.link
        val summary = params.summary
        // With both images present, zip pairs the two image set ids, and an error in either upload
        // fails the edit. With only one image, the other id is null. With neither, the edit is
        // sent without uploading anything.
        return when {
            link != null &&
            summary != null -> {
                val avatar = uploadImage(link, "avatar")
                val summaryImage = uploadImage(summary, "magazine")

                Observable.zip(avatar, summaryImage,
                    BiFunction<ImageSet, ImageSet, Pair<String?, String?>> { avatar, summary ->
                        toIdPair(avatar, summary)
                    })
                    .flatMap { editMagazine(params, it.first, it.second) }
            }
            link != null -> {
                uploadImage(link, "avatar")
                    .flatMap { editMagazine(params, it.id, null) }
            }
            summary != null -> {
                uploadImage(summary, "magazine")
                    .flatMap { editMagazine(params, null, it.id) }
            }
            else -> {
                editMagazine(params, null, null)
            }
        }
    }

    private fun editMagazine(
        params: MagazineRequest,
        linkId: String?,
        summaryId: String?
    ): Observable<Boolean> {
        return magazineRepository
            .editMagazine(params.magazineId, params.toRequest(linkId, summaryId))
    }

    private fun toIdPair(first: ImageSet, second: ImageSet): Pair<String?, String?> {
        return Pair(first.id, second.id)
    }

    /**
     * Upload and conversion errors pass through unwrapped, so callers get the raw service error
     * without the image category attached.
     */
    private fun uploadImage(fileUri: String, imageType: String):
            Observable<ImageSet> {
        return imagesAPIService.uploadImage(fileUri)
            .flatMap { uploadResult ->
                imagesAPIService.convertImage(imageType, uploadResult.objectId)
            }
    }
}
