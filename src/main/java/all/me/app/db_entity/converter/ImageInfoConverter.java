/*
 * Serializes ImageEntity2 values to JSON strings for storage and deserializes them on read through
 * the inherited gson.
 */
package all.me.app.db_entity.converter;

import all.me.app.db_entity.ImageEntity2;
import all.me.core.db_entity.converter.BaseGsonConverter;

import io.objectbox.converter.PropertyConverter;

public class ImageInfoConverter extends BaseGsonConverter implements PropertyConverter<ImageEntity2, String>{
	@Override
	public ImageEntity2 convertToEntityProperty(String databaseValue) {
		// A null column value comes back as a null ImageEntity2 instead of an exception.
		return gson.fromJson(databaseValue, ImageEntity2.class);
	}

	@Override
	public String convertToDatabaseValue(ImageEntity2 entityProperty) {
		return gson.toJson(entityProperty);
	}
}
