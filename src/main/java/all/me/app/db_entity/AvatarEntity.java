/*
 * Holds the four sizes of an avatar as ImageUri objects read from JSON by Gson, along with an
 * average color. copyTimestampFrom merges another avatar into this one, field by field. Equality
 * depends only on the big image.
 */
package all.me.app.db_entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class AvatarEntity extends BaseEntity {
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
     * BaseEntity's core-typed copyTimestampFrom leads here. from must be an AvatarEntity, or the
     * cast throws ClassCastException. Each size is set to what pickEntity returns for this
     * object's value and the source's value.
     */
    @Override
    public <T extends BaseEntity> void copyTimestampFrom(T from) {
        super.copyTimestampFrom(from);
        AvatarEntity castEntity = (AvatarEntity) from;
        big = pickEntity(big,castEntity.big);
        medium = pickEntity(medium,castEntity.medium);
        small = pickEntity(small,castEntity.small);
        mini = pickEntity(mini,castEntity.mini);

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

    /**
     * Two avatars whose big images are equal count as equal, even when the other sizes differ.
     * hashCode hashes the same single field, so the two methods stay consistent.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AvatarEntity that = (AvatarEntity) o;
        return Objects.equals(big, that.big);
    }

    @Override
    public int hashCode() {
        return Objects.hash(big);
    }
}
