/*
 * Maps an AvatarEntity field to and from a JSON string column using the gson instance inherited
 * from BaseGsonConverter.
 */
package all.me.app.db_entity.converter;

import all.me.app.db_entity.AvatarEntity;
import all.me.core.db_entity.converter.BaseGsonConverter;

import io.objectbox.converter.PropertyConverter;

public class AvatarEntityConverter extends BaseGsonConverter implements PropertyConverter<AvatarEntity, String> {
	@Override
	public AvatarEntity convertToEntityProperty(String databaseValue) {
		// Gson returns null for a null column value, so a missing avatar reads back as null.
		return gson.fromJson(databaseValue, AvatarEntity.class);
	}

	@Override
	public String convertToDatabaseValue(AvatarEntity entityProperty) {
		return gson.toJson(entityProperty);
	}
}
