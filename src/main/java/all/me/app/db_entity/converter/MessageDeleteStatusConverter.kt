/*
 * Maps a MessageDeleteStatus property to a JSON string column and back through the shared Gson
 * instance, so ObjectBox can persist a non-primitive value.
 */
package all.me.app.db_entity.converter

import all.me.app.db_entity.MessageDeleteStatus
import all.me.core.db_entity.converter.BaseGsonConverter

import io.objectbox.converter.PropertyConverter

class MessageDeleteStatusConverter : BaseGsonConverter(), PropertyConverter<MessageDeleteStatus, String> {

    override fun convertToEntityProperty(databaseValue: String?) =
            gson.fromJson(databaseValue, MessageDeleteStatus::class.java)

    /**
     * Gson writes a null status as the text "null", and reading that text yields null again.
     */
    override fun convertToDatabaseValue(entityProperty: MessageDeleteStatus?) =
            gson.toJson(entityProperty, MessageDeleteStatus::class.java)

}
