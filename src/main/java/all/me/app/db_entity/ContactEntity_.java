/*
 * Describes ContactEntity to ObjectBox: eight properties with their ordinals, column ids, Java
 * types and names, plus the key property, the id getter and the cursor factory. All of it is set
 * in static initialisers, with the instance created before any property because each Property
 * takes it. ContactEntityCursor reads its column ids from these properties.
 */
package all.me.app.db_entity;

import all.me.app.db_entity.converter.ContactMetaEntityConverter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class ContactEntity_ implements EntityInfo<ContactEntity> {
    public static final Class<ContactEntity> __ENTITY_CLASS = ContactEntity.class;

    public static final CursorFactory<ContactEntity> __CURSOR_FACTORY = new ContactEntityCursor.Factory();

    /**
     * Reads the key through getPrimaryId; ContactEntityCursor reuses this instance as its
     * ID_GETTER.
     */
    static final ContactEntityIdGetter idGetter = new ContactEntityIdGetter();
    /**
     * Assigned first in the static block, because each Property constructor below receives it.
     */
    public static final ContactEntity_ entityInfo;

    static final class ContactEntityIdGetter implements IdGetter<ContactEntity> {

        @Override
        public long getId(ContactEntity object) {
            return object.getPrimaryId();
        }
    }

    /**
     * An ordinal is the property's index in allProperties, and its column id is one higher; for
     * example, phoneProperty has ordinal 6 and id 7.
     */
    public static final Property<ContactEntity> primaryIdProperty;
    public static final Property<ContactEntity> timestampProperty;
    public static final Property<ContactEntity> idProperty;
    public static final Property<ContactEntity> refererIdProperty;
    public static final Property<ContactEntity> contactNameProperty;
    public static final Property<ContactEntity> emailProperty;
    public static final Property<ContactEntity> phoneProperty;
    public static final Property<ContactEntity> contactMetaProperty;

    public static final Property<ContactEntity>[] allProperties;
    public static final Property<ContactEntity> primaryKeyProperty;

    static {
        // Must run before the Property constructors, which would otherwise read null.
        entityInfo = new ContactEntity_();

        // The key column, marked by the true flag and its "primaryId" db name; getIdProperty and
        // primaryKeyProperty both return it.
        primaryIdProperty =
                new Property<>(ContactEntity_.entityInfo, 0, 1, Long.TYPE, "primaryId", true,
                        "primaryId");

        timestampProperty =
                new Property<>(ContactEntity_.entityInfo, 1, 2, Long.TYPE, "timestamp");
        idProperty = new Property<>(ContactEntity_.entityInfo, 2, 3, String.class, "id");
        refererIdProperty = new Property<>(ContactEntity_.entityInfo, 3, 4, String.class, "refererId");
        contactNameProperty = new Property<>(ContactEntity_.entityInfo, 4, 5, String.class, "contactName");
        emailProperty =
                new Property<>(ContactEntity_.entityInfo, 5, 6, String.class, "email");
        phoneProperty =
                new Property<>(ContactEntity_.entityInfo, 6, 7, String.class, "phone");
        // contactMeta is kept as a String column. ContactMetaEntityConverter maps between that
        // String and a ContactMetaEntity, and the cursor uses the same converter on put.
        contactMetaProperty = new Property<>(ContactEntity_.entityInfo, 7, 8, String.class, "contactMeta",
                        false, "contactMeta", ContactMetaEntityConverter.class,
                        ContactMetaEntity.class);

        // Entries must follow the ordinals, since an ordinal is the index in this array.
        allProperties = new Property[]{
                primaryIdProperty,
                timestampProperty,
                idProperty,
                refererIdProperty,
                contactNameProperty,
                emailProperty,
                phoneProperty,
                contactMetaProperty
        };

        primaryKeyProperty = primaryIdProperty;
    }

    @Override
    public Property<ContactEntity>[] getAllProperties() {
        return allProperties;
    }

    @Override
    public IdGetter<ContactEntity> getIdGetter() {
        return idGetter;
    }

    @Override
    public CursorFactory<ContactEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public Property<ContactEntity> getIdProperty() {
        return primaryIdProperty;
    }

    @Override
    public Class<ContactEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return "ContactEntity";
    }

    @Override
    public String getDbName() {
        return "ContactEntity";
    }

    /**
     * The entity's id in the store model, fixed here as 29.
     */
    @Override
    public int getEntityId() {
        return 29;
    }
}
