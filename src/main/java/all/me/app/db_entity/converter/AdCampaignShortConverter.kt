/*
 * Lets ObjectBox store an IdTitleEntity property as a JSON string, using the Gson instance from
 * BaseGsonConverter to read and write it.
 */
package all.me.app.db_entity.converter

import all.me.app.db_entity.IdTitleEntity
import all.me.core.db_entity.converter.BaseGsonConverter

import io.objectbox.converter.PropertyConverter

class AdCampaignShortConverter : BaseGsonConverter(),
    PropertyConverter<IdTitleEntity, String> {
    
    override fun convertToEntityProperty(databaseValue: String?) =
            gson.fromJson(databaseValue, IdTitleEntity::class.java)
    
    /**
     * A null property is written by Gson as the text "null", which reads back as null.
     */
    override fun convertToDatabaseValue(entityProperty: IdTitleEntity?) =
            gson.toJson(entityProperty, IdTitleEntity::class.java)
    
}
