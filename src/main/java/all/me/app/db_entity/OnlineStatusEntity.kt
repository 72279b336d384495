/*
 * Data class pairing a status string with its lastActiveAt number from JSON.
 */
package all.me.app.db_entity

import com.google.gson.annotations.SerializedName

data class OnlineStatusEntity (
        @SerializedName("status")
        val status: String,
        @SerializedName("lastActiveAt")
        val lastActiveAt: Long
)
