/*
 * Holds a bounding box as southwest and northeast corners, parsed by Gson and Serializable.
 */
package all.me.app.db_entity

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class LocationRectEntity(
    @SerializedName("southwest")
    val southwest: LocationEntity,
    @SerializedName("northeast")
    val northeast: LocationEntity
) : Serializable
