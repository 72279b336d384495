/*
 * Converts ContactMetaEntity values to JSON strings for storage and back into objects when read,
 * using the shared gson.
 */
package all.me.app.db_entity.converter;

import all.me.app.db_entity.ContactMetaEntity;
import all.me.core.db_entity.converter.BaseGsonConverter;

import io.objectbox.converter.PropertyConverter;

public class ContactMetaEntityConverter extends BaseGsonConverter implements PropertyConverter<ContactMetaEntity, String> {
	@Override
	public ContactMetaEntity convertToEntityProperty(String databaseValue) {
		// Malformed JSON in the column makes Gson throw JsonSyntaxException here.
		return gson.fromJson(databaseValue, ContactMetaEntity.class);
	}

	@Override
	public String convertToDatabaseValue(ContactMetaEntity entityProperty) {
		return gson.toJson(entityProperty);
	}
}
