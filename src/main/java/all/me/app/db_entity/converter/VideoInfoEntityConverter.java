/*
 * Stores an Mp4Entity property as a JSON string and rebuilds it on read through the inherited
 * gson.
 */
package all.me.app.db_entity.converter;

import all.me.app.db_entity.Mp4Entity;
import all.me.core.db_entity.converter.BaseGsonConverter;

import io.objectbox.converter.PropertyConverter;

public class VideoInfoEntityConverter extends BaseGsonConverter implements PropertyConverter<Mp4Entity, String> {
	@Override
	public Mp4Entity convertToEntityProperty(String databaseValue) {
		// Each read parses the string into a new Mp4Entity object.
		return gson.fromJson(databaseValue, Mp4Entity.class);
	}

	@Override
	public String convertToDatabaseValue(Mp4Entity entityProperty) {
		return gson.toJson(entityProperty);
	}
}
