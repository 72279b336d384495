/*
 * Writes NotificationEntity objects into an ObjectBox store. NotificationEntity_ supplies the
 * property ids cached in the static block and the id getter that getKey uses, and the nested
 * factory builds one cursor per transaction. put first saves any new product, product-comment and
 * comment targets through their own cursors. It then sends the entity's columns in three collect
 * calls, writes the returned key back, attaches the store and finally applies pending post and
 * magazine to-many changes. The collect calls must run in order: the first is flagged 1 with key
 * 0, and the last is flagged 2 with the current primaryId.
 */
package all.me.app.db_entity;

import all.me.app.db_entity.converter.AdCampaignShortConverter;
import all.me.core.db_entity.converter.LongListTypeConverter;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

import java.util.List;

public final class NotificationEntityCursor extends Cursor {
    /**
     * NotificationEntity_.cursorFactory holds an instance of this factory; each call wraps the
     * native cursor handle of the given transaction.
     */
    static final class NotificationEntityCursorFactory implements CursorFactory<NotificationEntity> {
        @Override // io.objectbox.internal.CursorFactory
        public Cursor<NotificationEntity> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new NotificationEntityCursor(tx, cursor, boxStore);
        }
    }

    private static final NotificationEntity_.NotificationEntityIdGetter cursorFactory = NotificationEntity_.idGetter;
    /**
     * Each index holds the id of the matching NotificationEntity_ property (its third constructor
     * argument), not its ordinal; for example dateSortedIndex is 15 while dateSorted's ordinal is
     * 9. The collect calls use these ids as column keys.
     */
    private static final int adCampaignIndex;
    private static final int blockTypeIndex;
    private static final int categoryIndex;
    private static final int commentDbIdIndex;
    private static final int dateCreatedIndex;
    private static final int dateSortedIndex;
    private static final int dateUpdatedIndex;
    private static final int groupedIndex;
    private static final int idIndex;
    private static final int productCommentDbIdIndex;
    private static final int productDbIdIndex;
    private static final int readIndex;
    private static final int timestampIndex;
    private static final int typeIndex;
    private static final int userCountIndex;
    private static final int userIdsIndex;
    /**
     * Each cursor has its own converters, which turn the user id list and the ad campaign into
     * String columns during put.
     */
    private final AdCampaignShortConverter adCampaignConverter = new AdCampaignShortConverter();
    private final LongListTypeConverter userIdsConverter = new LongListTypeConverter();

    static {
        timestampIndex = NotificationEntity_.timestampProperty.id;
        idIndex = NotificationEntity_.idProperty.id;
        typeIndex = NotificationEntity_.typeProperty.id;
        groupedIndex = NotificationEntity_.groupedProperty.id;
        blockTypeIndex = NotificationEntity_.blockTypeProperty.id;
        categoryIndex = NotificationEntity_.categoryProperty.id;
        dateCreatedIndex = NotificationEntity_.dateCreatedProperty.id;
        dateUpdatedIndex = NotificationEntity_.dateUpdatedProperty.id;
        dateSortedIndex = NotificationEntity_.dateSortedProperty.id;
        readIndex = NotificationEntity_.readProperty.id;
        userCountIndex = NotificationEntity_.userCountProperty.id;
        userIdsIndex = NotificationEntity_.userIdsProperty.id;
        adCampaignIndex = NotificationEntity_.adCampaignProperty.id;
        productDbIdIndex = NotificationEntity_.productDbIdProperty.id;
        productCommentDbIdIndex = NotificationEntity_.productCommentDbIdProperty.id;
        commentDbIdIndex = NotificationEntity_.commentDbIdProperty.id;
    }

    /**
     * The untyped put and getId overrides cast, so anything other than a NotificationEntity throws
     * ClassCastException.
     */
    @Override
    public long put(Object o) {
        return put((NotificationEntity) o);
    }

    @Override
    public long getId(Object o) {
        return getKey((NotificationEntity) o);
    }

    public NotificationEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, NotificationEntity_.INSTANCE, boxStore);
    }

    /**
     * Returns the primaryId through NotificationEntity_'s id getter. This is the same long key
     * that put passes to its final collect call.
     */
    public final long getKey(NotificationEntity entity) {
        return NotificationEntity_.idGetter.getId(entity);
    }

    public final long put(NotificationEntity entity) {
        // Store new relation targets first
        ToOne<ProductEntity> productDb = entity.productDb;
        // A target is put only when its ToOne reports that it still needs storing. Storing it here
        // means getTargetId in the later collect calls already returns the new target's key. The
        // relation cursor is closed in finally, even if the put throws.
        if (productDb != null && productDb.internalRequiresPutTarget()) {
            Cursor cursor = getRelationTargetCursor(ProductEntity.class);
            try {
                productDb.internalPutTarget(cursor);
            } finally {
                cursor.close();
            }
        }
        ToOne<ProductCommentEntity> productCommentDb = entity.productCommentDb;
        if (productCommentDb != null && productCommentDb.internalRequiresPutTarget()) {
            Cursor cursor = getRelationTargetCursor(ProductCommentEntity.class);
            try {
                productCommentDb.internalPutTarget(cursor);
            } finally {
                cursor.close();
            }
        }
        ToOne<CommentEntity> commentDb = entity.commentDb;
        if (commentDb != null && commentDb.internalRequiresPutTarget()) {
            Cursor cursor = getRelationTargetCursor(CommentEntity.class);
            try {
                commentDb.internalPutTarget(cursor);
            } finally {
                cursor.close();
            }
        }
        String id = entity.id;
        // A null value sends column id 0, the same id used for every unused slot, so the column is
        // skipped rather than written. For example, a null blockType sends 0 and null.
        int id2 = id != null ? idIndex : 0;
        String blockType = entity.getBlockType();
        int blockType2 = blockType != null ? blockTypeIndex : 0;
        String category = entity.getCategory();
        int category2 = category != null ? categoryIndex : 0;
        List<Long> userIds = entity.getUserIds();
        int userIds2 = userIds != null ? userIdsIndex : 0;
        // The list is converted only when present, so the converter never receives null.
        String userIdsStr = userIds2 != 0 ? this.userIdsConverter.convertToDatabaseValue(userIds) : null;
        // First call, flag 1, key 0: it opens the put and carries the four string columns id,
        // blockType, category and userIds.
        collect400000(this.cursor, 0L, 1, id2, id, blockType2, blockType, category2, category, userIds2, userIdsStr);
        IdTitleEntity adCampaign = entity.getAdCampaign();
        int adCampaign2 = adCampaign != null ? adCampaignIndex : 0;
        String adCampaignStr = adCampaign2 != 0 ? this.adCampaignConverter.convertToDatabaseValue(adCampaign) : null;
        Integer userCount = entity.getUserCount();
        int userCount2 = userCount != null ? userCountIndex : 0;
        // Second call: it carries adCampaign as a string, the timestamp, dateCreated and
        // dateUpdated longs, and the type, userCount and grouped ints. userCount is unboxed only
        // when its id is non-zero, so a null count sends id 0 and value 0 instead of throwing.
        // grouped is stored as 1 or 0.
        collect313311(this.cursor, 0L, 0, adCampaign2, adCampaignStr, 0, null, 0, null, 0, null, timestampIndex, entity.getTimestamp(), dateCreatedIndex, entity.getDateCreated(), dateUpdatedIndex, entity.getDateUpdated(), typeIndex, entity.getType(), userCount2, userCount2 != 0 ? userCount.intValue() : 0, groupedIndex, entity.getGrouped() ? 1 : 0, 0, 0.0f, 0, 0.0d);
        // Third call: it carries dateSorted, read as 1 or 0, and the product and product-comment
        // target ids. productDb and productCommentDb are dereferenced here, so this call requires
        // both to be non-null.
        collect313311(this.cursor, 0L, 0, 0, null, 0, null, 0, null, 0, null, dateSortedIndex, entity.getDateSorted(), productDbIdIndex, entity.productDb.getTargetId(), productCommentDbIdIndex, entity.productCommentDb.getTargetId(), readIndex, entity.getRead() ? 1 : 0, 0, 0, 0, 0, 0, 0.0f, 0, 0.0d);
        // Final call, flag 2: it passes the current primaryId, writes the commentDb target id (so
        // commentDb must be non-null) and returns the key the store assigned or kept.
        long id3 = collect313311(this.cursor, entity.getPrimaryId(), 2, 0, null, 0, null, 0, null, 0, null, commentDbIdIndex, entity.commentDb.getTargetId(), 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0f, 0, 0.0d);
        // The key goes back through setId before the to-many lists are applied, because their
        // links are stored against the owning object's key.
        entity.setId(id3);
        attachBoxStore(entity);
        // Applies pending changes of the two to-many lists now that the owning object has its key.
        checkApplyToManyToDb(entity.postsDb, PostEntity.class);
        checkApplyToManyToDb(entity.magazinesDb, MagazineEntity.class);
        return id3;
    }

    /**
     * Gives the entity the cursor's boxStoreForEntities, so that its relations can later resolve
     * their targets.
     */
    private void attachBoxStore(NotificationEntity entity) {
        entity.__boxStore = boxStoreForEntities;
    }
}
