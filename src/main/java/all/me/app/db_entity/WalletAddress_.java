package all.me.app.db_entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "WalletAddress". Can be used for QueryBuilder and for referencing DB names.
 */
public final class WalletAddress_ implements EntityInfo<WalletAddress> {

// region Internal API

    public final static Class<WalletAddress> entityClass = WalletAddress.class;

    public final static CursorFactory<WalletAddress> cursorFactory = new WalletAddressCursor.Factory();

    static final PrimaryIdGetter idGetter = new PrimaryIdGetter();

    /**
     * instance must come before the Property fields, which take it as their entity during static
     * initialisation.
     */
    public final static WalletAddress_ instance = new WalletAddress_();

    /**
     * Positions run 0 to 3 and ids 1 to 4. amount is kept as a String, not a number.
     */
    public static final Property<WalletAddress> primaryIdProperty = new Property<>(instance, 0, 1, long.class, "primaryId", true, "primaryId");
    public static final Property<WalletAddress> timestampProperty = new Property<>(instance, 1, 2, long.class, "timestamp");
    public static final Property<WalletAddress> amountProperty = new Property<>(instance, 2, 3, String.class, "amount");
    public static final Property<WalletAddress> verificationAddressProperty = new Property<>(instance, 3, 4, String.class, "verificationAddress");

    /**
     * Entry n is the property whose second argument is n. Keep them in step when adding a
     * property.
     */
    public static final Property<WalletAddress>[] properties = new Property[]{
            primaryIdProperty,
            timestampProperty,
            amountProperty,
            verificationAddressProperty
    };

    /**
     * The key is the numeric primaryId.
     */
    public static final Property<WalletAddress> primaryKeyProperty = primaryIdProperty;

    // Entity class.
    @Override
    public Class<WalletAddress> getEntityClass() {
        return entityClass;
    }

    // All properties of the entity.
    @Override
    public Property<WalletAddress>[] getAllProperties() {
        return properties;
    }

    // Reads the primary id of an entity.
    @Override
    public IdGetter<WalletAddress> getIdGetter() {
        return idGetter;
    }

    // Creates cursors for this entity.
    @Override
    public CursorFactory<WalletAddress> getCursorFactory() {
        return cursorFactory;
    }

    @Override
    public Property<WalletAddress> getIdProperty() {
        return primaryIdProperty;
    }

    // Entity name.
    @Override
    public String getEntityName() {
        return "WalletAddress";
    }

    // Entity id in the model.
    @Override
    public int getEntityId() {
        return 28;
    }

    // Name of the entity in the database.
    @Override
    public String getDbName() {
        return "WalletAddress";
    }

    /**
     * WalletAddressCursor reads its keyGetter from this, so both share one way of finding the key.
     */
    static final class PrimaryIdGetter implements IdGetter<WalletAddress> {
        @Override
        public long getId(WalletAddress object) {
            return object.getPrimaryId();
        }
    }

// endregion internal API
}
