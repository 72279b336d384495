/*
 * Wraps one image "uri" string from JSON. Two ImageUri objects are equal when their uri strings
 * are equal, including when both are null. AvatarEntity's equality depends on this.
 */
package all.me.app.db_entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class ImageUri extends BaseEntity {

    @Expose @SerializedName("uri") public String uri;

    /**
     * from must be an ImageUri, or the cast throws ClassCastException. uri becomes
     * pickNonNullString of the current string and the source's string.
     */
    @Override
    public <T extends BaseEntity> void copyTimestampFrom(T from) {
        super.copyTimestampFrom(from);
        ImageUri castEntity = (ImageUri) from;
        uri = pickNonNullString(uri,castEntity.uri);

    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ImageUri imageUri = (ImageUri) o;
        return Objects.equals(uri, imageUri.uri);
    }

    @Override
    public int hashCode() {
        return Objects.hash(uri);
    }
}
