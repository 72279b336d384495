/*
 * Stores a List<Long> in a single string column as JSON, serializing it with the inherited gson
 * and parsing it back on read.
 */
package all.me.core.db_entity.converter;

import com.google.gson.reflect.TypeToken;

import io.objectbox.converter.PropertyConverter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class LongListTypeConverter extends BaseGsonConverter
        implements PropertyConverter<List<Long>, String> {

    /**
     * Names ArrayList rather than List, so Gson fills an ArrayList of Long values when it reads.
     */
    private final Type listType = new TypeToken<ArrayList<Long>>() {
    }.getType();

    @Override
    public List<Long> convertToEntityProperty(String databaseValue) {
        return gson.fromJson(databaseValue, listType);
    }

    @Override
    public String convertToDatabaseValue(List<Long> columnValue) {
        return gson.toJson(columnValue);
    }
}
