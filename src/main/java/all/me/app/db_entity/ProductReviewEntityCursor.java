/*
 * Writes ProductReviewEntity objects into ObjectBox. A put first stores any authorDb, sellerDb or
 * productDb target that still needs storing. It then sends the entity's own columns in two native
 * collect calls and writes the resulting primary id back to the entity. Column ids are read once
 * from the ProductReviewEntity_ properties, and the images list is converted to a string before
 * storage. Instances come from ProductReviewEntityCursorFactory, which ProductReviewEntity_ hands
 * to ObjectBox.
 */
package all.me.app.db_entity;

import all.me.app.db_entity.converter.list.PhotoImageListEntityConverter;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import java.util.List;

/**
 * ObjectBox cursor that puts {@link ProductReviewEntity} objects together with their to-one relations.
 */
public final class ProductReviewEntityCursor extends Cursor<ProductReviewEntity> {


    /**
     * One converter per cursor instance, used only when the images list is non-null.
     */
    private final PhotoImageListEntityConverter imagesConverter = new PhotoImageListEntityConverter();

    private static final ProductReviewEntity_.ProductReviewEntityIdGetter idGetter = ProductReviewEntity_.idGetter;

    /**
     * Each column id is the stored property id from the metadata (text is 15, productDbId 14), not
     * the field's position.
     */
    private static final int timestampColumnId = ProductReviewEntity_.timestamp.id;

    private static final int idColumnId = ProductReviewEntity_.id.id;

    private static final int ratingColumnId = ProductReviewEntity_.rating.id;

    private static final int deletedColumnId = ProductReviewEntity_.deleted.id;

    private static final int dateCreatedColumnId = ProductReviewEntity_.dateCreated.id;

    private static final int dateUpdatedColumnId = ProductReviewEntity_.dateUpdated.id;

    private static final int textColumnId = ProductReviewEntity_.text.id;

    private static final int imagesColumnId = ProductReviewEntity_.images.id;

    private static final int authorDbIdColumnId = ProductReviewEntity_.authorDbId.id;

    private static final int sellerDbIdColumnId = ProductReviewEntity_.sellerDbId.id;

    private static final int productDbIdColumnId = ProductReviewEntity_.productDbId.id;

    /**
     * ObjectBox calls this with a transaction and native cursor handle to build a cursor for
     * ProductReviewEntity.
     */
    static final class ProductReviewEntityCursorFactory implements CursorFactory<ProductReviewEntity> {
        @Override
        public Cursor<ProductReviewEntity> createCursor(Transaction tx, long cursorHandle, BoxStore boxStore) {
            return new ProductReviewEntityCursor(tx, cursorHandle, boxStore);
        }
    }

    // Puts the entity and returns its primary id
    @Override
    public long put(ProductReviewEntity entity) {
        return putWithRelations(entity);
    }

    // Returns the entity's primary id
    @Override
    public final long getId(ProductReviewEntity entity) {
        return idGetter.getId(entity);
    }

    public ProductReviewEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ProductReviewEntity_.info, boxStore);
    }


    /**
     * Related targets are stored before the entity because the entity's row records their ids from
     * getTargetId; each target cursor is closed in finally even when its put throws.
     */
    private long putWithRelations(ProductReviewEntity entity) {
        if (entity.authorDb != null && entity.authorDb.internalRequiresPutTarget()) {
            Cursor<AuthorEntity> targetCursor = getRelationTargetCursor(AuthorEntity.class);
            try {
                entity.authorDb.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }
        if (entity.sellerDb != null && entity.sellerDb.internalRequiresPutTarget()) {
            Cursor<AuthorEntity> targetCursor = getRelationTargetCursor(AuthorEntity.class);
            try {
                entity.sellerDb.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }
        if (entity.productDb != null && entity.productDb.internalRequiresPutTarget()) {
            Cursor<ProductEntity> targetCursor = getRelationTargetCursor(ProductEntity.class);
            try {
                entity.productDb.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }

        String id = entity.id;
        // A column id of 0 leaves that slot unused, so a null id, text or images is skipped
        // instead of being written as a value.
        int idColumn = id != null ? idColumnId : 0;
        String text = entity.getText();
        int textColumn = text != null ? textColumnId : 0;
        List<ImageSet> images = entity.getImages();
        int imagesColumn = images != null ? imagesColumnId : 0;

        // The converter is only called for a non-null list; with images null, the column is 0 and
        // the data null.
        String imagesData = imagesColumn != 0 ? imagesConverter.convertToDatabaseValue(images) : null;

        // This is the first part of a split put, with flag 1 and key 0. Its slots are three
        // strings (id, text, images), one unused byte slot, three longs (timestamp, dateCreated,
        // dateUpdated), three ints (rating, deleted as 1 or 0, one unused) and two unused trailing
        // slots.
        long pk = collect313311(this.cursor, 0, 1, idColumn, id, textColumn, text, imagesColumn, imagesData, 0, null, timestampColumnId, entity.getTimestamp(), dateCreatedColumnId, entity.getDateCreated(), dateUpdatedColumnId, entity.getDateUpdated(), ratingColumnId, entity.getRating(), deletedColumnId, entity.getDeleted() ? 1 : 0, 0, 0, 0, 0, 0, 0);
        // the completing collect call returns the primary id
        pk = collect313311(this.cursor, entity.getPrimaryId(), 2, 0, null, 0, null, 0, null, 0, null, authorDbIdColumnId, entity.authorDb.getTargetId(), sellerDbIdColumnId, entity.sellerDb.getTargetId(), productDbIdColumnId, entity.productDb.getTargetId(), 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // The second call uses flag 2 and the entity's current primary id, carries the three
        // relation id columns in its long slots and completes the put; its result is then stored
        // on the entity.
        entity.setId(pk);
        // Done after the id is set, so the entity holds the store it was put into.
        attachBoxStore(entity);
        return pk;
    }

    private void attachBoxStore(ProductReviewEntity entity) {
        entity.__boxStore = boxStoreForEntities;
    }
}
