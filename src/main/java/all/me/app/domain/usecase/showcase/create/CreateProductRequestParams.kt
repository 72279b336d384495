/*
 * Carries the media to upload through UploadRequestParams, together with a product creation body
 * that is filled in once the uploads finish.
 */
package all.me.app.domain.usecase.showcase.create

import all.me.app.db_entity.VideoEntity
import all.me.app.domain.usecase.upload.UploadRequestParams
import all.me.app.net.model.reference.UploadImageInfo
import all.me.app.net.model.showcase.CreateProductRequest
import all.me.app.net.model.uploadvideo.UploadVideoInfo

class CreateProductRequestParams(imagePaths: List<UploadImageInfo>,
                                 videoPaths: List<UploadVideoInfo>,
                                 private val body: CreateProductRequest) :
        UploadRequestParams(imagePaths, videoPaths) {
    /**
     * Builds request.
     *
     * @param images List of uploaded image ids.
     * @return [CreateProductRequest] model to call backend API.
     */
    fun buildRequestBody(images: List<String>?, videos: List<VideoEntity>?): CreateProductRequest {
        // This mutates and returns the same body instance, so a later call overwrites earlier
        // images and videos. A null videos list leaves videos null, and two entities give their
        // two ids in order.
        body.images = images
        body.videos = videos?.map { it.id }
        return body
    }
}
