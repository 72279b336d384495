/*
 * Body for creating a product. It requires text, title, price, priority, category, geoPlace, a
 * geoPoint list of doubles and placement parameters, and media lists are optional.
 */
package all.me.app.net.model.showcase

import all.me.app.model.product.ProductPlacementParams
import com.google.gson.annotations.SerializedName

/**
 * images and videos are vars that default to null, so they can be set after construction; Gson's
 * default serialization leaves null ones out.
 */
data class CreateProductRequest(
    @SerializedName("text")
    val text: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("price")
    val price: Double,
    @SerializedName("priority")
    val priority: Int,
    @SerializedName("category")
    val category: String,
    @SerializedName("geoPlace")
    val geoPlace: String,
    @SerializedName("geoPoint")
    val geoPoint: List<Double>,
    @SerializedName("placement")
    val placement: ProductPlacementParams,
    @SerializedName("images")
    var images: List<String>? = null,
    @SerializedName("videos")
    var videos: List<String>? = null
)
