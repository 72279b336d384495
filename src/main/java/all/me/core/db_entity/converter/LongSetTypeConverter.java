/*
 * Stores a Set<Long> in a single string column as a JSON array and parses it back on read, using
 * the inherited gson.
 */
package all.me.core.db_entity.converter;

import com.google.gson.reflect.TypeToken;

import io.objectbox.converter.PropertyConverter;

import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.Set;

public class LongSetTypeConverter extends BaseGsonConverter
        implements PropertyConverter<Set<Long>, String> {

    /**
     * Parsing into a HashSet drops any duplicate numbers in the stored array.
     */
    private final Type setType = new TypeToken<HashSet<Long>>() {
    }.getType();

    @Override
    public Set<Long> convertToEntityProperty(String databaseValue) {
        return gson.fromJson(databaseValue, setType);
    }

    @Override
    public String convertToDatabaseValue(Set<Long> columnValue) {
        return gson.toJson(columnValue);
    }
}
