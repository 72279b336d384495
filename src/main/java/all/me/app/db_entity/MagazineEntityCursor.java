/*
 * Writes MagazineEntity objects into ObjectBox. Column ids for each property are read once from
 * the MagazineEntity_ model into static fields. putFields first stores any pending relation
 * targets, then sends the properties in a fixed order of batches through Cursor's collect methods.
 * A value is marked absent by pairing it with column id 0. The id returned by the last batch is
 * written back into the entity, and the cursor's BoxStore is attached to it. Factory builds a
 * cursor for a given transaction and native handle.
 */
package all.me.app.db_entity;

import all.me.app.db_entity.converter.AvatarEntityConverter;
import all.me.app.db_entity.converter.CoverEntityConverter;
import all.me.core.db_entity.converter.DoubleListTypeConverter;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.relation.ToOne;

import java.util.List;

public final class MagazineEntityCursor extends Cursor {

    /**
     * Despite its name, this holds the model's id getter, and getId(Object) reads ids through it.
     */
    private static final MagazineEntity_.MagazineIdGetter cursorFactory = MagazineEntity_.idGetter;
    /**
     * Holds the timestamp property's column. putFields passes entity.getTimestamp() with this
     * column unconditionally, so it is written on every put, unlike the nullable columns below.
     */
    private final static int primaryKeyColumn = MagazineEntity_.timestampProperty.id;
    private final static int idColumn = MagazineEntity_.idProperty.id;
    private final static int commentsColumn = MagazineEntity_.commentsProperty.id;
    private final static int postCountColumn = MagazineEntity_.postCountProperty.id;
    private final static int subscribersColumn = MagazineEntity_.subscribersProperty.id;
    private final static int blacklistColumn = MagazineEntity_.blacklistProperty.id;
    private final static int adminsColumn = MagazineEntity_.adminsProperty.id;
    private final static int modersColumn = MagazineEntity_.modersProperty.id;
    private final static int suspendedColumn = MagazineEntity_.suspendedProperty.id;
    private final static int invitedColumn = MagazineEntity_.invitedProperty.id;
    private final static int privacyColumn = MagazineEntity_.privacyProperty.id;
    private final static int dateCreatedColumn = MagazineEntity_.dateCreatedProperty.id;
    private final static int deletedColumn = MagazineEntity_.deletedProperty.id;
    private final static int urlColumn = MagazineEntity_.urlProperty.id;
    private final static int descriptionColumn = MagazineEntity_.descriptionProperty.id;
    private final static int detailsColumn = MagazineEntity_.detailsProperty.id;
    private final static int coverColumn = MagazineEntity_.coverEntityProperty.id;
    private final static int categoryColumn = MagazineEntity_.categoryProperty.id;
    private final static int titleColumn = MagazineEntity_.titleProperty.id;
    private final static int avatarColumn = MagazineEntity_.avatarEntityProperty.id;
    private final static int defaultNameColumn = MagazineEntity_.defaultNameProperty.id;
    private final static int nameColumn = MagazineEntity_.nameProperty.id;
    private final static int dateDeletedColumn = MagazineEntity_.dateDeletedProperty.id;
    private final static int dateRecoveredColumn = MagazineEntity_.dateRecoveredProperty.id;
    private final static int subStatusColumn = MagazineEntity_.subStatusProperty.id;
    private final static int collectionColumn = MagazineEntity_.collectionProperty.id;
    private final static int verifiedColumn = MagazineEntity_.verifiedProperty.id;
    private final static int geoPointColumn = MagazineEntity_.geoPointProperty.id;
    private final static int geoPlaceColumn = MagazineEntity_.geoPlaceProperty.id;
    private final static int authorDbColumn = MagazineEntity_.authorDbIdProperty.id;
    private final static int geoPlaceDbColumn = MagazineEntity_.geoPlaceDbIdProperty.id;

    /**
     * One converter of each kind per cursor. Each is called only for a non-null value, so none of
     * them ever receives null.
     */
    private final CoverEntityConverter coverEntityConverter = new CoverEntityConverter();
    private final AvatarEntityConverter avatarEntityConverter = new AvatarEntityConverter();
    private final DoubleListTypeConverter doubleListConverter = new DoubleListTypeConverter();

    /**
     * Casts without a check, so passing anything that is not a MagazineEntity throws
     * ClassCastException.
     */
    @Override
    public long put(Object obj) {
        return putFields((MagazineEntity) obj);
    }

    @Override
    public long getId(Object obj) {
        return cursorFactory.getId((MagazineEntity) obj);
    }

    /**
     * Passes MagazineEntity_.INSTANCE so the base Cursor works against this entity's generated
     * model.
     */
    public MagazineEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, MagazineEntity_.INSTANCE, boxStore);
    }

    // Writes the entity and returns its id
    public final long put(MagazineEntity entity) {
        return putFields(entity);
    }

    // Writes all properties in batches; a column id of 0 marks a null value
    public final long putFields(MagazineEntity entity) {
        // Handling of to-one relations
        ToOne<AuthorEntity> authorDb = entity.authorDb;
        // Relation targets that still need saving are put first, through a cursor opened in the
        // same transaction. This lets getTargetId in the later batches see the target's stored id.
        // The finally block closes the target cursor even if that put throws.
        if (authorDb != null && authorDb.internalRequiresPutTarget()) {
            Cursor<AuthorEntity> targetCursorRelation = getRelationTargetCursor(AuthorEntity.class);
            try {
                authorDb.internalPutTarget(targetCursorRelation);
            } finally {
                targetCursorRelation.close();
            }
        }
        ToOne<PlaceEntity> geoPlaceDb = entity.geoPlaceDb;
        if (geoPlaceDb != null && geoPlaceDb.internalRequiresPutTarget()) {
            Cursor<PlaceEntity> targetCursorRelation = getRelationTargetCursor(PlaceEntity.class);
            try {
                geoPlaceDb.internalPutTarget(targetCursorRelation);
            } finally {
                targetCursorRelation.close();
            }
        }

        String idData = entity.id;
        // Every nullable property follows this pattern. For example, if id is "m1" the pair is
        // (idColumn, "m1"); if id is null it is (0, null), and the batch skips it.
        int idIsNull = (idData != null) ? idColumn : 0;

        String urlData = entity.url;
        int urlIsNull = (urlData != null) ? urlColumn : 0;

        String descriptionData = entity.description;
        int descriptionIsNull = (descriptionData != null) ? descriptionColumn : 0;

        String detailsData = entity.details;
        int detailsIsNull = (detailsData != null) ? detailsColumn : 0;

        // First batch: four plain strings. Its third argument is 1, where every later
        // collect400000 and collect313311 call passes 0 in that position.
        collect400000(cursor, 0, 1, idIsNull, idData, urlIsNull, urlData, descriptionIsNull, descriptionData, detailsIsNull, detailsData);
        CoverEntity coverData = entity.coverEntity;
        int coverIsNull = (coverData != null) ? coverColumn : 0;

        String titleData = entity.title;
        int titleIsNull = (titleData != null) ? titleColumn : 0;

        AvatarEntity avatarData = entity.avatarEntity;
        int avatarIsNull = (avatarData != null) ? avatarColumn : 0;

        String defaultNameData = entity.defaultName;
        int defaultNameIsNull = (defaultNameData != null) ? defaultNameColumn : 0;

        // A converter runs only when the matching IsNull value is non-zero, so a null cover or
        // avatar becomes (0, null) and never reaches CoverEntityConverter or
        // AvatarEntityConverter.
        collect400000(
                cursor, 0, 0,
                coverIsNull, coverIsNull != 0 ? coverEntityConverter.convertToDatabaseValue(coverData) : null,
                titleIsNull, titleData,
                avatarIsNull, avatarIsNull != 0 ? avatarEntityConverter.convertToDatabaseValue(avatarData) : null,
                defaultNameIsNull, defaultNameData
        );

        String nameData = entity.name;
        int nameIsNull = (nameData != null) ? nameColumn : 0;

        String collectionData = entity.collection;
        int collectionIsNull = (collectionData != null) ? collectionColumn : 0;

        List<Double> geoPointData = entity.geoPoint;
        int geoPointIsNull = (geoPointData != null) ? geoPointColumn : 0;

        String geoPlaceData = entity.geoPlace;
        int geoPlaceIsNull = (geoPlaceData != null) ? geoPlaceColumn : 0;

        // geoPoint goes through DoubleListTypeConverter here. Empty slots in this call are
        // impossible, since each of its four pairs comes from a field.
        collect400000(
                cursor, 0, 0,
                nameIsNull, nameData,
                collectionIsNull, collectionData,
                geoPointIsNull, geoPointIsNull != 0 ? doubleListConverter.convertToDatabaseValue(geoPointData) : null,
                geoPlaceIsNull, geoPlaceData
        );

        Long dateCreatedData = entity.dateCreated;
        int dateCreatedIsNull = (dateCreatedData != null) ? dateCreatedColumn : 0;

        Long dateDeletedData = entity.dateDeleted;
        int dateDeletedIsNull = (dateDeletedData != null) ? dateDeletedColumn : 0;

        Integer commentsData = entity.comments;
        int commentsIsNull = (commentsData != null) ? commentsColumn : 0;

        Integer postCountData = entity.postCount;
        int postCountIsNull = (postCountData != null) ? postCountColumn : 0;

        Integer subscribersData = entity.subscribers;
        int subscribersIsNull = (subscribersData != null) ? subscribersColumn : 0;

        // A boxed number is unboxed only when its column is non-zero; otherwise 0 is passed
        // alongside column 0. For example, comments = 5 sends (commentsColumn, 5), while comments
        // = null sends (0, 0) and the column is skipped. Trailing (0, 0) pairs fill unused slots.
        collect313311(cursor, 0, 0, 0, null, 0, null, 0, null, 0, null,
                primaryKeyColumn, entity.getTimestamp(), dateCreatedIsNull, dateCreatedIsNull != 0 ? dateCreatedData : 0, dateDeletedIsNull, dateDeletedIsNull != 0 ? dateDeletedData : 0, commentsIsNull, commentsIsNull != 0 ? commentsData : 0, postCountIsNull, postCountIsNull != 0 ? postCountData : 0, subscribersIsNull, subscribersIsNull != 0 ? subscribersData : 0, 0, 0, 0, 0);


        Long dateRecoveredData = entity.dateRecovered;
        int dateRecoveredIsNull = (dateRecoveredData != null) ? dateRecoveredColumn : 0;

        Long subStatusData = entity.subStatus;
        int subStatusIsNull = (subStatusData != null) ? subStatusColumn : 0;

        Integer blacklistData = entity.blacklist;
        int blacklistIsNull = (blacklistData != null) ? blacklistColumn : 0;

        Integer adminsData = entity.admins;
        int adminsIsNull = (adminsData != null) ? adminsColumn : 0;

        Integer modersData = entity.moders;
        int modersIsNull = (modersData != null) ? modersColumn : 0;

        // authorDbColumn is always written with the relation's target id, so entity.authorDb must
        // be non-null at this point; the field initialiser in MagazineEntity guarantees that
        // unless it is reassigned.
        collect313311(cursor, 0, 0, 0, null, 0, null, 0, null, 0, null, dateRecoveredIsNull, dateRecoveredIsNull != 0 ? dateRecoveredData : 0, subStatusIsNull, subStatusIsNull != 0 ? subStatusData : 0, authorDbColumn, entity.authorDb.getTargetId(), blacklistIsNull, blacklistIsNull != 0 ? blacklistData : 0, adminsIsNull, adminsIsNull != 0 ? adminsData : 0, modersIsNull, modersIsNull != 0 ? modersData : 0, 0, 0, 0, 0);

        Integer suspendedData = entity.suspended;
        int suspendedIsNull = (suspendedData != null) ? suspendedColumn : 0;

        Integer invitedData = entity.invited;
        int invitedIsNull = (invitedData != null) ? invitedColumn : 0;

        Integer privacyData = entity.privacy;
        int privacyIsNull = (privacyData != null) ? privacyColumn : 0;

        Integer categoryData = entity.category;
        int categoryIsNull = (categoryData != null) ? categoryColumn : 0;

        Boolean deletedData = entity.deleted;
        int deletedIsNull = (deletedData != null) ? deletedColumn : 0;

        // Booleans are stored as 1 or 0. The && short-circuits, so a null deleted is never unboxed
        // and is sent as (0, 0).
        collect313311(cursor, 0, 0, 0, null, 0, null, 0, null, 0, null, geoPlaceDbColumn, entity.geoPlaceDb.getTargetId(), suspendedIsNull, suspendedIsNull != 0 ? suspendedData : 0, invitedIsNull, invitedIsNull != 0 ? invitedData : 0, privacyIsNull, privacyIsNull != 0 ? privacyData : 0, categoryIsNull, categoryIsNull != 0 ? categoryData : 0, deletedIsNull, deletedIsNull != 0 && deletedData ? 1 : 0, 0, 0, 0, 0);

        Boolean verifiedData = entity.verified;
        int verifiedIsNull = (verifiedData != null) ? verifiedColumn : 0;
        // The final batch passes entity.getPrimaryId() as the key and 2 in place of the 0 or 1
        // used before. Only this call's return value is kept, as the id of the stored record.
        // verified is encoded like deleted.
        long insertId = collect004000(
                cursor, entity.getPrimaryId(),
                2, verifiedIsNull, verifiedIsNull != 0 && verifiedData ? 1 : 0,
                0, 0,
                0, 0,
                0, 0
        );
        // Writing the returned id back means the caller's object carries the id the store used.
        entity.setId(insertId);
        attachBoxStore(entity);
        return insertId;
    }

    /**
     * Hands boxStoreForEntities from the base Cursor to the entity's transient field.
     */
    private void attachBoxStore(MagazineEntity entity) {
        entity.__boxStore = boxStoreForEntities;
    }

    /**
     * Each call returns a new MagazineEntityCursor bound to the given transaction, native cursor
     * handle and store.
     */
    static final class Factory implements io.objectbox.internal.CursorFactory<MagazineEntity> {
        @Override
        public Cursor<MagazineEntity> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new MagazineEntityCursor(tx, cursor, boxStore);
        }
    }
}
