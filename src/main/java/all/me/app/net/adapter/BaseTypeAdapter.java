/*
 * Helpers that write a Java list as a JSON array into a writer the subclass already holds, after
 * the subclass has named the field; each call opens and closes exactly one array.
 */
package all.me.app.net.adapter;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.List;

/**
 * Base TypeAdapter for serialize object to json
 */
public abstract class BaseTypeAdapter<T> extends TypeAdapter<T> {

    private final Gson gson = new Gson();

    /**
     * Each element is turned into a tree by this class's own default Gson, so the adapters and
     * settings of the Gson running the subclass don't apply to it. An empty list writes [].
     */
    protected <V> void writeObjectList(JsonWriter out, List<V> objectList) throws IOException {
        out.beginArray();
        for (V object : objectList) {
            JsonElement tree = gson.toJsonTree(object);
            gson.toJson(tree, out);
        }
        out.endArray();
    }

    protected void writeStringList(JsonWriter out, List<String> stringList) throws IOException {
        out.beginArray();
        for (String string : stringList) {
            out.value(string);
        }
        out.endArray();
    }

    protected void writeDoubleList(JsonWriter out, List<Double> doubleList) throws IOException {
        out.beginArray();
        for (Double aDouble : doubleList) {
            out.value(aDouble);
        }
        out.endArray();
    }
}
