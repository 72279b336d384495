package all.me.app.model.video;

import android.net.Uri;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Video info object
 */
public class VideoInfo implements Serializable {

    @SerializedName("mWidth")
    @Expose
    private int width;
    @SerializedName("mHeight")
    @Expose
    private int height;
    /**
     * Kept as a String so the object stays plain JSON text and Serializable. parseUri turns it
     * back into a Uri.
     */
    @SerializedName("mUri")
    @Expose
    private String uri;

    /**
     * Create video info object
     */
    public VideoInfo() {
    }

    /**
     * Create video info with video uri
     *
     * @param videoUri video uri
     */
    public VideoInfo(Uri videoUri) {
        // videoUri must be non-null because toString is called on it. Width and height stay 0
        // until set.
        this.uri = videoUri.toString();
    }

    /**
     * Get a video width
     *
     * @return video width
     */
    public int getWidth() {
        return width;
    }

    /**
     * Set a video width
     *
     * @param width video width
     */
    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Get a video height
     *
     * @return video height
     */
    public int getHeight() {
        return height;
    }

    /**
     * Set a video height
     *
     * @param height video height
     */
    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Get a video uri
     *
     * @return video uri string
     */
    public String getUri() {
        return uri;
    }

    /**
     * Parse a video uri to Android Uri
     *
     * @return video Android Uri
     */
    public Uri parseUri() {
        // Parses again on every call; no Uri is cached.
        return Uri.parse(uri);
    }

    /**
     * Set a video uri string
     *
     * @param uri video uri
     */
    public void setUri(String uri) {
        this.uri = uri;
    }

    /**
     * Overrides equals method for cheching objects correct
     *
     * @param o giving object
     * @return equals or no
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        VideoInfo videoInfo = (VideoInfo) o;

        if (width != videoInfo.width) return false;
        if (height != videoInfo.height) return false;
        // Two null uris count as equal.
        return uri != null ? uri.equals(videoInfo.uri) : videoInfo.uri == null;
    }

    /**
     * Overrides hasCode method for cheching objects correct
     *
     * @return hasCode
     */
    @Override
    public int hashCode() {
        // Standard 31-multiplier combination. Example: width 2, height 3, null uri gives
        // (2*31+3)*31+0 = 2015.
        int result = width;
        result = 31 * result + height;
        result = 31 * result + (uri != null ? uri.hashCode() : 0);
        return result;
    }
}
