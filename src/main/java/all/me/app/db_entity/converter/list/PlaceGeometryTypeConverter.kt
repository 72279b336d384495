/*
 * Lets ObjectBox keep a LocationInfo property as a JSON string; Gson writes it and parses it back
 * into LocationInfo on load.
 */
package all.me.app.db_entity.converter.list

import all.me.app.db_entity.LocationInfo
import all.me.core.db_entity.converter.BaseGsonConverter

import io.objectbox.converter.PropertyConverter

class PlaceGeometryTypeConverter : BaseGsonConverter(), PropertyConverter<LocationInfo, String> {

	/**
	 * Without an explicit type, Gson serializes by the value's runtime class.
	 */
	override fun convertToDatabaseValue(entityProperty: LocationInfo?) = gson.toJson(entityProperty)

	override fun convertToEntityProperty(databaseValue: String?) = gson.fromJson(databaseValue, LocationInfo::class.java)

}
