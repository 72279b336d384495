/*
 * Holds one magazine's profile, counters and flags as a serializable Entity, filled through
 * setters after it is built with an id. Derived state is computed on each call rather than stored.
 * isOpen, isVisible and isLimited combine the stored active and status fields with predicates from
 * MagazineStateKt, and most other state getters pass this object to one of those predicates.
 * equals compares nearly every field, while hashCode uses only the id, so magazines that compare
 * equal always share a hash code.
 */
package all.me.app.model.magazine;

import all.me.app.model.Author;
import all.me.app.model.geo.GeoPlace;
import all.me.app.model.image.Avatar;
import all.me.app.model.image.Cover;
import all.me.app.model.utils.MagazineStateKt;
import all.me.core.ad.Entity;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class Magazine extends Entity implements Serializable {
    private Author author;
    /**
     * Read by isPremium, which treats only the value 1 as premium.
     */
    private int type;
    private int postCount;
    private int subscriberCount;
    private int blacklistCount;
    private int adminCount;
    private int moderCount;
    private int hiddenCount;
    private int pendingCount;
    private int reportCount;
    private long timestamp;
    private boolean active;
    private String url;
    private String shortName;
    private String summary;
    private Cover cover;
    private int memberCount;
    private String title;
    private Avatar avatar;
    private String bio;
    private String username;
    /**
     * Compared against 1L by isOpen; any other value makes the magazine not open.
     */
    private long status;
    private long lastPostAt;
    private long subStatus;
    private String lastPost;
    private boolean verified;
    private List<Double> coordinates;
    private String place;
    private GeoPlace geoPlace;
    private String description;

    /**
     * The id goes to Entity, and getId and hashCode read it back from there.
     */
    public Magazine(String id) {
        super(id);
    }

    public Author getAuthor() {
        return author;
    }

    public void setAuthor(Author author) {
        this.author = author;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPostCount() {
        return postCount;
    }

    public void setPostCount(int postCount) {
        this.postCount = postCount;
    }

    public int getSubscriberCount() {
        return subscriberCount;
    }

    public void setSubscriberCount(int subscriberCount) {
        this.subscriberCount = subscriberCount;
    }

    public void setBlacklistCount(int blacklistCount) {
        this.blacklistCount = blacklistCount;
    }

    public void setAdminCount(int adminCount) {
        this.adminCount = adminCount;
    }

    public void setModerCount(int moderCount) {
        this.moderCount = moderCount;
    }

    public void setHiddenCount(int hiddenCount) {
        this.hiddenCount = hiddenCount;
    }

    public void setPendingCount(int pendingCount) {
        this.pendingCount = pendingCount;
    }

    public int getReportCount() {
        return reportCount;
    }

    public void setReportCount(int reportCount) {
        this.reportCount = reportCount;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Forwards to MagazineStateKt.isMeOwner, the same call isPrivate makes, so the two methods
     * always return the same value.
     */
    public boolean isRestricted() {
        return MagazineStateKt.isMeOwner(this);
    }

    public boolean isActive() {
        return active;
    }

    /**
     * True only when the active flag is set and status is exactly 1; for example, active with
     * status 2 gives false, and status 1 while inactive also gives false.
     */
    public boolean isOpen() {
        return active && status == 1L;
    }

    /**
     * Short-circuits, so isRestricted is consulted only when isOpen is true; a magazine that is
     * not open is never visible, whatever MagazineStateKt reports.
     */
    public boolean isVisible() {
        return isOpen() && !isRestricted();
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public Cover getCover() {
        return cover;
    }

    public void setCover(Cover cover) {
        this.cover = cover;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Avatar getAvatar() {
        return avatar;
    }

    public void setAvatar(Avatar avatar) {
        this.avatar = avatar;
    }

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public String getUsername() {
        return username;
    }

    public String getHandle() {
        return '@' + getUsername();
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public long getStatus() {
        return status;
    }

    public void setStatus(long status) {
        this.status = status;
    }

    public void setLastPostAt(long lastPostAt) {
        this.lastPostAt = lastPostAt;
    }

    public long getSubStatus() {
        return subStatus;
    }

    public void setSubStatus(long status) {
        this.subStatus = status;
    }

    public void setLastPost(String lastPost) {
        this.lastPost = lastPost;
    }

    /**
     * Only type 1 counts; every other value, including the default 0, returns false.
     */
    public boolean isPremium() {
        return type == 1;
    }

    public void setCoordinates(List<Double> coordinates) {
        this.coordinates = coordinates;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public GeoPlace getGeoPlace() {
        return geoPlace;
    }

    public void setGeoPlace(GeoPlace geoPlace) {
        this.geoPlace = geoPlace;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Requires the exact same runtime class, so a subclass instance never equals a Magazine.
     * description is the only field left out, so two magazines that differ only in description
     * compare equal. Reference fields go through Objects.equals, so two nulls match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Magazine magazine = (Magazine) o;
        return type == magazine.type
                && subscriberCount == magazine.subscriberCount
                && adminCount == magazine.adminCount
                && blacklistCount == magazine.blacklistCount
                && moderCount == magazine.moderCount
                && postCount == magazine.postCount
                && hiddenCount == magazine.hiddenCount
                && pendingCount == magazine.pendingCount
                && reportCount == magazine.reportCount
                && memberCount == magazine.memberCount
                && timestamp == magazine.timestamp
                && active == magazine.active
                && status == magazine.status
                && lastPostAt == magazine.lastPostAt
                && subStatus == magazine.subStatus
                && verified == magazine.verified
                && Objects.equals(getId(), magazine.getId())
                && Objects.equals(author, magazine.author)
                && Objects.equals(url, magazine.url)
                && Objects.equals(shortName, magazine.shortName)
                && Objects.equals(summary, magazine.summary)
                && Objects.equals(cover, magazine.cover)
                && Objects.equals(title, magazine.title)
                && Objects.equals(avatar, magazine.avatar)
                && Objects.equals(bio, magazine.bio)
                && Objects.equals(username, magazine.username)
                && Objects.equals(place, magazine.place)
                && Objects.equals(coordinates, magazine.coordinates)
                && Objects.equals(geoPlace, magazine.geoPlace)
                && Objects.equals(lastPost, magazine.lastPost);
    }

    /**
     * Hashes only the id, which equals also compares, keeping the two consistent; if getId returns
     * null, this throws NullPointerException.
     */
    @Override
    public int hashCode() {
        return getId().hashCode();
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    /**
     * Each of the three checks forwards to a different MagazineStateKt predicate (isMeOwner,
     * isMeModer, isMeAdmin), and evaluation stops at the first one that is true.
     */
    public boolean isLimited() {
        return isPrivate() || isSuspended() || isFrozen();
    }

    public boolean isBanned() {
        return MagazineStateKt.isMagazineBlacklistMe(this);
    }

    public boolean isPrivate() {
        return MagazineStateKt.isMeOwner(this);
    }

    public boolean isPublic() {
        return !isPrivate();
    }

    public boolean isSuspended() {
        return MagazineStateKt.isMeModer(this);
    }

    public boolean isFrozen() {
        return MagazineStateKt.isMeAdmin(this);
    }

    /**
     * This getter and the ones that follow each pass this object to a single MagazineStateKt
     * predicate and hold no logic of their own.
     */
    public boolean isDeleted() {
        return MagazineStateKt.isClosed(this);
    }

    public boolean isArchived() {
        return MagazineStateKt.isMeBlacklistMagazine(this);
    }

    public boolean isPaused() {
        return MagazineStateKt.isMeSubscribed(this);
    }

    public boolean isRemoved() {
        return MagazineStateKt.isMeSuspended(this);
    }

    /**
     * True when a place name is set but its GeoPlace has not been filled in, e.g. place "Paris"
     * with geoPlace null; a null place always gives false.
     */
    public boolean hasUnresolvedPlace() {
        return place != null && geoPlace == null;
    }

    /**
     * Prints only some of the fields, and shows username under the label name.
     */
    @Override
    public String toString() {
        return "Magazine{" +
                "id='" + getId() + '\'' +
                ", title='" + title + '\'' +
                ", name='" + username + '\'' +
                ", subStatus=" + subStatus +
                ", posts=" + postCount +
                ", subscribers=" + subscriberCount +
                ", blacklist=" + blacklistCount +
                ", admins=" + adminCount +
                ", moders=" + moderCount +
                ", place=" + place +
                '}';
    }

    /**
     * Adds one to the admin and moderator counts, so a magazine with 2 admins and 3 moderators
     * reports 6, and one with neither reports 1.
     */
    public int getStaffCount() {
        return 1 + adminCount + moderCount;
    }

    /**
     * Returns the constant 2 for every magazine, overriding the kind reported by Entity.
     */
    @Override
    public int getKind() {
        return 2;
    }
}
