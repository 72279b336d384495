/*
 * Models a review of a product, with the reviewer's avatar, name and rating read from the author.
 * Equality and hashing cover every constructor value, including the whole reviewed product and the
 * seller, so two reviews match only when those nested objects also compare equal.
 */
package all.me.app.model.product

import all.me.app.model.Author
import all.me.app.model.image.PhotoImage
import all.me.core.ad.Entity

class ProductReview(
    _id: String,
    val rating: Int,
    private val deleted: Boolean,
    val displayDate: String,
    val text: String,
    val images: List<PhotoImage>,
    val author: Author,
    private val product: Product,
    private val seller: Author
) : Entity(_id) {

    private val reviewId = _id

    /**
     * Reviews start enabled, while ProductsBlock and Showcase start disabled.
     */
    init { setEnabled(true) }

    /**
     * Null when the author has no avatar.
     */
    val avatarUrl: String?
        get() = author.avatar?.large

    val authorFullName: String
        get() = author.website

    val authorRating: Int
        get() = author.followers

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProductReview) return false

        if (reviewId != other.reviewId) return false
        if (rating != other.rating) return false
        if (deleted != other.deleted) return false
        if (displayDate != other.displayDate) return false
        if (text != other.text) return false
        if (images != other.images) return false
        if (author != other.author) return false
        if (product != other.product) return false
        return seller == other.seller
    }

    /**
     * Combines the same fields as equals with the usual multiplier of 31; the product adds only
     * its id hash, because Product.hashCode uses only productId.
     */
    override fun hashCode(): Int {
        var result = reviewId?.hashCode() ?: 0
        result = 31 * result + rating
        result = 31 * result + (if (deleted) 1 else 0)
        result = 31 * result + displayDate.hashCode()
        result = 31 * result + text.hashCode()
        result = 31 * result + images.hashCode()
        result = 31 * result + author.hashCode()
        result = 31 * result + product.hashCode()
        result = 31 * result + seller.hashCode()
        return result
    }

    override fun toString(): String {
        return "ProductReview(_id=$reviewId, rating=$rating, deleted=$deleted, displayDate=$displayDate, text=$text, images=$images, author=$author, product=$product, seller=$seller)"
    }


}
