/*
 * Stores a parent record in ObjectBox and maps it through Gson, keeping its author in a to-one
 * relation bound to ParentEntity_.authorDbRelation. loadAuthor supplies the author to
 * AuthoredEntity from that relation. copyTimestampFrom merges another ParentEntity field by field
 * after the base class has handled its own part.
 */
package all.me.app.db_entity;

import all.me.app.db_entity.container.AuthoredEntity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.objectbox.BoxStore;
import io.objectbox.relation.ToOne;

public class ParentEntity extends AuthoredEntity {
    /**
     * Transient, so Gson skips it by default; ParentEntityCursor sets it after each put.
     */
    transient BoxStore __boxStore;

    @Expose
    @SerializedName("collection")
    public String collection;

    @Expose
    @SerializedName("date_created")
    public Long dateCreated;

    @SerializedName("author_db")
    public ToOne<AuthorEntity> authorDb = new ToOne<>(this, ParentEntity_.authorDbRelation);

    public ParentEntity() {
    }

    public ParentEntity(String id, Long dateCreated, String collection) {
        this.id = id;
        this.dateCreated = dateCreated;
        this.collection = collection;
    }

    @Override
    public <T extends BaseEntity> void copyTimestampFrom(T value) {
        super.copyTimestampFrom(value);
        // Any other BaseEntity subtype makes this cast throw ClassCastException.
        ParentEntity obj = (ParentEntity) value;
        this.id = pickString(this.id, obj.id);
        this.dateCreated = pickLong(this.dateCreated, obj.dateCreated);
        this.collection = pickNonNullString(this.collection, obj.collection);
    }

    public String getId() {
        return this.id;
    }

    public Long getDateCreated() {
        return this.dateCreated;
    }

    public String getCollection() {
        return this.collection;
    }

    @Override
    protected AuthorEntity loadAuthor() {
        ToOne<AuthorEntity> toOne = this.authorDb;
        // Returns null when the relation field is null; otherwise it returns the ToOne's target.
        return toOne == null ? null : toOne.getTarget();
    }

    @Override
    public String toString() {
        return "ParentEntity{id='" + this.id + "', author=" + this.author + ", authorDb=" + this.authorDb + ", collection='" + this.collection + "'}";
    }
}
