/*
 * Gson serializer and deserializer for IdEntity subtypes. Both directions convert with a private
 * default Gson, and after parsing, the parsed id is passed to setHexId.
 */
package all.me.app.net.adapter;

import all.me.app.db_entity.IdEntity;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * TypeAdapter for serialize IdEntity object to json and backward
 */
public class EntityTypeAdapter<T extends IdEntity> implements JsonDeserializer<T>, JsonSerializer<T> {
    /**
     * A separate Gson with no adapters registered. Converting through the supplied context instead
     * would dispatch back to this adapter for the same type and recurse.
     */
    private final Gson gson = new Gson();

    @Override
    public T deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        return deserializeEntity(json, typeOfT, context);
    }

    @Override
    public JsonElement serialize(T src, Type typeOfSrc, JsonSerializationContext context) {
        return serializeEntity(src, typeOfSrc, context);
    }

    public JsonElement serializeEntity(T src, Type typeOfSrc, JsonSerializationContext context) {
        return gson.toJsonTree(src, typeOfSrc);
    }

    public T deserializeEntity(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // json must map to a non-null object, because setHexId is called on the result right away.
        T entity = gson.fromJson(json, typeOfT);
        entity.setHexId(entity.id);
        return entity;
    }
}
