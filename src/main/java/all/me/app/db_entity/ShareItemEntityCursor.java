/*
 * Writes ShareItemEntity objects into ObjectBox. A put first stores any toOneUser or toOneChat
 * target that still needs storing. It then sends all columns in one native collect call, writes
 * the returned primary id back to the entity and attaches the cursor's store. Column ids and the
 * id getter come from ShareItemEntity_ through its INSTANCE.
 */
package all.me.app.db_entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * ObjectBox cursor that puts {@link ShareItemEntity} objects together with their to-one relations.
 */
public final class ShareItemEntityCursor extends Cursor<ShareItemEntity> {

    private static final ShareItemEntity_.EntityIdGetter idGetter = ShareItemEntity_.idGetter;

    /**
     * Despite its name, textColumnId holds the timestampProperty column id and is paired with
     * getTimestamp in the put; flagOneColumnId and flagTwoColumnId hold the select and
     * selectFromSearch columns.
     */
    private static final int textColumnId = ShareItemEntity_.timestampProperty.id;

    private static final int flagOneColumnId = ShareItemEntity_.selectProperty.id;

    private static final int flagTwoColumnId = ShareItemEntity_.selectFromSearchProperty.id;

    private static final int toOneUserColumnId = ShareItemEntity_.toOneUserIdProperty.id;

    private static final int toOneChatColumnId = ShareItemEntity_.toOneChatIdProperty.id;

    static final class ShareItemEntityCursorFactory implements CursorFactory<ShareItemEntity> {
        @Override
        public Cursor<ShareItemEntity> createCursor(Transaction tx, long cursorHandle, BoxStore boxStore) {
            return new ShareItemEntityCursor(tx, cursorHandle, boxStore);
        }
    }

    // Puts the entity and returns its primary id
    @Override
    public long put(ShareItemEntity entity) {
        return putWithRelations(entity);
    }

    // Returns the entity's primary id
    @Override
    public final long getId(ShareItemEntity entity) {
        return idGetter.getId(entity);
    }

    public ShareItemEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ShareItemEntity_.INSTANCE, boxStore);
    }


    /**
     * UserEntity and ChatEntity targets are put first so that getTargetId below returns their ids;
     * each target cursor is closed in finally.
     */
    private long putWithRelations(ShareItemEntity entity) {
        if (entity.toOneUser != null && entity.toOneUser.internalRequiresPutTarget()) {
            Cursor<UserEntity> targetCursor = getRelationTargetCursor(UserEntity.class);
            try {
                entity.toOneUser.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }
        if (entity.toOneChat != null && entity.toOneChat.internalRequiresPutTarget()) {
            Cursor<ChatEntity> targetCursor = getRelationTargetCursor(ChatEntity.class);
            try {
                entity.toOneChat.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }

        // This is a single call with flag 3. The string and byte slots are unused, the long slots
        // carry timestamp and the two relation target ids, and the first two int slots carry
        // select and selectFromSearch as 1 or 0.
        long pk = collect313311(this.cursor, entity.getPrimaryId(), 3, 0, null, 0, null, 0, null, 0, null, textColumnId, entity.getTimestamp(), toOneUserColumnId, entity.toOneUser.getTargetId(), toOneChatColumnId, entity.toOneChat.getTargetId(), flagOneColumnId, entity.getSelect() ? 1 : 0, flagTwoColumnId, entity.getSelectFromSearch() ? 1 : 0, 0, 0, 0, 0, 0, 0);
        entity.setId(pk);
        // Done after setId, so the entity gets the store only once its id is known.
        attachBoxStore(entity);
        return pk;
    }

    private void attachBoxStore(ShareItemEntity entity) {
        entity.__boxStore = boxStoreForEntities;
    }
}
