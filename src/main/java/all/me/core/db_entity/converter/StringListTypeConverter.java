/*
 * Stores a string list in an ObjectBox property as Gson JSON array text, such as ["a","b"], and
 * parses it back into an ArrayList.
 */
package all.me.core.db_entity.converter;

import com.google.gson.reflect.TypeToken;

import io.objectbox.converter.PropertyConverter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class StringListTypeConverter extends BaseGsonConverter
        implements PropertyConverter<List<String>, String> {

    private final Type listType = new TypeToken<ArrayList<String>>() {
    }.getType();

    @Override
    public List<String> convertToEntityProperty(String databaseValue) {
        return gson.fromJson(databaseValue, listType);
    }

    @Override
    public String convertToDatabaseValue(List<String> columnValue) {
        // A null list becomes the text null, which convertToEntityProperty reads back as null.
        return gson.toJson(columnValue);
    }
}
