/*
 * Holds cover image URLs at five sizes plus an optional size. Large, small and tiny are set only
 * from a Caption, medium from either a Caption or a String, and original only from a String.
 * Equality compares every field. The hash uses the original URL alone, which stays consistent with
 * equals.
 */
package all.me.app.model.image;

import java.io.Serializable;
import java.util.Objects;

public class Cover implements Serializable {

    private String original, large, medium, small, tiny;
    private Integer size;

    /**
     * A null caption is stored as an empty string, as in the other Caption setters here.
     */
    public void setLarge(Caption caption) {
        this.large = caption != null ? caption.getText() : "";
    }

    public void setMedium(Caption caption) {
        this.medium = caption != null ? caption.getText() : "";
    }

    public void setSmall(Caption caption) {
        this.small = caption != null ? caption.getText() : "";
    }

    public void setTiny(Caption caption) {
        this.tiny = caption != null ? caption.getText() : "";
    }

    public String getLarge() {
        return large;
    }

    public String getMedium() {
        return medium;
    }

    /**
     * Overload for a plain string. Null becomes an empty string, matching the Caption overload.
     */
    public void setMedium(String medium) {
        this.medium = medium != null ? medium : "";
    }

    public String getTiny() {
        return tiny;
    }

    public String getSmall() {
        return small;
    }

    public String getOriginal() {
        return original;
    }

    /**
     * Stored as given, so unlike medium a null here stays null.
     */
    public void setOriginal(String original) {
        this.original = original;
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
        Cover cover = (Cover) o;
        return Objects.equals(original, cover.original) &&
                Objects.equals(large, cover.large) &&
                Objects.equals(medium, cover.medium) &&
                Objects.equals(small, cover.small) &&
                Objects.equals(tiny, cover.tiny) &&
                Objects.equals(size, cover.size);
    }

    @Override
    public int hashCode() {
        return Objects.hash(original);
    }
}
