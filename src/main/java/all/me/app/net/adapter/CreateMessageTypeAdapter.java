/*
 * Writes a chat message request as one JSON object. write casts the value and hands it to
 * writeCreateMessageRequest, which emits type first and then only the fields that are set. read
 * passes the reader to readCreateMessageRequest.
 */
package all.me.app.net.adapter;

import all.me.app.net.model.chat.CreateMessageRequest;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * TypeAdapter for serialize CreateMessageRequest object to json
 */
public class CreateMessageTypeAdapter extends BaseTypeAdapter {

    @Override
    public Object read(JsonReader reader) {
        return readCreateMessageRequest(reader);
    }

    @Override
    public void write(JsonWriter writer, Object value) throws IOException {
        CreateMessageRequest messageRequest = (CreateMessageRequest) value;
        writeCreateMessageRequest(writer, messageRequest);
    }

    public void writeCreateMessageRequest(JsonWriter out, CreateMessageRequest messageRequest) throws IOException {
        out.beginObject();
        // Nulls are switched on here, but every field below except type is guarded. Absent fields
        // are therefore left out rather than written as null. For example, a request with only
        // type and text set gives an object holding just "type" and "text".
        out.setSerializeNulls(true);

        out.name("type").value(messageRequest.getType());
        if (messageRequest.getConversationId() != null)
            out.name("conversationId").value(messageRequest.getConversationId());

        if (messageRequest.getParentId() != null)
            out.name("parentId").value(messageRequest.getParentId());
        if (messageRequest.getText() != null)
            out.name("text").value(messageRequest.getText());
        if (messageRequest.getImages() != null) {
            out.name("images");
            writeStringList(out, messageRequest.getImages());
        }

        if (messageRequest.getAudio() != null)
            out.name("audio").value(messageRequest.getAudio());
        if (messageRequest.getLocalId() != null)
            out.name("localId").value(messageRequest.getLocalId());

        out.endObject();
    }

    public CreateMessageRequest readCreateMessageRequest(JsonReader in) {
        //need to be implements in case of CreateMessageRequest body deserializing
        return null;
    }
}
