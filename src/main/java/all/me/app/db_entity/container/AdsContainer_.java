/*
 * Describes the AdsContainer entity to ObjectBox: its three properties with their ordinals and
 * property ids, the primary key, the cursor factory and id getter, and its entity name and id.
 * AdsContainerCursor reads its column indexes from the constants here, so changing a property id
 * changes which column put writes.
 */
package all.me.app.db_entity.container;

import all.me.core.db_entity.converter.LongListTypeConverter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.List;

public final class AdsContainer_ implements EntityInfo<AdsContainer> {

    public static final Class<AdsContainer> entityClass = AdsContainer.class;

    public static final CursorFactory<AdsContainer> cursorFactory = new AdsContainerCursor.AdsContainerCursorFactory();

    static final AdsContainerIdGetter idGetter = new AdsContainerIdGetter();

    /**
     * Must be created before the Property constants below, which receive INSTANCE. Static fields
     * initialize in source order, so moving it lower would hand them null.
     */
    public static final AdsContainer_ INSTANCE = new AdsContainer_();

    /**
     * Ordinal 0 and property id 1; the true flag marks primaryId as the id property.
     */
    public static final Property<AdsContainer> primaryIdProperty = new Property<>(INSTANCE, 0, 1, long.class, "primaryId", true, "primaryId");

    public static final Property<AdsContainer> timestampProperty = new Property<>(INSTANCE, 1, 2, long.class, "timestamp");

    /**
     * Declared as a String column with LongListTypeConverter and custom type List, so the
     * List<Long> field is stored as converted text.
     */
    public static final Property<AdsContainer> idsProperty = new Property<>(INSTANCE, 2, 3, String.class, "ids", false, "ids", LongListTypeConverter.class, List.class);

    /**
     * Listed after the properties it holds; placed earlier, the array would be filled with nulls.
     */
    public static final Property<AdsContainer>[] allProperties = new Property[]{
            primaryIdProperty,
            timestampProperty,
            idsProperty
    };

    public static final Property<AdsContainer> primaryKeyProperty = primaryIdProperty;

    @Override
    public Class<AdsContainer> getEntityClass() {
        return entityClass;
    }

    @Override
    public Property<AdsContainer>[] getAllProperties() {
        return allProperties;
    }

    @Override
    public IdGetter<AdsContainer> getIdGetter() {
        return idGetter;
    }

    @Override
    public CursorFactory<AdsContainer> getCursorFactory() {
        return cursorFactory;
    }

    @Override
    public Property<AdsContainer> getIdProperty() {
        return primaryIdProperty;
    }

    @Override
    public String getEntityName() {
        return "AdsContainer";
    }

    @Override
    public int getEntityId() {
        return 24;
    }

    @Override
    public String getDbName() {
        return "AdsContainer";
    }

    static final class AdsContainerIdGetter implements IdGetter<AdsContainer> {
        @Override
        public long getId(AdsContainer object) {
            // Returns getPrimaryId, the same value AdsContainerCursor.put passes to collect as the
            // object's key.
            return object.getPrimaryId();
        }
    }

}
