/*
 * Writes a TopEntity into ObjectBox in one native put. Pending MagazineEntity targets of both
 * to-one links are stored first; then the string id, the photos list converted to a string, the
 * timestamp and both magazine ids are passed, and the returned key is set on the entity. Property
 * ids come from TopEntity_, which builds cursors through Factory.
 */
package all.me.app.db_entity;

import all.me.app.db_entity.converter.list.PhotoImageListEntityConverter;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

import java.util.List;

public final class TopEntityCursor extends Cursor<TopEntity> {
    private final PhotoImageListEntityConverter photoConverter = new PhotoImageListEntityConverter();
    private static final TopEntity_.PrimaryKeyGetter idGetter = TopEntity_.idGetter;

    /**
     * These are property ids from TopEntity_, not positions: timestamp is 2, id 3, photos 4,
     * magazine1Id 5 and magazine2Id 6.
     */
    private static final int timestampIndex = TopEntity_.timestampProperty.id;
    private static final int idIndex = TopEntity_.idProperty.id;
    private static final int photosIndex = TopEntity_.photosProperty.id;
    private static final int magazine1IdIndex = TopEntity_.magazine1IdProperty.id;
    private static final int magazine2IdIndex = TopEntity_.magazine2IdProperty.id;

    @Override
    public long getId(TopEntity entity) {
        return idGetter.getId(entity);
    }

    @Override
    public long put(TopEntity entity) {
        ToOne<MagazineEntity> magazine1 = entity.magazine1;
        // Targets are put before the owner so that each link has a target id to write in the put
        // below.
        if (magazine1 != null && magazine1.internalRequiresPutTarget()) {
            Cursor<MagazineEntity> cursorMagazine1 = getRelationTargetCursor(MagazineEntity.class);
            try {
                magazine1.internalPutTarget(cursorMagazine1);
            } finally {
                cursorMagazine1.close();
            }
        }
        ToOne<MagazineEntity> magazine2 = entity.magazine2;
        if (magazine2 != null && magazine2.internalRequiresPutTarget()) {
            Cursor<MagazineEntity> cursorMagazine2 = getRelationTargetCursor(MagazineEntity.class);
            try {
                magazine2.internalPutTarget(cursorMagazine2);
            } finally {
                cursorMagazine2.close();
            }
        }

        String id = entity.id;
        // A slot index of 0 leaves that slot unused, so a null id is not written at all rather
        // than written as null.
        int idIndex = id != null ? TopEntityCursor.idIndex : 0;
        List<ImageSet> photos = entity.photos;
        int photosIndex = photos != null ? TopEntityCursor.photosIndex : 0;
        // The converter runs only for a non-null list; with photos null it is not called and the
        // slot carries null with index 0.
        String photosConverted = photosIndex != 0 ? photoConverter.convertToDatabaseValue(photos) : null;
        long timestamp = entity.getTimestamp();
        long primaryId = entity.getPrimaryId();
        // This single call writes every property; TransactionEntityCursor spreads its put over
        // three calls and passes 1, 0 and 2 where this call passes 3.
        long collect313311 = collect313311(this.cursor, primaryId, 3, idIndex, id, photosIndex, photosConverted, 0, null, 0, null, timestampIndex, timestamp, magazine1IdIndex, entity.magazine1.getTargetId(), magazine2IdIndex, entity.magazine2.getTargetId(), 0, 0, 0, 0, 0, 0, 0, 0.0f, 0, 0.0);
        entity.setId(collect313311);
        attachStore(entity);
        return collect313311;
    }

    private void attachStore(TopEntity entity) {
        entity.__boxStore = this.boxStoreForEntities;
    }

    public TopEntityCursor(Transaction transaction, long cursor, BoxStore boxStore) {
        super(transaction, cursor, TopEntity_.instance, boxStore);
    }

    static final class Factory implements CursorFactory<TopEntity> {
        @Override
        public Cursor<TopEntity> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new TopEntityCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }
}
