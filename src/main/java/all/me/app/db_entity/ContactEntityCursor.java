/*
 * Writes ContactEntity objects into an ObjectBox store. put spreads its seven values across two
 * native calls. The first, collect400000, opens the record with the four strings id, refererId,
 * contactName and email. The second, collect313311, completes it with phone, the converted
 * contactMeta, the timestamp and the entity's key, and returns the stored key, which is handed
 * back to the entity. Column ids come from ContactEntity_.
 */
package all.me.app.db_entity;

import all.me.app.db_entity.converter.ContactMetaEntityConverter;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class ContactEntityCursor extends Cursor<ContactEntity> {
    private static final ContactEntity_.ContactEntityIdGetter ID_GETTER;

    /**
     * Column ids are copied once from ContactEntity_; for example, emailPropertyId is 6 and
     * phonePropertyId is 7.
     */
    private static final int timestampPropertyId = ContactEntity_.timestampProperty.id;
    private static final int idPropertyId = ContactEntity_.idProperty.id;
    private static final int refererIdPropertyId = ContactEntity_.refererIdProperty.id;
    private static final int contactNamePropertyId = ContactEntity_.contactNameProperty.id;
    private static final int emailPropertyId = ContactEntity_.emailProperty.id;
    private static final int phonePropertyId = ContactEntity_.phoneProperty.id;
    private static final int contactMetaPropertyId = ContactEntity_.contactMetaProperty.id;

    /**
     * Turns a ContactMetaEntity into the String the contactMeta column holds; it is called only
     * when contactMeta is non-null.
     */
    private final ContactMetaEntityConverter contactMetaConverter = new ContactMetaEntityConverter();

    /**
     * Builds a cursor per transaction and cursor handle; ContactEntity_ exposes one instance as
     * its cursor factory.
     */
    static final class Factory implements CursorFactory<ContactEntity> {
        @Override
        public Cursor<ContactEntity> createCursor(Transaction transaction, long cursorHandle, BoxStore boxStore) {
            return new ContactEntityCursor(transaction, cursorHandle, boxStore);
        }
    }

    static {
        ID_GETTER = ContactEntity_.idGetter;
    }

    public ContactEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ContactEntity_.entityInfo, boxStore);
    }


    @Override
    public final long getId(ContactEntity entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(ContactEntity entity) {
        // A null string gets column id 0, so the native call leaves it out and the property reads
        // back as null.
        String id = entity.id;
        int idColumn = id != null ? idPropertyId : 0;
        String refererId = entity.getRefererId();
        int refererIdColumn = refererId != null ? refererIdPropertyId : 0;
        String contactName = entity.getContactName();
        int contactNameColumn = contactName != null ? contactNamePropertyId : 0;
        String email = entity.getEmail();
        int emailColumn = email != null ? emailPropertyId : 0;

        // Flag 1 opens the record. collect400000 has exactly four string slots, which is why phone
        // and contactMeta wait for the second call.
        collect400000(
                this.cursor,
                0,
                1,

                idColumn,
                id,
                refererIdColumn,
                refererId,
                contactNameColumn,
                contactName,
                emailColumn,
                email
        );

        String phone = entity.getPhone();
        int phoneColumn = phone != null ? phonePropertyId : 0;
        // A null contactMeta gives column id 0, and the converter is then not called at all.
        ContactMetaEntity contactMeta = entity.getContactMeta();
        int contactMetaColumn = contactMeta != null ? contactMetaPropertyId : 0;

        // Flag 2 completes the record opened above. The key from getPrimaryId takes effect here,
        // where 0 lets the store assign one, and the call returns the key used. Only the first two
        // string slots and the first long slot carry data.
        long entityId = collect313311(
                this.cursor,
                entity.getPrimaryId(),
                2,
                phoneColumn,
                phone,
                contactMetaColumn,
                contactMetaColumn != 0 ? this.contactMetaConverter.convertToDatabaseValue(contactMeta) : null,
                0,
                null,
                0,
                null,
                timestampPropertyId,
                entity.getTimestamp(),
                0,
                0L,
                0,
                0L,
                0,
                0,
                0,
                0,
                0,
                0,
                0,
                0.0f,
                0,
                0.0
        );

        // No relation targets are put and no store is attached; only the returned key goes back
        // through setId.
        entity.setId(entityId);
        return entityId;
    }
}
