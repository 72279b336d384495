/*
 * Review body for a product: text, optional images and an integer rating, with images left
 * mutable.
 */
package all.me.app.net.model.showcase

import com.google.gson.annotations.SerializedName

data class ProductReviewRequest(
    @SerializedName("productId")
    val productId: String,
    @SerializedName("text")
    val text: String,
    @SerializedName("images")
    var images: List<String>?,
    @SerializedName("rating")
    val rating: Int
)
