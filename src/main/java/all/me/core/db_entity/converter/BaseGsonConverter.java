package all.me.core.db_entity.converter;

import com.google.gson.Gson;

/**
 * Base of the converters that store a property as JSON text.
 */
public abstract class BaseGsonConverter {
    protected final Gson gson = new Gson();
}
