/*
 * Writes PostsContainer objects to ObjectBox. put fills all three string slots of one collect call
 * with the collection, the string id and the converted post id list, adds the timestamp, and sets
 * the returned row id on the entity. It then attaches the box store and applies changes to the
 * posts relation. The factory creates a cursor per transaction, and getId reads the primary id.
 */
package all.me.app.db_entity.container;

import all.me.app.db_entity.PostEntity;
import all.me.core.db_entity.converter.LongListTypeConverter;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import java.util.List;

public final class PostsContainerCursor extends Cursor<PostsContainer> {

    private static final PostsContainer_.PostsContainerIdGetter cursorFactory =
            PostsContainer_.idGetter;

    static final class PostsContainerCursorFactory implements CursorFactory<PostsContainer> {
        @Override
        public Cursor<PostsContainer> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new PostsContainerCursor(tx, cursor, boxStore);
        }
    }

    private static final int timestampIndex = PostsContainer_.timestampProperty.id;
    private static final int collectionIndex = PostsContainer_.collectionProperty.id;
    /**
     * Index of the String property named id, which is separate from the long primary key.
     */
    private static final int idIndex = PostsContainer_.idProperty.id;
    private static final int postIdsIndex = PostsContainer_.postIdsProperty.id;
    private final LongListTypeConverter longListConverter = new LongListTypeConverter();

    @Override
    public final long getId(PostsContainer object) {
        return cursorFactory.getId(object);
    }

    public PostsContainerCursor(
            Transaction tx,
            long cursor,
            BoxStore boxStore) {
        super(tx, cursor, PostsContainer_.INSTANCE, boxStore);
    }

    private void attachBoxStore(PostsContainer object) {
        object.__boxStore = boxStoreForEntities;
    }

    @Override
    public final long put(PostsContainer entity) {
        String collection = entity.getCollection();
        // Each null value gets property id 0, so its slot is skipped. For example, a null
        // collection with a non-null id writes only the id string.
        int collectionIndex = collection != null ? PostsContainerCursor.collectionIndex : 0;
        String id = entity.getId();
        int idIndex = id != null ? PostsContainerCursor.idIndex : 0;
        List<Long> postIds = entity.getPostIds();
        int postIdsIndex = postIds != null ? PostsContainerCursor.postIdsIndex : 0;
        // Named rowId because id already holds the entity's String id; this long is the store key.
        long rowId = collect313311(cursor, entity.getPrimaryId(),
                3, collectionIndex,
                collection, idIndex, id, postIdsIndex, postIdsIndex != 0 ? longListConverter.convertToDatabaseValue(postIds) : null,
                0, null, timestampIndex, entity.getTimestamp(), 0, 0,
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0f, 0, 0);
        // The row id is written back before attachBoxStore and the relation step, both of which
        // need the owner's key.
        entity.setId(rowId);
        attachBoxStore(entity);
        // Applies pending changes on posts once the container row exists.
        checkApplyToManyToDb(entity.posts, PostEntity.class);
        return rowId;
    }
}
