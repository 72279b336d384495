package all.me.app.db_entity.converter.list

import all.me.app.db_entity.LocationEntity2
import all.me.core.db_entity.converter.BaseGsonConverter

import io.objectbox.converter.PropertyConverter

/**
 * LocationEntity2 is kept as JSON, and a null property is stored as the text "null".
 */
class GeoAddressTypeConverter : BaseGsonConverter(), PropertyConverter<LocationEntity2, String> {

	override fun convertToDatabaseValue(entityProperty: LocationEntity2?) = gson.toJson(entityProperty)

	override fun convertToEntityProperty(databaseValue: String?) = gson.fromJson(databaseValue, LocationEntity2::class.java)

}
