/*
 * Describes ShowcaseCategoryEntity to ObjectBox: its class and names, seven properties, the
 * primaryId key, the cursor factory and the id getter. Each Property records an ordinal, a column
 * id, a Java type and a name. ShowcaseCategoryEntityCursor reads those column ids when it writes a
 * row. The images property is stored as a String and maps to a List through
 * ShowcaseCategoryListTypeConverter.
 */
package all.me.app.db_entity;

import all.me.app.db_entity.converter.list.ShowcaseCategoryListTypeConverter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.List;

public final class ShowcaseCategoryEntity_ implements EntityInfo<ShowcaseCategoryEntity> {

    // INSTANCE must be initialized before the properties below, which reference it.
    public static final ShowcaseCategoryEntity_ INSTANCE = new ShowcaseCategoryEntity_();

    public static final Class<ShowcaseCategoryEntity> entityClass = ShowcaseCategoryEntity.class;

    /**
     * Ordinal 0 and column 1; true marks it as the key, and idGetter below reads it from the
     * entity through getPrimaryId.
     */
    public static final Property<ShowcaseCategoryEntity> primaryIdProperty = new Property<>(INSTANCE, 0, 1, long.class, "primaryId", true, "primaryId");

    public static final Property<ShowcaseCategoryEntity> timestampProperty = new Property<>(INSTANCE, 1, 2, long.class, "timestamp");

    public static final Property<ShowcaseCategoryEntity> idProperty = new Property<>(INSTANCE, 2, 3, String.class, "id");

    public static final Property<ShowcaseCategoryEntity> titleLocaliseKeyProperty = new Property<>(INSTANCE, 3, 4, String.class, "titleLocaliseKey");

    public static final Property<ShowcaseCategoryEntity> descriptionLocaliseKeyProperty = new Property<>(INSTANCE, 4, 5, String.class, "descriptionLocaliseKey");

    /**
     * sort has ordinal 5 but column 7, while images has ordinal 6 and column 6, so ordinals follow
     * the array below and column ids do not.
     */
    public static final Property<ShowcaseCategoryEntity> sortProperty = new Property<>(INSTANCE, 5, 7, int.class, "sort");

    /**
     * The extra arguments name the converter class and List, the type the field has in Java, while
     * the column itself holds a String.
     */
    public static final Property<ShowcaseCategoryEntity> imagesProperty = new Property<>(INSTANCE, 6, 6, String.class, "images",
            false, "images", ShowcaseCategoryListTypeConverter.class, List.class);

    /**
     * Array positions equal the ordinals given above, 0 through 6.
     */
    @SuppressWarnings("unchecked")
    public static final Property<ShowcaseCategoryEntity>[] properties = new Property[]{
            primaryIdProperty,
            timestampProperty,
            idProperty,
            titleLocaliseKeyProperty,
            descriptionLocaliseKeyProperty,
            sortProperty,
            imagesProperty
    };

    public static final Property<ShowcaseCategoryEntity> primaryProperty = primaryIdProperty;

    @Override
    public Class<ShowcaseCategoryEntity> getEntityClass() {
        return entityClass;
    }

    @Override
    public String getEntityName() {
        return "ShowcaseCategoryEntity";
    }

    @Override
    public int getEntityId() {
        return 37;
    }

    @Override
    public Property<ShowcaseCategoryEntity>[] getAllProperties() {
        return properties;
    }

    @Override
    public CursorFactory<ShowcaseCategoryEntity> getCursorFactory() {
        return cursorFactory;
    }

    @Override
    public Property<ShowcaseCategoryEntity> getIdProperty() {
        return primaryIdProperty;
    }

    @Override
    public IdGetter<ShowcaseCategoryEntity> getIdGetter() {
        return idGetter;
    }

    @Override
    public String getDbName() {
        return "ShowcaseCategoryEntity";
    }

    /**
     * Returned by getCursorFactory; each createCursor call builds a new
     * ShowcaseCategoryEntityCursor for the given transaction.
     */
    static final CursorFactory<ShowcaseCategoryEntity> cursorFactory = new ShowcaseCategoryEntityCursor.Factory();

    static final EntityIdGetter idGetter = new EntityIdGetter();

    /**
     * Reports an entity's key by reading getPrimaryId.
     */
    static final class EntityIdGetter implements IdGetter<ShowcaseCategoryEntity> {
        @Override
        public long getId(ShowcaseCategoryEntity object) {
            return object.getPrimaryId();
        }
    }
}
