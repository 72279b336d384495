/*
 * Mutable holder for a group's descriptive data: category, title, privacy, URL, description,
 * details, avatar, cover, name, comment count and location. JSON is handled through
 * GroupTypeAdapter. Every field but cachedValue carries @Expose and a JSON key. cachedValue is
 * transient, so Java serialization and Gson's default reflective handling leave it out. Getters
 * and setters pass values straight through with no validation.
 */
package all.me.app.net.model.post;

import all.me.app.net.adapter.GroupTypeAdapter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@JsonAdapter(GroupTypeAdapter.class)
public class GroupInfo {
    /**
     * Category and privacy are boxed Integers, so a missing value stays null rather than 0, and
     * callers that unbox must check for null first.
     */
    @Expose
    @SerializedName("category")
    private Integer category;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("privacy")
    private Integer privacy;
    @Expose
    @SerializedName("url")
    private String url;
    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("details")
    private String details;
    @Expose
    @SerializedName("avatar")
    private String avatar;
    @Expose
    @SerializedName("cover")
    private String cover;

    @Expose
    @SerializedName("name")
    private String name;

    /**
     * Boxed like category, so an absent comment count is null, not zero.
     */
    @Expose
    @SerializedName("comments")
    private Integer comments;

    /**
     * The code puts no rule on the length or order of the coordinates in this list.
     */
    @Expose
    @SerializedName("geoPoint")
    private List<Double> geoPoint;
    @Expose
    @SerializedName("geoPlace")
    private String geoPlace;

    /**
     * Lives only in memory: nothing in this class fills it, so it is null until setCachedValue is
     * called.
     */
    private transient String cachedValue;

    public Integer getCategory() {
        return category;
    }

    public void setCategory(Integer category) {
        this.category = category;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getPrivacy() {
        return privacy;
    }

    public void setPrivacy(Integer privacy) {
        this.privacy = privacy;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getComments() {
        return comments;
    }

    public void setComments(Integer comments) {
        this.comments = comments;
    }

    /**
     * Returns the stored list itself, and setGeoPoint keeps the caller's list, so changes on
     * either side show up in this object.
     */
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

    public String getCachedValue() {
        return cachedValue;
    }

    public void setCachedValue(String cachedValue) {
        this.cachedValue = cachedValue;
    }

}
