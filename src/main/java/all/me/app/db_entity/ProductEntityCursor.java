/*
 * Writes ProductEntity objects into ObjectBox. put first saves the target of any of the three
 * ToOne links (author, placement, customer) that still needs a put, each through an AuthorEntity
 * cursor. It then sends the values to the native cursor in four collect calls: a first call with
 * four strings, two middle calls with strings, longs, ints and the double price, and a final call
 * keyed by the primary id that returns the key. Column ids are read once from ProductEntity_
 * properties, and ProductCursorFactory creates instances.
 */
package all.me.app.db_entity;

import all.me.app.db_entity.converter.list.PhotoImageListEntityConverter;
import all.me.app.db_entity.converter.list.VideoListEntityConverter;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.relation.ToOne;

import java.util.List;

/**
 * ObjectBox cursor for ProductEntity.
 */
public final class ProductEntityCursor extends Cursor<ProductEntity> {
    /**
     * Builds a fresh cursor for each transaction and native cursor handle the store passes in.
     */
    static final class ProductCursorFactory implements io.objectbox.internal.CursorFactory<ProductEntity> {
        @Override
        public Cursor<ProductEntity> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new ProductEntityCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }


    /**
     * Converters belong to the cursor; put calls them only when their list is non-null.
     */
    private final PhotoImageListEntityConverter photoImageConverter = new PhotoImageListEntityConverter();

    private final VideoListEntityConverter videoListConverter = new VideoListEntityConverter();

    private static final ProductEntity_.ProductEntityIdGetter idGetter = ProductEntity_.idGetter;

    /**
     * Each constant holds the stored id of the ProductEntity_ property on its right, and put pairs
     * it with that property's getter, so read the right-hand side: dateCreatedColumn carries
     * status and receives getStatus(), textColumn carries dateCreated, and geoPointColumn carries
     * text.
     */
    private static final int timestampColumn = ProductEntity_.timestamp.id;
    private static final int idColumn = ProductEntity_.id.id;
    private static final int dateCreatedColumn = ProductEntity_.status.id;
    private static final int dateEventedColumn = ProductEntity_.priority.id;
    private static final int typeColumn = ProductEntity_.likes.id;
    private static final int connectsColumn = ProductEntity_.comments.id;
    private static final int commentCountColumn = ProductEntity_.views.id;
    private static final int likesColumn = ProductEntity_.deleted.id;
    private static final int deletedColumn = ProductEntity_.event.id;
    private static final int sealedColumn = ProductEntity_.returned.id;
    private static final int sizeColumn = ProductEntity_.price.id;
    private static final int subStatusColumn = ProductEntity_.subStatus.id;
    private static final int textColumn = ProductEntity_.dateCreated.id;
    private static final int imagesColumn = ProductEntity_.dateSold.id;
    private static final int videosColumn = ProductEntity_.dateUpdated.id;
    private static final int geoPointColumn = ProductEntity_.text.id;
    private static final int geoPlaceColumn = ProductEntity_.title.id;
    private static final int acIdColumn = ProductEntity_.images.id;
    private static final int acStateColumn = ProductEntity_.videos.id;
    private static final int authorDbIdColumn = ProductEntity_.categoryTitle.id;
    private static final int originDbIdColumn = ProductEntity_.geoPlace.id;
    private static final int parentDbIdColumn = ProductEntity_.canViewRate.id;
    private static final int authorRelationColumn = ProductEntity_.authorDbId.id;
    private static final int placementRelationColumn = ProductEntity_.placementDbId.id;
    private static final int customerRelationColumn = ProductEntity_.customerDbId.id;

    public ProductEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ProductEntity_.info, boxStore);
    }


    @Override
    public final long getId(ProductEntity entity) {
        return idGetter.getId(entity);
    }

    @Override
    public final long put(ProductEntity entity) {
        // Each of the three links is saved before the product so its target id exists when the
        // final collect call writes getTargetId; all three targets are AuthorEntity, and each
        // cursor is closed in finally even if the nested put throws.
        ToOne<AuthorEntity> authorDb = entity.authorDb;
        if (authorDb != null && authorDb.internalRequiresPutTarget()) {
            Cursor targetCursor = getRelationTargetCursor(AuthorEntity.class);
            try {
                authorDb.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }
        ToOne<AuthorEntity> placementDb = entity.placementDb;
        if (placementDb != null && placementDb.internalRequiresPutTarget()) {
            Cursor targetCursor = getRelationTargetCursor(AuthorEntity.class);
            try {
                placementDb.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }
        ToOne<AuthorEntity> customerDb = entity.customerDb;
        if (customerDb != null && customerDb.internalRequiresPutTarget()) {
            Cursor targetCursor = getRelationTargetCursor(AuthorEntity.class);
            try {
                customerDb.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }
        // A property id of 0 makes collect skip that slot, so each null string, list or Long below
        // leaves its column unwritten.
        String id = entity.id;
        int idPropertyId = id != null ? idColumn : 0;
        String text = entity.getText();
        int textPropertyId = text != null ? geoPointColumn : 0;
        String title = entity.getTitle();
        int titlePropertyId = title != null ? geoPlaceColumn : 0;
        List<ImageSet> images = entity.getImages();
        int imagesPropertyId = images != null ? acIdColumn : 0;
        // Opens the put with flag 1 and fills the four string slots with id, text, title and the
        // converted images.
        collect400000(this.cursor, 0L, 1, idPropertyId, id, textPropertyId, text, titlePropertyId, title, imagesPropertyId, imagesPropertyId != 0 ? this.photoImageConverter.convertToDatabaseValue(images) : null);
        List<VideoEntity> videos = entity.getVideos();
        int videosPropertyId = videos != null ? acStateColumn : 0;
        String categoryTitle = entity.categoryTitle;
        int categoryTitlePropertyId = categoryTitle != null ? authorDbIdColumn : 0;
        String geoPlace = entity.getGeoPlace();
        int geoPlacePropertyId = geoPlace != null ? originDbIdColumn : 0;
        Long subStatus = entity.getSubStatus();
        int subStatusPropertyId = subStatus != null ? subStatusColumn : 0;
        // The videos list is converted before the call so the result can fill the first string
        // slot of the next collect.
        String convertedVideos = videosPropertyId != 0 ? this.videoListConverter.convertToDatabaseValue(videos) : null;
        long timestamp = entity.getTimestamp();
        long views = entity.getViews();
        // Middle call: the string slots take videos, categoryTitle and geoPlace, and the
        // byte-array slot is empty; the long slots take timestamp, views and subStatus, the int
        // slots take status, priority and likes, and price goes into the double slot while the
        // float slot is unused.
        collect313311(this.cursor, 0L, 0, videosPropertyId, convertedVideos, categoryTitlePropertyId, categoryTitle, geoPlacePropertyId, geoPlace, 0, null, timestampColumn, timestamp, commentCountColumn, views, subStatusPropertyId, subStatusPropertyId != 0 ? subStatus.longValue() : 0L, dateCreatedColumn, entity.getStatus(), dateEventedColumn, entity.getPriority(), typeColumn, entity.getLikes(), 0, 0.0f, sizeColumn, entity.getPrice());
        Long dateSold = entity.getDateSold();
        int dateSoldPropertyId = dateSold != null ? imagesColumn : 0;
        // Second middle call writes only numbers: dateCreated, dateSold (skipped when null),
        // dateUpdated, comments, and the deleted and event flags as 1 or 0.
        collect313311(this.cursor, 0L, 0, 0, null, 0, null, 0, null, 0, null, textColumn, entity.getDateCreated(), dateSoldPropertyId, dateSoldPropertyId != 0 ? dateSold.longValue() : 0L, videosColumn, entity.getDateUpdated(), connectsColumn, entity.getComments(), likesColumn, entity.getDeleted() ? 1 : 0, deletedColumn, entity.getEvent() ? 1 : 0, 0, 0.0f, 0, 0.0d);
        // Final call with flag 2 and the entity's primary id: the long slots carry the author,
        // placement and customer target ids, and the int slots carry the returned and canViewRate
        // flags as 1 or 0; the key it returns is what put returns.
        long primaryKey = collect313311(this.cursor, entity.getPrimaryId(), 2, 0, null, 0, null, 0, null, 0, null, authorRelationColumn, entity.authorDb.getTargetId(), placementRelationColumn, entity.placementDb.getTargetId(), customerRelationColumn, entity.customerDb.getTargetId(), sealedColumn, entity.getReturned() ? 1 : 0, parentDbIdColumn, entity.getCanViewRate() ? 1 : 0, 0, 0, 0, 0.0f, 0, 0.0d);
        // Copies the returned key into the entity through setId before attaching it.
        entity.setId(primaryKey);
        attachEntity(entity);
        return primaryKey;
    }

    private void attachEntity(ProductEntity entity) {
        // Sets __boxStore so the entity holds the store reference this cursor was created with.
        entity.__boxStore = this.boxStoreForEntities;
    }
}
