/*
 * Counts of likes, comments, shares, views and reposts read from JSON by Gson; each count is 0
 * until Gson sets it.
 */
package all.me.app.db_entity

import com.google.gson.annotations.SerializedName

class ShowcaseMarks {
    @SerializedName("likes")
    val likes: Int = 0

    @SerializedName("comments")
    val comments: Int = 0

    @SerializedName("shares")
    val shares: Int = 0

    @SerializedName("views")
    val views: Int = 0

    @SerializedName("reposts")
    val reposts: Int = 0
}
