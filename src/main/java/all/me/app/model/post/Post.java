/*
 * Holds one feed post: its author, text, counters, media lists, place data and optional repost and
 * quote objects, filled through setters after it is built with an id. The id is kept both in
 * Entity and in a final field of its own, which getId, equals, hashCode and isSameItem read. Title
 * and source come from the quote when one is set, and otherwise from stored fallbacks. Permission
 * checks forward to PostPermissionsKt and PrefUtils. The rank field backs the PositionedItem
 * position and is left out of equals, so moving a post does not change whether it is equal to
 * another.
 */
package all.me.app.model.post;

import all.me.app.model.Author;
import all.me.app.model.ad.Ad;
import all.me.app.model.ad.AdCampaign;
import all.me.app.model.PositionedItem;
import all.me.app.model.Reference;
import all.me.app.model.geo.GeoPlace;
import all.me.app.model.stats.User;
import all.me.app.model.image.PhotoImage;
import all.me.app.model.utils.PostPermissionsKt;
import all.me.app.model.video.Video;
import all.me.app.utils.PrefUtils;
import all.me.core.ad.Entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class Post extends Entity implements PositionedItem<Post>, Serializable {
    private final String id;
    private Author author;
    private String text;
    private Origin origin;
    private int shareCount, connectCount, repostCount, likeCount;
    private boolean liked, sealed;
    private int priority;
    private long createdAt;
    private String sourceUrl;
    /**
     * photos and videos start as empty lists, but their setters store whatever list is passed,
     * including null; attachments has no setter and keeps its initial list.
     */
    private List<PhotoImage> photos = new ArrayList<>();
    private List<User> attachments = new ArrayList<>();
    private Reference reference;
    private List<Video> videos = new ArrayList<>();
    private List<Double> coordinates;
    private String placeName;
    private GeoPlace geoPlace;
    private Ad repost;
    private AdCampaign quote;
    private int rank;
    private String fallbackTitle;
    private String fallbackSource;
    private boolean deleted;

    /**
     * Passes the id to Entity and also stores it locally for getId and hashCode.
     */
    public Post(String id) {
        super(id);
        this.id = id;
    }

    /**
     * Requires the same runtime class and compares every field except rank. Lists are compared
     * element by element through List.equals, so two posts with the same photos in a different
     * order are not equal.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final Post post = (Post) o;
        return Objects.equals(text, post.text)
                && shareCount == post.shareCount
                && connectCount == post.connectCount
                && repostCount == post.repostCount
                && likeCount == post.likeCount
                && liked == post.liked
                && sealed == post.sealed
                && deleted == post.deleted
                && priority == post.priority
                && createdAt == post.createdAt
                && Objects.equals(id, post.id)
                && Objects.equals(author, post.author)
                && Objects.equals(origin, post.origin)
                && Objects.equals(sourceUrl, post.sourceUrl)
                && Objects.equals(photos, post.photos)
                && Objects.equals(attachments, post.attachments)
                && Objects.equals(reference, post.reference)
                && Objects.equals(videos, post.videos)
                && Objects.equals(coordinates, post.coordinates)
                && Objects.equals(placeName, post.placeName)
                && Objects.equals(geoPlace, post.geoPlace)
                && Objects.equals(repost, post.repost)
                && Objects.equals(quote, post.quote)
                && Objects.equals(fallbackTitle, post.fallbackTitle)
                && Objects.equals(fallbackSource, post.fallbackSource);
    }

    /**
     * Uses only the id; a post built with a null id throws NullPointerException here.
     */
    @Override
    public int hashCode() {
        return id.hashCode();
    }

    /**
     * The label substatus prints createdAt, and the text and media are omitted.
     */
    @Override
    public String toString() {
        return "Post{" +
                "id=" + id +
                ", likes=" + likeCount +
                ", connects=" + connectCount +
                ", substatus=" + createdAt +
                ", sealed=" + sealed +
                ", place=" + placeName +
                '}';
    }

    @Override
    public String getId() {
        return id;
    }

    public Author getAuthor() {
        return author;
    }

    public void setAuthor(Author author) {
        this.author = author;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Origin getOrigin() {
        return origin;
    }

    public void setOrigin(Origin origin) {
        this.origin = origin;
    }

    public int getShareCount() {
        return shareCount;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public int getConnectCount() {
        return connectCount;
    }

    public void setConnectCount(int connectCount) {
        this.connectCount = connectCount;
    }

    public int getRepostCount() {
        return repostCount;
    }

    public void setRepostCount(int repostCount) {
        this.repostCount = repostCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public boolean isSealed() {
        return sealed;
    }

    public void setSealed(boolean sealed) {
        this.sealed = sealed;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String url) {
        this.sourceUrl = url;
    }

    public List<PhotoImage> getPhotos() {
        return photos;
    }

    public void setPhotos(List<PhotoImage> photos) {
        this.photos = photos;
    }

    public void setReference(Reference reference) {
        this.reference = reference;
    }

    public void setCoordinates(List<Double> coordinates) {
        this.coordinates = coordinates;
    }

    public String getPlaceName() {
        return placeName;
    }

    public GeoPlace getGeoPlace() {
        return geoPlace;
    }

    public void setGeoPlace(GeoPlace geoPlace) {
        this.geoPlace = geoPlace;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    /**
     * A set quote wins even when fallbackTitle is also set: the quote's id is returned, otherwise
     * fallbackTitle, which may be null.
     */
    public String getTitle() {
        return quote != null ? quote.getId() : fallbackTitle;
    }

    public void setFallbackTitle(String fallbackTitle) {
        this.fallbackTitle = fallbackTitle;
    }

    /**
     * Same precedence as getTitle, but uses the quote's state instead of its id.
     */
    public String getSource() {
        return quote != null ? quote.getState() : fallbackSource;
    }

    /**
     * null is replaced by "none", so without a quote getSource returns null only if no fallback
     * was ever set.
     */
    public void setFallbackSource(String source) {
        this.fallbackSource = source == null ? "none" : source;
    }

    public List<Video> getVideos() {
        return videos;
    }

    public void setVideos(List<Video> videos) {
        this.videos = videos;
    }

    public Ad getRepost() {
        return repost;
    }

    public void setRepost(Ad repost) {
        this.repost = repost;
    }

    /**
     * Returns null when there is no repost, so callers need no separate hasRepost check.
     */
    public String getRepostId() {
        return repost != null ? repost.getId() : null;
    }

    public AdCampaign getQuote() {
        return quote;
    }

    public void setQuote(AdCampaign quote) {
        this.quote = quote;
    }

    public boolean hasRepost() {
        return repost != null;
    }

    /**
     * PrefUtils.isBusinessEnabled is read only when PostPermissionsKt.canBusinessBeShown allows
     * this post, and both must be true.
     */
    public boolean canShare() {
        return PostPermissionsKt.canBusinessBeShown(this) && PrefUtils.isBusinessEnabled();
    }

    /**
     * True when a place name is set but no GeoPlace is attached yet, e.g. placeName "Berlin" with
     * geoPlace null.
     */
    public boolean hasUnresolvedPlace() {
        return placeName != null && geoPlace == null;
    }

    /**
     * A missing repost is not broken; only a present repost whose isCounted is false makes this
     * true.
     */
    public boolean isRepostBroken() {
        return repost != null && !repost.isCounted();
    }

    /**
     * Returns the stored rank, which only setPosition changes and which starts at 0.
     */
    @Override
    public int getPosition() {
        return rank;
    }

    @Override
    public void setPosition(int position) {
        this.rank = position;
    }

    /**
     * Matches by id only, unlike equals, so an edited copy of the same post counts as the same
     * item; newItem must not be null.
     */
    @Override
    public boolean isSameItem(Post newItem) {
        return getId().equals(newItem.getId());
    }
}
