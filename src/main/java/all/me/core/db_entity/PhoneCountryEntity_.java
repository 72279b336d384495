/*
 * Describes PhoneCountryEntity to ObjectBox: its class, name, numeric entity id and four stored
 * properties, including which one is the id. It also supplies the id getter and the cursor factory
 * the store uses to read ids and create PhoneCountryEntityCursor instances. Query builders use the
 * Property constants as condition targets.
 */
package all.me.core.db_entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;

/**
 * Properties for entity "PhoneCountryEntity". Can be used for QueryBuilder and for referencing DB names.
 */
public final class PhoneCountryEntity_ implements EntityInfo<PhoneCountryEntity> {

    public static final Class<PhoneCountryEntity> entityClass = PhoneCountryEntity.class;

    /** Used when creating Cursor. */
    public final static io.objectbox.internal.CursorFactory<PhoneCountryEntity> cursorFactory = new PhoneCountryEntityCursor.Factory();

    /** Shared instance. */
    static final EntityIdGetter idGetter = new EntityIdGetter();

    /** Shared instance. */
    public final static PhoneCountryEntity_ instance = new PhoneCountryEntity_();

    /**
     * Refers to instance, which static declaration order initialises first. The arguments are the
     * position in properties, the property id the cursor uses as its column number, the type and
     * the name; true marks this as the id property.
     */
    public static final Property<PhoneCountryEntity> primaryIdProperty
            = new Property<>(instance, 0, 1, long.class, "primaryId", true, "primaryId");

    public static final Property<PhoneCountryEntity> timestampProperty
            = new Property<>(instance, 1, 2, long.class, "timestamp");

    public static final Property<PhoneCountryEntity> nameProperty
            = new Property<>(instance, 2, 4, String.class, "name");

    public static final Property<PhoneCountryEntity> codeProperty
            = new Property<>(instance, 3, 5, String.class, "code");
    /**
     * Array order follows each property's position argument, 0 to 3.
     */
    @SuppressWarnings("unchecked")
    public final static Property<PhoneCountryEntity>[] properties = new Property[]{
            primaryIdProperty,
            timestampProperty,
            nameProperty,
            codeProperty
    };

    public final static Property<PhoneCountryEntity> firstProperty = primaryIdProperty;

    @Override
    public Class<PhoneCountryEntity> getEntityClass() {
        return entityClass;
    }

    @Override
    public String getEntityName() {
        return "PhoneCountryEntity";
    }

    @Override
    public int getEntityId() {
        return 46;
    }

    @Override
    public String getDbName() {
        return "PhoneCountryEntity";
    }

    @Override
    public Property<PhoneCountryEntity>[] getAllProperties() {
        return properties;
    }

    static final class EntityIdGetter implements io.objectbox.internal.IdGetter<PhoneCountryEntity> {
        @Override
        public long getId(PhoneCountryEntity object) {
            // Ids come from primaryId, matching getIdProperty and the value the cursor passes to
            // put.
            return object.getPrimaryId();
        }
    }

    @Override
    public io.objectbox.internal.IdGetter<PhoneCountryEntity> getIdGetter() {
        return idGetter;
    }

    @Override
    public io.objectbox.internal.CursorFactory<PhoneCountryEntity> getCursorFactory() {
        return cursorFactory;
    }

    @Override
    public Property<PhoneCountryEntity> getIdProperty() {
        return primaryIdProperty;
    }
}
