/*
 * A point and a place name whose JSON form LocationTypeAdapter handles instead of field
 * reflection.
 */
package all.me.app.net.model.user

import all.me.app.net.adapter.LocationTypeAdapter
import com.google.gson.annotations.JsonAdapter

@JsonAdapter(LocationTypeAdapter::class)
class Location2 {
    var geoPoint: List<Double>? = null
    var geoPlace: String? = null
}
