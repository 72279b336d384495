/*
 * Describes DraftMessageEntity to ObjectBox: four properties (primaryId, timestamp, id, text) with
 * their ordinals, column ids, Java types and names, plus the key property, the id getter and the
 * cursor factory. The instance is created first in the static block because each Property takes
 * it. DraftMessageEntityCursor reads its column ids from these properties.
 */
package all.me.app.db_entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class DraftMessageEntity_ implements EntityInfo<DraftMessageEntity> {
    public static final Class<DraftMessageEntity> __ENTITY_CLASS = DraftMessageEntity.class;

    public static final CursorFactory<DraftMessageEntity> __CURSOR_FACTORY = new DraftMessageEntityCursor.Factory();

    /**
     * Reads the key through getPrimaryId; the cursor reuses this instance as its ID_GETTER.
     */
    static final DraftMessageEntityIdGetter idGetter = new DraftMessageEntityIdGetter();
    public static final DraftMessageEntity_ entityInfo;

    static final class DraftMessageEntityIdGetter implements IdGetter<DraftMessageEntity> {

        @Override
        public long getId(DraftMessageEntity object) {
            return object.getPrimaryId();
        }
    }

    /**
     * An ordinal is the index in allProperties, and the column id is one higher; for example,
     * textProperty has ordinal 3 and id 4.
     */
    public static final Property<DraftMessageEntity> primaryIdProperty;
    public static final Property<DraftMessageEntity> timestampProperty;
    public static final Property<DraftMessageEntity> idProperty;
    public static final Property<DraftMessageEntity> textProperty;

    public static final Property<DraftMessageEntity>[] allProperties;
    public static final Property<DraftMessageEntity> primaryKeyProperty;

    static {
        // Must precede the Property constructors, which read this field.
        entityInfo = new DraftMessageEntity_();

        // The key column, marked by the true flag and the "primaryId" db name.
        primaryIdProperty =
                new Property<>(DraftMessageEntity_.entityInfo, 0, 1, Long.TYPE, "primaryId", true,
                        "primaryId");
        timestampProperty =
                new Property<>(DraftMessageEntity_.entityInfo, 1, 2, Long.TYPE, "timestamp");
        idProperty = new Property<>(DraftMessageEntity_.entityInfo, 2, 3, String.class, "id");
        textProperty = new Property<>(DraftMessageEntity_.entityInfo, 3, 4, String.class, "text");

        // Entries must follow the ordinals given above.
        allProperties = new Property[]{
                primaryIdProperty,
                timestampProperty,
                idProperty,
                textProperty
        };

        primaryKeyProperty = primaryIdProperty;
    }

    @Override
    public Property<DraftMessageEntity>[] getAllProperties() {
        return allProperties;
    }

    @Override
    public IdGetter<DraftMessageEntity> getIdGetter() {
        return idGetter;
    }

    @Override
    public CursorFactory<DraftMessageEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public Property<DraftMessageEntity> getIdProperty() {
        return primaryIdProperty;
    }

    @Override
    public Class<DraftMessageEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return "DraftMessageEntity";
    }

    @Override
    public String getDbName() {
        return "DraftMessageEntity";
    }

    /**
     * The entity's id in the store model, fixed here as 38.
     */
    @Override
    public int getEntityId() {
        return 38;
    }
}
