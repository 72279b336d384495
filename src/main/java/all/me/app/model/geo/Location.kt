/*
 * Holds a longitude/latitude pair read from JSON keys lng and lat; note the constructor takes
 * longitude first.
 */
package all.me.app.model.geo

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class Location(
    @SerializedName("lng") val longitude: Double,
    @SerializedName("lat") val latitude: Double
) : Serializable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Location) return false

        // compareTo makes NaN equal NaN and 0.0 differ from -0.0, which matches Double.hashCode.
        if (longitude.compareTo(other.longitude) != 0) return false
        if (latitude.compareTo(other.latitude) != 0) return false

        return true
    }

    override fun hashCode(): Int {
        var result = longitude.hashCode()
        result = 31 * result + latitude.hashCode()
        return result
    }


    override fun toString(): String {
        return "Location(lng=$longitude, lat=$latitude)"
    }

}
