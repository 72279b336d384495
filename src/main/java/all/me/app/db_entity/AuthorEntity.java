/*
 * Holds an author record that Gson fills from JSON, with each field mapped to a JSON key through
 * @SerializedName. AdEntity points to it through its authorDb relation. The long constructor fills
 * every field except deleted, which stays null and reads as false through isDeleted.
 * copyTimestampFrom calls the base version and then merges another AuthorEntity into this one
 * field by field, using pick and replace helpers from the base classes.
 */
package all.me.app.db_entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AuthorEntity extends IdEntity {

    public AuthorEntity() {

    }

    /**
     * Sets every field but deleted, and keeps the caller's subStatus list itself rather than a
     * copy.
     */
    public AuthorEntity(
            String id,
            String collection,
            String name,
            String defaultName,
            String fullName,
            AvatarEntity avatarEntity,
            Integer gender,
            Integer privacy,
            CoverEntity coverEntity,
            String title, List<Long> subStatus,
            Integer comments
    ) {
        this.id = id;
        this.collection = collection;
        this.name = name;
        this.defaultName = defaultName;
        this.fullName = fullName;
        this.avatarEntity = avatarEntity;
        this.gender = gender;
        this.privacy = privacy;
        this.coverEntity = coverEntity;
        this.title = title;
        this.subStatus = subStatus;
        this.comments = comments;
    }

    @Expose
    @SerializedName("collection")
    public String collection;

    @Expose
    @SerializedName("name")
    public String name;

    @Expose
    @SerializedName("defaultName")
    public String defaultName;

    @Expose
    @SerializedName("fullName")
    public String fullName;

    @Expose
    @SerializedName("avatar")
    public AvatarEntity avatarEntity;

    @Expose
    @SerializedName("gender")
    public Integer gender;

    @Expose
    @SerializedName("privacy")
    public Integer privacy;

    @Expose
    @SerializedName("cover")
    public CoverEntity coverEntity;

    @Expose
    @SerializedName("title")
    public String title;

    @SerializedName("subStatus")
    public List<Long> subStatus;

    @Expose
    @SerializedName("comments")
    public Integer comments;

    /**
     * Nullable, and isDeleted reads null as not deleted.
     */
    @Expose
    @SerializedName("deleted")
    public Boolean deleted;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCollection() {
        return collection;
    }

    public String getName() {
        return name;
    }

    public String getDefaultName() {
        return defaultName;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public AvatarEntity getAvatarEntity() {
        return avatarEntity;
    }

    public void setAvatarEntity(AvatarEntity avatarEntity) {
        this.avatarEntity = avatarEntity;
    }

    public Integer getGender() {
        return gender;
    }

    public Integer getPrivacy() {
        return privacy;
    }

    public CoverEntity getCoverEntity() {
        return coverEntity;
    }

    public String getTitle() {
        return title;
    }

    public List<Long> getSubStatus() {
        return subStatus;
    }

    public Integer getComments() {
        return comments;
    }

    public boolean isDeleted() {
        // Null gives false, which avoids unboxing a null Boolean; otherwise the stored value is
        // returned.
        return deleted == null ? false : deleted;
    }

    @Override
    public <T extends BaseEntity> void copyTimestampFrom(T another) {
        super.copyTimestampFrom(another);
        // The cast throws ClassCastException if another is not an AuthorEntity.
        AuthorEntity authorEntity = (AuthorEntity) another;
        id = pickString(id, authorEntity.id);
        name = pickNonNullString(name, authorEntity.name);
        defaultName = pickNonNullString(defaultName, authorEntity.defaultName);
        fullName = pickNonNullString(fullName, authorEntity.fullName);
        avatarEntity = pickEntity(avatarEntity, authorEntity.avatarEntity);
        gender = pickInteger(gender, authorEntity.gender);
        privacy = pickInteger(privacy, authorEntity.privacy);
        coverEntity = pickEntity(coverEntity, authorEntity.coverEntity);
        title = pickNonNullString(title, authorEntity.title);
        // subStatus goes through replaceList while the scalar fields use pick helpers. Each line
        // reads only its own field from both objects, so the merge steps do not depend on one
        // another's order.
        subStatus = replaceList(subStatus, authorEntity.subStatus);
        comments = pickInteger(comments, authorEntity.comments);
        collection = pickNonNullString(collection, authorEntity.collection);
        deleted = pickBoolean(deleted, authorEntity.deleted);
    }

    @Override
    public String toString() {
        // Prints only id, collection, name, privacy, subStatus and deleted; the other name fields,
        // avatar, cover, gender, title and comments are left out.
        return "AuthorEntity{" +
                "id='" + id + '\'' +
                ", collection='" + collection + '\'' +
                ", name='" + name + '\'' +
                ", privacy=" + privacy +
                ", subStatus=" + subStatus +
                ", deleted=" + deleted +
                '}';
    }
}
