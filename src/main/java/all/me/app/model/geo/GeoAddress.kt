/*
 * Holds a place's locality, country and code as a value, read from JSON under those same keys,
 * with equality and hashing over all three nullable fields.
 */
package all.me.app.model.geo

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class GeoAddress(
    @SerializedName("locality") val locality: String?,
    @SerializedName("country") val country: String?,
    @SerializedName("code") val code: String?
) : Serializable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GeoAddress) return false

        if (locality != other.locality) return false
        if (country != other.country) return false
        if (code != other.code) return false

        return true
    }

    override fun hashCode(): Int {
        // Null fields hash as 0, so two addresses with all fields null are equal and share hash 0.
        var result = locality?.hashCode() ?: 0
        result = 31 * result + (country?.hashCode() ?: 0)
        result = 31 * result + (code?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "GeoAddress(locality=$locality, country=$country, code=$code)"
    }

}
