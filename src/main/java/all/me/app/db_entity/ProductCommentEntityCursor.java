/*
 * Writes ProductCommentEntity objects into ObjectBox. put first saves any parent or author that
 * its ToOne link reports as still needing a put. It then streams the entity's values to the native
 * cursor in three collect calls, flagged first, middle and final, and only the final call carries
 * the primary id and returns the key. Column ids come from the Property constants in
 * ProductCommentEntity_, whose cursorFactory builds instances through the nested factory.
 */
package all.me.app.db_entity;

import all.me.app.db_entity.converter.list.PhotoImageListEntityConverter;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.relation.ToOne;

import java.util.List;

/**
 * ObjectBox cursor for ProductCommentEntity.
 */
public final class ProductCommentEntityCursor extends Cursor<ProductCommentEntity> {
    /**
     * Builds a fresh cursor for each transaction and native cursor handle the store passes in.
     */
    static final class ProductCommentCursorFactory implements io.objectbox.internal.CursorFactory<ProductCommentEntity> {
        @Override
        public Cursor<ProductCommentEntity> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new ProductCommentEntityCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }


    /**
     * One converter per cursor; put uses it to turn the images list into the String stored in the
     * images column.
     */
    private final PhotoImageListEntityConverter photoImageConverter = new PhotoImageListEntityConverter();

    private static final ProductCommentEntity_.ProductCommentIdGetter idGetter = ProductCommentEntity_.idGetter;

    /**
     * Read once at class load from the Property ids, so these are stored ids, not positions:
     * timestamp gives 2 and parentDbId gives 11, though parentDbId is at position 9.
     */
    private static final int timestampColumn = ProductCommentEntity_.timestampProperty.id;
    private static final int idColumn = ProductCommentEntity_.idProperty.id;
    private static final int deletedColumn = ProductCommentEntity_.deletedProperty.id;
    private static final int likesColumn = ProductCommentEntity_.likesProperty.id;
    private static final int textColumn = ProductCommentEntity_.textProperty.id;
    private static final int productIdColumn = ProductCommentEntity_.productIdProperty.id;
    private static final int dateCreatedColumn = ProductCommentEntity_.dateCreatedProperty.id;
    private static final int imagesColumn = ProductCommentEntity_.imagesProperty.id;
    private static final int parentDbIdColumn = ProductCommentEntity_.parentDbIdProperty.id;
    private static final int authorDbIdColumn = ProductCommentEntity_.authorDbIdProperty.id;

    public ProductCommentEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ProductCommentEntity_.instance, boxStore);
    }


    @Override
    public final long getId(ProductCommentEntity entity) {
        return idGetter.getId(entity);
    }

    @Override
    public final long put(ProductCommentEntity entity) {
        // Related objects are saved before the comment so their ids exist when getTargetId is
        // written below; the target cursor is closed in finally even if the nested put throws.
        ToOne<ParentEntity> parentDb = entity.parentDb;
        if (parentDb != null && parentDb.internalRequiresPutTarget()) {
            Cursor targetCursor = getRelationTargetCursor(ParentEntity.class);
            try {
                parentDb.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }
        ToOne<AuthorEntity> authorDb = entity.authorDb;
        if (authorDb != null && authorDb.internalRequiresPutTarget()) {
            Cursor targetCursor = getRelationTargetCursor(AuthorEntity.class);
            try {
                authorDb.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }
        String id = entity.id;
        // A property id of 0 tells collect to skip that slot, so a null id is left unwritten; the
        // same test guards text, productId and images.
        int idPropertyId = id != null ? idColumn : 0;
        String text = entity.getText();
        int textPropertyId = text != null ? textColumn : 0;
        String productId = entity.getProductId();
        int productIdPropertyId = productId != null ? productIdColumn : 0;
        List<ImageSet> images = entity.getImages();
        int imagesPropertyId = images != null ? imagesColumn : 0;
        // First call, flag 1: the four string slots carry id, text, productId and the converted
        // images, and the converter runs only when images is non-null.
        collect400000(this.cursor, 0L, 1, idPropertyId, id, textPropertyId, text, productIdPropertyId, productId, imagesPropertyId, imagesPropertyId != 0 ? this.photoImageConverter.convertToDatabaseValue(images) : null);
        // Middle call with flag 0 and key 0: the long slots take timestamp, dateCreated and the
        // parent's target id, and the int slots take likes and deleted, written as 1 or 0; the
        // float and double slots are unused.
        collect313311(this.cursor, 0L, 0, 0, null, 0, null, 0, null, 0, null, timestampColumn, entity.getTimestamp(), dateCreatedColumn, entity.getDateCreated(), parentDbIdColumn, entity.parentDb.getTargetId(), likesColumn, entity.getLikes(), deletedColumn, entity.getDeleted() ? 1 : 0, 0, 0, 0, 0.0f, 0, 0.0d);
        // Final call with flag 2 passes the entity's primary id as the key plus the author's
        // target id, and the store returns the key it wrote under.
        long primaryKey = collect313311(this.cursor, entity.getPrimaryId(), 2, 0, null, 0, null, 0, null, 0, null, authorDbIdColumn, entity.authorDb.getTargetId(), 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0f, 0, 0.0d);
        // Copies the returned key into the entity through setId before attaching it.
        entity.setId(primaryKey);
        attachEntity(entity);
        return primaryKey;
    }

    private void attachEntity(ProductCommentEntity entity) {
        // Hands the entity the store reference in its __boxStore field after each put.
        entity.__boxStore = this.boxStoreForEntities;
    }
}
