/*
 * Turns a CounterEntity into a JSON string for its database column and parses it back on load with
 * the inherited gson.
 */
package all.me.app.db_entity.converter;

import all.me.app.db_entity.CounterEntity;
import all.me.core.db_entity.converter.BaseGsonConverter;

import io.objectbox.converter.PropertyConverter;

public class CounterEntityConverter extends BaseGsonConverter implements PropertyConverter<CounterEntity, String>{

	@Override
	public CounterEntity convertToEntityProperty(String databaseValue) {
		// A fresh object tree is rebuilt from the string on each read.
		return gson.fromJson(databaseValue, CounterEntity.class);
	}

	@Override
	public String convertToDatabaseValue(CounterEntity entityProperty) {
		return gson.toJson(entityProperty);
	}
}
