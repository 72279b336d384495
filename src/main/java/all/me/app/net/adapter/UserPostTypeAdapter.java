/*
 * Writes a user post body as one JSON object, laid out field for field like PostTypeAdapter: text,
 * optional images and video, then geoPoint and geoPlace as explicit nulls when absent. write casts
 * to PostBody and hands it to writeUserPost, and read passes the reader to readUserPost.
 */
package all.me.app.net.adapter;

import all.me.app.net.model.user.PostBody;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * TypeAdapter for serialize PostBody object to json
 */
public class UserPostTypeAdapter extends BaseTypeAdapter {


    @Override
    public Object read(JsonReader reader) {
        return readUserPost(reader);
    }

    @Override
    public void write(JsonWriter writer, Object value) throws IOException {
        PostBody post = (PostBody) value;
        writeUserPost(writer, post);
    }

    public void writeUserPost(JsonWriter out, PostBody post) throws IOException {
        out.beginObject();
        // Set before text, so a null text and missing geo values appear as explicit nulls. Images
        // and video are guarded and simply left out when null.
        out.setSerializeNulls(true);
        out.name("text").value(post.getText());
        if (post.getImages() != null) {
            out.name("images");
            writeStringList(out, post.getImages());
        }

        if (post.getVideo() != null) {
            out.name("video");
            writeObjectList(out, post.getVideo());
        }

        if (post.getGeoPoint() != null) {
            out.name("geoPoint");
            writeDoubleList(out, post.getGeoPoint());
        } else {
            out.name("geoPoint").nullValue();
        }

        if (post.getGeoPlace() != null) {
            out.name("geoPlace").value(post.getGeoPlace());
        } else {
            out.name("geoPlace").nullValue();
        }

        out.endObject();
    }

    public PostBody readUserPost(JsonReader in) {
        //need to be implements in case of PostBody deserializing
        return null;
    }
}
