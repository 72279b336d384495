/*
 * Data class of two flags read from the JSON "self" and "all" keys.
 */
package all.me.app.db_entity

import com.google.gson.annotations.SerializedName

data class MessageDeleteStatus (
        @SerializedName("self")
        val self: Boolean,
        @SerializedName("all")
        val all: Boolean){

}
