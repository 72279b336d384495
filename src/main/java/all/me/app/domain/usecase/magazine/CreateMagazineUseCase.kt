/*
 * Creates a magazine, first uploading up to two optional images given as file URIs in the request.
 * The link image goes under the "avatar" category and the summary image under "magazine". Each
 * image is uploaded and then converted, and the resulting image set ids are passed into the
 * request built by MagazineRequest.toRequest. After the repository creates the magazine, the
 * current user is looked up by the stored profile id before the entity is mapped to a Magazine
 * model.
 */
package all.me.app.domain.usecase.magazine

import all.me.app.data.repository.magazine.IMagazineRepository
import all.me.app.data.repository.user.IUserExtendedLocalDataStore
import all.me.app.db_entity.ImageSet
import all.me.app.domain.mapper.MagazineMapper
import all.me.app.model.magazine.Magazine
import all.me.app.net.error.ConvertImageException
import all.me.app.net.error.UploadImageException
import all.me.app.net.images.ImagesService
import all.me.app.utils.PrefUtils
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2
import io.reactivex.Observable
import io.reactivex.functions.BiFunction

class CreateMagazineUseCase constructor(
    schedulerProvider: RxDataSource,
    private val magazineRepository: IMagazineRepository,
    private val userRepository: IUserExtendedLocalDataStore,
    private val imagesAPIService: ImagesService
) : UseCase2<Magazine, MagazineRequest>(
    schedulerProvider.loadCount(),
    schedulerProvider.loadItems()
) {

    private fun toIdPair(first: ImageSet, second: ImageSet): Pair<String?, String?> {
        return Pair(first.id, second.id)
    }

    public override fun buildUseCaseObservable(params: MagazineRequest): Observable<Magazine> {
        val link = params.link
        val summary = params.summary
        // The four branches cover every null combination of link and summary. With both present,
        // zip waits for one image set from each upload and pairs their ids, so an error in either
        // upload fails the whole creation. A missing image gives a null id in the request.
        return when {
            link != null &&
            summary != null -> {
                val avatar = uploadImage(link, "avatar")
                val summaryImage = uploadImage(summary, "magazine")

                Observable.zip(avatar, summaryImage,
                    BiFunction<ImageSet, ImageSet, Pair<String?, String?>> { avatar, summary ->
                        toIdPair(avatar, summary)
                    })
                    .flatMap { createMagazine(params, it.first, it.second) }
            }
            link != null -> {
                uploadImage(link, "avatar")
                    .flatMap { createMagazine(params, it.id, null) }
            }
            summary != null -> {
                uploadImage(summary, "magazine")
                    .flatMap { createMagazine(params, null, it.id) }
            }
            else -> {
                createMagazine(params, null, null)
            }
        }
    }

    private fun createMagazine(
        params: MagazineRequest,
        linkId: String?,
        summaryId: String?
    ): Observable<Magazine> {
        // The user lookup's value is discarded and the created magazine is re-emitted for each
        // user emission. A failing lookup therefore fails the result even though the magazine was
        // already created.
        return magazineRepository
            .createMagazine(params.toRequest(linkId, summaryId))
            .flatMap { magazine ->
                userRepository
                    .getUserById(PrefUtils.getProfileIdOrEmpty())
                    .map { magazine }
            }
            .map(MagazineMapper::toModel);
    }

    private fun uploadImage(fileUri: String, imageCategory: String):
            Observable<ImageSet> {
        // Errors are wrapped per stage, with UploadImageException for the upload and
        // ConvertImageException for the conversion, and each carries the image category so the
        // failing image and step can be told apart.
        return imagesAPIService
            .uploadImage(fileUri)
            .onErrorResumeNext { t: Throwable ->
                Observable.error(UploadImageException(t, imageCategory))
            }
            .flatMap { uploadResult ->
                imagesAPIService.convertImage(imageCategory, uploadResult.objectId)
                    .onErrorResumeNext { t: Throwable ->
                        Observable.error(ConvertImageException(t, imageCategory))
                    }
            }
    }
}
