/*
 * Holds a post's content: text, image references, video entities and a location. JSON is handled
 * through PostTypeAdapter, and toString renders the object as JSON using a new Gson instance each
 * call.
 */
package all.me.app.net.model.post;

import all.me.app.db_entity.VideoEntity;
import all.me.app.net.adapter.PostTypeAdapter;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@JsonAdapter(PostTypeAdapter.class)
public class PostContent {
    @Expose
    @SerializedName("text")
    private String text;
    @Expose
    @SerializedName("images")
    private List<String> images;
    /**
     * Holds VideoEntity objects, the same type VideoService builds from a conversion result.
     */
    @Expose
    @SerializedName("video")
    private List<VideoEntity> video;
    @Expose
    @SerializedName("geoPoint")
    private List<Double> geoPoint;
    @Expose
    @SerializedName("geoPlace")
    private String geoPlace;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<String> getImages() {
        return images;
    }

    /**
     * Stores the given list reference without copying, so later changes to that list are seen
     * here; the same holds for setVideo and setGeoPoint.
     */
    public void setImages(List<String> images) {
        this.images = images;
    }

    public List<VideoEntity> getVideo() {
        return video;
    }

    public void setVideo(List<VideoEntity> video) {
        this.video = video;
    }

    public List<Double> getGeoPoint() {
        return geoPoint;
    }

    public void setGeoPoint(List<Double> geoPoint) {
        this.geoPoint = geoPoint;
    }

    public String getGeoPlace() {
        return geoPlace;
    }

    public void setGeoPlace(String geoPlace) {
        this.geoPlace = geoPlace;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
