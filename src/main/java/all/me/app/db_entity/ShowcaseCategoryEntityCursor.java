/*
 * Writes ShowcaseCategoryEntity objects into an ObjectBox store. put sorts the entity's fields by
 * type into two batched calls. The first holds the four string columns, with the image list turned
 * into one string by the converter. The closing call holds the long timestamp and int sort,
 * carries the primary key and returns the stored id. Column ids come from ShowcaseCategoryEntity_,
 * and the Factory is how that class hands out a new cursor within a transaction.
 */
package all.me.app.db_entity;

import all.me.app.db_entity.converter.list.ShowcaseCategoryListTypeConverter;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import java.util.List;

public final class ShowcaseCategoryEntityCursor extends Cursor<ShowcaseCategoryEntity> {

    private static final ShowcaseCategoryEntity_.EntityIdGetter idGetter = ShowcaseCategoryEntity_.idGetter;

    /**
     * One converter per cursor; it turns the image list into the single string kept in the images
     * column.
     */
    private final ShowcaseCategoryListTypeConverter imagesConverter = new ShowcaseCategoryListTypeConverter();

    private static final int timestampColumn = ShowcaseCategoryEntity_.timestampProperty.id;
    private static final int idColumn = ShowcaseCategoryEntity_.idProperty.id;
    private static final int titleColumn = ShowcaseCategoryEntity_.titleLocaliseKeyProperty.id;
    private static final int descriptionColumn = ShowcaseCategoryEntity_.descriptionLocaliseKeyProperty.id;
    private static final int imagesColumn = ShowcaseCategoryEntity_.imagesProperty.id;
    private static final int sortColumn = ShowcaseCategoryEntity_.sortProperty.id;

    public ShowcaseCategoryEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ShowcaseCategoryEntity_.INSTANCE, boxStore);
    }

    // Cursor's put entry point

    // Cursor's id lookup entry point

    public final long getId(ShowcaseCategoryEntity entity) {
        return idGetter.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    public final long put(ShowcaseCategoryEntity entity) {
        String id = entity.id;
        // A null field gets column id 0 instead of its real column, which leaves that slot empty
        // in the collect call; the same rule covers each nullable field below.
        int idColumnPlusCollectedValues = id != null ? idColumn : 0;
        String titleLocaliseKey = entity.getTitleLocaliseKey();
        int titleLocaliseKeyColumnPlusCollectedValues = titleLocaliseKey != null ? titleColumn : 0;
        String descriptionLocaliseKey = entity.getDescriptionLocaliseKey();
        int descriptionLocaliseKeyColumnPlusCollectedValues = descriptionLocaliseKey != null ? descriptionColumn : 0;

        List<all.me.app.db_entity.ImageEntity> images = entity.getImages();
        int imagesColumnPlusCollectedValues = images != null ? imagesColumn : 0;
        // The converter runs only for a non-null list, so it is never handed null.
        String imagesString = imagesColumnPlusCollectedValues != 0 ? imagesConverter.convertToDatabaseValue(images) : null;

        // The opening batch passes key 0 and flag 1 and fills all four of its string slots.
        super.collect400000(this.cursor, 0, 1,
                idColumnPlusCollectedValues, id,
                titleLocaliseKeyColumnPlusCollectedValues, titleLocaliseKey,
                descriptionLocaliseKeyColumnPlusCollectedValues, descriptionLocaliseKey,
                imagesColumnPlusCollectedValues, imagesString);

        // The closing batch passes the current primaryId and flag 2 and returns the id the row was
        // stored under. Timestamp and sort take the first two long slots, and the last two slots,
        // with column 0, are unused.
        long primaryId = super.collect004000(this.cursor, entity.getPrimaryId(),
                2,
                timestampColumn, entity.getTimestamp(),
                sortColumn, entity.getSort(),
                0, 0L,
                0, 0L);

        // The object keeps the id it was stored under.
        entity.setId(primaryId);
        return primaryId;
    }

    static final class Factory implements CursorFactory<ShowcaseCategoryEntity> {
        @Override
        public Cursor<ShowcaseCategoryEntity> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
            return new ShowcaseCategoryEntityCursor(tx, cursor, boxStoreForEntities);
        }
    }
}
