/*
 * Deserializes author JSON into an AuthorEntity whose subStatus may arrive as an array or a single
 * number. It removes that field, lets the base adapter parse the rest, then sets subStatus itself.
 */
package all.me.app.net.adapter

import all.me.app.db_entity.AuthorEntity
import all.me.app.db_entity.IdEntity
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import java.lang.reflect.Type

class AuthorEntityDeserializer : EntityTypeAdapter<IdEntity>() {

    override fun deserializeEntity(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): IdEntity {
        return parseAuthorEntity(json, typeOfT, context)
    }

    fun parseAuthorEntity(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): AuthorEntity {
        val subStatus2Element = json.asJsonObject.get("subStatus")
        // This edits the caller's JSON object, so the base parse does not read subStatus.
        json.asJsonObject.remove("subStatus")

        // The cast needs typeOfT to produce an AuthorEntity.
        val entity = super.deserializeEntity(json, typeOfT, context) as AuthorEntity
        if (subStatus2Element != null) {
            if (subStatus2Element.isJsonArray) {
                entity.subStatus = subStatus2Element.asJsonArray.map { it.asLong }
            } else {
                // A bare number gets a zero second entry, so 5 becomes [5, 0]. Array elements each
                // become a Long.
                entity.subStatus = listOf(subStatus2Element.asLong, 0L)
            }
        }
        return entity
    }
}
