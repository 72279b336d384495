package all.me.app.model.video;

import all.me.app.model.image.Cover;
import all.me.core.ad.Entity;

import android.net.Uri;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

/**
 * Video object
 */
public class Video extends Entity implements Serializable {

    @SerializedName("duration")
    @Expose
    private double duration;
    @SerializedName("mRatio")
    @Expose
    private double ratio;
    @SerializedName("mCover")
    @Expose
    private Cover cover;
    private boolean active = true;
    @SerializedName("mVideoInfo")
    @Expose
    private VideoInfo info;

    /**
     * Create video with video uri
     *
     * @param coverUri video uri
     */
    public Video(Uri coverUri) {
        super("");
        // Only this constructor creates info. The id constructor leaves it null, so getInfo can
        // return null.
        info = new VideoInfo(coverUri);
    }

    /**
     * Create video with ID
     *
     * @param id object ID
     */
    public Video(String id) {
        super(id);
    }

    /**
     * Get a video duration
     *
     * @return video duration
     */
    public double getDuration() {
        return duration;
    }

    /**
     * Set a video duration
     *
     * @param duration video duration
     */
    public void setDuration(double duration) {
        this.duration = duration;
    }

    /**
     * Get a video ratio
     *
     * @return video ratio
     */
    public double getRatio() {
        return ratio;
    }

    /**
     * Set a video ratio
     *
     * @param ratio video ratio
     */
    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    /**
     * Get a video cover object
     *
     * @return Cover
     */
    public Cover getCover() {
        return cover;
    }

    /**
     * Set a video cover object
     *
     * @param cover Cover
     */
    public void setCover(Cover cover) {
        this.cover = cover;
    }

    /**
     * Get a video info object
     *
     * @return video info
     */
    public VideoInfo getVideoInfo() {
        return info;
    }

    /**
     * Set a video info object
     *
     * @param info video info
     */
    public void setInfo(VideoInfo info) {
        this.info = info;
    }

    /**
     * Whatever video active or no
     *
     * @return video state (true for active or false for inactive)
     */
    public boolean isActive() {
        return active;
    }

    /**
     * Set video state (active or no)
     *
     * @param active active state
     */
    public void setActive(boolean active) {
        this.active = active;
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
        // Uses getClass rather than instanceof, so a subclass instance is never equal to a plain
        // Video.
        if (o == null || getClass() != o.getClass()) return false;

        Video video = (Video) o;
        // The id is not compared. Double.compare treats NaN as equal to NaN and 0.0 as unequal to
        // -0.0.
        return Double.compare(video.duration, duration) == 0 &&
                Double.compare(video.ratio, ratio) == 0 &&
                Objects.equals(cover, video.cover) &&
                Objects.equals(info, video.info) &&
                Objects.equals(active, video.active);
    }

    /**
     * Overrides hasCode method for cheching objects correct
     *
     * @return hasCode
     */
    @Override
    public int hashCode() {
        return Objects.hash(duration, ratio, cover, info, active);
    }
}
