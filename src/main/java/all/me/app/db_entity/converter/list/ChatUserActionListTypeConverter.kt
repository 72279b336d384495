/*
 * Saves a list of ChatUserAction as one JSON array string and reads it back as an ArrayList, using
 * a TypeToken to keep the element type.
 */
package all.me.app.db_entity.converter.list

import all.me.app.db_entity.ChatUserAction
import all.me.core.db_entity.converter.BaseGsonConverter

import io.objectbox.converter.PropertyConverter

import java.lang.reflect.Type

class ChatUserActionListTypeConverter : BaseGsonConverter(), PropertyConverter<List<ChatUserAction>, String> {

	/**
	 * The TypeToken subclass keeps the full generic type, which a class literal would lose to
	 * erasure, so Gson builds ChatUserAction elements.
	 */
	private val listType: Type = ChatUserActionListTypeToken().type

	override fun convertToDatabaseValue(entityProperty: List<ChatUserAction>?) = gson.toJson(entityProperty)

	/**
	 * A null column reads back as an empty mutable list rather than null.
	 */
	override fun convertToEntityProperty(databaseValue: String?) = if (databaseValue != null)
		gson.fromJson<MutableList<ChatUserAction>>(databaseValue, listType)
	else arrayListOf<ChatUserAction>()

}
