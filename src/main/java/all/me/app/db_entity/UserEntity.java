/*
 * Holds one user record that Gson fills from JSON by the serialized field names and that ObjectBox
 * stores, including two ToOne relations to TopEntity and PlaceEntity. Newer and older data are
 * combined in two ways. copyTimestampFrom resolves the listed fields from this object and a
 * previously stored copy through the base class pick helpers. updateFromAuthor lets non-null
 * author fields overwrite the current ones. promoStatus is only derived, by calling
 * updatePromoStatus after the applications data changes, and the predicates read the deleted flag
 * and the state bit mask.
 */
package all.me.app.db_entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import all.me.app.utils.PrefUtils;
import all.me.app.utils.UrlUtils;

import io.objectbox.BoxStore;
import io.objectbox.relation.ToOne;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class UserEntity extends IdEntity {

    /**
     * Bit in state that marks a business account; isBusiness tests only this bit, so other bits
     * may be set alongside it.
     */
    private static final int STATE_BUSINESS = 1;

    /**
     * Set by the cursor after each put so the entity's relations can reach the store; being
     * transient keeps Gson from serializing it, and equals does not compare it.
     */
    transient BoxStore __boxStore;

    @SerializedName("name")
    public String name;

    @SerializedName("defaultName")
    public String defaultName;

    @SerializedName("fullName")
    private String fullName;

    @SerializedName("privacy")
    public Integer privacy;

    @SerializedName("avatar")
    private AvatarEntity avatarEntity;

    @SerializedName("activity")
    private OnlineStatusEntity onlineStatusEntity;

    @SerializedName("counter")
    public CounterEntity counterEntity;

    @SerializedName("gender")
    public Integer gender;

    @SerializedName("showed_email")
    public String showedEmail;

    @SerializedName("showed_phone")
    public String showedPhone;

    @SerializedName("role")
    public Long role;

    @SerializedName("deleted")
    public Boolean deleted;

    @SerializedName("date_deleted")
    public Long dateDeleted;

    @SerializedName("verified")
    public Boolean verified;

    @SerializedName("top")
    public TopEntity topEntity;

    /**
     * Stored relation to a TopEntity; when the relation reports that its target needs saving, the
     * cursor saves the target first and then writes its id into this row.
     */
    @SerializedName("top_db")
    public ToOne<TopEntity> topEntityDb = new ToOne<>(this, UserEntity_.topEntityRelation);

    @SerializedName("cover")
    public CoverEntity coverEntity;

    @Expose
    @SerializedName("location")
    public String location;

    @SerializedName("status")
    public String status;

    @SerializedName("confirmed")
    public ConfirmedEntity confirmedEntity;

    @SerializedName("noMailing")
    public Integer noMailing;

    @SerializedName("lang")
    public String lang;

    /**
     * Starts as an empty list rather than null, so callers reading it before any JSON or merge see
     * no entries.
     */
    @SerializedName("subStatus")
    public List<Long> subStatus = new ArrayList<>();

    @SerializedName("bDate")
    public String birthdayDate;

    @SerializedName("collection")
    public String collection;

    @SerializedName("geoPoint")
    public List<Double> geoPoint;

    @SerializedName("geoPlace")
    public String geoPlace;

    /**
     * Stored relation to a PlaceEntity, kept apart from the plain geoPlace string and saved by the
     * cursor the same way as topEntityDb.
     */
    @SerializedName("geo_place_db")
    public ToOne<PlaceEntity> geoPlaceDb = new ToOne<>(this, UserEntity_.geoPlaceRelation);

    /**
     * Only its adReceiver status is read, by updatePromoStatus, to derive promoStatus.
     */
    @SerializedName("applications")
    private AdInfo applicationsEntity;

    @SerializedName("ETHwallet")
    private String ethWallet;

    @SerializedName("balance")
    public Double balance;

    @SerializedName("feeBalance")
    private Double feeBalance;

    @SerializedName("frozen")
    public Double frozen;

    /**
     * Bit mask read by isBusiness; null means no flags are set.
     */
    @SerializedName("state")
    private Integer state;

    /**
     * Holds -1, 0, 1 or 2 once updatePromoStatus has run, and null before that; copyTimestampFrom
     * does not merge it.
     */
    @SerializedName("promo_status")
    private Integer promoStatus;

    /**
     * Merges a previously stored copy into this one after the base class copies the timestamp. The
     * argument is cast to UserEntity, so passing another BaseEntity subtype throws
     * ClassCastException. Each field goes through the pick helper that matches its type (strings,
     * booleans, the subStatus list, other values), given this object's value and then the old one.
     * promoStatus and the two ToOne relations are left as they are.
     */
    @Override
    public <T extends BaseEntity> void copyTimestampFrom(T that) {
        super.copyTimestampFrom(that);
        UserEntity oldEntity = (UserEntity) that;
        id = pickValue(id, oldEntity.id);
        showedEmail = pickNonNullString(showedEmail, oldEntity.showedEmail);
        showedPhone = pickNonNullString(showedPhone, oldEntity.showedPhone);
        name = pickNonNullString(name, oldEntity.name);
        defaultName = pickNonNullString(defaultName, oldEntity.defaultName);
        fullName = pickNonNullString(fullName, oldEntity.fullName);
        privacy = pickValue(privacy, oldEntity.privacy);
        avatarEntity = pickValue(avatarEntity, oldEntity.avatarEntity);
        onlineStatusEntity = pickValue(onlineStatusEntity, oldEntity.onlineStatusEntity);
        counterEntity = pickValue(counterEntity, oldEntity.counterEntity);
        gender = pickValue(gender, oldEntity.gender);
        topEntity = pickValue(topEntity, oldEntity.topEntity);
        coverEntity = pickValue(coverEntity, oldEntity.coverEntity);
        location = pickNonNullString(location, oldEntity.location);
        status = pickNonNullString(status, oldEntity.status);
        confirmedEntity = pickValue(confirmedEntity, oldEntity.confirmedEntity);
        noMailing = pickValue(noMailing, oldEntity.noMailing);
        lang = pickNonNullString(lang, oldEntity.lang);
        subStatus = pickNonEmptyList(subStatus, oldEntity.subStatus);
        birthdayDate = pickNonNullString(birthdayDate, oldEntity.birthdayDate);
        collection = pickNonNullString(collection, oldEntity.collection);
        role = pickValue(role, oldEntity.role);
        deleted = pickBoolean(deleted, oldEntity.deleted);
        dateDeleted = pickValue(dateDeleted, oldEntity.dateDeleted);
        verified = pickBoolean(verified, oldEntity.verified);
        geoPoint = pickValue(geoPoint, oldEntity.geoPoint);
        geoPlace = pickNonNullString(geoPlace, oldEntity.geoPlace);
        applicationsEntity = pickValue(applicationsEntity, oldEntity.applicationsEntity);
        ethWallet = pickNonNullString(ethWallet, oldEntity.ethWallet);
        feeBalance = pickValue(feeBalance, oldEntity.feeBalance);
        balance = pickValue(balance, oldEntity.balance);
        frozen = pickValue(frozen, oldEntity.frozen);
        state = pickValue(state, oldEntity.state);
    }

    /**
     * Compares the fields one by one, including the topEntityDb relation but not geoPlaceDb,
     * applicationsEntity or the box store.
     */
    @Override
    public boolean equals(Object otherObject) {
        if (this == otherObject) return true;
        if (otherObject == null || getClass() != otherObject.getClass()) return false;

        UserEntity userEntity = (UserEntity) otherObject;

        return Objects.equals(id, userEntity.id)
                && Objects.equals(showedEmail, userEntity.showedEmail)
                && Objects.equals(showedPhone, userEntity.showedPhone)
                && Objects.equals(name, userEntity.name)
                && Objects.equals(defaultName, userEntity.defaultName)
                && Objects.equals(fullName, userEntity.fullName)
                && Objects.equals(privacy, userEntity.privacy)
                && Objects.equals(avatarEntity, userEntity.avatarEntity)
                && Objects.equals(onlineStatusEntity, userEntity.onlineStatusEntity)
                && Objects.equals(counterEntity, userEntity.counterEntity)
                && Objects.equals(gender, userEntity.gender)
                && Objects.equals(topEntity, userEntity.topEntity)
                && Objects.equals(topEntityDb, userEntity.topEntityDb)
                && Objects.equals(coverEntity, userEntity.coverEntity)
                && Objects.equals(location, userEntity.location)
                && Objects.equals(status, userEntity.status)
                && Objects.equals(confirmedEntity, userEntity.confirmedEntity)
                && Objects.equals(noMailing, userEntity.noMailing)
                && Objects.equals(lang, userEntity.lang)
                && Objects.equals(subStatus, userEntity.subStatus)
                && Objects.equals(birthdayDate, userEntity.birthdayDate)
                && Objects.equals(collection, userEntity.collection)
                && Objects.equals(role, userEntity.role)
                && Objects.equals(deleted, userEntity.deleted)
                && Objects.equals(dateDeleted, userEntity.dateDeleted)
                && Objects.equals(verified, userEntity.verified)
                && Objects.equals(balance, userEntity.balance)
                && Objects.equals(frozen, userEntity.frozen)
                && Objects.equals(geoPoint, userEntity.geoPoint)
                && Objects.equals(geoPlace, userEntity.geoPlace)
                && Objects.equals(state, userEntity.state)
                && Objects.equals(promoStatus, userEntity.promoStatus)
                && Objects.equals(feeBalance, userEntity.feeBalance)
                && Objects.equals(ethWallet, userEntity.ethWallet);
    }

    /**
     * Hashes only id; because equals also requires equal ids, equal users always share a hash,
     * which keeps the equals and hashCode contract.
     */
    @Override
    public int hashCode() { return Objects.hashCode(id); }
    @Override
    public String toString() {
        return "UserEntity {" + getPrimaryId() + ", " + id + ", " + fullName + ", " + subStatus + ", state=" + state + ", promo_status=" + promoStatus + ", feeBalance=" + feeBalance + '}';
    }

    // The current user's own profile is never removable.
    @Override
    public boolean isRemovable() {
        return super.isRemovable() && !Objects.equals(PrefUtils.getProfileId(), id);
    }

    public String getId() { return id; }

    public String getShowedEmail() { return showedEmail; }

    public String getShowedPhone() { return showedPhone; }

    public String getName() { return name; }

    public String getDefaultName() { return defaultName; }

    public String getFullName() { return fullName; }

    public Integer getPrivacy() { return privacy; }

    public AvatarEntity getAvatarEntity() { return avatarEntity; }

    public OnlineStatusEntity getOnlineStatusEntity() { return onlineStatusEntity; }

    public void setOnlineStatusEntity(OnlineStatusEntity onlineStatusEntity) {
        this.onlineStatusEntity = onlineStatusEntity;
    }

    public CounterEntity getCounterEntity() { return counterEntity; }

    public Integer getGender() { return gender; }

    public CoverEntity getCoverEntity() { return coverEntity; }

    public String getStatus() { return status; }

    public ConfirmedEntity getConfirmedEntity() { return confirmedEntity; }

    public Integer getNoMailing() { return noMailing; }

    public String getLang() { return lang; }

    public List<Long> getSubStatus() { return subStatus; }

    public String getBirthdayDate() { return birthdayDate; }

    public String getCollection() { return collection; }

    public Long getRole() { return role; }

    public Boolean getDeleted() { return deleted; }

    /**
     * A missing flag counts as not deleted, so null and false both return false.
     */
    public boolean isDeleted() {
        if (deleted == null)
            return false;
        return deleted;
    }

    public boolean isNotDeleted() { return !isDeleted(); }

    public Long getDateDeleted() { return dateDeleted; }

    public Boolean getVerified() { return verified; }

    public Double getBalance() { return balance; }

    public Double getFrozen() { return frozen; }

    public List<Double> getGeoPoint() { return geoPoint; }

    public String getGeoPlace() { return geoPlace; }

    public Integer getState() { return state; }

    public Double getFeeBalance() { return feeBalance; }

    public String getEthWallet() { return ethWallet; }

    public Integer getPromoStatus() { return promoStatus; }

    /**
     * With no applications or no ad receiver the result is 0; otherwise the receiver status string
     * is mapped. For example, a status of "confirmed" stores 2.
     */
    public void updatePromoStatus() {
        promoStatus = (applicationsEntity != null && applicationsEntity.adReceiver != null) ?
                parseApplicationStatus(applicationsEntity.adReceiver.status) : 0;
    }

    /**
     * Maps "rejected" to -1, "active" to 1 and "confirmed" to 2. Any other string gives 0,
     * including one in different letter case, because the switch matches exactly. The null check
     * is needed because switching on a null String throws NullPointerException.
     */
    private static int parseApplicationStatus(String status) {
        if (status == null) {
            return 0;
        }
        switch(status) {
            case "rejected":
                return -1;
            case "active":
                return 1;
            case "confirmed":
                return 2;
            default:
                return 0;
        }
    }

    /**
     * Tests the business bit: state 3 gives 3 & 1 = 1 and returns true, state 2 gives 0 and
     * returns false, and null returns false without unboxing.
     */
    public boolean isBusiness() {
        return state != null && (state & STATE_BUSINESS) == STATE_BUSINESS;
    }

    /**
     * True when UrlUtils reports this user's id as the current user's.
     */
    public boolean isFollowed() {
        return UrlUtils.INSTANCE.isCurrentUser(getId());
    }

    /**
     * Unlike copyTimestampFrom, the incoming author value wins whenever it is non-null.
     * authorEntity must not be null. A differing id, compared with Objects.equals so two null ids
     * count as equal, only logs an error and leaves the entity unchanged. collection is always
     * reset to "users", even when the author brings no other data.
     */
    public void updateFromAuthor(AuthorEntity authorEntity) {
        if (!Objects.equals(id, authorEntity.id)) {
            com.orhanobut.logger.Logger.e("updateFromAuthor: different ids: %s, %s", id, authorEntity.id);
            return;
        }
        subStatus = authorEntity.subStatus == null ? subStatus : authorEntity.subStatus;
        fullName = authorEntity.fullName == null ? fullName : authorEntity.fullName;
        gender = authorEntity.gender == null ? gender : authorEntity.gender;
        privacy = authorEntity.privacy == null ? privacy : authorEntity.privacy;
        coverEntity = authorEntity.coverEntity == null ? coverEntity : authorEntity.coverEntity;
        name = authorEntity.name == null ? name : authorEntity.name;
        defaultName = authorEntity.defaultName == null ? defaultName : authorEntity.defaultName;
        avatarEntity = authorEntity.avatarEntity == null ? avatarEntity : authorEntity.avatarEntity;
        collection = "users";
        deleted = authorEntity.deleted == null ? deleted : authorEntity.deleted;
    }
}
