/*
 * Writes AudioEntity objects into ObjectBox in two native calls. collect400000 first sends the
 * four string fields with key 0. collect313311 then sends timestamp, size, duration, percent and
 * the upload flag with the entity's primary id, and the id it returns is written back to the
 * entity. Unlike the ad cursors, put stores no relations and sets no store reference on the
 * entity.
 */
package all.me.app.db_entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class AudioEntityCursor extends Cursor<AudioEntity> {
    // Shortcuts for properties assigned to columns
    private final static AudioEntity_.AudioEntityIdGetter idGetter = AudioEntity_.__ID_GETTER;

    private final static int timestampColumn = AudioEntity_.timestampProperty.id;
    private final static int idColumn = AudioEntity_.idProperty.id;
    private final static int isUploadingColumn = AudioEntity_.isUploadingProperty.id;
    private final static int percentColumn = AudioEntity_.percentProperty.id;
    private final static int nameColumn = AudioEntity_.nameProperty.id;
    private final static int urlColumn = AudioEntity_.urlProperty.id;
    private final static int sizeColumn = AudioEntity_.sizeProperty.id;
    private final static int mimeTypeColumn = AudioEntity_.mimeTypeProperty.id;
    private final static int durationColumn = AudioEntity_.durationProperty.id;

    public AudioEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, AudioEntity_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(AudioEntity entity) {
        return idGetter.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(AudioEntity entity) {
        // Strings are read through getters, except id, which is read from the field.
        String id = entity.id;
        int idIndex = id != null ? idColumn : 0;
        String name = entity.getName();
        int nameIndex = name != null ? nameColumn : 0;
        String url = entity.getUrl();
        int urlIndex = url != null ? urlColumn : 0;
        String mimeType = entity.getMimeType();
        int mimeTypeIndex = mimeType != null ? mimeTypeColumn : 0;
        // Each null string is sent with column 0 and a null value, so that slot names no column.
        collect400000(this.cursor, 0, 1, idIndex, id, nameIndex, nameIndex != 0 ? name : null, urlIndex, urlIndex != 0 ? url : null, mimeTypeIndex, mimeTypeIndex != 0 ? mimeType : null);
        Integer percent = entity.getPercent();
        int percentIndex = percent != null ? percentColumn : 0;
        // size, duration and isUploading are primitives and always carry their columns, and only
        // percent, an Integer, can fall back to column 0. isUploading is sent as 1 or 0.
        long idGo = collect313311(this.cursor, entity.getPrimaryId(), 2, 0, null, 0, null, 0, null, 0, null, timestampColumn, entity.getTimestamp(), sizeColumn, entity.getSize(), durationColumn, entity.getDuration(), percentIndex, percentIndex != 0 ? percent.intValue() : 0, isUploadingColumn, entity.isUploading() ? 1 : 0, 0, 0, 0, 0.0f, 0, 0.0);
        entity.setId(idGo);
        return idGo;
    }

    /**
     * Lets the store build an AudioEntityCursor per transaction; AudioEntity_ holds the shared
     * instance.
     */
    static final class AudioEntityCursorFactory implements CursorFactory<AudioEntity> {
        @Override
        public Cursor<AudioEntity> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new AudioEntityCursor(tx, cursor, boxStore);
        }
    }
}
