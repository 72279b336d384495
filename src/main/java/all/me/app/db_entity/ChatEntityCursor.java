/*
 * Saves a ChatEntity through the ObjectBox native cursor. put first stores any unsaved author or
 * meta target so that its id exists. It then writes the string fields and, in a second call, the
 * numeric ones, including the two relation target ids. Once the row id is known, put writes it
 * back, attaches the box store for relation loading and applies the users to-many, which needs
 * that id.
 */
package all.me.app.db_entity;

import all.me.app.db_entity.converter.PhotoImageEntityConverter;
import all.me.app.db_entity.converter.list.ChatUserActionListTypeConverter;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

import java.util.List;

public final class ChatEntityCursor extends Cursor<ChatEntity> {

    private static final ChatEntity_.ChatEntityIdGetter ID_GETTER = ChatEntity_.__ID_GETTER;

    /**
     * Converters are kept per cursor; photoConverter turns the ImageSet avatar into its stored
     * string.
     */
    private final PhotoImageEntityConverter photoConverter = new PhotoImageEntityConverter();
    private final ChatUserActionListTypeConverter userActionConverter = new ChatUserActionListTypeConverter();

    public ChatEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ChatEntity_.__INSTANCE, boxStore);
    }

    static final class Factory implements CursorFactory<ChatEntity> {
        @Override
        public Cursor<ChatEntity> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new ChatEntityCursor(tx, cursor, boxStore);
        }
    }

    @Override
    public long getId(ChatEntity entity) {
        return ID_GETTER.getId(entity);
    }

    private static final int __ID_timestamp = ChatEntity_.timestampProperty.id;
    private static final int __ID_id = ChatEntity_.idProperty.id;
    private static final int __ID_title = ChatEntity_.titleProperty.id;
    private static final int __ID_avatarEntity = ChatEntity_.avatarEntityProperty.id;
    private static final int __ID_userActions = ChatEntity_.userActionsProperty.id;
    private static final int __ID_conference = ChatEntity_.conferenceProperty.id;
    private static final int __ID_authorDbId = ChatEntity_.authorDbIdProperty.id;
    private static final int __ID_metaDbId = ChatEntity_.metaDbIdProperty.id;

    @Override
    public long put(ChatEntity entity) {
        // A ToOne whose target is new must be put first, or getTargetId below would have no id to
        // record; the target cursor is closed in finally even if that put throws.
        final ToOne<AuthorEntity> author = entity.authorDb;
        if (author != null && author.internalRequiresPutTarget() ) {
            Cursor<AuthorEntity> targetCursor = getRelationTargetCursor(AuthorEntity.class);
            try {
                author.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }
        final ToOne<MetaEntity> meta = entity.metaDb;
        if (meta != null && meta.internalRequiresPutTarget() ) {
            Cursor<MetaEntity> targetCursor = getRelationTargetCursor(MetaEntity.class);
            try {
                meta.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }

        String id = entity.id;
        int idIndex = id != null ? __ID_id : 0;

        String title = entity.title;
        int titleIndex = title != null ? __ID_title : 0;

        ImageSet avatarEntity = entity.avatarEntity;
        int avatarEntityIndex = avatarEntity != null ? __ID_avatarEntity : 0;

        List<ChatUserAction> userActions = entity.userActions;
        int userActionsIndex = userActions != null ? __ID_userActions : 0;

        // Flag 1 starts the write with all four string slots; a null field passes property id 0,
        // and no converter runs for it.
        collect400000(cursor, 0, 1,
                idIndex, id,
                titleIndex, title,
                avatarEntityIndex, avatarEntityIndex != 0 ? photoConverter.convertToDatabaseValue(avatarEntity) : null,
                userActionsIndex, userActionsIndex != 0 ? userActionConverter.convertToDatabaseValue(userActions) : null);
        Boolean conference = entity.conference;
        int conferenceIndex = conference != null ? __ID_conference : 0;

        // Flag 2 completes the write and returns the row id. authorDbId and metaDbId take the
        // ToOne target ids, which are 0 when no target is set. conference is stored as 1 for true
        // and 0 for false, and null gives id 0, so nothing is stored.
        long insertId = collect313311(cursor, entity.getPrimaryId(), 2,
                0, null,
                0, null,
                0, null,
                0, null,
                __ID_timestamp, entity.getTimestamp(),
                __ID_authorDbId, entity.authorDb.getTargetId(),
                __ID_metaDbId, entity.metaDb.getTargetId(),
                conferenceIndex, conferenceIndex != 0 ? conference ? 1 : 0 : 0,
                0, 0,
                0, 0,
                0, 0,
                0, 0);

        // The id must be set before the to-many below, because those links are keyed by this
        // entity's id.
        entity.setId(insertId);
        attachBoxStore(entity);

        // Applies pending changes in usersDb to the standalone relation; nothing is done when the
        // ToMany has no changes.
        checkApplyToManyToDb(entity.usersDb,UserEntity.class);

        return insertId;
    }

    private void attachBoxStore(ChatEntity entity) {
        entity.__boxStore = boxStoreForEntities;
    }
}
