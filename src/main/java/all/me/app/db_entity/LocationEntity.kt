/*
 * A longitude and latitude pair read from the JSON keys lng and lat; the class implements
 * Serializable.
 */
package all.me.app.db_entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class LocationEntity(
    @SerializedName("lng")
    val longitude: Double,
    @SerializedName("lat")
    val latitude: Double
) : Serializable
