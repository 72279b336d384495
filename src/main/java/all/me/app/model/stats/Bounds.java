/*
 * Holds a start and an end value, each treated as unset when zero. Equality and hash use both
 * values.
 */
package all.me.app.model.stats;

import java.util.Objects;

public class Bounds {

    private long start;
    private long end;

    public void setStart(long start) {
        this.start = start;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    /**
     * True whenever start is non-zero, so negative values count as set too.
     */
    public boolean isEmail() {
        return start != 0;
    }

    public boolean hasEnd() {
        return end != 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Bounds bounds = (Bounds) o;
        return start == bounds.start &&
                end == bounds.end;
    }

    @Override
    public int hashCode() {
        return Objects.hash(start, end);
    }

}
