/*
 * Holds the text, place and media fields for creating a post, passing images and attachments up to
 * UploadRequestParams, and turns them into a PostContent once image strings and video entities are
 * supplied.
 */
package all.me.app.domain.usecase.posts

import all.me.app.db_entity.VideoEntity
import all.me.app.domain.usecase.upload.UploadRequestParams
import all.me.app.net.model.post.PostContent
import all.me.app.net.model.reference.UploadImageInfo
import all.me.app.net.model.uploadvideo.UploadVideoInfo

open class CreatePostRequestParams(
        images: List<UploadImageInfo>? = null,
        attachments: List<UploadVideoInfo>? = null,
        private val text: String? = null,
        val placeId: String? = null,
        private val coordinates: List<Double>? = null,
        private val tag: String? = null
) : UploadRequestParams(
        images = images,
        attachments = attachments
) {

    /**
     * Text, coordinates and tag are read from the params argument, not from this instance, so
     * content can be built for a different params object.
     */
    fun buildRequest(params: CreatePostRequestParams, images: List<String>?, video: List<VideoEntity>?) = PostContent().apply {
        text = params.text
        // The this. prefix is needed because the video and images parameters would otherwise
        // shadow the PostContent properties inside apply.
        this.video = video
        this.images = images
        geoPoint = params.coordinates
        geoPlace = params.tag
    }
}
