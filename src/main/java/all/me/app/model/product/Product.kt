/*
 * Holds one product as the app receives it, plus client-side state set after construction: its
 * place, flagged mark, showcase and list position. Display code reads imageUrl and thumbnailUrl,
 * which take media from the first image or else the first video, and isUnlocated, which depends on
 * place. Equality compares every constructor value and the mutable place, showcase and isFlagged,
 * while hashing uses only the id, so equal products always share a hash.
 */
package all.me.app.model.product

import all.me.app.model.Author
import all.me.app.model.PositionedItem
import all.me.app.model.geo.GeoPlace
import all.me.app.model.image.PhotoImage
import all.me.app.model.video.Video
import all.me.core.ad.Entity

class Product(
    _id: String,
    val category: Int,
    private val reviewCount: Int,
    val total: Int,
    val sortOrder: Int,
    val timestamp: Long,
    val isMine: Boolean,
    private val magazine: Boolean,
    val isPublished: Boolean,
    val rating: Double,
    val displayDateCreated: String,
    val subtitle: String?,
    val title: String,
    val text: String,
    val updatedAt: Long,
    val images: List<PhotoImage>,
    val videos: List<Video>,
    val author: Author,
    val placement: Author,
    val owner: Author?,
    val categoryRes: String,
    val caption: String?,
    val isPromoted: Boolean
) : Entity(_id), PositionedItem<Product> {
    /**
     * Assigned after construction; while it stays null, isUnlocated is true whenever a caption
     * exists.
     */
    var place: GeoPlace? = null

    /**
     * Backs the PositionedItem accessors and is left out of equals and hashCode, so moving an item
     * in a list does not change its equality.
     */
    private var position: Int = 0

    override fun getPosition() = position

    override fun setPosition(position: Int) {
        this.position = position
    }

    var isFlagged: Boolean = false
    var showcase: Showcase? = null

    private val productId = _id

    /**
     * Falls back to the first video's medium cover when there are no images or the first image has
     * no thumbnail; null if neither is present.
     */
    val imageUrl: String?
        get() = images.firstOrNull()?.thumbnailUrl ?: videos.firstOrNull()?.cover?.medium

    /**
     * Same fallback order as imageUrl, but with the first image's original URL and then the tiny
     * cover.
     */
    val thumbnailUrl: String?
        get() = images.firstOrNull()?.originalUrl ?: videos.firstOrNull()?.cover?.tiny

    val isUnlocated: Boolean
        get() = caption != null && place == null

    override fun isSameItem(other: Product): Boolean {
        return id == other.id
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires an exact class match, so an instance of a subclass never equals a Product.
        if (javaClass != other?.javaClass) return false

        other as Product

        if (productId != other.productId) return false
        if (category != other.category) return false
        if (reviewCount != other.reviewCount) return false
        if (total != other.total) return false
        if (sortOrder != other.sortOrder) return false
        if (timestamp != other.timestamp) return false
        if (isMine != other.isMine) return false
        if (magazine != other.magazine) return false
        if (isPublished != other.isPublished) return false
        if (rating != other.rating) return false
        if (displayDateCreated != other.displayDateCreated) return false
        if (subtitle != other.subtitle) return false
        if (title != other.title) return false
        if (text != other.text) return false
        if (updatedAt != other.updatedAt) return false
        if (images != other.images) return false
        if (videos != other.videos) return false
        if (author != other.author) return false
        if (placement != other.placement) return false
        if (owner != other.owner) return false
        if (categoryRes != other.categoryRes) return false
        if (caption != other.caption) return false
        if (isPromoted != other.isPromoted) return false
        if (place != other.place) return false
        if (showcase != other.showcase) return false
        if (isFlagged != other.isFlagged) return false

        return true
    }

    override fun hashCode(): Int {
        return productId.hashCode()
    }

}
