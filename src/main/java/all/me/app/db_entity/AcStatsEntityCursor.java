/*
 * Writes AcStatsEntity rows into an ObjectBox store. The cursor caches each property's numeric id
 * from AcStatsEntity_ in static fields. put then sends the entity's values to the native cursor in
 * four collect calls that together form one put. The first call carries the start flag; the last
 * carries the finish flag and the entity's primary id, and returns the stored row id, which goes
 * back into the entity. The nested factory is what AcStatsEntity_ gives ObjectBox so the store can
 * build this cursor for a transaction.
 */
package all.me.app.db_entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class AcStatsEntityCursor extends Cursor<AcStatsEntity> {
	private static final AcStatsEntity_.AcStatsEntityIdGetter idGetter = AcStatsEntity_.idGetter;

	/**
	 * Property ids come from the Property definitions, not from field order; gender2PropId
	 * resolves to 21 although gender2 is at position 6.
	 */
	private static final int timestampPropId =
			AcStatsEntity_.timestampProperty.id;
    private static final int idPropId = AcStatsEntity_.idProperty.id;
    private static final int genderNullPropId =
            AcStatsEntity_.genderNullProperty.id;
    private static final int gender0PropId = AcStatsEntity_.gender0Property.id;
    private static final int gender1PropId = AcStatsEntity_.gender1Property.id;
    private static final int gender2PropId = AcStatsEntity_.gender2Property.id;
    private static final int viewsPropId = AcStatsEntity_.viewsProperty.id;
    private static final int jumpsToUrlPropId =
            AcStatsEntity_.jumpsToUrlProperty.id;
    private static final int likesPropId = AcStatsEntity_.likesProperty.id;
    private static final int connectsPropId = AcStatsEntity_.connectsProperty.id;
    private static final int commentsPropId = AcStatsEntity_.commentsProperty.id;
    private static final int subscriptionsPropId =
            AcStatsEntity_.subscriptionsProperty.id;
    private static final int age0To17PropId =
            AcStatsEntity_.age0To17Property.id;
    private static final int age18To20PropId =
            AcStatsEntity_.age18To20Property.id;
    private static final int age21To25PropId =
            AcStatsEntity_.age21To25Property.id;
    private static final int age26To30PropId =
            AcStatsEntity_.age26To30Property.id;
    private static final int age31To35PropId =
            AcStatsEntity_.age31To35Property.id;
    private static final int age36To40PropId =
            AcStatsEntity_.age36To40Property.id;
    private static final int age41To50PropId =
            AcStatsEntity_.age41To50Property.id;
    private static final int age51To100PropId =
            AcStatsEntity_.age51To100Property.id;


    public AcStatsEntityCursor(Transaction tx, long cursor,
                          BoxStore boxStore) {
        super(tx, cursor, AcStatsEntity_.instance, boxStore);
    }

    @Override
    public final long getId(AcStatsEntity entity) {
        return idGetter.getId(entity);
    }

    /**
     * Each collect call fills fixed typed slots, and a slot whose property id is 0 is ignored,
     * which is how the unused slots are padded out.
     */
    @Override
    public final long put(AcStatsEntity entity) {

        String id = entity.id;

        // A null id maps to property id 0, so the id string is left out of the row instead of
        // being written as null.
        int idPropertyId = id != null ? idPropId : 0;

        // Flag 1 opens the put, and primary id 0 is passed here; only the last call supplies the
        // real primary id.
        collect313311(cursor, 0, 1,
                idPropertyId, id, 0, null,
                0, null, 0,
                null, timestampPropId, entity.getTimestamp(),
                genderNullPropId, entity.getGenderNull(),
                gender0PropId, entity.getGender0(),
                gender1PropId, entity.getGender1(),
                gender2PropId, entity.getGender2(),
                viewsPropId, entity.getViews(),
                0, 0, 0, 0);
        collect313311(cursor, 0, 0, 0, null,
                0, null, 0,
                null, 0, null,
                jumpsToUrlPropId, entity.getJumpsToURL(),
                likesPropId, entity.getLikes(),
                connectsPropId, entity.getConnects(),
                commentsPropId, entity.getComments(),
                subscriptionsPropId, entity.getSubscriptions(),
                age0To17PropId, entity.getAge_0_17(),
                0, 0, 0, 0);

        // Flag 0 marks a middle call; these four age buckets fill the four long slots of
        // collect004000.
        collect004000(cursor, 0, 0,
                age18To20PropId, entity.getAge_18_20(),
                age21To25PropId, entity.getAge_21_25(),
                age26To30PropId, entity.getAge_26_30(),
                age31To35PropId, entity.getAge_31_35());

        // Flush after last put.
        long rowId = collect004000(cursor, entity.getPrimaryId(), 2,
                age36To40PropId, entity.getAge_36_40(),
                age41To50PropId, entity.getAge_41_50(),
                age51To100PropId, entity.getAge_51_100(),
                0, 0);
        // Hands the row id from the finishing call back to the entity before returning it.
        entity.setId(rowId);


        return rowId;
    }

    static final class AcStatsEntityCursorFactory implements CursorFactory<AcStatsEntity> {
        @Override
        public Cursor<AcStatsEntity> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new AcStatsEntityCursor(tx, cursor, boxStore);
        }
    }
}
