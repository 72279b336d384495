/*
 * Holds a record read from JSON through Gson and stored through ObjectBox, with two to-one links
 * to MagazineEntity and in-memory lists of image sets and magazines; TopEntityCursor writes its
 * fields and fills __boxStore on put.
 */
package all.me.app.db_entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.objectbox.BoxStore;
import io.objectbox.relation.ToOne;

import java.util.ArrayList;
import java.util.List;

public class TopEntity extends IdEntity {
    // Set by TopEntityCursor when the entity is put.
    transient BoxStore __boxStore;
    @SerializedName("magazine2")
    public ToOne<MagazineEntity> magazine2 = new ToOne<>(this, TopEntity_.magazine2Relation);
    @SerializedName("magazine1")
    public ToOne<MagazineEntity> magazine1 = new ToOne<>(this, TopEntity_.magazine1Relation);
    @Expose
    @SerializedName("images")
    public List<ImageSet> photos = new ArrayList<>();
    @Expose
    @SerializedName("magazines")
    public List<MagazineEntity> magazines = new ArrayList<>();

    @Override
    public <T extends BaseEntity> void copyTimestampFrom(T source) {
        super.copyTimestampFrom(source);
        // The cast throws ClassCastException if source is not a TopEntity; both lists are then
        // reassigned from replaceList using the source's lists.
        TopEntity v2 = (TopEntity) source;
        photos = replaceList(photos, v2.photos);
        magazines = replaceList(magazines, v2.magazines);
    }

    @Override
    public String toString() {
        return "TopEntityV2{" +
                "id='" + id + '\'' +
                ", photos=" + (photos == null ? -1 : photos.size()) +
                ", magazines=" + (magazines == null ? -1 : magazines.size()) +
                '}';
    }
}
