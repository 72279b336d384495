/*
 * Describes an MP4 video by width, height and uri read from JSON. copyTimestampFrom merges these
 * three values from another Mp4Entity.
 */
package all.me.app.db_entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Mp4Entity extends BaseEntity {
    @Expose
    @SerializedName("width")
    public Integer width;
    @Expose
    @SerializedName("height")
    public Integer height;
    @Expose
    @SerializedName("uri")
    public String uri;

    /**
     * from must be an Mp4Entity, or the cast throws ClassCastException. Width and height go
     * through pickInteger. uri goes through pickNonNullString, the same helper ImageUri uses for
     * its uri.
     */
    @Override
    public <T extends BaseEntity> void copyTimestampFrom(T from) {
        super.copyTimestampFrom(from);
        Mp4Entity castEntity = (Mp4Entity) from;
        width = pickInteger(width,castEntity.width);
        height = pickInteger(height,castEntity.height);
        uri = pickNonNullString(uri,castEntity.uri);

    }

    public Integer getWidth() {
        return width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
