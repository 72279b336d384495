/*
 * Holds the fields of a chat message to be sent and fixes its type once, in the constructor, from
 * which content is present. JSON goes through CreateMessageTypeAdapter, and toString renders the
 * object as JSON.
 */
package all.me.app.net.model.chat;

import all.me.app.net.adapter.CreateMessageTypeAdapter;

import com.google.gson.Gson;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Request body of a chat message. The type is derived from the content:
 * "reply", "images", "audio" or "text".
 */
@JsonAdapter(CreateMessageTypeAdapter.class)
public class CreateMessageRequest implements Serializable {
    @SerializedName("conversationId")
    private String conversationId;
    @SerializedName("parentId")
    private String parentId;
    @SerializedName("text")
    private String text;
    @SerializedName("images")
    private List<String> images;
    @SerializedName("audio")
    private String audio;
    @SerializedName("type")
    private String type;
    @SerializedName("localId")
    private String localId;

    /**
     * Leaves every field null, type included; being private, it is reachable outside this class
     * only by reflection.
     */
    private CreateMessageRequest() { }

    public CreateMessageRequest(String conversationId, String parentId, String text, List<String> images, String audio, String localId) {
        this.conversationId = conversationId;
        this.parentId = parentId;
        this.text = text;
        this.images = images;
        this.audio = audio;

        // Precedence decides the type: a non-null parentId wins over all content, so a reply
        // carrying images is still "reply". Then non-empty images, then non-empty audio, else
        // "text". An empty list or empty audio string counts as absent. For example, parentId
        // null, images empty and audio "a.m4a" gives "audio".
        if (parentId != null) {
            this.type = "reply";
        } else if (images != null && !images.isEmpty()) {
            this.type = "images";
        } else if (this.audio != null && !this.audio.isEmpty()) {
            this.type = "audio";
        } else {
            this.type = "text";
        }

        this.localId = localId;
    }

    public String getType() {
        return type;
    }

    public List<String> getImages() {
        return images;
    }

    public String getParentId() {
        return parentId;
    }

    public String getText() {
        return text;
    }

    public String getConversationId() {
        return conversationId;
    }

    public String getAudio() {
        return audio;
    }

    public String getLocalId() {
        return localId;
    }

    @Override
    public String toString() {
        // Builds a new Gson on every call.
        return new Gson().toJson(this);
    }
}
