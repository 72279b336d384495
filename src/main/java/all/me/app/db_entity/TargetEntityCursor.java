/*
 * Writes TargetEntity objects into an ObjectBox store. put first stores a pending author through
 * the authorDb relation. It then sends the four string columns in one batched call. A closing call
 * carries the timestamp and author id, passes the primary key and returns the stored id. After the
 * write, put records that id on the entity and attaches the store to it. Column ids come from
 * TargetEntity_, and the Factory creates a cursor per request within a transaction.
 */
package all.me.app.db_entity;

import all.me.app.db_entity.converter.AvatarEntityConverter;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

public final class TargetEntityCursor extends Cursor<TargetEntity> {

    private static final TargetEntity_.EntityIdGetter idGetter = TargetEntity_.idGetter;

    /**
     * One converter per cursor; it turns the avatar into the string kept in the avatar column.
     */
    private final AvatarEntityConverter avatarConverter = new AvatarEntityConverter();

    private static final int timestampColumn = TargetEntity_.timestampProperty.id;
    private static final int idColumn = TargetEntity_.idProperty.id;
    private static final int fullNameColumn = TargetEntity_.fullNameProperty.id;
    private static final int avatarColumn = TargetEntity_.avatarProperty.id;
    private static final int collectionColumn = TargetEntity_.collectionProperty.id;
    private static final int authorDbIdColumn = TargetEntity_.authorDbIdProperty.id;

    public TargetEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, TargetEntity_.INSTANCE, boxStore);
    }

    // Cursor's put entry point

    // Cursor's id lookup entry point

    public final long getId(TargetEntity entity) {
        return idGetter.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    public final long put(TargetEntity entity) {
        {
            ToOne<AuthorEntity> authorDb = entity.authorDb;
            // Runs before the collect calls, which read authorDb.getTargetId() into authorDbIdColumn.
            if (authorDb != null && authorDb.internalRequiresPutTarget()) {
                // A cursor for AuthorEntity within this cursor's transaction; the finally closes
                // it even when putting the target throws.
                Cursor<AuthorEntity> cursor = getRelationTargetCursor(AuthorEntity.class);
                try {
                    authorDb.internalPutTarget(cursor);
                } finally {
                    cursor.close();
                }
            }
        }

        String id = entity.id;
        // Column id 0 leaves a null field's slot empty; the avatar converter below runs only when
        // an avatar is present.
        int idColumnPlusCollectedValues = id != null ? idColumn : 0;
        String fullName = entity.getFullName();
        int fullNameColumnPlusCollectedValues = fullName != null ? fullNameColumn : 0;
        AvatarEntity avatar = entity.getAvatar();
        int avatarColumnPlusCollectedValues = avatar != null ? avatarColumn : 0;
        String avatarString = avatarColumnPlusCollectedValues != 0 ? avatarConverter.convertToDatabaseValue(avatar) : null;
        String collection = entity.getCollection();
        int collectionColumnPlusCollectedValues = collection != null ? collectionColumn : 0;

        // Opening batch with key 0 and flag 1: id, fullName, the converted avatar and collection
        // fill its four string slots.
        super.collect400000(this.cursor, 0, 1,
                idColumnPlusCollectedValues, id,
                fullNameColumnPlusCollectedValues, fullName,
                avatarColumnPlusCollectedValues, avatarString,
                collectionColumnPlusCollectedValues, collection);

        // Closing batch with the current primaryId and flag 2, returning the stored id. Only the
        // first two long slots are used: timestamp, and the author id, which is the id of the
        // author stored above when one was just put.
        long primaryId = super.collect313311(this.cursor, entity.getPrimaryId(), 2,
                0, null,
                0, null,
                0, null,
                0, null,
                timestampColumn, entity.getTimestamp(),
                authorDbIdColumn, entity.authorDb.getTargetId(),
                0, 0L,
                0, 0,
                0, 0,
                0, 0,
                0, 0.0F,
                0, 0.0);

        entity.setId(primaryId);
        // Gives the entity, in its __boxStore field, the store this cursor writes to.
        attachBoxStore(entity);
        return primaryId;
    }

    private void attachBoxStore(TargetEntity entity) {
        entity.__boxStore = boxStoreForEntities;
    }

    static final class Factory implements CursorFactory<TargetEntity> {
        @Override
        public Cursor<TargetEntity> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
            return new TargetEntityCursor(tx, cursor, boxStoreForEntities);
        }
    }
}
