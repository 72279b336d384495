/*
 * Extends CreatePostRequestParams with a post id and a stored list of video models.
 */
package all.me.app.domain.usecase.posts

import all.me.app.db_entity.VideoEntity
import all.me.app.domain.mapper.VideoMapper
import all.me.app.model.video.Video

class UpdatePostRequestParams : CreatePostRequestParams() {
    private var videos: List<Video>? = null
    var postId: String? = null
        private set


    /**
     * Concatenates the given entities with the stored videos mapped to entities; for example, 2
     * given and none stored gives 2, while two nulls or two empty lists give null.
     */
    fun mergeVideos(video: List<VideoEntity>?): List<VideoEntity>? {
        val list = listOfNotNull(video, videos?.let { VideoMapper.toEntities(it) }).flatten()
        return if (list.isEmpty()) null else list
    }

}
