/*
 * Describes the stored SettingsPushNotificationEntity layout to ObjectBox: five properties, each
 * with an ordinal, stored id, type and name, and no relations. The getters return the class,
 * names, property array, id getter and cursor factory. The single instance info owns each
 * Property, and SettingsPushNotificationEntityCursor reads its column ids and id getter from the
 * static fields here.
 */
package all.me.app.db_entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * ObjectBox meta data of {@link SettingsPushNotificationEntity}: properties, cursor factory and id getter.
 */
public final class SettingsPushNotificationEntity_ implements EntityInfo<SettingsPushNotificationEntity> {
    public static final Class<SettingsPushNotificationEntity> entityClass = SettingsPushNotificationEntity.class;
    public static final CursorFactory<SettingsPushNotificationEntity> cursorFactory = new SettingsPushNotificationEntityCursor.SettingsPushNotificationEntityCursorFactory();
    static final SettingsPushNotificationEntityIdGetter idGetter = new SettingsPushNotificationEntityIdGetter();
    /**
     * Must come before the Property fields, which receive info while the class initialises in text
     * order.
     */
    public static final SettingsPushNotificationEntity_ info = new SettingsPushNotificationEntity_();

    /**
     * Ordinals 0 to 4 line up with stored ids 1 to 5 here; the true flag with a db name marks
     * primaryId as the id property.
     */
    public static final Property<SettingsPushNotificationEntity> primaryId = new Property<>(info, 0, 1, long.class, "primaryId", true, "primaryId");
    public static final Property<SettingsPushNotificationEntity> timestamp = new Property<>(info, 1, 2, long.class, "timestamp");
    /**
     * type is a long column, which the cursor writes next to timestamp.
     */
    public static final Property<SettingsPushNotificationEntity> type = new Property<>(info, 2, 3, long.class, "type");
    public static final Property<SettingsPushNotificationEntity> enabled = new Property<>(info, 3, 4, boolean.class, "enabled");
    public static final Property<SettingsPushNotificationEntity> soundEnabled = new Property<>(info, 4, 5, boolean.class, "soundEnabled");

    /**
     * The order follows the ordinals, so the index equals the ordinal.
     */
    @SuppressWarnings("unchecked")
    public static final Property<SettingsPushNotificationEntity>[] allProperties = new Property[]{
        primaryId,
        timestamp,
        type,
        enabled,
        soundEnabled
    };
    public static final Property<SettingsPushNotificationEntity> primaryKey = primaryId;

    @Override
    public Class<SettingsPushNotificationEntity> getEntityClass() {
        return entityClass;
    }

    @Override
    public String getEntityName() {
        return "SettingsPushNotificationEntity";
    }

    @Override
    public Property<SettingsPushNotificationEntity>[] getAllProperties() {
        return allProperties;
    }

    @Override
    public IdGetter<SettingsPushNotificationEntity> getIdGetter() {
        return idGetter;
    }

    @Override
    public CursorFactory<SettingsPushNotificationEntity> getCursorFactory() {
        return cursorFactory;
    }

    @Override
    public Property<SettingsPushNotificationEntity> getIdProperty() {
        return primaryId;
    }

    @Override
    public int getEntityId() {
        return 50;
    }

    @Override
    public String getDbName() {
        return "SettingsPushNotificationEntity";
    }

    /**
     * Reads the primary id via getPrimaryId; the cursor's getId delegates here.
     */
    static final class SettingsPushNotificationEntityIdGetter implements IdGetter<SettingsPushNotificationEntity> {
        @Override
        public long getId(SettingsPushNotificationEntity object) {
            return object.getPrimaryId();
        }
    }

}
