/*
 * Keeps an ImageSet property as a JSON string column, converting in both directions with the
 * inherited gson.
 */
package all.me.app.db_entity.converter;

import all.me.app.db_entity.ImageSet;
import all.me.core.db_entity.converter.BaseGsonConverter;

import io.objectbox.converter.PropertyConverter;

public class PhotoImageEntityConverter extends BaseGsonConverter implements PropertyConverter<ImageSet, String>{

	@Override
	public ImageSet convertToEntityProperty(String databaseValue) {
		return gson.fromJson(databaseValue, ImageSet.class);
	}

	@Override
	public String convertToDatabaseValue(ImageSet entityProperty) {
		// A null ImageSet is stored as the JSON text null.
		return gson.toJson(entityProperty);
	}
}
