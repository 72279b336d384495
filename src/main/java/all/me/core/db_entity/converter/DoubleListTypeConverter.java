/*
 * Stores a List<Double> in a single string column as JSON, writing it with the inherited gson and
 * parsing it back on read.
 */
package all.me.core.db_entity.converter;

import com.google.gson.reflect.TypeToken;

import io.objectbox.converter.PropertyConverter;

import java.lang.reflect.Type;
import java.util.List;

public class DoubleListTypeConverter extends BaseGsonConverter
        implements PropertyConverter<List<Double>, String> {

    /**
     * Built once per converter, because without it Gson cannot see the erased element type.
     */
    private final Type listType = new TypeToken<List<Double>>() {
    }.getType();

    @Override
    public List<Double> convertToEntityProperty(String databaseValue) {
        return gson.fromJson(databaseValue, listType);
    }

    @Override
    public String convertToDatabaseValue(List<Double> columnValue) {
        return gson.toJson(columnValue);
    }
}
