/*
 * Writes SettingsPushNotificationEntity objects into ObjectBox with one native collect call per
 * put, then writes the returned primary id back to the entity. Column ids come from
 * SettingsPushNotificationEntity_, which also supplies the id getter and holds this cursor's
 * factory.
 */
package all.me.app.db_entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * ObjectBox cursor that puts {@link SettingsPushNotificationEntity} objects.
 */
public final class SettingsPushNotificationEntityCursor extends Cursor<SettingsPushNotificationEntity> {

    private static final SettingsPushNotificationEntity_.SettingsPushNotificationEntityIdGetter idGetter = SettingsPushNotificationEntity_.idGetter;

    private static final int timestampColumnId = SettingsPushNotificationEntity_.timestamp.id;

    private static final int typeColumnId = SettingsPushNotificationEntity_.type.id;

    private static final int enabledColumnId = SettingsPushNotificationEntity_.enabled.id;

    private static final int soundEnabledColumnId = SettingsPushNotificationEntity_.soundEnabled.id;

    static final class SettingsPushNotificationEntityCursorFactory implements CursorFactory<SettingsPushNotificationEntity> {
        @Override
        public Cursor<SettingsPushNotificationEntity> createCursor(Transaction tx, long cursorHandle, BoxStore boxStore) {
            return new SettingsPushNotificationEntityCursor(tx, cursorHandle, boxStore);
        }
    }

    // Puts the entity and returns its primary id

    // Returns the entity's primary id
    @Override
    public final long getId(SettingsPushNotificationEntity entity) {
        return idGetter.getId(entity);
    }

    public SettingsPushNotificationEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, SettingsPushNotificationEntity_.info, boxStore);
    }


    /**
     * There are no relations or string columns, so the put is a single call with flag 3, covering
     * both the first and completing part. The two booleans are sent as 1 or 0, and type is a long.
     * The entity's current primary id is passed as the key, and the returned id replaces it.
     */
    public long put(SettingsPushNotificationEntity entity) {

        long pk = collect004000(this.cursor, entity.getPrimaryId(), 3, timestampColumnId, entity.getTimestamp(), typeColumnId, entity.getType(), enabledColumnId, entity.getEnabled() ? 1 : 0, soundEnabledColumnId, entity.getSoundEnabled() ? 1 : 0);
        entity.setId(pk);
        return pk;
    }
}
