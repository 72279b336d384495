/*
 * Writes an ImageUri property as JSON text and parses it back when loaded, using the inherited
 * gson.
 */
package all.me.app.db_entity.converter;

import all.me.app.db_entity.ImageUri;
import all.me.core.db_entity.converter.BaseGsonConverter;

import io.objectbox.converter.PropertyConverter;

public class UriEntityConverter extends BaseGsonConverter implements PropertyConverter<ImageUri, String> {
	@Override
	public ImageUri convertToEntityProperty(String databaseValue) {
		// Text that is not valid JSON makes Gson throw JsonSyntaxException on read.
		return gson.fromJson(databaseValue, ImageUri.class);
	}

	@Override
	public String convertToDatabaseValue(ImageUri entityProperty) {
		return gson.toJson(entityProperty);
	}
}
