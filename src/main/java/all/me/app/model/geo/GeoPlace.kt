/*
 * Describes a place by id, name and vicinity plus mutable coordinates, bounds, address and kind,
 * supports shallow copies and writes its own Java serialization form. Equality uses the place id
 * alone, so the factories' blank places all compare equal.
 */
package all.me.app.model.geo

import all.me.core.utils.combineTwo
import com.orhanobut.logger.Logger
import com.google.android.gms.maps.model.LatLng

import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

open class GeoPlace(
    val placeId: String?,
    val placeName: String?,
    val vicinity: String?
) : Serializable, Cloneable {

    /**
     * latLng and type are transient, so defaultWriteObject skips them and writeObject stores them
     * by hand after the default fields.
     */
    @Transient
    var latLng: LatLng? = null
    var bounds: LocationRect? = null
    var name: String? = null
    var address: GeoAddress? = null

    @Transient
    var type = PlaceType.PLAIN

    private constructor() : this(null, null, null)

    public override fun clone(): Any {
        return super.clone()
    }

    fun copy(): GeoPlace? {
        return try {
            // Object.clone copies fields only, so the copy shares latLng, bounds and address; a
            // failed clone is logged and yields null.
            clone() as GeoPlace
        } catch (e: CloneNotSupportedException) {
            Logger.e(e, "GeoPlace")
            return null
        }

    }

    fun getLatLngPair(): List<Double> {
        return latLng?.let {
            // Order is longitude then latitude: latLng (52.5, 13.4) gives [13.4, 52.5]; no
            // coordinates gives an empty list.
            return listOf(it.longitude, it.latitude)
        } ?: emptyList()
    }


    /**
     * Stream order is default fields, type ordinal, whether latLng follows, latitude then
     * longitude, whether bounds follow, bounds as longitude before latitude for each corner, then
     * the name's UTF-8 bytes; readObject expects this exact sequence. The caller's stream stays
     * open, as it goes on with what follows the place.
     */
    @Throws(IOException::class)
    private fun writeObject(stream: ObjectOutputStream) {
        // default serialization
        stream.defaultWriteObject()
        // The ordinal, not the code, is stored: CURRENT goes out as 4 while its code is 3, so
        // reordering PlaceType constants changes how stored places decode.
        stream.writeInt(type.ordinal)
        stream.writeBoolean(latLng != null)
        latLng?.let {
            stream.writeDouble(it.latitude)
            stream.writeDouble(it.longitude)
        }

        stream.writeBoolean(bounds != null)
        combineTwo(bounds?.southwest, bounds?.northeast) { southWest: Location, northEast: Location ->
            stream.writeDouble(southWest.longitude)
            stream.writeDouble(southWest.latitude)

            stream.writeDouble(northEast.longitude)
            stream.writeDouble(northEast.latitude)
        }

        name?.let {
            stream.write(it.toByteArray())
        }

        stream.flush()
    }

    @Throws(IOException::class, ClassNotFoundException::class)
    private fun readObject(stream: ObjectInputStream) {
        stream.defaultReadObject()
        type = PlaceType.values()[stream.readInt()]

        // Kotlin evaluates arguments left to right, so the first double read is the latitude,
        // matching the write order.
        latLng = if (stream.readBoolean()) LatLng(
            stream.readDouble(), stream.readDouble()
        ) else null
        if (stream.readBoolean()) {
            val swLng = stream.readDouble()
            val swLat = stream.readDouble()
            val neLng = stream.readDouble()
            val neLat = stream.readDouble()

            bounds = LocationRect(
                southwest = Location(swLng, swLat),
                northeast = Location(neLng, neLat)
            )
        }
        name = String(stream.readBytes())
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Needs the exact same class, so a subclass never equals a plain GeoPlace; type and
        // coordinates are ignored.
        if (javaClass != other?.javaClass) return false

        other as GeoPlace
        return placeId == other.placeId
    }

    override fun hashCode(): Int {
        // A null placeId hashes to 0, consistent with equals treating null ids as equal.
        return placeId.hashCode()
    }


    companion object {

        fun current(): GeoPlace {
            val place = GeoPlace(null, null, null)
            place.type = PlaceType.CURRENT
            return place
        }

        fun search(): GeoPlace {
            val place = GeoPlace(null, null, null)
            place.type = PlaceType.SEARCH
            return place
        }
    }


}
