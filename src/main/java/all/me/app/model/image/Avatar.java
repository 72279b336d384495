/*
 * Holds the URLs of a user image at four sizes plus an optional size value. The URLs are filled
 * either through the constructor or through the Caption-taking setters, which copy the caption's
 * text. Equality compares all five fields.
 */
package all.me.app.model.image;

import java.io.Serializable;
import java.util.Objects;

public class Avatar implements Serializable {

    private String small, large, medium, original;
    private Integer size;

    public Avatar() {

    }

    public Avatar(String small, String large, String medium, String original) {

        this.small = small;
        this.large = large;
        this.medium = medium;
        this.original = original;
    }

    /**
     * A null caption stores an empty string rather than null, so a getter returns null only when
     * its field was never set. The other three Caption setters follow the same rule.
     */
    public void setSmall(Caption caption) {
        this.small = caption != null ? caption.getText() : "";
    }

    public void setLarge(Caption caption) {
        this.large = caption != null ? caption.getText() : "";
    }

    public void setMedium(Caption caption) {
        this.medium = caption != null ? caption.getText() : "";
    }

    public void setOriginal(Caption caption) {
        this.original = caption != null ? caption.getText() : "";
    }

    public String getSmall() {
        return small;
    }

    public String getLarge() {
        return large;
    }

    public String getOriginal() {
        return original;
    }

    public String getMedium() {
        return medium;
    }

    public Integer getSize() {
        return size;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Avatar avatar = (Avatar) o;
        return Objects.equals(original, avatar.original) &&
                Objects.equals(medium, avatar.medium) &&
                Objects.equals(large, avatar.large) &&
                Objects.equals(small, avatar.small) &&
                Objects.equals(size, avatar.size);
    }

    @Override
    public int hashCode() {
        // Hashes only the large URL, which stays consistent with equals because equal avatars
        // always share that field. A null large URL hashes to 0.
        return large == null ? 0 : large.hashCode();
    }
}
