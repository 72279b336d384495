/*
 * Stores an integer list in an ObjectBox property as Gson JSON text, such as [1,2,3], and reads it
 * back.
 */
package all.me.core.db_entity.converter;

import com.google.gson.reflect.TypeToken;

import io.objectbox.converter.PropertyConverter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class IntListTypeConverter extends BaseGsonConverter
        implements PropertyConverter<List<Integer>, String> {

    /**
     * The TypeToken keeps Integer as the element type, so Gson builds Integer elements instead of
     * its default Double.
     */
    private final Type listType = new TypeToken<ArrayList<Integer>>() {
    }.getType();

    @Override
    public List<Integer> convertToEntityProperty(String databaseValue) {
        return gson.fromJson(databaseValue, listType);
    }

    @Override
    public String convertToDatabaseValue(List<Integer> columnValue) {
        return gson.toJson(columnValue);
    }
}
