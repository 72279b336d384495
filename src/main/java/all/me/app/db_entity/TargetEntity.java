/*
 * Holds a target's id, full name, avatar and collection, read from JSON through Gson and kept in
 * ObjectBox. Its author is linked through the authorDb to-one relation. copyTimestampFrom merges
 * another instance's values into this one, and loadAuthor resolves the author from that relation.
 */
package all.me.app.db_entity;

import all.me.app.db_entity.container.AuthoredEntity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.objectbox.BoxStore;
import io.objectbox.relation.ToOne;

public class TargetEntity extends AuthoredEntity {

    /**
     * Being transient, Gson leaves it out; TargetEntityCursor sets it after every put.
     */
    @SuppressWarnings("unused")
    transient BoxStore __boxStore;

    @Expose
    @SerializedName("fullName")
    private String fullName;

    @Expose
    @SerializedName("avatar")
    private AvatarEntity avatar;

    @Expose
    @SerializedName("collection")
    private String collection;

    @SerializedName("author_db")
    public ToOne<AuthorEntity> authorDb = new ToOne<>(this, TargetEntity_.authorRelation);

    public TargetEntity() {
    }

    /**
     * Sets the inherited id along with the own fields; authorDb starts with no target.
     */
    public TargetEntity(String id, String fullName, AvatarEntity avatar, String collection) {
        super();
        this.id = id;
        this.fullName = fullName;
        this.avatar = avatar;
        this.collection = collection;
    }

    public String getId() {
        return id;
    }

    public String getCollection() {
        return collection;
    }

    // Also merges id, name, avatar and collection from the given entity.
    @Override
    public <T extends BaseEntity> void copyTimestampFrom(T t) {
        super.copyTimestampFrom(t);
        // The cast means t must be a TargetEntity; any other BaseEntity throws ClassCastException
        // after the superclass copy has already run.
        TargetEntity targetEntity = (TargetEntity) t;
        id = pickValue(id, targetEntity.id);
        fullName = pickString(fullName, targetEntity.fullName);
        avatar = pickValue(avatar, targetEntity.avatar);
        collection = pickString(collection, targetEntity.collection);
    }

    public String getFullName() {
        return fullName;
    }

    /**
     * Nullable
     */
    public AvatarEntity getAvatar() {
        return avatar;
    }

    @Override
    protected AuthorEntity loadAuthor() {
        // Returns null when authorDb is null, otherwise the target the relation resolves to.
        return authorDb == null ? null : authorDb.getTarget();
    }

}
