/*
 * Describes one photo by id, storing a URL, width and height for each of four sizes plus a list
 * position. The useOriginal flag makes the preview, thumbnail and aspect-ratio getters read the
 * original size instead of small or medium. Equality covers the id, URLs, dimensions and position,
 * and the hash uses the id alone. isDuplicateOf combines equals with an internal-id check.
 */
package all.me.app.model.image;

import all.me.app.utils.InternalIdChecks;
import all.me.core.ad.Entity;

import java.io.Serializable;
import java.util.Objects;

public class PhotoImage extends Entity implements Serializable {

    private String originalUrl, smallUrl, mediumUrl, largeUrl;
    private float originalWidth, smallWidth, mediumWidth, largeWidth, originalHeight, smallHeight, mediumHeight, largeHeight;
    private boolean useOriginal;
    private Integer position;

    public PhotoImage(String id) {
        super(id);
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    /**
     * Returns the small URL unless useOriginal is set. getThumbnailUrl does the same with the
     * medium URL.
     */
    public String getPreviewUrl() {
        return useOriginal ? originalUrl : smallUrl;
    }

    public String getThumbnailUrl() {
        return useOriginal ? originalUrl : mediumUrl;
    }

    public String getSmallUrl() {
        return smallUrl;
    }

    public String getMediumUrl() {
        return mediumUrl;
    }

    public String getLargeUrl() {
        return largeUrl;
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public void setOriginal(String original, float width, float height) {
        this.originalUrl = original;
        this.originalWidth = width;
        this.originalHeight = height;
    }

    public void setSmall(String small, float width, float height) {
        this.smallUrl = small;
        this.smallWidth = width;
        this.smallHeight = height;
    }

    public void setMedium(String medium, float width, float height) {
        this.mediumUrl = medium;
        this.mediumWidth = width;
        this.mediumHeight = height;
    }

    public void setLarge(String large, float width, float height) {
        this.largeUrl = large;
        this.largeWidth = width;
        this.largeHeight = height;
    }

    /**
     * Falls back to 1 when either dimension is zero or negative, so no division by zero happens.
     * For example, 1920 by 1080 gives about 1.778, while 1920 by 0 gives 1.
     */
    public float getOriginalAspectRatio() {
        return originalWidth > 0f && originalHeight > 0f ? originalWidth / originalHeight : 1f;
    }

    public float getSmallAspectRatio() {
        return smallWidth > 0f && smallHeight > 0f ? smallWidth / smallHeight : 1f;
    }

    /**
     * Follows the same flag as getPreviewUrl, so the ratio belongs to the size whose URL that
     * method returns.
     */
    public float getAspectRatio() {
        return useOriginal ? getOriginalAspectRatio() : getSmallAspectRatio();
    }

    public void setUseOriginal(boolean useOriginal) {
        this.useOriginal = useOriginal;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PhotoImage image = (PhotoImage) o;
        // useOriginal is left out, so two images that differ only in that flag are equal. Float
        // fields use Float.compare, which treats NaN as equal to NaN and 0.0 as different from
        // -0.0.
        return Objects.equals(getId(), image.getId()) &&
                Float.compare(image.originalWidth, originalWidth) == 0 &&
                Float.compare(image.smallWidth, smallWidth) == 0 &&
                Float.compare(image.mediumWidth, mediumWidth) == 0 &&
                Float.compare(image.largeWidth, largeWidth) == 0 &&
                Float.compare(image.originalHeight, originalHeight) == 0 &&
                Float.compare(image.smallHeight, smallHeight) == 0 &&
                Float.compare(image.mediumHeight, mediumHeight) == 0 &&
                Float.compare(image.largeHeight, largeHeight) == 0 &&
                Objects.equals(originalUrl, image.originalUrl) &&
                Objects.equals(smallUrl, image.smallUrl) &&
                Objects.equals(mediumUrl, image.mediumUrl) &&
                Objects.equals(largeUrl, image.largeUrl) &&
                Objects.equals(position, image.position);
    }

    @Override
    public int hashCode() {
        return Objects.hash(getId());
    }

    public boolean isVerifiedPhoto() {
        return InternalIdChecks.INSTANCE.isInternalId(getId());
    }

    public boolean isDuplicateOf(PhotoImage image) {
        if (image == null) {
            return false;
        }
        // If either image has an internal id, the pair counts as a duplicate without comparing
        // anything else. Only when neither has one does the full equals decide.
        if (isVerifiedPhoto() || image.isVerifiedPhoto()) {
            return true;
        } else {
            return equals(image);
        }
    }

}
