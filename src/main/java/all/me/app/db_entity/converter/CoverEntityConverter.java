/*
 * Persists a CoverEntity as a JSON string column and restores it on read, both directions going
 * through the inherited gson.
 */
package all.me.app.db_entity.converter;

import all.me.app.db_entity.CoverEntity;
import all.me.core.db_entity.converter.BaseGsonConverter;

import io.objectbox.converter.PropertyConverter;

public class CoverEntityConverter extends BaseGsonConverter implements PropertyConverter<CoverEntity, String> {
	@Override
	public CoverEntity convertToEntityProperty(String databaseValue) {
		return gson.fromJson(databaseValue, CoverEntity.class);
	}

	@Override
	public String convertToDatabaseValue(CoverEntity entityProperty) {
		// The output format follows whatever configuration the inherited gson carries.
		return gson.toJson(entityProperty);
	}
}
