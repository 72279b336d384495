/*
 * Body for a product comment, with optional images; a parent id makes it a reply.
 */
package all.me.app.net.model.showcase

import all.me.core.utils.annotation.Excluded
import all.me.core.utils.annotation.InternalState
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every field is a nullable var that defaults to null, so an empty instance can be filled step by
 * step; parentAuthorName carries the Excluded and InternalState annotations.
 */
data class ProductCommentRequest(
    @SerializedName("product_id")
    var productId: String? = null,

    @SerializedName("text")
    var text: String? = null,

    @SerializedName("images")
    var images: List<String>? = null,

    @SerializedName("parent")
    var parent: String? = null,

    @Excluded
    @InternalState
    var parentAuthorName: String? = null
) : Serializable
