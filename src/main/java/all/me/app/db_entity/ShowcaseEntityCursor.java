/*
 * Writes ShowcaseEntity objects into an ObjectBox store. put reads each field and turns the marks,
 * both counters and the customer into strings through their converters. It then hands the values
 * over in two batched calls. The first carries four string columns. The second carries the
 * remaining two strings plus timestamp, reviews and rating, passes the primary key and returns the
 * stored id. Column ids all come from ShowcaseEntity_, and its Factory creates one cursor per
 * request within a transaction.
 */
package all.me.app.db_entity;

import all.me.app.db_entity.converter.ShowcaseCounterConverter;
import all.me.app.db_entity.converter.ShowcaseCustomerConverter;
import all.me.app.db_entity.converter.ShowcaseMarksConverter;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class ShowcaseEntityCursor extends Cursor<ShowcaseEntity> {

    private static final ShowcaseEntity_.EntityIdGetter idGetter = ShowcaseEntity_.idGetter;

    private final ShowcaseMarksConverter marksConverter = new ShowcaseMarksConverter();
    /**
     * counter and totalCounter use the same converter type, but each has its own instance.
     */
    private final ShowcaseCounterConverter counterConverter = new ShowcaseCounterConverter();
    private final ShowcaseCounterConverter totalCounterConverter = new ShowcaseCounterConverter();
    private final ShowcaseCustomerConverter customerConverter = new ShowcaseCustomerConverter();

    private static final int timestampColumn = ShowcaseEntity_.timestampProperty.id;
    private static final int idColumn = ShowcaseEntity_.idProperty.id;
    private static final int ratingColumn = ShowcaseEntity_.ratingProperty.id;
    private static final int reviewsColumn = ShowcaseEntity_.reviewsProperty.id;
    private static final int marksColumn = ShowcaseEntity_.marksProperty.id;
    private static final int counterColumn = ShowcaseEntity_.counterProperty.id;
    private static final int totalCounterColumn = ShowcaseEntity_.totalCounterProperty.id;
    private static final int customerColumn = ShowcaseEntity_.customerProperty.id;
    private static final int collectionColumn = ShowcaseEntity_.collectionProperty.id;

    public ShowcaseEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ShowcaseEntity_.INSTANCE, boxStore);
    }

    // Cursor's put entry point

    // Cursor's id lookup entry point

    public final long getId(ShowcaseEntity entity) {
        return idGetter.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    public final long put(ShowcaseEntity entity) {
        String id = entity.id;
        // Column id 0 marks a null field's slot as empty, so no value is sent for it; each
        // converter below runs only for a non-null value.
        int idColumnPlusCollectedValues = id != null ? idColumn : 0;
        ShowcaseMarks marks = entity.getMarks();
        int marksColumnPlusCollectedValues = marks != null ? marksColumn : 0;
        String marksString = marksColumnPlusCollectedValues != 0 ? marksConverter.convertToDatabaseValue(marks) : null;
        ShowcaseStats counter = entity.getCounter();
        int counterColumnPlusCollectedValues = counter != null ? counterColumn : 0;
        String counterString = counterColumnPlusCollectedValues != 0 ? counterConverter.convertToDatabaseValue(counter) : null;
        ShowcaseStats totalCounter = entity.getTotalCounter();
        int totalCounterColumnPlusCollectedValues = totalCounter != null ? totalCounterColumn : 0;
        String totalCounterString = totalCounterColumnPlusCollectedValues != 0 ? totalCounterConverter.convertToDatabaseValue(totalCounter) : null;

        // Opening batch with key 0 and flag 1: id, marks, counter and totalCounter fill its four
        // string slots.
        super.collect400000(this.cursor, 0, 1,
                idColumnPlusCollectedValues, id,
                marksColumnPlusCollectedValues, marksString,
                counterColumnPlusCollectedValues, counterString,
                totalCounterColumnPlusCollectedValues, totalCounterString);

        // Customer and collection are read here because the first batch has only four string
        // slots; they go into the closing call instead.
        PurchaseCount customer = entity.getCustomer();
        int customerColumnPlusCollectedValues = customer != null ? customerColumn : 0;
        String customerString = customerColumnPlusCollectedValues != 0 ? customerConverter.convertToDatabaseValue(customer) : null;
        String collection = entity.getCollection();
        int collectionColumnPlusCollectedValues = collection != null ? collectionColumn : 0;
        // Closing batch with the current primaryId and flag 2, returning the stored id. Slots are
        // grouped by type: four object slots, three long, three int, one float and one double.
        // reviews travels in the second long slot and rating in the double slot; slots with column
        // 0 are unused.
        long primaryId = super.collect313311(this.cursor, entity.getPrimaryId(), 2,
                customerColumnPlusCollectedValues, customerString,
                collectionColumnPlusCollectedValues, collection,
                0, null,
                0, null,
                timestampColumn, entity.getTimestamp(),
                reviewsColumn, entity.getReviews(),
                0, 0L,
                0, 0,
                0, 0,
                0, 0,
                0, 0.0F,
                ratingColumn, entity.getRating());

        // The object keeps the id it was stored under.
        entity.setId(primaryId);
        return primaryId;
    }

    static final class Factory implements CursorFactory<ShowcaseEntity> {
        @Override
        public Cursor<ShowcaseEntity> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
            return new ShowcaseEntityCursor(tx, cursor, boxStoreForEntities);
        }
    }
}
