/*
 * Holds the input for creating or editing a post: the author, the optional post id, and the text,
 * coordinates and caption. Images and attachments go to the upload params base. Once the uploads
 * finish, the use case calls toUserRequest or toMagazineRequest to build the request body,
 * combining these fields with the uploaded image references and video entities.
 */
package all.me.app.domain.usecase.posts.v2

import all.me.app.db_entity.VideoEntity
import all.me.app.domain.usecase.upload.UploadRequestParams
import all.me.app.net.model.post.PostContent
import all.me.app.net.model.reference.UploadImageInfo
import all.me.app.net.model.uploadvideo.UploadVideoInfo
import all.me.app.net.model.user.PostBody

class CreateOrUpdatePostRequestParams(
    val authorId: String,
    val authorCollection: String,
    val postId: String?,
    private val content: String?,
    private val coordinates: List<Double>?,
    private val caption: String?,
    images: List<UploadImageInfo>?,
    attachments: List<UploadVideoInfo>?) : UploadRequestParams(images, attachments) {

    /**
     * Reads every field from the params argument, not from this; the use case passes the same
     * instance, so both are one object there.
     */
    fun toUserRequest(
        params: CreateOrUpdatePostRequestParams,
        images: List<String?>?,
        videos: List<VideoEntity>?): PostBody {

        return PostBody().apply {
            this.text = params.content
            this.video = videos
            this.images = images
            // The coordinates list becomes geoPoint as is, and the caption becomes geoPlace.
            this.geoPoint = params.coordinates
            this.geoPlace = params.caption
        }
    }

    fun toMagazineRequest(
        params: CreateOrUpdatePostRequestParams,
        images: List<String?>?,
        videos: List<VideoEntity>?): PostContent {

        // Fills the same five fields as toUserRequest, but on the magazine PostContent type.
        return PostContent().apply {
            this.text = params.content
            this.video = videos
            this.images = images
            this.geoPoint = params.coordinates
            this.geoPlace = params.caption
        }
    }
}
