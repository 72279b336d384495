/*
 * ObjectBox cursor that writes RandomMagazinesEntityDb rows. put packs the id, lang and timestamp
 * into one collect call, stores the returned id on the entity, and then writes the magazines
 * relation. Property ids come from RandomMagazinesEntityDb_, and the nested factory is what that
 * metadata class hands to ObjectBox to create cursors.
 */
package all.me.app.db_entity.dto;

import all.me.app.db_entity.MagazineEntity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class RandomMagazinesEntityDbCursor extends Cursor<RandomMagazinesEntityDb> {
    static final class RandomMagazinesEntityDbCursorFactory implements CursorFactory<RandomMagazinesEntityDb> {
        @Override
        public Cursor<RandomMagazinesEntityDb> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new RandomMagazinesEntityDbCursor(tx, cursor, boxStore);
        }
    }

    private static final RandomMagazinesEntityDb_.RandomMagazinesEntityDbIdGetter idGetter = RandomMagazinesEntityDb_.idGetter;

    private final static int timestampPropertyId = RandomMagazinesEntityDb_.timestampProperty.id;
    private final static int langPropertyId = RandomMagazinesEntityDb_.langProperty.id;

    public RandomMagazinesEntityDbCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, RandomMagazinesEntityDb_.instance, boxStore);
    }

    @Override
    public final long getId(RandomMagazinesEntityDb entity) {
        return idGetter.getId(entity);
    }

    @Override
    public final long put(RandomMagazinesEntityDb entity) {
        String lang = entity.lang;
        // A property id of 0 tells collect to skip the slot, so a null lang is not written; a
        // non-null lang is written under id 3.
        int langId = lang != null ? langPropertyId : 0;

        // Unused string, long, int, float and double slots are passed as id 0 with null or zero
        // values; the id that comes back is stored on the entity.
        long insertedId = collect313311(cursor, entity.getPrimaryId(), 3, langId, lang, 0, null, 0, null, 0, null, timestampPropertyId, entity.getTimestamp(), 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        entity.setId(insertedId);

        // The box store is attached and the relation applied only after setId, so the ToMany
        // changes are written against the entity's assigned id.
        attachBoxStore(entity);
        checkApplyToManyToDb(entity.magazines, MagazineEntity.class);

        return insertedId;
    }

    private void attachBoxStore(RandomMagazinesEntityDb entity) {
        entity.__boxStore = boxStoreForEntities;
    }
}
