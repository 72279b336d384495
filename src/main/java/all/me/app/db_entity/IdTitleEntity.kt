/*
 * Immutable id/title pair read from JSON "_id" and "title", each defaulting to an empty string.
 */
package all.me.app.db_entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class IdTitleEntity(
        @Expose
        @SerializedName("_id")
        val id: String = "",
        @Expose
        @SerializedName("title")
        val title:String = ""
)
