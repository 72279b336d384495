/*
 * Static ObjectBox metadata for SearchEntity: its class, name, five properties, id getter and
 * cursor factory. SearchEntityCursor takes its property ids from the Property fields here, and the
 * itemsIds property records the converter that turns its stored string back into a List.
 */
package all.me.app.db_entity.internal;

import all.me.core.db_entity.converter.LongListTypeConverter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.List;

public final class SearchEntity_ implements EntityInfo<SearchEntity> {
    public static final Class<SearchEntity> entityClass = SearchEntity.class;
    public static final CursorFactory<SearchEntity> cursorFactory = new SearchEntityCursor.SearchEntityCursorFactory();
    static final SearchEntityIdGetter idGetter = new SearchEntityIdGetter();
    /**
     * Declared before the Property fields so they receive a non-null instance during static
     * initialisation.
     */
    public static final SearchEntity_ instance = new SearchEntity_();
    public static final Property<SearchEntity> primaryIdProperty = new Property<>(instance, 0, 1, long.class, "primaryId", true, "primaryId");
    public static final Property<SearchEntity> timestampProperty = new Property<>(instance, 1, 2, long.class, "timestamp");
    /**
     * Position 2 but property id 6; the id, not the position, is what SearchEntityCursor passes to
     * collect. The converter class and List type tell ObjectBox that the stored String column maps
     * to a List field.
     */
    public static final Property<SearchEntity> itemsIdsProperty = new Property<>(instance, 2, 6, String.class, "itemsIds", false, "itemsIds", LongListTypeConverter.class, List.class);
    public static final Property<SearchEntity> tagProperty = new Property<>(instance, 3, 3, String.class, "tag");
    public static final Property<SearchEntity> queryProperty = new Property<>(instance, 4, 4, String.class, "query");
    public static final Property<SearchEntity>[] allProperties = new Property[]{primaryIdProperty, timestampProperty, itemsIdsProperty, tagProperty, queryProperty};
    /**
     * Alias for primaryIdProperty; getIdProperty returns the same object.
     */
    public static final Property<SearchEntity> __ID_PROPERTY = primaryIdProperty;

    static final class SearchEntityIdGetter implements IdGetter<SearchEntity> {
        @Override
        public long getId(SearchEntity object) {
            return object.getPrimaryId();
        }
    }

    @Override
    public Class<SearchEntity> getEntityClass() {
        return entityClass;
    }

    @Override
    public String getEntityName() {
        return "SearchEntity";
    }

    @Override
    public int getEntityId() {
        return 14;
    }

    @Override
    public Property<SearchEntity>[] getAllProperties() {
        return allProperties;
    }

    @Override
    public CursorFactory<SearchEntity> getCursorFactory() {
        return cursorFactory;
    }

    @Override
    public Property<SearchEntity> getIdProperty() {
        return primaryIdProperty;
    }

    @Override
    public IdGetter<SearchEntity> getIdGetter() {
        return idGetter;
    }

    @Override
    public String getDbName() {
        return "SearchEntity";
    }
}
