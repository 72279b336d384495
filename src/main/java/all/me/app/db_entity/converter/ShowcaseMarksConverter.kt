/*
 * Converts a ShowcaseMarks value to JSON text for ObjectBox and rebuilds it from that text when
 * the entity is loaded.
 */
package all.me.app.db_entity.converter

import all.me.app.db_entity.ShowcaseMarks
import all.me.core.db_entity.converter.BaseGsonConverter

import io.objectbox.converter.PropertyConverter

class ShowcaseMarksConverter : BaseGsonConverter(), PropertyConverter<ShowcaseMarks, String> {

	override fun convertToEntityProperty(databaseValue: String?) = gson.fromJson(databaseValue, ShowcaseMarks::class.java)

	/**
	 * A null ShowcaseMarks is written as the text "null" and reads back as null.
	 */
	override fun convertToDatabaseValue(entityProperty: ShowcaseMarks?) = gson.toJson(entityProperty, ShowcaseMarks::class.java)

}
