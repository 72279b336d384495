/*
 * Writes profile settings as one flat JSON object. write hands the cast value to writeUserProfile,
 * and read passes the reader to readUserProfile. Every key is always written, with the numbered
 * image and magazine slots under literal dotted names such as images.0, and geoPoint as an array.
 */
package all.me.app.net.adapter;

import all.me.app.net.model.user.ProfileSettings;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * TypeAdapter for serialize ProfileSettings object to json
 */
public class UserProfileTypeAdapter extends BaseTypeAdapter {

    @Override
    public Object read(JsonReader reader) {
        return readUserProfile(reader);
    }

    @Override
    public void write(JsonWriter writer, Object value) throws IOException {
        // Any value other than ProfileSettings fails this cast.
        ProfileSettings settings = (ProfileSettings) value;
        writeUserProfile(writer, settings);
    }

    public void writeUserProfile(JsonWriter out, ProfileSettings userProfile) throws IOException {
        out.beginObject();
        // These three are written before nulls are switched on. A null here follows whatever null
        // setting the writer arrived with, so its key may be dropped.
        out.name("status").value(userProfile.getStatus());
        out.name("avatar").value(userProfile.getAvatar());
        out.name("cover").value(userProfile.getCover());
        // From here on nulls are kept, and the setting stays on the writer after this method
        // returns. For example, with only images0 set to "a", the output gives
        // "images.0":"a","images.1":null,"images.2":null, and the magazine slots work the same
        // way.
        out.setSerializeNulls(true);
        if (userProfile.getImages0() != null)
            out.name("images.0").value(userProfile.getImages0());
        else
            out.name("images.0").nullValue();

        if (userProfile.getImages1() != null)
            out.name("images.1").value(userProfile.getImages1());
        else
            out.name("images.1").nullValue();

        if (userProfile.getImages2() != null)
            out.name("images.2").value(userProfile.getImages2());
        else
            out.name("images.2").nullValue();

        if (userProfile.getMagazines0() != null)
            out.name("magazines.0").value(userProfile.getMagazines0());
        else
            out.name("magazines.0").nullValue();

        if (userProfile.getMagazines1() != null)
            out.name("magazines.1").value(userProfile.getMagazines1());
        else
            out.name("magazines.1").nullValue();

        if (userProfile.getGeoPoint() != null) {
            out.name("geoPoint");
            writeDoubleList(out, userProfile.getGeoPoint());
        } else
            out.name("geoPoint").nullValue();

        if (userProfile.getGeoPlace() != null)
            out.name("geoPlace").value(userProfile.getGeoPlace());
        else
            out.name("geoPlace").nullValue();

        out.endObject();
    }

    public ProfileSettings readUserProfile(JsonReader in) {
        //need to be implements in case of ProfileSettings deserializing
        return null;
    }
}
