/*
 * Models a post for both Gson serialisation and ObjectBox storage. The plain parent, origin and
 * author objects come from JSON, while the parentDb, originDb and authorDb ToOne links are what
 * PostEntityCursor stores. getParent, getOrigin and loadAuthor read only those links. Equality
 * compares the id plus most content fields, and hashCode uses the id alone.
 */
package all.me.app.db_entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import all.me.app.db_entity.container.AuthoredEntity;

import io.objectbox.BoxStore;
import io.objectbox.relation.ToOne;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class PostEntity extends AuthoredEntity {
    /**
     * Marked transient, so Gson leaves it out by default; PostEntityCursor.put sets it after each
     * write.
     */
    transient BoxStore __boxStore;

    @SerializedName("parent_db")
    public ToOne<ParentEntity> parentDb;
    @SerializedName("origin_db")
    public ToOne<OriginEntity> originDb;
    @SerializedName("author_db")
    public ToOne<AuthorEntity> authorDb;
    /**
     * A deserialised copy of the parent, kept separate from parentDb; getParent does not read it.
     */
    @SerializedName("parent")
    @Expose
    public ParentEntity parent;

    @Expose
    @SerializedName("origin")
    public OriginEntity origin;

    @Expose
    @SerializedName("likes")
    public Integer likes;
    @Expose
    @SerializedName("connects")
    public Integer connects;
    @Expose
    @SerializedName("comments")
    public Integer commentCount;
    @Expose
    @SerializedName("date_created")
    public Long dateCreated;
    @Expose
    @SerializedName("date_evented")
    public Long dateEvented;
    @Expose
    @SerializedName("type")
    public Integer type;
    @Expose
    @SerializedName("sealed")
    public Boolean sealed;
    @Expose
    @SerializedName("deleted")
    public Boolean deleted;
    @Expose
    @SerializedName("size")
    public Integer size;

    @Expose
    @SerializedName("subStatus")
    public Long subStatus;
    /**
     * Built from the nested JSON object under the key ac, while acState and acId below are
     * separate top-level strings.
     */
    @Expose
    @SerializedName("ac")
    public AdState adStateHolder;
    @Expose
    @SerializedName("acState")
    public String acState;

    @Expose
    @SerializedName("acId")
    public String acId;

    @Expose
    @SerializedName("text")
    public String text;
    @Expose
    @SerializedName("images")
    public List<ImageSet> images;
    @Expose
    @SerializedName("video")
    public List<VideoEntity> videos;
    @Expose
    @SerializedName("geoPoint")
    public List<Double> geoPoint;

    @Expose
    @SerializedName("geoPlace")
    public String geoPlace;

    /**
     * The ToOne fields are created here because PostEntityCursor.put calls getTargetId() on all three
     * without a null check. The lists start empty, so a new post stores empty lists rather than
     * leaving those columns unset.
     */
    public PostEntity() {
        parentDb = new ToOne<>(this, PostEntity_.parentRelation);
        originDb = new ToOne<>(this, PostEntity_.originRelation);
        authorDb = new ToOne<>(this, PostEntity_.authorRelation);
        images = new ArrayList<>();
        videos = new ArrayList<>();
    }

    /**
     * Returns the relation's target, loaded through the ToOne if needed, or null when parentDb
     * itself is null.
     */
    public ParentEntity getParent() {
        return parentDb == null ? null : parentDb.getTarget();
    }

    public OriginEntity getOrigin() {
        return originDb == null ? null : originDb.getTarget();
    }

    /**
     * Leaves out authorDb, originDb and adStateHolder, so two posts that differ only in those
     * fields count as equal; parentDb is compared through ToOne's own equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PostEntity that = (PostEntity) o;
        return Objects.equals(id, that.id) &&
                Objects.equals(dateCreated, that.dateCreated) &&
                Objects.equals(dateEvented, that.dateEvented) &&
                Objects.equals(origin, that.origin) &&
                Objects.equals(type, that.type) &&
                Objects.equals(connects, that.connects) &&
                Objects.equals(commentCount, that.commentCount) &&
                Objects.equals(likes, that.likes) &&
                Objects.equals(deleted, that.deleted) &&
                Objects.equals(sealed, that.sealed) &&
                Objects.equals(size, that.size) &&
                Objects.equals(subStatus, that.subStatus) &&
                Objects.equals(text, that.text) &&
                Objects.equals(images, that.images) &&
                Objects.equals(parent, that.parent) &&
                Objects.equals(parentDb, that.parentDb) &&
                Objects.equals(videos, that.videos) &&
                Objects.equals(geoPoint, that.geoPoint) &&
                Objects.equals(geoPlace, that.geoPlace) &&
                Objects.equals(acId, that.acId) && Objects.equals(acState, that.acState);
    }

    /**
     * Uses the id alone, which keeps equal posts on equal hash codes because equals also requires
     * an equal id; a null id hashes to 0.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }

    @Override
    public String toString() {
        // Reads author, which comes from AuthoredEntity, and prints null for its fields when it is
        // unset.
        return "PostEntityV2{" +
                id +
                ", author=" + (author == null ? null : author.id) +
                ", collection=" + (author == null ? null : author.collection) +
                ", type=" + type +
                ", subStatus=" + subStatus +
                '}';
    }

    /**
     * Supplies the author from the authorDb relation, or null when the link field is null.
     */
    @Override
    protected AuthorEntity loadAuthor() {
        return authorDb == null ? null : authorDb.getTarget();
    }

    public long getDateEvented() {
        // Maps a missing date to 0 so that callers always get a primitive.
        return dateEvented == null ? 0 : dateEvented;
    }

    /**
     * Shape of the ac JSON object, where the _id key arrives as accountId.
     */
    public static class AdState {
        @Expose
        @SerializedName("state")
        public String state;
        @Expose
        @SerializedName("_id")
        public String accountId;
    }
}
