/*
 * Describes NewsContainer to ObjectBox: four properties, the primary key, the cursor factory, the
 * id getter, and the entity name and id. NewsContainerCursor reads its index constants from these
 * Property objects, so the ids here decide which column each value lands in.
 */
package all.me.app.db_entity.container;

import all.me.core.db_entity.converter.LongListTypeConverter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.List;

public final class NewsContainer_ implements EntityInfo<NewsContainer> {

    public static final Class<NewsContainer> entityClass = NewsContainer.class;

    public static final CursorFactory<NewsContainer> cursorFactory = new NewsContainerCursor.NewsContainerCursorFactory();

    static final NewsContainerIdGetter idGetter = new NewsContainerIdGetter();

    /**
     * Created before the Property constants that receive it, since static fields initialize in
     * source order.
     */
    public static final NewsContainer_ INSTANCE = new NewsContainer_();

    public static final Property<NewsContainer> primaryIdProperty = new Property<>(INSTANCE, 0, 1, long.class, "primaryId", true, "primaryId");

    public static final Property<NewsContainer> timestampProperty = new Property<>(INSTANCE, 1, 2, long.class, "timestamp");

    /**
     * Ordinal 2 but property id 4. newsIds below has ordinal 3 and id 3, so the ordinals follow
     * the array order while the ids do not.
     */
    public static final Property<NewsContainer> containerIdProperty = new Property<>(INSTANCE, 2, 4, int.class, "containerId");

    /**
     * A String column that holds the List<Long> through LongListTypeConverter, declared with
     * custom type List.
     */
    public static final Property<NewsContainer> newsIdsProperty = new Property<>(INSTANCE, 3, 3, String.class, "newsIds", false, "newsIds", LongListTypeConverter.class, List.class);

    /**
     * The order here matches ordinals 0 to 3. The array must come after the properties, or it
     * would hold nulls.
     */
    public static final Property<NewsContainer>[] allProperties = new Property[]{
            primaryIdProperty,
            timestampProperty,
            containerIdProperty,
            newsIdsProperty
    };

    public static final Property<NewsContainer> primaryKeyProperty = primaryIdProperty;

    @Override
    public Class<NewsContainer> getEntityClass() {
        return entityClass;
    }

    @Override
    public Property<NewsContainer>[] getAllProperties() {
        return allProperties;
    }

    @Override
    public IdGetter<NewsContainer> getIdGetter() {
        return idGetter;
    }

    @Override
    public CursorFactory<NewsContainer> getCursorFactory() {
        return cursorFactory;
    }

    @Override
    public Property<NewsContainer> getIdProperty() {
        return primaryIdProperty;
    }

    @Override
    public String getEntityName() {
        return "NewsContainer";
    }

    @Override
    public int getEntityId() {
        return 44;
    }

    @Override
    public String getDbName() {
        return "NewsContainer";
    }

    static final class NewsContainerIdGetter implements IdGetter<NewsContainer> {
        @Override
        public long getId(NewsContainer object) {
            // Returns getPrimaryId, the key that NewsContainerCursor.put passes to collect.
            return object.getPrimaryId();
        }
    }

}
