/*
 * Stores an origin record in ObjectBox and maps it to and from JSON through Gson, with its author
 * held in a to-one relation. The exposed fields map to JSON keys. authorDb is bound to
 * OriginEntity_.authorDbRelation, and loadAuthor reads its target for AuthoredEntity.
 * copyTimestampFrom merges another OriginEntity into this one field by field after the base class
 * runs.
 */
package all.me.app.db_entity;

import all.me.app.db_entity.container.AuthoredEntity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.objectbox.BoxStore;
import io.objectbox.relation.ToOne;

public class OriginEntity extends AuthoredEntity {
    /**
     * Transient, so Gson skips it by default; OriginEntityCursor sets it after each put.
     */
    transient BoxStore __boxStore;

    @Expose
    @SerializedName("collection")
    public String collection;
    @Expose
    @SerializedName("date_created")
    public Long dateCreated;

    @Expose
    @SerializedName("subStatus")
    public Long subStatus;

    @SerializedName("author_db")
    public ToOne<AuthorEntity> authorDb = new ToOne<>(this, OriginEntity_.authorDbRelation);

    public OriginEntity() {
    }

    public OriginEntity(String id, String collection, Long dateCreated, Long subStatus) {
        this.id = id;
        this.collection = collection;
        this.dateCreated = dateCreated;
        this.subStatus = subStatus;
    }

    @Override
    public <T extends BaseEntity> void copyTimestampFrom(T value) {
        super.copyTimestampFrom(value);
        // The cast throws ClassCastException if value is another BaseEntity subtype; super has
        // already run with the raw value by then.
        OriginEntity obj = (OriginEntity) value;
        this.id = pickString(this.id, obj.id);
        this.collection = pickNonNullString(this.collection, obj.collection);
        this.dateCreated = pickLong(this.dateCreated, obj.dateCreated);
        this.subStatus = pickLong(this.subStatus, obj.subStatus);
    }

    public String getId() {
        return this.id;
    }

    public String getCollection() {
        return this.collection;
    }

    public Long getDateCreated() {
        return this.dateCreated;
    }

    public Long getSubStatus() {
        return this.subStatus;
    }

    @Override
    protected AuthorEntity loadAuthor() {
        ToOne<AuthorEntity> toOne = this.authorDb;
        // Returns null when the relation field is null; otherwise getTarget resolves the author.
        return toOne == null ? null : toOne.getTarget();
    }

    @Override
    public String toString() {
        return "OriginEntity{id='" + this.id + "', collection='" + this.collection + "', subStatus=" + this.subStatus + ", authorDb=" + this.authorDb + ", author=" + this.author + '}';
    }
}
