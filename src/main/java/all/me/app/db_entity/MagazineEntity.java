/*
 * Holds one magazine record that Gson fills from JSON keys given by @SerializedName and that
 * ObjectBox stores through MagazineEntityCursor, with author and place links kept as ToOne
 * relations. copyTimestampFrom merges another instance into this one field by field, through
 * helpers picked by field type. updateFromAuthor overwrites a subset of fields from an
 * AuthorEntity that has the same id. equals compares every JSON-mapped field, while hashCode uses
 * only id, so equal objects always hash alike. __boxStore is filled in by the cursor after each
 * put.
 */
package all.me.app.db_entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.objectbox.BoxStore;
import io.objectbox.relation.ToOne;

import all.me.app.db_entity.container.AuthoredEntity;

import java.util.List;
import java.util.Objects;

public class MagazineEntity extends AuthoredEntity {

    /**
     * Transient, so Gson's default exclusion of transient fields keeps it out of JSON;
     * MagazineEntityCursor.attachBoxStore sets it after every successful put.
     */
    transient BoxStore __boxStore;

    @Expose
    @SerializedName("name") public String name;
    @Expose
    @SerializedName("verified") public Boolean verified;
    @Expose
    @SerializedName("defaultName") public String defaultName;
    @Expose
    @SerializedName("avatar") public AvatarEntity avatarEntity;
    @Expose
    @SerializedName("cover") public CoverEntity coverEntity;
    @Expose
    @SerializedName("category") public Integer category;
    @Expose
    @SerializedName("date_created") public Long dateCreated;
    @Expose
    @SerializedName("title") public String title;
    @Expose
    @SerializedName("details") public String details;
    @Expose
    @SerializedName("description") public String description;
    @Expose
    @SerializedName("posts") public Integer postCount;
    @Expose
    @SerializedName("comments") public Integer comments;
    @Expose
    @SerializedName("subscribers") public Integer subscribers;
    @Expose
    @SerializedName("blacklist") public Integer blacklist;
    @Expose
    @SerializedName("admins") public Integer admins;
    @Expose
    @SerializedName("moders") public Integer moders;
    @Expose
    @SerializedName("suspended") public Integer suspended;
    @Expose
    @SerializedName("invited") public Integer invited;
    @Expose
    @SerializedName("privacy") public Integer privacy;
    @Expose
    @SerializedName("url") public String url;
    @Expose
    @SerializedName("deleted") public Boolean deleted;
    @Expose
    @SerializedName("date_deleted") public Long dateDeleted;
    @Expose
    @SerializedName("date_recovered") public Long dateRecovered;
    /**
     * A single Long here, while AuthorEntity.subStatus is a list; updateFromAuthor takes only its
     * first element.
     */
    @Expose
    @SerializedName("subStatus") public Long subStatus;
    @Expose
    @SerializedName("collection") public String collection;
    /**
     * Saved as one column through DoubleListTypeConverter, and replaced rather than picked when
     * merging in copyTimestampFrom.
     */
    @Expose
    @SerializedName("geoPoint") public List<Double> geoPoint;
    @Expose
    @SerializedName("geoPlace") public String geoPlace;

    @SerializedName("geo_place_db") public ToOne<PlaceEntity> geoPlaceDb = new ToOne<>(this, MagazineEntity_.geoPlaceRelation);
    @SerializedName("author_db") public ToOne<AuthorEntity> authorDb = new ToOne<>(this, MagazineEntity_.authorRelation);

    public MagazineEntity() {
    }

    /**
     * Casts other to MagazineEntity, so passing any other entity type throws ClassCastException.
     * super runs first to handle the timestamp, then each field is merged by a helper that matches
     * its type. Neither relation is merged, and geoPoint is the only field that goes through
     * replaceList.
     */
    @Override
    public <T extends BaseEntity> void copyTimestampFrom(T other) {
        super.copyTimestampFrom(other);
        MagazineEntity from = (MagazineEntity) other;
        id = pickString(id, from.id);
        comments = pickInteger(comments, from.comments);
        postCount = pickInteger(postCount, from.postCount);
        subscribers = pickInteger(subscribers, from.subscribers);
        blacklist = pickInteger(blacklist, from.blacklist);
        admins = pickInteger(admins, from.admins);
        moders = pickInteger(moders, from.moders);
        suspended = pickInteger(suspended, from.suspended);
        invited = pickInteger(invited, from.invited);
        privacy = pickInteger(privacy, from.privacy);
        dateCreated = pickLong(dateCreated, from.dateCreated);
        deleted = pickBoolean(deleted, from.deleted);
        url = pickNonNullString(url, from.url);
        description = pickNonNullString(description, from.description);
        details = pickNonNullString(details, from.details);
        coverEntity = pickEntity(coverEntity, from.coverEntity);
        category = pickInteger(category, from.category);
        title = pickNonNullString(title, from.title);
        avatarEntity = pickEntity(avatarEntity, from.avatarEntity);
        defaultName = pickNonNullString(defaultName, from.defaultName);
        name = pickNonNullString(name, from.name);
        dateDeleted = pickLong(dateDeleted, from.dateDeleted);
        dateRecovered = pickLong(dateRecovered, from.dateRecovered);
        subStatus = pickLong(subStatus, from.subStatus);
        collection = pickNonNullString(collection, from.collection);
        verified = pickBoolean(verified, from.verified);
        geoPoint = replaceList(geoPoint, from.geoPoint);
        geoPlace = pickNonNullString(geoPlace, from.geoPlace);
    }

    /**
     * The getClass check means a subclass instance never equals a MagazineEntity. The timestamp
     * and both ToOne relations take no part in the comparison, so two records that differ only in
     * their linked author are still equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MagazineEntity that = (MagazineEntity) o;
        return Objects.equals(id, that.id) &&
                Objects.equals(comments, that.comments) &&
                Objects.equals(postCount, that.postCount) &&
                Objects.equals(subscribers, that.subscribers) &&
                Objects.equals(blacklist, that.blacklist) &&
                Objects.equals(admins, that.admins) &&
                Objects.equals(moders, that.moders) &&
                Objects.equals(suspended, that.suspended) &&
                Objects.equals(invited, that.invited) &&
                Objects.equals(privacy, that.privacy) &&
                Objects.equals(dateCreated, that.dateCreated) &&
                Objects.equals(deleted, that.deleted) &&
                Objects.equals(url, that.url) &&
                Objects.equals(description, that.description) &&
                Objects.equals(details, that.details) &&
                Objects.equals(coverEntity, that.coverEntity) &&
                Objects.equals(category, that.category) &&
                Objects.equals(title, that.title) &&
                Objects.equals(avatarEntity, that.avatarEntity) &&
                Objects.equals(defaultName, that.defaultName) &&
                Objects.equals(name, that.name) &&
                Objects.equals(dateDeleted, that.dateDeleted) &&
                Objects.equals(dateRecovered, that.dateRecovered) &&
                Objects.equals(subStatus, that.subStatus) &&
                Objects.equals(collection, that.collection) &&
                Objects.equals(verified, that.verified) &&
                Objects.equals(geoPoint, that.geoPoint) &&
                Objects.equals(geoPlace, that.geoPlace);
    }

    /**
     * Hashes id alone, which stays consistent with equals because equal objects share an id.
     * Records with the same id but different counters collide without being equal, and a null id
     * hashes to 0.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }

    /**
     * Prints only the primary id, id, title and subStatus, so the output stays short however many
     * fields are set.
     */
    @Override
    public String toString() {
        return "MagazineEntity{" +
                getPrimaryId() +
                ", " + id +
                ", " + title +
                ", " + subStatus +
                '}';
    }

    /**
     * Returns null when the relation field has been set to null; otherwise it returns whatever
     * target the ToOne resolves.
     */
    @Override
    protected AuthorEntity loadAuthor() {
        return authorDb == null ? null : authorDb.getTarget();
    }

    public String getId() {
        return id;
    }

    public Integer getComments() {
        return comments;
    }

    public Integer getPostCount() {
        return postCount;
    }

    /**
     * setPostCount and setSubStatus are the only setters; every other field is written directly,
     * since all of them are public.
     */
    public void setPostCount(Integer postCount) {
        this.postCount = postCount;
    }

    public Integer getSubscribers() {
        return subscribers;
    }

    public Integer getBlacklist() {
        return blacklist;
    }

    public Integer getAdmins() {
        return admins;
    }

    public Integer getModers() {
        return moders;
    }

    public Integer getSuspended() {
        return suspended;
    }

    public Integer getInvited() {
        return invited;
    }

    public Integer getPrivacy() {
        return privacy;
    }

    public Long getDateCreated() {
        return dateCreated;
    }

    public Boolean getDeleted() {
        return deleted;
    }

    public String getUrl() {
        return url;
    }

    public String getDescription() {
        return description;
    }

    public String getDetails() {
        return details;
    }

    public CoverEntity getCoverEntity() {
        return coverEntity;
    }

    public Integer getCategory() {
        return category;
    }

    public String getTitle() {
        return title;
    }

    public AvatarEntity getAvatarEntity() {
        return avatarEntity;
    }

    public String getDefaultName() {
        return defaultName;
    }

    public String getName() {
        return name;
    }

    public Long getDateDeleted() {
        return dateDeleted;
    }

    public Long getDateRecovered() {
        return dateRecovered;
    }

    public Long getSubStatus() {
        return subStatus;
    }

    public void setSubStatus(Long subStatus) {
        this.subStatus = subStatus;
    }

    public String getCollection() {
        return collection;
    }

    public Boolean getVerified() {
        return verified;
    }

    /**
     * The update applies only when both ids match as Objects.equals defines it, so two null ids
     * also count as a match. On a mismatch it logs both ids and leaves this entity untouched. Each
     * other field keeps its current value when the author's counterpart is null. For example, an
     * author with name "A" and a null title changes name and leaves title as it was.
     */
    public void updateFromAuthor(AuthorEntity authorEntity) {
        if (!Objects.equals(id, authorEntity.id)) {
            com.orhanobut.logger.Logger.e("updateFromAuthor: different ids: %s, %s", id, authorEntity.id);
            return;
        }

        // Update only the properties that are not null
        subStatus = authorEntity.subStatus == null ? subStatus : authorEntity.subStatus.get(0);
        privacy = authorEntity.privacy == null ? privacy : authorEntity.privacy;
        coverEntity = authorEntity.coverEntity == null ? coverEntity : authorEntity.coverEntity;
        name = authorEntity.name == null ? name : authorEntity.name;
        defaultName = authorEntity.defaultName == null ? defaultName : authorEntity.defaultName;
        avatarEntity = authorEntity.avatarEntity == null ? avatarEntity : authorEntity.avatarEntity;
        // Set to "users" unconditionally, even when every other field of the author is null, so
        // any call that gets past the id check changes collection.
        collection = "users";
        deleted = authorEntity.deleted == null ? deleted : authorEntity.deleted;
        title = authorEntity.title == null ? title : authorEntity.title;
    }
}
