/*
 * Holds an ad origin: a string id, a collection name and a link to a PostEntity, with fields
 * mapped for Gson through @SerializedName. The stored link is the postDb relation, which is what
 * getPost reads. The post field receives the JSON "target" object and is merged in
 * copyTimestampFrom, but getPost never returns it.
 */
package all.me.app.db_entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.objectbox.BoxStore;
import io.objectbox.relation.ToOne;

public class AdOriginEntity extends IdEntity {

    public AdOriginEntity() {

    }

    public AdOriginEntity(String id, String collection) {
        this.id = id;
        this.collection = collection;
    }

    @Expose
    @SerializedName("collection")
    public String collection;

    @Expose
    @SerializedName("post_db")
    public ToOne<PostEntity> postDb = new ToOne<>(this, AdOriginEntity_.postRelation);

    @Expose
    @SerializedName("target")
    public PostEntity post;

    /**
     * transient, so Gson leaves it out; AdOriginEntityCursor sets it after each put.
     */
    transient BoxStore __boxStore;

    public String getId() {
        return id;
    }

    public String getCollection() {
        return collection;
    }

    public PostEntity getPost() {
        return postDb == null ? null : postDb.getTarget();
    }

    @Override
    public <T extends BaseEntity> void copyTimestampFrom(T another) {
        super.copyTimestampFrom(another);
        // The cast throws ClassCastException if another is not an AdOriginEntity. postDb is not
        // merged here, only the plain post field.
        AdOriginEntity adOrigin = (AdOriginEntity) another;
        id = pickString(id, adOrigin.id);
        collection = pickNonNullString(collection, adOrigin.collection);
        post = pickEntity(post, adOrigin.post);
    }

    @Override
    public String toString() {
        return "AdOriginEntity{" +
                "id='" + id + '\'' +
                ", collection='" + collection + '\'' +
                ", postDb=" + postDb +
                ", post=" + post +
                '}';
    }
}
