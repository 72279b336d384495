/*
 * Describes a video: its "_id", duration, ratio, a CoverEntity cover and an Mp4Entity file, all
 * read from JSON. copyTimestampFrom merges another VideoEntity into this one, field by field.
 */
package all.me.app.db_entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VideoEntity extends IdEntity {
    @Expose
    @SerializedName("duration")
    public Double duration;
    @Expose
    @SerializedName("ratio")
    public Double ratio;
    @Expose
    @SerializedName("cover")
    public CoverEntity cover;
    @Expose
    @SerializedName("mp4")
    public Mp4Entity mp4;

    /**
     * from must be a VideoEntity, or the cast throws ClassCastException. id uses pickString, the
     * two doubles use pickDouble, and cover and mp4 use pickEntity. How the nested objects combine
     * therefore depends on that helper.
     */
    @Override
    public <T extends BaseEntity> void copyTimestampFrom(T from) {
        super.copyTimestampFrom(from);
        VideoEntity castEntity = (VideoEntity) from;
        id = pickString(id,castEntity.id);
        duration = pickDouble(duration,castEntity.duration);
        ratio = pickDouble(ratio,castEntity.ratio);
        cover = pickEntity(cover,castEntity.cover);
        mp4 = pickEntity(mp4,castEntity.mp4);

    }

    public String getId() { return id; }
    /**
     * Overloads BaseEntity's setId(long) rather than overriding it. It changes only the JSON id
     * and leaves primaryId alone.
     */
    public void setId(String id) { this.id = id; }

    public Double getDuration() {
        return duration;
    }

    public void setDuration(Double duration) {
        this.duration = duration;
    }

    public Double getRatio() {
        return ratio;
    }

    public void setRatio(Double ratio) {
        this.ratio = ratio;
    }

    public CoverEntity getCover() {
        return cover;
    }

    public void setCover(CoverEntity cover) {
        this.cover = cover;
    }

    public Mp4Entity getMp4() {
        return mp4;
    }

    public void setMp4(Mp4Entity mp4) {
        this.mp4 = mp4;
    }
}
