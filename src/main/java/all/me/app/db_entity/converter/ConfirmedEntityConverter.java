/*
 * Stores a ConfirmedEntity property as JSON text, writing with toJson and reading with fromJson
 * through the inherited gson.
 */
package all.me.app.db_entity.converter;

import all.me.app.db_entity.ConfirmedEntity;
import all.me.core.db_entity.converter.BaseGsonConverter;

import io.objectbox.converter.PropertyConverter;

public class ConfirmedEntityConverter extends BaseGsonConverter implements PropertyConverter<ConfirmedEntity, String> {
	@Override
	public ConfirmedEntity convertToEntityProperty(String databaseValue) {
		return gson.fromJson(databaseValue, ConfirmedEntity.class);
	}

	@Override
	public String convertToDatabaseValue(ConfirmedEntity entityProperty) {
		// Gson writes a null property as the JSON text null rather than an absent value.
		return gson.toJson(entityProperty);
	}
}
