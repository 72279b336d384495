/*
 * Writes MessageEntity objects into ObjectBox within one transaction. put first saves any related
 * author, post, audio, parent or forward target that still needs saving. It then pushes the fields
 * to the native cursor in five chunked collect calls, records the stored id, attaches the store
 * and applies pending usersDb changes. Property ids are cached once in static fields from
 * MessageEntity_, while the list and delete-status converters belong to each cursor.
 * MessageCursorFactory builds a new cursor for each transaction and native cursor handle.
 */
package all.me.app.db_entity;

import all.me.app.db_entity.converter.MessageDeleteStatusConverter;
import all.me.app.db_entity.converter.list.PhotoImageListEntityConverter;
import all.me.core.db_entity.converter.StringListTypeConverter;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

import java.util.List;

public final class MessageEntityCursor extends Cursor<MessageEntity> {
    /**
     * Reads an entity's key for getId; one instance is shared by all cursors.
     */
    private static final MessageEntity_.IdGetter keyGetter = MessageEntity_.__ID_GETTER;
    private static final int timestampPropertyId = MessageEntity_.timestamp.id;
    private static final int idPropertyId = MessageEntity_.idProperty.id;
    private static final int localIdPropertyId = MessageEntity_.localIdProperty.id;
    private static final int dialogIdPropertyId = MessageEntity_.dialogIdProperty.id;
    private static final int dateCreatedPropertyId = MessageEntity_.dateCreatedProperty.id;
    private static final int deliveredPropertyId = MessageEntity_.deliveredProperty.id;
    private static final int seenPropertyId = MessageEntity_.seenProperty.id;
    private static final int textPropertyId = MessageEntity_.textProperty.id;
    private static final int typePropertyId = MessageEntity_.typeProperty.id;
    private static final int imagesPropertyId = MessageEntity_.imagesProperty.id;
    private static final int uploadStatusPropertyId = MessageEntity_.uploadStatusProperty.id;
    private static final int messageDeleteStatusPropertyId = MessageEntity_.messageDeleteStatusProperty.id;
    private static final int showInListPropertyId = MessageEntity_.showInListProperty.id;
    private static final int authorDbIdPropertyId = MessageEntity_.authorDbIdProperty.id;
    private static final int postDbIdPropertyId = MessageEntity_.postDbIdProperty.id;
    private static final int audioDbIdPropertyId = MessageEntity_.audioDbIdProperty.id;
    private static final int parentDbIdPropertyId = MessageEntity_.parentDbIdProperty.id;
    private static final int forwardDbIdPropertyId = MessageEntity_.forwardDbIdProperty.id;
    /**
     * The list and status fields are turned into String values by these converters before they are
     * written; each cursor has its own instances.
     */
    private final StringListTypeConverter deliveredConverter = new StringListTypeConverter();
    private final StringListTypeConverter seenConverter = new StringListTypeConverter();
    private final PhotoImageListEntityConverter imageListConverter = new PhotoImageListEntityConverter();
    private final MessageDeleteStatusConverter deleteStatusConverter = new MessageDeleteStatusConverter();

    /**
     * Binds to the given transaction and native cursor handle; the store passed here is the one
     * later attached to written entities.
     */
    public MessageEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, MessageEntity_.INSTANCE, boxStore);
    }

    public final long getId(MessageEntity entity) {
        return keyGetter.getId(entity);
    }

    public final long put(MessageEntity entity) {
        // Related targets that still need saving are put first, so their ids can be stored below.
        ToOne<AuthorEntity> toOneAuthorDb = entity.authorDb;
        // Only a target that its ToOne reports as needing a put is written, through a cursor for
        // the target type opened in the same transaction. The finally block closes that cursor
        // even if the put throws.
        if (toOneAuthorDb != null && toOneAuthorDb.internalRequiresPutTarget()) {
            Cursor target = getRelationTargetCursor(AuthorEntity.class);

            try {
                toOneAuthorDb.internalPutTarget(target);
            } finally {
                target.close();
            }
        }

        ToOne<PostEntity> toOnePostDb = entity.postDb;
        if (toOnePostDb != null && toOnePostDb.internalRequiresPutTarget()) {
            Cursor target = getRelationTargetCursor(PostEntity.class);

            try {
                toOnePostDb.internalPutTarget(target);
            } finally {
                target.close();
            }
        }

        ToOne<AudioEntity> toOneAudioDb = entity.audioDb;
        if (toOneAudioDb != null && toOneAudioDb.internalRequiresPutTarget()) {
            Cursor target = getRelationTargetCursor(AudioEntity.class);

            try {
                toOneAudioDb.internalPutTarget(target);
            } finally {
                target.close();
            }
        }

        ToOne<MessageEntity> toOneParentDb = entity.parentDb;
        // Parent and forward both point at MessageEntity, so each opens a cursor on this same
        // entity type, and each cursor is closed before the next one is opened.
        if (toOneParentDb != null && toOneParentDb.internalRequiresPutTarget()) {
            Cursor target = getRelationTargetCursor(MessageEntity.class);

            try {
                toOneParentDb.internalPutTarget(target);
            } finally {
                target.close();
            }
        }

        ToOne<MessageEntity> toOneForwardDb = entity.forwardDb;
        if (toOneForwardDb != null && toOneForwardDb.internalRequiresPutTarget()) {
            Cursor target = getRelationTargetCursor(MessageEntity.class);

            try {
                toOneForwardDb.internalPutTarget(target);
            } finally {
                target.close();
            }
        }

        // The entity is written in several chunks; the last call returns the stored id.
        String id = entity.id;
        // A null value gets property id 0, which tells the native collect call to skip that slot,
        // so the column is not written; e.g. a null localId leaves offsetLocalId at 0 and localId
        // is ignored.
        int offsetId = id != null ? idPropertyId : 0;
        String localId = entity.localId;
        int offsetLocalId = localId != null ? localIdPropertyId : 0;
        String dialogId = entity.dialogId;
        int offsetDialogId = dialogId != null ? dialogIdPropertyId : 0;
        List<String> delivered = entity.delivered;
        int offsetDelivered = delivered != null ? deliveredPropertyId : 0;
        // Converted only when the list is present; otherwise null is passed with id 0.
        String deliveredConverted = offsetDelivered != 0 ? this.deliveredConverter.convertToDatabaseValue(delivered) : null;
        // collect400000 takes four string slots. Flag 1 marks the first chunk of a put, and key 0L
        // is passed because the key is only given in the final chunk.
        collect400000(this.cursor, 0L, 1, offsetId, id, offsetLocalId, localId, offsetDialogId, dialogId, offsetDelivered, deliveredConverted);

        List<String> seen = entity.seen;
        int offsetSeen = seen != null ? seenPropertyId : 0;
        String seenConverted = offsetSeen != 0 ? this.seenConverter.convertToDatabaseValue(seen) : null;
        String text = entity.text;
        int offsetText = text != null ? textPropertyId : 0;
        String type = entity.type;
        int offsetType = type != null ? typePropertyId : 0;
        List<ImageSet> images = entity.images;
        int offsetImages = images != null ? imagesPropertyId : 0;
        String imagesConverted = offsetImages != 0 ? this.imageListConverter.convertToDatabaseValue(images) : null;
        // Flag 0 marks a middle chunk, this one carrying seen, text, type and images.
        collect400000(this.cursor, 0L, 0, offsetSeen, seenConverted, offsetText, text, offsetType, type, offsetImages, imagesConverted);

        MessageDeleteStatus messageDeleteStatus = entity.messageDeleteStatus;
        int offsetMessageDeleteStatus = messageDeleteStatus != null ? messageDeleteStatusPropertyId : 0;
        String messageDeleteStatusConverted = offsetMessageDeleteStatus != 0 ? this.deleteStatusConverter.convertToDatabaseValue(messageDeleteStatus) : null;
        Long dateCreated = entity.dateCreated;
        int offsetDateCreated = dateCreated != null ? dateCreatedPropertyId : 0;
        Integer uploadStatus = entity.uploadStatus;
        int updateStatusOffset = uploadStatus != null ? uploadStatusPropertyId : 0;
        // collect313311 slots are three strings, one byte array, three longs, three ints, one
        // float and one double, with unused slots given id 0. This chunk writes the delete status,
        // timestamp, dateCreated, author target id, uploadStatus and showInList as 1 or 0. An
        // absent dateCreated or uploadStatus sends 0 with id 0, so no value is stored.
        collect313311(this.cursor, 0L, 0, offsetMessageDeleteStatus, messageDeleteStatusConverted, 0, null, 0, null, 0, null, timestampPropertyId, entity.getTimestamp(), offsetDateCreated, offsetDateCreated != 0 ? dateCreated : 0L, authorDbIdPropertyId, entity.authorDb.getTargetId(), updateStatusOffset, updateStatusOffset != 0 ? uploadStatus : 0, showInListPropertyId, entity.showInList ? 1 : 0, 0, 0, 0, 0.0F, 0, 0.0);
        // The post, audio and parent target ids fill the long slots; a ToOne with no target
        // reports target id 0.
        collect313311(this.cursor, 0L, 0, 0, (String)null, 0, (String)null, 0, (String)null, 0, null, postDbIdPropertyId, entity.postDb.getTargetId(), audioDbIdPropertyId, entity.audioDb.getTargetId(), parentDbIdPropertyId, entity.parentDb.getTargetId(), 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        // Flag 2 completes the put using the key from getPrimaryId, where 0 means a new object
        // whose id the store assigns. The call returns the stored id.
        long result = collect313311(this.cursor, entity.getPrimaryId(), 2, 0, (String)null, 0, (String)null, 0, (String)null, 0, null, forwardDbIdPropertyId, entity.forwardDb.getTargetId(), 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        // Must follow the final collect, since only then is the stored id known.
        entity.setId(result);
        attachBoxStore(entity);

        // Runs after the id is known because the usersDb links are written against this message's
        // id; it applies any pending changes in that ToMany.
        checkApplyToManyToDb(entity.usersDb, UserEntity.class);
        return result;
    }



    /**
     * Gives the written entity the store its ObjectBox relations use to load targets later.
     */
    private void attachBoxStore(MessageEntity entity) {
        entity.__boxStore = boxStoreForEntities;
    }

    /**
     * Creates one MessageEntityCursor per call, passing the transaction, native handle and store
     * through unchanged.
     */
    static final class MessageCursorFactory implements CursorFactory<MessageEntity> {
        @Override
        public Cursor<MessageEntity> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new MessageEntityCursor(tx, cursor, boxStore);
        }
    }
}
