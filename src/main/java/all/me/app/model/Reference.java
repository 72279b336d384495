/*
 * Link to another item, made up of a fixed key, an author, a timestamp and a note. Only the author
 * can be read back. equals and hashCode both use all four fields, so calling a setter changes the
 * instance's hash.
 */
package all.me.app.model;

import java.util.Objects;

public class Reference {

    private Author author;
    private long timestamp;
    private String note;
    private final String key;

    public Reference(String key) {
        this.key = key;
    }

    public Author getAuthor() {
        return author;
    }

    public void setAuthor(Author author) {
        this.author = author;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setNote(String note) {
        this.note = note;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Reference reference = (Reference) o;
        return timestamp == reference.timestamp && Objects.equals(key, reference.key) && Objects.equals(author, reference.author) && Objects.equals(note, reference.note);
    }

    @Override
    public int hashCode() {
        // Author contributes only the hash of its id, so changing other author fields does not
        // change this hash.
        return Objects.hash(author, timestamp, note, key);
    }
}
