/*
 * Feed entry that adapts its own fields to the BaseComment accessors. subtitle is returned as the
 * text, title as the display date and photos as the images. The author's id and avatar are passed
 * through, and the author's website serves as the author name. Parent author data comes from the
 * reference's author, and any missing link in that chain yields null.
 */
package all.me.app.model.comment;

import all.me.app.model.Author;
import all.me.app.model.Reference;
import all.me.app.model.Target;
import all.me.app.model.image.Avatar;
import all.me.app.model.image.PhotoImage;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class Feed extends BaseComment {

    private Author author;
    private Target target;
    private int position;
    private boolean pinned;
    private String title;
    private Reference reference;
    private String subtitle;
    /**
     * Starts as an empty list, so getImages returns null only after setPhotos(null).
     */
    private List<PhotoImage> photos = new ArrayList<>();
    private long timestamp;

    public Feed(String id) {
        super(id);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Feed feed = (Feed) o;
        return position == feed.position && pinned == feed.pinned && timestamp == feed.timestamp && Objects.equals(title, feed.title) && Objects.equals(getId(), feed.getId()) && Objects.equals(author, feed.author) && Objects.equals(target, feed.target) && Objects.equals(reference, feed.reference) && Objects.equals(subtitle, feed.subtitle) && Objects.equals(photos, feed.photos);
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so mutating a Feed after it has been placed in a
        // hash-based collection changes its bucket.
        return Objects.hash(getId(), author, target, position, pinned, title, reference, subtitle, photos, timestamp);
    }

    @Override
    public String getText() {
        return subtitle;
    }

    @Override
    public List<PhotoImage> getImages() {
        return photos;
    }

    @Override
    public String getDisplayDate() {
        return title;
    }

    @Override
    public String getParentAuthorId() {
        // Both checks are needed: a reference may exist without an author, and each missing link
        // returns null rather than throwing.
        if (reference == null) {
            return null;
        }

        if (reference.getAuthor() == null) {
            return null;
        }

        return reference.getAuthor().getId();
    }

    @Override
    public String getParentAuthorName() {
        if (reference == null) {
            return null;
        }

        if (reference.getAuthor() == null) {
            return null;
        }

        // The parent author's name is taken from the author's website field, in the same way
        // getAuthorName does it.
        return reference.getAuthor().getWebsite();
    }

    @Override
    public String getAuthorId() {
        return author == null ? null : author.getId();
    }

    @Override
    public Avatar getAuthorAvatar() {
        return author == null ? null : author.getAvatar();
    }

    @Override
    public String getAuthorName() {
        return author == null ? null : author.getWebsite();
    }

    public void setAuthor(Author author) {
        this.author = author;
    }

    public void setTarget(Target target) {
        this.target = target;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setReference(Reference reference) {
        this.reference = reference;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setPhotos(List<PhotoImage> photos) {
        this.photos = photos;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
