/*
 * Describes the AudioEntity schema to ObjectBox: its class and name, a fixed entity id, ten
 * properties, the primary key, the id getter and the cursor factory, with no relations. Each
 * Property carries an ordinal, which is its position in allProperties, and a separate property id.
 * AudioEntityCursor writes columns by the property id, so the two must not be confused when adding
 * or moving properties.
 */
package all.me.app.db_entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class AudioEntity_ implements EntityInfo<AudioEntity> {

    public final static Class<AudioEntity> __ENTITY_CLASS = AudioEntity.class;

    public final static CursorFactory<AudioEntity> __CURSOR_FACTORY = new AudioEntityCursor.AudioEntityCursorFactory();

    static final AudioEntityIdGetter __ID_GETTER = new AudioEntityIdGetter();

    public final static AudioEntity_ __INSTANCE = new AudioEntity_();

    public final static Property<AudioEntity> primaryIdProperty = new Property<AudioEntity>(__INSTANCE, 0, 1, long.class, "primaryId", true, "primaryId");

    public final static Property<AudioEntity> timestampProperty = new Property<AudioEntity>(__INSTANCE, 1, 2, long.class, "timestamp");

    public final static Property<AudioEntity> idProperty = new Property<AudioEntity>(__INSTANCE, 2, 3, String.class, "id");

    /**
     * Ordinal 3 but property id 9. isUploading and percent sit early in allProperties yet have the
     * highest ids, so the cursor's isUploadingColumn is 9 and percentColumn is 10.
     */
    public final static Property<AudioEntity> isUploadingProperty = new Property<AudioEntity>(__INSTANCE, 3, 9, boolean.class, "isUploading");

    public final static Property<AudioEntity> percentProperty = new Property<AudioEntity>(__INSTANCE, 4, 10, Integer.class, "percent");

    /**
     * From here the ids drop back: name has ordinal 5 but id 4, and so on through duration with
     * ordinal 9 and id 8.
     */
    public final static Property<AudioEntity> nameProperty = new Property<AudioEntity>(__INSTANCE, 5, 4, String.class, "name");

    public final static Property<AudioEntity> urlProperty = new Property<AudioEntity>(__INSTANCE, 6, 5, String.class, "url");

    public final static Property<AudioEntity> sizeProperty = new Property<AudioEntity>(__INSTANCE, 7, 6, long.class, "size");

    public final static Property<AudioEntity> mimeTypeProperty = new Property<AudioEntity>(__INSTANCE, 8, 7, String.class, "mimeType");

    public final static Property<AudioEntity> durationProperty = new Property<AudioEntity>(__INSTANCE, 9, 8, long.class, "duration");

    /**
     * The array order follows the ordinals, not the property ids.
     */
    @SuppressWarnings("unchecked")
    public final static Property<AudioEntity>[] allProperties = new Property[]{
            primaryIdProperty,
            timestampProperty,
            idProperty,
            isUploadingProperty,
            percentProperty,
            nameProperty,
            urlProperty,
            sizeProperty,
            mimeTypeProperty,
            durationProperty
    };

    public final static Property<AudioEntity> primaryKeyProperty = primaryIdProperty;

    @Override
    public Class<AudioEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return "AudioEntity";
    }

    @Override
    public int getEntityId() {
        // Fixed entity id; AdEntity_ returns 22 and AdOriginEntity_ returns 23.
        return 53;
    }

    @Override
    public Property<AudioEntity>[] getAllProperties() {
        return allProperties;
    }

    @Override
    public IdGetter<AudioEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<AudioEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public Property<AudioEntity> getIdProperty() {
        return primaryIdProperty;
    }

    @Override
    public String getDbName() {
        // Same string as getEntityName.
        return "AudioEntity";
    }

    /**
     * Supplies the id returned by AudioEntityCursor.getId.
     */
    static final class AudioEntityIdGetter implements IdGetter<AudioEntity> {
        @Override
        public long getId(AudioEntity object) {
            // Reads the numeric primary key, not the string id.
            return object.getPrimaryId();
        }
    }
}
