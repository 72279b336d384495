/*
 * Describes ShowcaseEntity to ObjectBox: its class and names, ten properties, the primaryId key,
 * and the cursor factory and id getter the store uses to write rows and read keys. Four
 * properties, marks, counter, totalCounter and customer, are stored as Strings and mapped back to
 * Java objects through their converter classes. The rest are plain columns. ShowcaseEntityCursor
 * takes its column ids from the property ids declared here, so changing one changes where put
 * writes that value.
 */
package all.me.app.db_entity;

import all.me.app.db_entity.converter.ShowcaseCounterConverter;
import all.me.app.db_entity.converter.ShowcaseCustomerConverter;
import all.me.app.db_entity.converter.ShowcaseMarksConverter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class ShowcaseEntity_ implements EntityInfo<ShowcaseEntity> {

    // INSTANCE must be initialized before the properties below, which reference it.
    public static final ShowcaseEntity_ INSTANCE = new ShowcaseEntity_();

    public static final Class<ShowcaseEntity> entityClass = ShowcaseEntity.class;

    public static final Property<ShowcaseEntity> primaryIdProperty = new Property<>(INSTANCE, 0, 1, long.class, "primaryId", true, "primaryId");

    public static final Property<ShowcaseEntity> timestampProperty = new Property<>(INSTANCE, 1, 2, long.class, "timestamp");

    public static final Property<ShowcaseEntity> idProperty = new Property<>(INSTANCE, 2, 3, String.class, "id");

    /**
     * rating is a double and fills the cursor's single double slot.
     */
    public static final Property<ShowcaseEntity> ratingProperty = new Property<>(INSTANCE, 3, 4, double.class, "rating");

    /**
     * reviews is fifth in the array but uses column 7.
     */
    public static final Property<ShowcaseEntity> reviewsProperty = new Property<>(INSTANCE, 4, 7, int.class, "reviews");

    /**
     * Stored as a String; ShowcaseMarksConverter maps it to and from a ShowcaseMarks object.
     */
    public static final Property<ShowcaseEntity> marksProperty = new Property<>(INSTANCE, 5, 5, String.class, "marks",
            false, "marks", ShowcaseMarksConverter.class, ShowcaseMarks.class);

    /**
     * counter and totalCounter both use ShowcaseCounterConverter and ShowcaseStats but sit in
     * separate columns, 6 and 11.
     */
    public static final Property<ShowcaseEntity> counterProperty = new Property<>(INSTANCE, 6, 6, String.class, "counter",
            false, "counter", ShowcaseCounterConverter.class, ShowcaseStats.class);

    public static final Property<ShowcaseEntity> totalCounterProperty = new Property<>(INSTANCE, 7, 11, String.class, "totalCounter",
            false, "totalCounter", ShowcaseCounterConverter.class, ShowcaseStats.class);

    /**
     * Stored as a String and mapped to PurchaseCount by ShowcaseCustomerConverter.
     */
    public static final Property<ShowcaseEntity> customerProperty = new Property<>(INSTANCE, 8, 9, String.class, "customer",
            false, "customer", ShowcaseCustomerConverter.class, PurchaseCount.class);

    public static final Property<ShowcaseEntity> collectionProperty = new Property<>(INSTANCE, 9, 10, String.class, "collection");

    /**
     * Array positions equal the ordinals given above, 0 through 9.
     */
    @SuppressWarnings("unchecked")
    public static final Property<ShowcaseEntity>[] properties = new Property[]{
            primaryIdProperty,
            timestampProperty,
            idProperty,
            ratingProperty,
            reviewsProperty,
            marksProperty,
            counterProperty,
            totalCounterProperty,
            customerProperty,
            collectionProperty
    };

    public static final Property<ShowcaseEntity> primaryProperty = primaryIdProperty;

    @Override
    public Class<ShowcaseEntity> getEntityClass() {
        return entityClass;
    }

    @Override
    public String getEntityName() {
        return "ShowcaseEntity";
    }

    @Override
    public int getEntityId() {
        return 39;
    }

    @Override
    public Property<ShowcaseEntity>[] getAllProperties() {
        return properties;
    }

    @Override
    public CursorFactory<ShowcaseEntity> getCursorFactory() {
        return cursorFactory;
    }

    @Override
    public Property<ShowcaseEntity> getIdProperty() {
        return primaryIdProperty;
    }

    @Override
    public IdGetter<ShowcaseEntity> getIdGetter() {
        return idGetter;
    }

    @Override
    public String getDbName() {
        return "ShowcaseEntity";
    }

    /**
     * Returned by getCursorFactory; each createCursor call makes a new ShowcaseEntityCursor for
     * the given transaction.
     */
    static final CursorFactory<ShowcaseEntity> cursorFactory = new ShowcaseEntityCursor.Factory();

    static final EntityIdGetter idGetter = new EntityIdGetter();

    /**
     * Gives the store an entity's key by reading getPrimaryId.
     */
    static final class EntityIdGetter implements IdGetter<ShowcaseEntity> {
        @Override
        public long getId(ShowcaseEntity object) {
            return object.getPrimaryId();
        }
    }
}
