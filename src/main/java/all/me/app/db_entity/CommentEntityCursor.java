/*
 * Writes CommentEntity objects into an ObjectBox store. The nested factory builds one cursor per
 * transaction and cursor handle. First, put stores any unsaved author, target or parent object
 * through a cursor on that object's own box. It then sends the comment's fields to the native
 * store in two collect313311 calls: the first opens the record, and the second completes it with
 * the three relation ids and the entity's key. The key the store returns is handed back to the
 * entity, and the entity is tied to the store. Column ids are read from CommentEntity_, so the two
 * classes must agree on them.
 */
package all.me.app.db_entity;

import all.me.app.db_entity.converter.list.PhotoImageListEntityConverter;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

import java.util.List;

public final class CommentEntityCursor extends Cursor<CommentEntity> {
    /**
     * Shared key reader taken from CommentEntity_; it reads getPrimaryId, so getId reports the
     * numeric key, not the string id field.
     */
    private static final CommentEntity_.CommentEntityIdGetter ID_GETTER;
    /**
     * Builds a cursor for a given transaction and native cursor handle; CommentEntity_ exposes one
     * instance of it as the entity's cursor factory.
     */
    static final class Factory implements CursorFactory<CommentEntity> {
        @Override
        public Cursor<CommentEntity> createCursor(Transaction transaction, long cursorHandle, BoxStore boxStore) {
            return new CommentEntityCursor(transaction, cursorHandle, boxStore);
        }
    }

    static {
        ID_GETTER = CommentEntity_.idGetter;
    }

    /**
     * Turns the images list into the String value that the images column holds; it is used only in
     * put, and only when the list is non-null.
     */
    private final PhotoImageListEntityConverter imagesConverter = new PhotoImageListEntityConverter();
    /**
     * Column ids are copied once from CommentEntity_; for example, textPropertyId is 7 there.
     * Passing id 0 instead of one of these tells collect313311 to skip that slot.
     */
    private static final int timestampPropertyId = CommentEntity_.timestampProperty.id;
    private static final int idPropertyId = CommentEntity_.idProperty.id;
    private static final int likesPropertyId = CommentEntity_.likesProperty.id;
    private static final int deletedPropertyId = CommentEntity_.deletedProperty.id;
    private static final int dateCreatedPropertyId = CommentEntity_.dateCreatedProperty.id;
    private static final int textPropertyId = CommentEntity_.textProperty.id;
    private static final int imagesPropertyId = CommentEntity_.imagesProperty.id;
    private static final int subStatusPropertyId = CommentEntity_.subStatusProperty.id;
    private static final int authorDbIdPropertyId = CommentEntity_.authorDbIdProperty.id;
    private static final int targetDbIdPropertyId = CommentEntity_.targetDbIdProperty.id;
    private static final int parentDbIdPropertyId = CommentEntity_.parentDbIdProperty.id;

    public CommentEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, CommentEntity_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(CommentEntity entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(CommentEntity entity) {
        Cursor relationCursor;

        // A ToOne whose target has not been saved is put through a cursor on the target's box
        // first, so the target has a key before its id is written in the second call below.
        // Closing in finally releases that cursor even when the put throws.
        ToOne<AuthorEntity> authorDb = entity.authorDb;
        if (authorDb != null && authorDb.internalRequiresPutTarget()) {
            relationCursor = getRelationTargetCursor(AuthorEntity.class);
            try {
                authorDb.internalPutTarget(relationCursor);
            } finally {
                relationCursor.close();
            }
        }
        ToOne<TargetEntity> targetDb = entity.targetDb;
        if (targetDb != null && targetDb.internalRequiresPutTarget()) {
            relationCursor = getRelationTargetCursor(TargetEntity.class);
            try {
                targetDb.internalPutTarget(relationCursor);
            } finally {
                relationCursor.close();
            }
        }
        ToOne<ParentEntity> parentDb = entity.parentDb;
        if (parentDb != null && parentDb.internalRequiresPutTarget()) {
            relationCursor = getRelationTargetCursor(ParentEntity.class);
            try {
                parentDb.internalPutTarget(relationCursor);
            } finally {
                relationCursor.close();
            }
        }
        // Each nullable field gets its real column id only when it is non-null, and otherwise 0,
        // so the call leaves the property out. For example, a null text gives textColumn 0, and
        // text is not written.
        String id = entity.id;
        int idColumn = id != null ? CommentEntityCursor.idPropertyId : 0;
        String text = entity.text;
        int textColumn = text != null ? CommentEntityCursor.textPropertyId : 0;
        List<ImageSet> images = entity.images;
        int imagesColumn = images != null ? CommentEntityCursor.imagesPropertyId : 0;

        Long dateCreated = entity.dateCreated;
        int dateCreatedColumn = dateCreated != null ? CommentEntityCursor.dateCreatedPropertyId : 0;
        Long subStatus = entity.subStatus;
        int subStatusColumn = subStatus != null ? CommentEntityCursor.subStatusPropertyId : 0;
        Integer likes = entity.likes;
        int likesColumn = likes != null ? CommentEntityCursor.likesPropertyId : 0;
        // The Boolean is stored as the int 1 or 0. When it is null, deletedColumn is 0 and the &&
        // below stops before unboxing it. The same check on each column id keeps dateCreated,
        // subStatus and likes from being unboxed when they are null.
        Boolean deleted = entity.deleted;
        int deletedColumn = deleted != null ? CommentEntityCursor.deletedPropertyId : 0;


        // The slots are fixed by the method: three strings, one byte array, three longs, three
        // ints, one float and one double, with id 0 for unused ones. Flag 1 marks the first of two
        // calls, so the key 0 and the return value here are not used.
        collect313311(
                this.cursor,
                0,
                1,
                idColumn,
                id,
                textColumn,
                text,
                imagesColumn,
                imagesColumn != 0 ? this.imagesConverter.convertToDatabaseValue(images) : null,
                0,
                null,
                timestampPropertyId,
                entity.getTimestamp(),

                dateCreatedColumn,
                dateCreatedColumn != 0 ? dateCreated : 0L,
                subStatusColumn,
                subStatusColumn != 0 ? subStatus : 0L,
                likesColumn,
                likesColumn != 0 ? likes : 0,
                deletedColumn,
                deletedColumn != 0 && deleted ? 1 : 0,

                0,
                0,
                0,
                0.0f,
                0,
                0.0
        );

        // Flag 2 completes the record opened above. The key comes from getPrimaryId, where 0 lets
        // the store assign a new one, and the call returns the key the record was stored under.
        // The three long slots carry the author, target and parent target ids.
        long entityId = collect313311(
                this.cursor,
                entity.getPrimaryId(),
                2,

                0,
                null,
                0,
                null,
                0,
                null,
                0,
                null,
                authorDbIdPropertyId,
                entity.authorDb.getTargetId(),
                targetDbIdPropertyId,
                entity.targetDb.getTargetId(),
                parentDbIdPropertyId,
                entity.parentDb.getTargetId(),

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

        // Passes the key returned by the store back to the entity before the store is attached.
        entity.setId(entityId);
        attachStore(entity);

        return entityId;
    }

    /**
     * Puts this cursor's entity store on the entity; ObjectBox relations read that field to load
     * their targets later.
     */
    private void attachStore(CommentEntity entity) {
        entity.__boxStore = boxStoreForEntities;
    }
}
