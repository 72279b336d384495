/*
 * Request body naming feed collections, sending posts and products unless given others.
 */
package all.me.app.net.model.feed

import com.google.gson.annotations.SerializedName

class CollectionsRequest(
    @SerializedName("collections")
    val collections: List<String> = listOf("posts", "products")
)
