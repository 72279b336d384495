/*
 * Mutable ad model identified by its constructor id, with an AdOrigin that links it to a Post.
 * equals compares id, author, timestamp, counted, buttonType, state and label, but not origin,
 * while hashCode uses only id.
 */
package all.me.app.model.ad;

import all.me.app.model.Author;

import java.util.Objects;

public class Ad {

    private final String id;

    private Author author;
    private long timestamp;

    private AdOrigin origin;
    private int buttonType;
    private boolean counted;
    private String state;
    private String label;

    public Ad(String id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Ad ad = (Ad) o;
        return timestamp == ad.timestamp && counted == ad.counted && buttonType == ad.buttonType && Objects.equals(id, ad.id) && Objects.equals(author, ad.author) && Objects.equals(state, ad.state) && Objects.equals(label, ad.label);
    }

    @Override
    public int hashCode() {
        // Calls hashCode on id directly, so an Ad constructed with a null id throws
        // NullPointerException here. Objects.hash would not throw.
        return id.hashCode();
    }

    @Override
    public String toString() {
        // origin is printed through AdOrigin's inherited Object.toString, so its output shows the
        // class name and hash instead of its fields.
        return "Ad{" +
                "id=" + id +
                ", origin=" + origin +
                ", state=" + state +
                ", counted=" + counted +
                ", buttonType=" + buttonType +
                '}';
    }

    public String getId() {
        return id;
    }

    public void setAuthor(Author author) {
        this.author = author;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public AdOrigin getOrigin() {
        return origin;
    }

    public void setOrigin(AdOrigin origin) {
        this.origin = origin;
    }

    public int getButtonType() {
        return buttonType;
    }

    public void setButtonType(int buttonType) {
        this.buttonType = buttonType;
    }

    public boolean isCounted() {
        return counted;
    }

    public void setCounted(boolean counted) {
        this.counted = counted;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
