package all.me.app.db_entity.converter.list

import all.me.app.db_entity.GeoAddressEntity
import all.me.core.db_entity.converter.BaseGsonConverter

import io.objectbox.converter.PropertyConverter

/**
 * GeoAddressEntity is kept as JSON, and a null property is stored as the text "null".
 */
class GeoAddressTypeConverter : BaseGsonConverter(), PropertyConverter<GeoAddressEntity, String> {

	override fun convertToDatabaseValue(entityProperty: GeoAddressEntity?) = gson.toJson(entityProperty)

	override fun convertToEntityProperty(databaseValue: String?) = gson.fromJson(databaseValue, GeoAddressEntity::class.java)

}
