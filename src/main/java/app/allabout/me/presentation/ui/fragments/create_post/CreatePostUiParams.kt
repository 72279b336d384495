/*
 * Holds a post draft as an immutable Serializable value: author details, text, place and media. A
 * secondary constructor fills it from an existing Post, and small checks report content, media,
 * new-post status and collection type.
 */
package app.allabout.me.presentation.ui.fragments.create_post

import all.me.app.model.Media
import all.me.app.model.geo.GeoPlace
import all.me.app.model.post.Post
import all.me.app.model.utils.hasAuthorOwnerFlag
import all.me.app.model.utils.closed
import all.me.app.utils.ListTypes
import java.io.Serializable

data class CreatePostUiParams(
  val authorId: String,
  val authorAtSignName: String,
  val authorHasOwnerFlag: Boolean,
  val authorIsPrivate: Boolean,
  val authorCollection: String,
  val postId: String?,
  val text: String = "",
  val geoPlace: GeoPlace? = null,
  val images: List<Media> = emptyList(),
  val videos: List<Media> = emptyList()
) : Serializable {

  /**
   * Text comes from sourceUrl, or "" when it is null. Photos become type 1 Media with largeUrl,
   * falling back to mediumUrl. Videos become type 3 Media with duration, small cover and ratio. A
   * null photo or video list becomes empty.
   */
  constructor(post: Post) : this(
    authorId = post.author.id,
    authorAtSignName = post.author.handle,
    authorHasOwnerFlag = post.hasAuthorOwnerFlag(),
    authorIsPrivate = post.author.closed,
    authorCollection = post.author.name,
    postId = post.id,
    text = post.sourceUrl ?: "",
    geoPlace = post.geoPlace,
    images = post.photos?.map { Media(id = it.id, path = it.largeUrl ?: it.mediumUrl, type = 1) } ?: emptyList(),
    videos = post.videos?.map {
      Media(
        id = it.id,
        path = it.videoInfo.uri,
        type = 3,
        duration = it.duration.toLong(),
        cover = it.cover.small,
        ratio = it.ratio.toFloat()
      )
    } ?: emptyList()
  )

  fun isAuthorCollectionValid(): Boolean
    = ListTypes.isMagazines(authorCollection)

  /**
   * Text made only of whitespace doesn't count: text "  " with no images or videos gives false.
   */
  fun hasContent(): Boolean {
    return text.trim().isNotEmpty() || hasMedia
  }

  val hasMedia: Boolean
    get() = images.isNotEmpty() || videos.isNotEmpty()

  /**
   * postId is null only when the draft has never been saved; the Post constructor copies post.id.
   */
  fun isNewPost(): Boolean
    = postId == null

  companion object {
    /**
     * One shared instance is enough because the data class is immutable; postId is null, so
     * isNewPost() is true.
     */
    private val EMPTY = CreatePostUiParams("", "", false, false, "", null)

    fun empty(): CreatePostUiParams {
      return EMPTY
    }
  }
}
