/*
 * Describes ShareItemsContainer to ObjectBox: four properties that the cursor addresses through
 * their column ids, an id getter reading primaryId, and the factory creating
 * ShareItemsContainerCursor. It declares no relations.
 */
package all.me.app.db_entity.container;

import all.me.core.db_entity.converter.LongListTypeConverter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;

import java.util.List;

public final class ShareItemsContainer_ implements EntityInfo<ShareItemsContainer> {

    public static final Class<ShareItemsContainer> entityClass = ShareItemsContainer.class;

    static final IdGetter idGetter = new IdGetter();
    /**
     * Declared ahead of the properties because each Property is constructed with INSTANCE, and
     * static fields initialize in textual order.
     */
    public static final ShareItemsContainer_ INSTANCE = new ShareItemsContainer_();

    public static final Property<ShareItemsContainer> primaryIdProperty = new Property<>(INSTANCE, 0, 1, long.class, "primaryId", true, "primaryId");
    public static final Property<ShareItemsContainer> timestampProperty = new Property<>(INSTANCE, 1, 2, long.class, "timestamp");
    public static final Property<ShareItemsContainer> queryProperty = new Property<>(INSTANCE, 2, 3, String.class, "query");
    /**
     * The column is typed String while the entity holds a List, so LongListTypeConverter is
     * registered here to map between the two forms.
     */
    public static final Property<ShareItemsContainer> itemIdsProperty = new Property<>(INSTANCE, 3, 4, String.class, "itemIds", false, "itemIds", LongListTypeConverter.class, List.class);

    static final class IdGetter implements io.objectbox.internal.IdGetter<ShareItemsContainer> {
        @Override
        public long getId(ShareItemsContainer object) {
            return object.getPrimaryId();
        }
    }

    public final static CursorFactory<ShareItemsContainer> cursorFactory = new ShareItemsContainerCursor.Factory();

    /**
     * Here each column id is the position plus one, unlike in ProductsContainer_.
     */
    public final static Property<ShareItemsContainer>[] allProperties = new Property[]{
            primaryIdProperty, timestampProperty, queryProperty, itemIdsProperty
    };

    /**
     * Alias for primaryIdProperty; getIdProperty returns the same object.
     */
    public static final Property<ShareItemsContainer> idProperty = primaryIdProperty;

    @Override
    public Class<ShareItemsContainer> getEntityClass() {
        return entityClass;
    }

    @Override
    public String getEntityName() {
        return "ShareItemsContainer";
    }

    @Override
    public int getEntityId() {
        return 51;
    }

    @Override
    public String getDbName() {
        return "ShareItemsContainer";
    }

    @Override
    public Property<ShareItemsContainer>[] getAllProperties() {
        return allProperties;
    }

    @Override
    public io.objectbox.internal.IdGetter<ShareItemsContainer> getIdGetter() {
        return idGetter;
    }

    @Override
    public CursorFactory<ShareItemsContainer> getCursorFactory() {
        return cursorFactory;
    }

    @Override
    public Property<ShareItemsContainer> getIdProperty() {
        return primaryIdProperty;
    }

}
