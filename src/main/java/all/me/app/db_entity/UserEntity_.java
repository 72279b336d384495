/*
 * ObjectBox metadata for UserEntity. It lists every stored property with its ordinal, model id,
 * value type and any converter. It supplies the cursor factory and id getter the store uses to
 * read and write users, and it declares two to-one relations. Queries and cursors refer to columns
 * through these static Property fields. Static fields initialise in textual order, so instance and
 * each Property must be created before the properties array and the relations that read them.
 */
package all.me.app.db_entity;

import all.me.app.db_entity.converter.AvatarEntityConverter;
import all.me.app.db_entity.converter.ConfirmedEntityConverter;
import all.me.app.db_entity.converter.CounterEntityConverter;
import all.me.app.db_entity.converter.CoverEntityConverter;
import all.me.app.db_entity.converter.OnlineStatusConverter;
import all.me.core.db_entity.converter.DoubleListTypeConverter;
import all.me.core.db_entity.converter.LongListTypeConverter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToOneGetter;
import io.objectbox.relation.RelationInfo;
import io.objectbox.relation.ToOne;

/**
 * Properties for entity "UserEntity". Can be used for QueryBuilder and for referencing DB names.
 */
public final class UserEntity_ implements EntityInfo<UserEntity> {

// region Internal API

    public final static Class<UserEntity> entityClass = UserEntity.class;

    /**
     * One shared factory, returned by getCursorFactory whenever a cursor on UserEntity is needed.
     */
    public final static CursorFactory<UserEntity> cursorFactory = new UserEntityCursor.Factory();

    /**
     * Shared reader of primary ids, returned by getIdGetter. WalletAddressCursor shows how a
     * cursor reuses such a getter as its keyGetter.
     */
    static final PrimaryIdGetter idGetter = new PrimaryIdGetter();

    /**
     * Must stay above the Property fields: each one passes instance to its constructor. Static
     * initialisers run in textual order, so moving this line down would hand them null.
     */
    public final static UserEntity_ instance = new UserEntity_();

    /**
     * Arguments are the owning entity, the ordinal in properties, the property id in the model,
     * the Java type and the field name. true marks primaryId as the id property, and the last
     * string is its database name.
     */
    public static final Property<UserEntity> primaryIdProperty = new Property<>(instance, 0, 1, long.class, "primaryId", true, "primaryId");
    public static final Property<UserEntity> timestampProperty = new Property<>(instance, 1, 2, long.class, "timestamp");
    public static final Property<UserEntity> idProperty = new Property<>(instance, 2, 3, String.class, "id");
    public static final Property<UserEntity> showedEmailProperty = new Property<>(instance, 3, 4, String.class, "showedEmail");
    public static final Property<UserEntity> showedPhoneProperty = new Property<>(instance, 4, 5, String.class, "showedPhone");
    public static final Property<UserEntity> nameProperty = new Property<>(instance, 5, 6, String.class, "name");
    public static final Property<UserEntity> defaultNameProperty = new Property<>(instance, 6, 7, String.class, "defaultName");
    public static final Property<UserEntity> fullNameProperty = new Property<>(instance, 7, 8, String.class, "fullName");
    /**
     * A boxed type such as Integer lets the column hold null; the primitive long columns above
     * cannot.
     */
    public static final Property<UserEntity> privacyProperty = new Property<>(instance, 8, 9, Integer.class, "privacy");
    /**
     * Kept as a String column. AvatarEntityConverter turns the AvatarEntity value into that string
     * and back, and the last two arguments name the converter and the Java type it yields.
     */
    public static final Property<UserEntity> avatarEntityProperty = new Property<>(instance, 9, 10, String.class, "avatarEntity", false, "avatarEntity", AvatarEntityConverter.class, AvatarEntity.class);
    /**
     * Ordinal 10 follows the order of the properties array, while model id 38 identifies the
     * column in the database model. Model ids need not be sequential: 11 and 37 appear nowhere
     * here, and 33 to 36 and 31 to 32 sit out of order below.
     */
    public static final Property<UserEntity> onlineStatusEntityProperty = new Property<>(instance, 10, 38, String.class, "onlineStatusEntity", false, "onlineStatusEntity", OnlineStatusConverter.class, OnlineStatusEntity.class);
    public static final Property<UserEntity> counterEntityProperty = new Property<>(instance, 11, 12, String.class, "counterEntity", false, "counterEntity", CounterEntityConverter.class, CounterEntity.class);
    public static final Property<UserEntity> genderProperty = new Property<>(instance, 12, 13, Integer.class, "gender");
    public static final Property<UserEntity> coverEntityProperty = new Property<>(instance, 13, 14, String.class, "coverEntity", false, "coverEntity", CoverEntityConverter.class, CoverEntity.class);
    public static final Property<UserEntity> locationProperty = new Property<>(instance, 14, 15, String.class, "location");
    public static final Property<UserEntity> statusProperty = new Property<>(instance, 15, 16, String.class, "status");
    public static final Property<UserEntity> confirmedEntityProperty = new Property<>(instance, 16, 17, String.class, "confirmedEntity", false, "confirmedEntity", ConfirmedEntityConverter.class, ConfirmedEntity.class);
    public static final Property<UserEntity> noMailingProperty = new Property<>(instance, 17, 18, Integer.class, "noMailing");
    public static final Property<UserEntity> langProperty = new Property<>(instance, 18, 19, String.class, "lang");
    /**
     * A List of Long stored as one String column through LongListTypeConverter. The declared
     * custom type is the raw List class, so the element type comes from the converter.
     */
    public static final Property<UserEntity> subStatusProperty = new Property<>(instance, 19, 20, String.class, "subStatus", false, "subStatus", LongListTypeConverter.class, java.util.List.class);
    public static final Property<UserEntity> birthdayDateProperty = new Property<>(instance, 20, 21, String.class, "birthdayDate");
    public static final Property<UserEntity> collectionProperty = new Property<>(instance, 21, 22, String.class, "collection");
    public static final Property<UserEntity> roleProperty = new Property<>(instance, 22, 23, Long.class, "role");
    public static final Property<UserEntity> deletedProperty = new Property<>(instance, 23, 24, Boolean.class, "deleted");
    public static final Property<UserEntity> dateDeletedProperty = new Property<>(instance, 24, 25, Long.class, "dateDeleted");
    public static final Property<UserEntity> verifiedProperty = new Property<>(instance, 25, 26, Boolean.class, "verified");
    public static final Property<UserEntity> balanceProperty = new Property<>(instance, 26, 27, Double.class, "balance");
    public static final Property<UserEntity> frozenProperty = new Property<>(instance, 27, 28, Double.class, "frozen");
    /**
     * Same scheme as subStatus, using DoubleListTypeConverter for a list of doubles.
     */
    public static final Property<UserEntity> geoPointProperty = new Property<>(instance, 28, 29, String.class, "geoPoint", false, "geoPoint", DoubleListTypeConverter.class, java.util.List.class);
    public static final Property<UserEntity> geoPlaceProperty = new Property<>(instance, 29, 30, String.class, "geoPlace");
    public static final Property<UserEntity> stateProperty = new Property<>(instance, 30, 33, Integer.class, "state");
    public static final Property<UserEntity> promoStatusProperty = new Property<>(instance, 31, 34, Integer.class, "promoStatus");
    public static final Property<UserEntity> feeBalanceProperty = new Property<>(instance, 32, 35, Double.class, "feeBalance");
    public static final Property<UserEntity> ethWalletProperty = new Property<>(instance, 33, 36, String.class, "ethWallet");
    /**
     * Stores the target id for the topEntityDb link that topEntityRelation uses. Ordinal 34 pairs
     * with model id 31.
     */
    public static final Property<UserEntity> topEntityDbIdProperty = new Property<>(instance, 34, 31, long.class, "topEntityDbId", true);
    /**
     * Stores the target id for the geoPlaceDb link that geoPlaceRelation uses. Ordinal 35 pairs
     * with model id 32.
     */
    public static final Property<UserEntity> geoPlaceDbIdProperty = new Property<>(instance, 35, 32, long.class, "geoPlaceDbId", true);

    /**
     * Entries are in ordinal order, 0 through 35, so for all 36 entries properties[n] is the
     * property with ordinal n.
     */
    public static final Property<UserEntity>[] properties = new Property[]{
            primaryIdProperty,
            timestampProperty,
            idProperty,
            showedEmailProperty,
            showedPhoneProperty,
            nameProperty,
            defaultNameProperty,
            fullNameProperty,
            privacyProperty,
            avatarEntityProperty,
            onlineStatusEntityProperty,
            counterEntityProperty,
            genderProperty,
            coverEntityProperty,
            locationProperty,
            statusProperty,
            confirmedEntityProperty,
            noMailingProperty,
            langProperty,
            subStatusProperty,
            birthdayDateProperty,
            collectionProperty,
            roleProperty,
            deletedProperty,
            dateDeletedProperty,
            verifiedProperty,
            balanceProperty,
            frozenProperty,
            geoPointProperty,
            geoPlaceProperty,
            stateProperty,
            promoStatusProperty,
            feeBalanceProperty,
            ethWalletProperty,
            topEntityDbIdProperty,
            geoPlaceDbIdProperty
    };

    /**
     * The same object as primaryIdProperty, which getIdProperty also returns.
     */
    public static final Property<UserEntity> primaryKeyProperty = primaryIdProperty;

    // Entity class.
    @Override
    public Class<UserEntity> getEntityClass() {
        return entityClass;
    }

    // All properties of the entity.
    @Override
    public Property<UserEntity>[] getAllProperties() {
        return properties;
    }

    // Reads the primary id of an entity.
    @Override
    public IdGetter<UserEntity> getIdGetter() {
        return idGetter;
    }

    // Creates cursors for this entity.
    @Override
    public CursorFactory<UserEntity> getCursorFactory() {
        return cursorFactory;
    }

    /**
     * The key is primaryId, not the JSON id string held in idProperty.
     */
    @Override
    public Property<UserEntity> getIdProperty() {
        return primaryIdProperty;
    }

    // Entity name.
    @Override
    public String getEntityName() {
        return "UserEntity";
    }

    // Entity id in the model.
    @Override
    public int getEntityId() {
        return 18;
    }

    // Name of the entity in the database.
    @Override
    public String getDbName() {
        return "UserEntity";
    }

    /**
     * Reads the key through getPrimaryId, which in BaseEntity returns whatever setId last stored
     * in primaryId.
     */
    static final class PrimaryIdGetter implements IdGetter<UserEntity> {
        @Override
        public long getId(UserEntity object) {
            return object.getPrimaryId();
        }
    }

// endregion internal API
// region Relations

    public static final RelationInfo<UserEntity, TopEntity> topEntityRelation =
            new RelationInfo<>(instance, TopEntity_.instance, topEntityDbIdProperty, new ToOneGetter<UserEntity>() {
                // Supplies the user's topEntityDb ToOne field for topEntityRelation. The target id
                // of that link is stored in topEntityDbIdProperty.
                @Override
                public ToOne<TopEntity> getToOne(UserEntity source) {
                    return source.topEntityDb;
                }
            });

    /**
     * Links a user to a PlaceEntity through geoPlaceDbIdProperty and the user's geoPlaceDb ToOne
     * field. It is declared after that property, so the reference is already set when this
     * initialiser runs.
     */
    public static final RelationInfo<UserEntity, PlaceEntity> geoPlaceRelation =
            new RelationInfo<>(instance, PlaceEntity_.INSTANCE, geoPlaceDbIdProperty, new ToOneGetter<UserEntity>() {
                @Override
                public ToOne<PlaceEntity> getToOne(UserEntity source) {
                    return source.geoPlaceDb;
                }
            });

// endregion relations
}
