/*
 * Writes a location as a JSON object holding exactly geoPoint and geoPlace, each always present.
 * write casts the value to Location2 and hands it to writeLocation, and read passes the reader to
 * readLocation.
 */
package all.me.app.net.adapter;

import all.me.app.net.model.user.Location2;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * TypeAdapter for serialize Location2 object to json
 */
public class LocationTypeAdapter extends BaseTypeAdapter {
    @Override
    public Object read(JsonReader reader) {
        return readLocation(reader);
    }

    @Override
    public void write(JsonWriter writer, Object value) throws IOException {
        Location2 location = (Location2) value;
        writeLocation(writer, location);
    }

    public void writeLocation(JsonWriter out, Location2 location) throws IOException {
        out.beginObject();
        // Needed before the nullValue calls below. For example, geoPoint [1.5, 2.0] with no place
        // writes {"geoPoint":[1.5,2.0],"geoPlace":null} instead of dropping the geoPlace key.
        out.setSerializeNulls(true);
        if (location.getGeoPoint() != null) {
            out.name("geoPoint");
            writeDoubleList(out, location.getGeoPoint());
        } else {
            out.name("geoPoint").nullValue();
        }

        if (location.getGeoPlace() != null) {
            out.name("geoPlace").value(location.getGeoPlace());
        } else {
            out.name("geoPlace").nullValue();
        }
        out.endObject();
    }

    public Location2 readLocation(JsonReader in) {
        //need to be implements in case of Location2 deserializing
        return null;
    }
}
