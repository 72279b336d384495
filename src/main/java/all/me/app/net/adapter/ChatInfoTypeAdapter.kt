/*
 * Writes a ChangeConversationRequest as a JSON object, omitting null fields and empty lists, so an
 * unchanged request yields {}. It only serializes.
 */
package all.me.app.net.adapter

import all.me.app.net.model.chat.ChangeConversationRequest
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

class ChatInfoTypeAdapter : BaseTypeAdapter<ChangeConversationRequest>() {

    override fun write(out: JsonWriter, value: ChangeConversationRequest) {
        out.beginObject()
        if (value.avatarId != null) {
            // avatarId goes out under the key "avatar".
            out.name("avatar").value(value.avatarId)
        }
        if (value.title != null) {
            out.name("title").value(value.title)
        }
        if (!value.invite.isEmpty()) {
            out.name("invite")
            writeStringList(out, value.invite)
        }
        if (!value.exclude.isEmpty()) {
            out.name("exclude")
            writeStringList(out, value.exclude)
        }
        out.endObject()
    }

    /**
     * Reading always yields null.
     */
    override fun read(reader: JsonReader): ChangeConversationRequest? {
        return null
    }
}
