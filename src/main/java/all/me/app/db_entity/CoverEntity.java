/*
 * Holds a cover image in four sizes, plus an average color. It is keyed by the "_id" string
 * inherited from IdEntity. copyTimestampFrom merges the id and each size from another cover.
 */
package all.me.app.db_entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CoverEntity extends IdEntity {
    @Expose
    @SerializedName("big")
    public ImageUri big;
    @Expose
    @SerializedName("medium")
    public ImageUri medium;
    @Expose
    @SerializedName("small")
    public ImageUri small;
    @Expose
    @SerializedName("mini")
    public ImageUri mini;

    @SerializedName("averageColor")
    public AverageColor averageColor;

    /**
     * Requires a CoverEntity source, or the cast throws ClassCastException. The id is combined
     * through pickString and each size through pickEntity.
     */
    @Override
    public <T extends BaseEntity> void copyTimestampFrom(T from) {
        super.copyTimestampFrom(from);
        CoverEntity castEntity = (CoverEntity) from;
        id = pickString(id,castEntity.id);
        big = pickEntity(big,castEntity.big);
        medium = pickEntity(medium,castEntity.medium);
        small = pickEntity(small,castEntity.small);
        mini = pickEntity(mini,castEntity.mini);

    }

    public String getId() {
        return id;
    }

    /**
     * Overloads BaseEntity's setId(long) rather than overriding it, so primaryId is untouched.
     * Unlike IdEntity.setHexId, it does not pass the value on to the core entity.
     */
    public void setId(String id) {
        this.id = id;
    }

    public ImageUri getBig() {
        return big;
    }

    public void setBig(ImageUri big) {
        this.big = big;
    }

    public ImageUri getMedium() {
        return medium;
    }

    public void setMedium(ImageUri medium) {
        this.medium = medium;
    }

    public ImageUri getSmall() {
        return small;
    }

    public void setSmall(ImageUri small) {
        this.small = small;
    }

    public ImageUri getMini() {
        return mini;
    }

    public void setMini(ImageUri mini) {
        this.mini = mini;
    }
}
