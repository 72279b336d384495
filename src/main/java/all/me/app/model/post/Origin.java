/*
 * Describes the source a post came from: a fixed id, plus a title, an author, and creation and
 * update times that are set afterwards.
 */
package all.me.app.model.post;

import all.me.app.model.Author;

import java.io.Serializable;
import java.util.Objects;

public class Origin implements Serializable {
    /**
     * Final and assigned only in the constructor, so the hash code stays stable.
     */
    private final String id;
    private String title;
    private Author author;
    private long createdAt, updatedAt;

    public Origin(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Author getAuthor() {
        return author;
    }

    public void setAuthor(Author author) {
        this.author = author;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * Compares the id, title, author and both timestamps, while hashCode hashes only the id
     * through Objects.hashCode, so a null id hashes to 0 instead of throwing.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final Origin origin = (Origin) o;
        return createdAt == origin.createdAt
                && updatedAt == origin.updatedAt
                && Objects.equals(id, origin.id)
                && Objects.equals(author, origin.author)
                && Objects.equals(title, origin.title);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }
}
