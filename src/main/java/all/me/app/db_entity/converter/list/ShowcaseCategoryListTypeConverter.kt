/*
 * Stores a list of ImageEntity as a JSON array string, parsed back through
 * ShowcaseCategoryListTypeToken so the elements come out as ImageEntity.
 */
package all.me.app.db_entity.converter.list

import all.me.app.db_entity.ImageEntity
import all.me.core.db_entity.converter.BaseGsonConverter

import io.objectbox.converter.PropertyConverter

import java.lang.reflect.Type

class ShowcaseCategoryListTypeConverter : BaseGsonConverter(), PropertyConverter<List<ImageEntity>, String> {

	private val listType: Type = ShowcaseCategoryListTypeToken().type

	override fun convertToDatabaseValue(entityProperty: List<ImageEntity>?) = gson.toJson(entityProperty)

	/**
	 * Unlike the chat action list converter, a null column gives a null list here instead of an
	 * empty one.
	 */
	override fun convertToEntityProperty(databaseValue: String?) = gson
			.fromJson<MutableList<ImageEntity>>(databaseValue, listType)

}
