/*
 * Pairs a southwest and a northeast Location into a bounding box read from JSON keys of the same
 * names, compared by value.
 */
package all.me.app.model.geo

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class LocationRect(
    @SerializedName("southwest") val southwest: Location,
    @SerializedName("northeast") val northeast: Location
) : Serializable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LocationRect) return false

        // Both corners compare by Location equality, so the same coordinates in new objects still
        // match.
        if (southwest != other.southwest) return false
        if (northeast != other.northeast) return false

        return true
    }

    override fun hashCode(): Int {
        var result = southwest.hashCode()
        result = 31 * result + northeast.hashCode()
        return result
    }

    override fun toString(): String {
        return "LocationRect(southwest=$southwest, northeast=$northeast)"
    }
}
