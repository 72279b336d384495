/*
 * Groups one image in four ImageEntity2 sizes under an "_id", with an average color. It is built
 * either by Gson or by the full constructor. copyTimestampFrom merges another ImageSet's id and
 * sizes into this one.
 */
package all.me.app.db_entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ImageSet extends IdEntity {
    @SerializedName("averageColor") public AverageColor averageColor;
    @Expose
    @SerializedName("mini")
    public ImageEntity2 mini;
    @Expose
    @SerializedName("small")
    public ImageEntity2 small;
    @Expose
    @SerializedName("big")
    public ImageEntity2 big;
    @Expose
    @SerializedName("medium")
    public ImageEntity2 medium;

    /**
     * No-argument form for reflective creation. Every field starts out null.
     */
    public ImageSet(){}

    /**
     * Arguments come in the order mini, small, big, medium, which differs from the order the
     * fields are declared. Callers must pass them in this order.
     */
    public ImageSet(String id,
            ImageEntity2 mini, ImageEntity2 small, ImageEntity2 big, ImageEntity2 medium){
        this.id = id;
        this.mini = mini;
        this.small = small;
        this.big = big;
        this.medium = medium;
    }
    /**
     * from must be an ImageSet, or the cast throws ClassCastException. The id goes through
     * pickString and each size through pickEntity.
     */
    @Override
    public <T extends BaseEntity> void copyTimestampFrom(T from) {
        super.copyTimestampFrom(from);
        ImageSet entity = (ImageSet) from;
        id = pickString(id, entity.id);
        mini = pickEntity(mini, entity.mini);
        small = pickEntity(small, entity.small);
        big = pickEntity(big, entity.big);
        medium = pickEntity(medium, entity.medium);
    }

    public String getId() {
        return id;
    }
}
