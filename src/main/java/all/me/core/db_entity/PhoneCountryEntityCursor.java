/*
 * ObjectBox cursor that writes PhoneCountryEntity rows. put packs the id, name, code and timestamp
 * into one native collect call, using column ids from PhoneCountryEntity_. The nested Factory
 * builds a cursor from a transaction and a native cursor handle.
 */
package all.me.core.db_entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class PhoneCountryEntityCursor extends Cursor<PhoneCountryEntity> {
    private static final PhoneCountryEntity_.EntityIdGetter idGetter = PhoneCountryEntity_.idGetter;

    private final static int timestampColumn = PhoneCountryEntity_.timestampProperty.id;
    private final static int nameColumn = PhoneCountryEntity_.nameProperty.id;
    private final static int codeColumn = PhoneCountryEntity_.codeProperty.id;

    public PhoneCountryEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, PhoneCountryEntity_.instance, boxStore);
    }

    @Override
    public final long getId(PhoneCountryEntity entity) {
        return idGetter.getId(entity);
    }

    @Override
    public final long put(PhoneCountryEntity entity) {
        String name = entity.getName();
        // A null string passes column id 0, the same value given to every unused slot in the call
        // below, so that string is left out of the write.
        int name3 = name != null ? nameColumn : 0;
        String code = entity.getCode();
        int code4 = code != null ? codeColumn : 0;

        long selfId = collect313311(cursor,
                entity.getPrimaryId(), 3, name3, name, code4, code, 0, null, 0,
                null, timestampColumn, entity.getTimestamp(), 0, 0L, 0, 0L,
                0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        // The id returned by the store is written back, so an entity put without an id receives
        // the one assigned.
        entity.setId(selfId);
        return selfId;
    }

    static final class Factory implements CursorFactory<PhoneCountryEntity> {

        @Override
        public Cursor<PhoneCountryEntity> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new PhoneCountryEntityCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }
}
