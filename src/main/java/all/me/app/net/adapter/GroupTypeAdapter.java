/*
 * Writes a group's settings as one JSON object. write casts the value and hands it to writeGroup,
 * and read passes the reader to readGroup. The text fields are emitted only when set, while
 * geoPoint and geoPlace are always present, as null when absent.
 */
package all.me.app.net.adapter;

import all.me.app.net.model.post.GroupInfo;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * TypeAdapter for serialize GroupInfo object to json
 */
public class GroupTypeAdapter extends BaseTypeAdapter {

    @Override
    public Object read(JsonReader reader) {
        return readGroup(reader);
    }

    @Override
    public void write(JsonWriter writer, Object value) throws IOException {
        GroupInfo group = (GroupInfo) value;
        writeGroup(writer, group);
    }

    public void writeGroup(JsonWriter out, GroupInfo group) throws IOException {
        out.beginObject();
        // Each descriptive field is skipped entirely when null, so its key never reaches the
        // output.
        if (group.getCategory() != null)
            out.name("category").value(group.getCategory());
        if (group.getTitle() != null)
            out.name("title").value(group.getTitle());
        if (group.getPrivacy() != null)
            out.name("privacy").value(group.getPrivacy());
        if (group.getUrl() != null)
            out.name("url").value(group.getUrl());
        if (group.getDescription() != null)
            out.name("description").value(group.getDescription());
        if (group.getDetails() != null)
            out.name("details").value(group.getDetails());
        if (group.getAvatar() != null)
            out.name("avatar").value(group.getAvatar());
        if (group.getCover() != null)
            out.name("cover").value(group.getCover());
        if (group.getName() != null)
            out.name("name").value(group.getName());
        if (group.getComments() != null)
            out.name("comments").value(group.getComments());
        // Switched on after the guarded fields, which never write a null. Without it, a writer
        // from a Gson that drops nulls would omit the geoPoint and geoPlace nulls below along with
        // their names. Example: no geoPoint and place "X" gives "geoPoint":null,"geoPlace":"X".
        out.setSerializeNulls(true);
        if (group.getGeoPoint() != null) {
            out.name("geoPoint");
            writeDoubleList(out, group.getGeoPoint());
        } else {
            out.name("geoPoint").nullValue();
        }

        if (group.getGeoPlace() != null) {
            out.name("geoPlace").value(group.getGeoPlace());
        } else {
            out.name("geoPlace").nullValue();
        }

        out.endObject();
    }

    public GroupInfo readGroup(JsonReader in) {
        //need to be implements in case of GroupInfo deserializing
        return null;
    }
}
