/*
 * Saves a list of VideoEntity objects as one JSON string column and parses it back, using the gson
 * instance inherited from the base converter.
 */
package all.me.app.db_entity.converter.list;

import all.me.app.db_entity.VideoEntity;
import all.me.core.db_entity.converter.BaseGsonConverter;

import com.google.gson.reflect.TypeToken;

import io.objectbox.converter.PropertyConverter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class VideoListEntityConverter extends BaseGsonConverter
        implements PropertyConverter<List<VideoEntity>, String> {
    private final Type listType = new TypeToken<ArrayList<VideoEntity>>() {}.getType();

    @Override
    public List<VideoEntity> convertToEntityProperty(String databaseValue) {
        // A null column value gives a null list, since Gson's fromJson returns null for null
        // input.
        return gson.fromJson(databaseValue, listType);
    }

    @Override
    public String convertToDatabaseValue(List<VideoEntity> entityProperty) {
        return gson.toJson(entityProperty);
    }
}
