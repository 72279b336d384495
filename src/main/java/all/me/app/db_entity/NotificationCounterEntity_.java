/*
 * Describes NotificationCounterEntity to the store: a long key, a timestamp and three int
 * counters, with no relations. The EntityInfo accessors give the store the class, property list,
 * cursor factory and id getter. INSTANCE is declared before the properties because each Property
 * constructor receives it and static fields initialise in order.
 */
package all.me.app.db_entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;

public final class NotificationCounterEntity_ implements EntityInfo<NotificationCounterEntity> {

    public static final Class<NotificationCounterEntity> __ENTITY_CLASS = NotificationCounterEntity.class;
    public static final io.objectbox.internal.CursorFactory<NotificationCounterEntity> __CURSOR_FACTORY = new NotificationCounterEntityCursor.CursorFactory();
    static final IdGetter __ID_GETTER = new IdGetter();
    public static final NotificationCounterEntity_ INSTANCE = new NotificationCounterEntity_();
    public static final Property<NotificationCounterEntity> primaryId = new Property<>(INSTANCE, 0, 1, long.class, "primaryId", true, "primaryId");
    public static final Property<NotificationCounterEntity> timestamp = new Property<>(INSTANCE, 1, 2, long.class, "timestamp");
    /**
     * The counters are primitive int columns, so they always hold a number and the cursor writes
     * them without null checks.
     */
    public static final Property<NotificationCounterEntity> messageCountProperty = new Property<>(INSTANCE, 2, 3, int.class, "messageCount");
    public static final Property<NotificationCounterEntity> fixedCountProperty = new Property<>(INSTANCE, 3, 4, int.class, "fixedCount");
    public static final Property<NotificationCounterEntity> generalCountProperty = new Property<>(INSTANCE, 4, 5, int.class, "generalCount");
    /**
     * Listed in ordinal order 0 to 4; ordinal and property id differ by one, e.g.
     * generalCountProperty is ordinal 4 and id 5.
     */
    public static final Property<NotificationCounterEntity>[] __ALL_PROPERTIES = new Property[]{
            primaryId,
            timestamp,
            messageCountProperty,
            fixedCountProperty,
            generalCountProperty
    };
    /**
     * Alias of primaryId; getIdProperty and IdGetter both work with this long key.
     */
    public static final Property<NotificationCounterEntity> primaryProperty = primaryId;

    @Override
    public Class<NotificationCounterEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public Property<NotificationCounterEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public io.objectbox.internal.IdGetter<NotificationCounterEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public io.objectbox.internal.CursorFactory<NotificationCounterEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public Property<NotificationCounterEntity> getIdProperty() {
        return primaryId;
    }

    @Override
    public String getEntityName() {
        return "NotificationCounterEntity";
    }

    @Override
    public int getEntityId() {
        return 30;
    }

    @Override
    public String getDbName() {
        return "NotificationCounterEntity";
    }

    /**
     * The cursor's getKey reads an object's primary key through this getter via __ID_GETTER.
     */
    static final class IdGetter implements io.objectbox.internal.IdGetter<NotificationCounterEntity> {
        @Override
        public long getId(NotificationCounterEntity object) {
            return object.getPrimaryId();
        }
    }

}
