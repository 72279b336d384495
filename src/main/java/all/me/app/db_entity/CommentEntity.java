/*
 * Holds a comment record read from JSON through Gson's Expose and SerializedName fields and stored
 * by ObjectBox, with parent, target and author held as to-one relations. The plain parent and
 * target fields come from JSON, while getParent and getTarget read the relation targets instead.
 * copyTimestampFrom merges another CommentEntity into this one field by field.
 */
package all.me.app.db_entity;

import all.me.app.db_entity.container.AuthoredEntity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.objectbox.BoxStore;
import io.objectbox.relation.ToOne;

import java.util.ArrayList;
import java.util.List;

public class CommentEntity extends AuthoredEntity {

    /**
     * transient, so Gson skips it; ObjectBox relations use it to load their targets.
     */
    transient BoxStore __boxStore;
    @Expose
    @SerializedName("parent")
    public ParentEntity parent;

    @Expose
    @SerializedName("target")
    public TargetEntity target;

    @Expose
    @SerializedName("images")
    public List<ImageSet> images = new ArrayList<>();

    @Expose
    @SerializedName("likes")
    public Integer likes;

    @Expose
    @SerializedName("deleted")
    public Boolean deleted;

    @Expose
    @SerializedName("date_created")
    public Long dateCreated;

    @Expose
    @SerializedName("text")
    public String text;

    @Expose
    @SerializedName("subStatus")
    public Long subStatus;


    /**
     * The relation fields have SerializedName but no Expose, so a Gson instance that requires
     * Expose leaves them out.
     */
    @SerializedName("parent_db")
    public ToOne<ParentEntity> parentDb = new ToOne<>(this, CommentEntity_.parentRelation);

    @SerializedName("target_db")
    public ToOne<TargetEntity> targetDb = new ToOne<>(this, CommentEntity_.targetRelation);


    @SerializedName("author_db")
    public ToOne<AuthorEntity> authorDb = new ToOne<>(this, CommentEntity_.authorRelation);


    /**
     * Sets only the scalar and image fields; parent, target and the relations keep their initial
     * values.
     */
    public CommentEntity(String id, Integer likes, Boolean deleted, Long dateCreated, String text, List<ImageSet> images, Long subStatus) {
        this.id = id;
        this.likes = likes;
        this.deleted = deleted;
        this.dateCreated = dateCreated;
        this.text = text;
        this.images = images;
        this.subStatus = subStatus;
    }

    @Override
    protected AuthorEntity loadAuthor() {
        return authorDb == null ? null : authorDb.getTarget();
    }

    public CommentEntity() {
    }

    public String getId() {
        return id;
    }

    /**
     * Reads the stored relation, so a target known only from the JSON target field is not returned
     * here.
     */
    public TargetEntity getTarget() {
        return targetDb == null ? null : targetDb.getTarget();
    }

    public Integer getLikes() {
        return likes;
    }

    public Boolean getDeleted() {
        return deleted;
    }

    public Long getDateCreated() {
        return dateCreated;
    }

    public ParentEntity getParent() {
        return parentDb == null ? null : parentDb.getTarget();
    }

    public String getText() {
        return text;
    }

    public List<ImageSet> getImages() {
        return images;
    }

    public Long getSubStatus() {
        return subStatus;
    }


    @Override
    public <T extends BaseEntity> void copyTimestampFrom(T from) {
        super.copyTimestampFrom(from);
        // Throws ClassCastException when from is another type. The plain fields are merged, but
        // parentDb, targetDb and authorDb are left untouched.
        CommentEntity cEntity = ((CommentEntity) from);

        this.id = pickString(this.id, cEntity.id);
        this.target = pickEntity(this.target, cEntity.target);
        this.likes = pickInteger(this.likes, cEntity.likes);
        this.deleted = pickBoolean(this.deleted, cEntity.deleted);
        this.dateCreated = pickLong(this.dateCreated, cEntity.dateCreated);
        this.parent = pickEntity(this.parent, cEntity.parent);
        this.text = pickNonNullString(this.text, cEntity.text);
        this.images = replaceList(this.images, cEntity.images);
        this.subStatus = pickLong(this.subStatus, cEntity.subStatus);
    }

    @Override
    public String toString() {
        return "CommentEntity"
                + "{" +
                ", id='" + id + '\'' +
                ", text='" + text + '\'' +
                "author=" + author + "authorDb=" + authorDb +
                "}";
    }
}
