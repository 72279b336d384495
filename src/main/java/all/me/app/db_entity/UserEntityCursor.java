/*
 * Writes UserEntity objects into ObjectBox and returns the key that was stored. putWithRelations
 * first saves any ToOne targets that need it, then passes property values through a series of
 * native collect calls on the same cursor handle. The first call carries flag 1, the middle ones
 * 0, and the last carries the entity's primary id with flag 2; that last call's return value
 * becomes the key. Null properties are passed with column id 0 so nothing is written for them. The
 * key is then written back with setId, and the entity is tied to the cursor's box store.
 */
package all.me.app.db_entity;

import all.me.app.db_entity.converter.AvatarEntityConverter;
import all.me.app.db_entity.converter.ConfirmedEntityConverter;
import all.me.app.db_entity.converter.CounterEntityConverter;
import all.me.app.db_entity.converter.CoverEntityConverter;
import all.me.app.db_entity.converter.OnlineStatusConverter;
import all.me.core.db_entity.converter.DoubleListTypeConverter;
import all.me.core.db_entity.converter.LongListTypeConverter;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

import java.util.List;

public final class UserEntityCursor extends Cursor {

    /**
     * Convert the nested objects and the lists into stored values; one instance of each is kept
     * per cursor and reused for every put.
     */
    private final AvatarEntityConverter avatarConverter = new AvatarEntityConverter();
    private final OnlineStatusConverter onlineStatusConverter = new OnlineStatusConverter();
    private final CounterEntityConverter counterConverter = new CounterEntityConverter();
    private final CoverEntityConverter coverConverter = new CoverEntityConverter();
    private final ConfirmedEntityConverter confirmedConverter = new ConfirmedEntityConverter();
    private final LongListTypeConverter longListConverter = new LongListTypeConverter();
    private final DoubleListTypeConverter doubleListConverter = new DoubleListTypeConverter();

    /**
     * Reads the primary id from an entity; getId reaches it through putSimple.
     */
    private final static UserEntity_.PrimaryIdGetter idProperty = UserEntity_.idGetter;


    /**
     * Column ids taken from the generated property metadata; keyColumn is the column that receives
     * getTimestamp().
     */
    private final static int keyColumn = UserEntity_.timestampProperty.id;
    private final static int idColumn = UserEntity_.idProperty.id;
    private final static int showedEmailColumn = UserEntity_.showedEmailProperty.id;
    private final static int showedPhoneColumn = UserEntity_.showedPhoneProperty.id;
    private final static int nameColumn = UserEntity_.nameProperty.id;
    private final static int defaultNameColumn = UserEntity_.defaultNameProperty.id;
    private final static int fullNameColumn = UserEntity_.fullNameProperty.id;
    private final static int privacyColumn = UserEntity_.privacyProperty.id;
    private final static int avatarColumn = UserEntity_.avatarEntityProperty.id;
    private final static int onlineStatusColumn = UserEntity_.onlineStatusEntityProperty.id;
    private final static int counterColumn = UserEntity_.counterEntityProperty.id;
    private final static int genderColumn = UserEntity_.genderProperty.id;
    private final static int coverColumn = UserEntity_.coverEntityProperty.id;
    private final static int locationColumn = UserEntity_.locationProperty.id;
    private final static int statusColumn = UserEntity_.statusProperty.id;
    private final static int confirmedColumn = UserEntity_.confirmedEntityProperty.id;
    private final static int noMailingColumn = UserEntity_.noMailingProperty.id;
    private final static int langColumn = UserEntity_.langProperty.id;
    private final static int subStatusColumn = UserEntity_.subStatusProperty.id;
    private final static int birthdayDateColumn = UserEntity_.birthdayDateProperty.id;
    private final static int collectionColumn = UserEntity_.collectionProperty.id;
    private final static int geoPointColumn = UserEntity_.geoPointProperty.id;
    private final static int geoPlaceColumn = UserEntity_.geoPlaceProperty.id;
    private final static int ethWalletColumn = UserEntity_.ethWalletProperty.id;
    private final static int roleColumn = UserEntity_.roleProperty.id;
    private final static int dateDeletedColumn = UserEntity_.dateDeletedProperty.id;
    private final static int deletedColumn = UserEntity_.deletedProperty.id;
    private final static int verifiedColumn = UserEntity_.verifiedProperty.id;
    private final static int balanceColumn = UserEntity_.balanceProperty.id;
    private final static int frozenColumn = UserEntity_.frozenProperty.id;
    private final static int stateColumn = UserEntity_.stateProperty.id;
    private final static int promoStatusColumn = UserEntity_.promoStatusProperty.id;
    private final static int feeBalanceColumn = UserEntity_.feeBalanceProperty.id;
    private final static int topEntityRelationColumn = UserEntity_.topEntityDbIdProperty.id;
    private final static int geoPlaceRelationColumn = UserEntity_.geoPlaceDbIdProperty.id;
    /**
     * Every put goes through putWithRelations, so relation targets are saved before the row
     * itself.
     */
    @Override
    public long put(Object entity) {
        return putWithRelations((UserEntity) entity);
    }

    /**
     * Returns the entity's current primary id through putSimple, which only reads that id and
     * writes nothing.
     */
    @Override
    public long getId(Object entity) {
        return putSimple((UserEntity) entity);
    }



    /**
     * Builds a cursor for a given transaction and native cursor handle whenever the store needs
     * one for UserEntity.
     */
    static final class Factory implements CursorFactory<UserEntity> {
        @Override
        public Cursor<UserEntity> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new UserEntityCursor(tx, cursor, boxStore);
        }
    }

    /**
     * Passes UserEntity_.instance so the base Cursor knows this entity's metadata.
     */
    public UserEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, UserEntity_.instance, boxStore);
    }

    public final long putSimple(UserEntity entity) {
        return idProperty.getId(entity);
    }

    /**
     * Order matters here: relation targets are saved first so that their ids exist when the
     * relation columns are collected further down.
     */
    public final long putWithRelations(UserEntity entity) {

        ToOne<TopEntity> topEntityDb = entity.topEntityDb;
        // Saves the target only when the relation reports that it needs saving; the target cursor
        // is closed in finally so it is released even if the save throws.
        if (topEntityDb != null && topEntityDb.internalRequiresPutTarget()) {
            Cursor targetCursor = getRelationTargetCursor(TopEntity.class);
            try {
                topEntityDb.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }

        ToOne<PlaceEntity> geoPlaceDb = entity.geoPlaceDb;
        if (geoPlaceDb != null && geoPlaceDb.internalRequiresPutTarget()) {
            Cursor targetCursor = getRelationTargetCursor(PlaceEntity.class);
            try {
                geoPlaceDb.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }

        // For each nullable property the offset is its column id when a value is present and 0
        // when it is null. A 0 offset makes the native collector skip that slot, and the value
        // passed beside it is then only a placeholder.
        String id = entity.id;
        int idOffset = id != null ? idColumn : 0;
        String showedEmail = entity.showedEmail;
        int showedEmailOffset = showedEmail != null ? showedEmailColumn : 0;
        String showedPhone = entity.showedPhone;
        int showedPhoneOffset = showedPhone != null ? showedPhoneColumn : 0;
        String name = entity.name;
        int nameOffset = name != null ? nameColumn : 0;
        String defaultName = entity.defaultName;
        int defaultNameOffset = defaultName != null ? defaultNameColumn : 0;
        String fullName = entity.getFullName();
        int fullNameOffset = fullName != null ? fullNameColumn : 0;
        AvatarEntity avatarEntity = entity.getAvatarEntity();
        int avatarOffset = avatarEntity != null ? avatarColumn : 0;
        OnlineStatusEntity onlineStatusEntity = entity.getOnlineStatusEntity();
        int onlineStatusOffset = onlineStatusEntity != null ? onlineStatusColumn : 0;
        CounterEntity counterEntity = entity.counterEntity;
        int counterOffset = counterEntity != null ? counterColumn : 0;
        CoverEntity coverEntity = entity.coverEntity;
        int coverOffset = coverEntity != null ? coverColumn : 0;
        String location = entity.location;
        int locationOffset = location != null ? locationColumn : 0;
        String status = entity.status;
        int statusOffset = status != null ? statusColumn : 0;
        ConfirmedEntity confirmedEntity = entity.confirmedEntity;
        int confirmedOffset = confirmedEntity != null ? confirmedColumn : 0;
        String lang = entity.lang;
        int langOffset = lang != null ? langColumn : 0;
        List<Long> subStatus = entity.subStatus;
        int subStatusOffset = subStatus != null ? subStatusColumn : 0;
        String birthdayDate = entity.birthdayDate;
        int birthdayDateOffset = birthdayDate != null ? birthdayDateColumn : 0;
        String collection = entity.collection;
        int collectionOffset = collection != null ? collectionColumn : 0;
        List<Double> geoPoint = entity.geoPoint;
        int geoPointOffset = geoPoint != null ? geoPointColumn : 0;
        String geoPlace = entity.geoPlace;
        int geoPlaceOffset = geoPlace != null ? geoPlaceColumn : 0;
        String ethWallet = entity.getEthWallet();
        int ethWalletOffset = ethWallet != null ? ethWalletColumn : 0;
        Long role = entity.role;
        int roleOffset = role != null ? roleColumn : 0;
        Long dateDeleted = entity.dateDeleted;
        int dateDeletedOffset = dateDeleted != null ? dateDeletedColumn : 0;
        Integer privacy = entity.privacy;
        int privacyOffset = privacy != null ? privacyColumn : 0;
        Integer gender = entity.gender;
        int genderOffset = gender != null ? genderColumn : 0;
        Integer noMailing = entity.noMailing;
        int noMailingOffset = noMailing != null ? noMailingColumn : 0;
        Double balance = entity.balance;
        int balanceOffset = balance != null ? balanceColumn : 0;

        // Strings and converted objects go four per call. This first call carries flag 1 to start
        // a new put and key 0, because the real key is passed only in the final call.
        collect400000(this.cursor, 0, 1, idOffset, id, showedEmailOffset, showedEmail, showedPhoneOffset, showedPhone, nameOffset, name);
        // Converters run only when the offset is non-zero, so a null object never reaches a
        // converter.
        collect400000(this.cursor, 0, 0, defaultNameOffset, defaultName, fullNameOffset, fullName, avatarOffset, avatarOffset != 0 ? avatarConverter.convertToDatabaseValue(avatarEntity) : null, onlineStatusOffset, onlineStatusOffset != 0 ? onlineStatusConverter.convertToDatabaseValue(onlineStatusEntity) : null);
        collect400000(this.cursor, 0, 0, counterOffset, counterOffset != 0 ? counterConverter.convertToDatabaseValue(counterEntity) : null, coverOffset, coverOffset != 0 ? coverConverter.convertToDatabaseValue(coverEntity) : null, locationOffset, location, statusOffset, status);
        collect400000(this.cursor, 0, 0, confirmedOffset, confirmedOffset != 0 ? confirmedConverter.convertToDatabaseValue(confirmedEntity) : null, langOffset, lang, subStatusOffset, subStatusOffset != 0 ? longListConverter.convertToDatabaseValue(subStatus) : null, birthdayDateOffset, birthdayDate);
        collect400000(this.cursor, 0, 0, collectionOffset, collection, geoPointOffset, geoPointOffset != 0 ? doubleListConverter.convertToDatabaseValue(geoPoint) : null, geoPlaceOffset, geoPlace, ethWalletOffset, ethWallet);
        // Scalar batch: the timestamp, role and dateDeleted as longs, privacy, gender and
        // noMailing as ints, and balance as a double. Absent values go as 0 with a 0 offset, so
        // they are not stored. The key returned here is replaced by the final call's result.
        long _pk = collect313311(this.cursor, 0, 0, 0, null, 0, null, 0, null, 0, null, keyColumn, entity.getTimestamp(), roleOffset, roleOffset != 0 ? role : 0, dateDeletedOffset, dateDeletedOffset != 0 ? dateDeleted : 0, privacyOffset, privacyOffset != 0 ? privacy : 0, genderOffset, genderOffset != 0 ? gender : 0, noMailingOffset, noMailingOffset != 0 ? noMailing : 0, 0, 0, balanceOffset, balanceOffset != 0 ? balance : 0);

        Integer state = entity.getState();
        int stateOffset = state != null ? stateColumn : 0;
        Integer promoStatus = entity.getPromoStatus();
        int promoStatusOffset = promoStatus != null ? promoStatusColumn : 0;
        Boolean deleted = entity.deleted;
        int deletedOffset = deleted != null ? deletedColumn : 0;
        Boolean verified = entity.verified;
        int verifiedOffset = verified != null ? verifiedColumn : 0;
        Double frozen = entity.frozen;
        int frozenOffset = frozen != null ? frozenColumn : 0;

        // Writes both relation target ids, which exist now because the targets were saved above,
        // then state and promoStatus. The booleans go as 1 or 0: true stores 1, false stores 0,
        // and null stores nothing. The offset test runs before the unboxing, so a null Boolean is
        // never unboxed.
        collect313311(this.cursor, 0, 0, 0, null, 0, null, 0, null, 0, null,
                topEntityRelationColumn, entity.topEntityDb.getTargetId(),
                geoPlaceRelationColumn, entity.geoPlaceDb.getTargetId(),
                stateOffset, stateOffset != 0 ? state : 0,
                promoStatusOffset, promoStatusOffset != 0 ? promoStatus : 0,
                deletedOffset, deletedOffset != 0 && deleted ? 1 : 0,
                verifiedOffset, verifiedOffset != 0 && verified ? 1 : 0,
                0, 0,
                frozenOffset, frozenOffset != 0 ? frozen : 0
        );

        Double feeBalance = entity.getFeeBalance();
        int feeBalanceOffset = feeBalance != null ? feeBalanceColumn : 0;

        // Final call: passes the entity's primary id with flag 2 to finish the put and returns the
        // key the store used, which for a new entity is newly assigned.
        _pk = collect313311(this.cursor, entity.getPrimaryId(), 2,  0, null, 0, null, 0, null, 0, null, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, feeBalanceOffset, feeBalanceOffset != 0 ? feeBalance : 0);
        // Writes the key back so that a later put of the same object updates this row instead of
        // inserting another one.
        entity.setId(_pk);
        attachBoxStore(entity);
        return _pk;
    }

    /**
     * Gives the entity the store used by this cursor's entities, so its ToOne fields can load
     * their targets later.
     */
    private void attachBoxStore(UserEntity object) {
        object.__boxStore = boxStoreForEntities;
    }
}
