/*
 * Describes EthWalletInfo to ObjectBox: four properties (primaryId, timestamp, tokenAddress,
 * verificationAddress) with their ordinals, column ids, Java types and names, plus the key
 * property, the id getter and the cursor factory. The instance is created first in the static
 * block because each Property takes it, and EthWalletInfoCursor reads its column ids from these
 * properties.
 */
package all.me.app.db_entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class EthWalletInfo_ implements EntityInfo<EthWalletInfo> {
    public static final Class<EthWalletInfo> __ENTITY_CLASS = EthWalletInfo.class;

    public static final CursorFactory<EthWalletInfo> __CURSOR_FACTORY = new EthWalletInfoCursor.Factory();

    /**
     * Reads the key through getPrimaryId; the cursor reuses this instance as its ID_GETTER.
     */
    static final EthWalletInfoIdGetter idGetter = new EthWalletInfoIdGetter();
    public static final EthWalletInfo_ entityInfo;

    static final class EthWalletInfoIdGetter implements IdGetter<EthWalletInfo> {

        @Override
        public long getId(EthWalletInfo object) {
            return object.getPrimaryId();
        }
    }

    /**
     * An ordinal is the index in allProperties, and the column id is one higher; for example,
     * tokenAddressProperty has ordinal 2 and id 3.
     */
    public static final Property<EthWalletInfo> primaryIdProperty;
    public static final Property<EthWalletInfo> timestampProperty;
    public static final Property<EthWalletInfo> tokenAddressProperty;
    public static final Property<EthWalletInfo> verificationAddressProperty;

    public static final Property<EthWalletInfo>[] allProperties;
    public static final Property<EthWalletInfo> primaryKeyProperty;

    static {
        // Must precede the Property constructors, which read this field.
        entityInfo = new EthWalletInfo_();

        // The key column, marked by the true flag and the "primaryId" db name.
        primaryIdProperty =
                new Property<>(EthWalletInfo_.entityInfo, 0, 1, Long.TYPE, "primaryId", true,
                        "primaryId");
        timestampProperty =
                new Property<>(EthWalletInfo_.entityInfo, 1, 2, Long.TYPE, "timestamp");
        tokenAddressProperty =
                new Property<>(EthWalletInfo_.entityInfo, 2, 3, String.class, "tokenAddress");
        verificationAddressProperty =
                new Property<>(EthWalletInfo_.entityInfo, 3, 4, String.class, "verificationAddress");

        // Entries must follow the ordinals given above.
        allProperties = new Property[]{
                primaryIdProperty,
                timestampProperty,
                tokenAddressProperty,
                verificationAddressProperty
        };

        primaryKeyProperty = primaryIdProperty;
    }

    @Override
    public Property<EthWalletInfo>[] getAllProperties() {
        return allProperties;
    }

    @Override
    public IdGetter<EthWalletInfo> getIdGetter() {
        return idGetter;
    }

    @Override
    public CursorFactory<EthWalletInfo> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public Property<EthWalletInfo> getIdProperty() {
        return primaryIdProperty;
    }

    @Override
    public Class<EthWalletInfo> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return "EthWalletInfo";
    }

    @Override
    public String getDbName() {
        return "EthWalletInfo";
    }

    /**
     * The entity's id in the store model, fixed here as 27.
     */
    @Override
    public int getEntityId() {
        return 27;
    }
}
