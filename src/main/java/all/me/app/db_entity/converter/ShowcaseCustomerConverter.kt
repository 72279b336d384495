/*
 * Stores a PurchaseCount as a JSON string column, with Gson from BaseGsonConverter doing both the
 * writing and the reading.
 */
package all.me.app.db_entity.converter

import all.me.app.db_entity.PurchaseCount
import all.me.core.db_entity.converter.BaseGsonConverter

import io.objectbox.converter.PropertyConverter

class ShowcaseCustomerConverter : BaseGsonConverter(), PropertyConverter<PurchaseCount, String> {

	/**
	 * A null column gives null, and malformed JSON makes Gson throw during entity loading.
	 */
	override fun convertToEntityProperty(databaseValue: String?) = gson.fromJson(databaseValue, PurchaseCount::class.java)

	override fun convertToDatabaseValue(entityProperty: PurchaseCount?) = gson.toJson(entityProperty, PurchaseCount::class.java)

}
