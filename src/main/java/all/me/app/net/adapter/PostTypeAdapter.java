/*
 * Writes post content as one JSON object. write casts the value and hands it to writePost, and
 * read passes the reader to readPost. The object always carries text, geoPoint and geoPlace, and
 * carries images and video only when those lists are set.
 */
package all.me.app.net.adapter;

import all.me.app.net.model.post.PostContent;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * TypeAdapter for serialize PostContent object to json
 */
public class PostTypeAdapter extends BaseTypeAdapter {

    @Override
    public Object read(JsonReader reader) {
        return readPost(reader);
    }

    @Override
    public void write(JsonWriter writer, Object value) throws IOException {
        PostContent post = (PostContent) value;
        writePost(writer, post);
    }

    public void writePost(JsonWriter out, PostContent post) throws IOException {
        out.beginObject();
        out.setSerializeNulls(true);

        // No null check here: with nulls on, a null text is written as "text":null rather than
        // left out.
        out.name("text").value(post.getText());
        if (post.getImages() != null) {
            out.name("images");
            writeStringList(out, post.getImages());
        }
        if (post.getVideo() != null) {
            out.name("video");
            // Video entries are objects, so they go through the Gson-tree helper instead of a
            // primitive list writer.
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

    public PostContent readPost(JsonReader in) {
        //need to be implements in case of post body deserializing
        return null;
    }
}
