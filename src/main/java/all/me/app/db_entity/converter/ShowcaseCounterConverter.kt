/*
 * ObjectBox property converter that turns a ShowcaseStats value into a JSON string for storage and
 * parses it back on load.
 */
package all.me.app.db_entity.converter

import all.me.app.db_entity.ShowcaseStats
import all.me.core.db_entity.converter.BaseGsonConverter

import io.objectbox.converter.PropertyConverter

class ShowcaseCounterConverter : BaseGsonConverter(), PropertyConverter<ShowcaseStats, String> {

	override fun convertToEntityProperty(databaseValue: String?) = gson.fromJson(
			databaseValue,
			ShowcaseStats::class.java
	)

	/**
	 * Passing the class explicitly makes Gson serialize by the declared ShowcaseStats type.
	 */
	override fun convertToDatabaseValue(entityProperty: ShowcaseStats?) = gson.toJson(
			entityProperty,
			ShowcaseStats::class.java
	)

}
