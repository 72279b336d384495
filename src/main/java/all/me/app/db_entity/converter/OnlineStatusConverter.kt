/*
 * Persists an OnlineStatusEntity in ObjectBox as JSON text, serialized and parsed with the Gson
 * inherited from BaseGsonConverter.
 */
package all.me.app.db_entity.converter

import all.me.app.db_entity.OnlineStatusEntity
import all.me.core.db_entity.converter.BaseGsonConverter

import io.objectbox.converter.PropertyConverter

class OnlineStatusConverter : BaseGsonConverter(), PropertyConverter<OnlineStatusEntity, String> {

    /**
     * A null column value makes Gson return null, so the entity field must accept null.
     */
    override fun convertToEntityProperty(databaseValue: String?) =
        gson.fromJson(databaseValue, OnlineStatusEntity::class.java)

    override fun convertToDatabaseValue(entityProperty: OnlineStatusEntity?) =
        gson.toJson(entityProperty, OnlineStatusEntity::class.java)
}
