/*
 * Models a user profile: names, privacy, avatar and cover images, counters, location data,
 * deletion state, and the checked state from SelectableItem. Most members are plain getters and
 * setters. The logic sits in checks that combine the deleted flag, dateDeleted, and whether
 * UrlUtils reports the id as the current user's. These checks hide the avatar and cover from
 * others once a profile is removed by an admin, and they decide isAllowed when no explicit value
 * was set. Equality compares most fields plus the checked state, while the hash uses only the id.
 */
package all.me.app.model.stats;

import all.me.app.model.geo.GeoPlace;
import all.me.app.model.image.Avatar;
import all.me.app.model.image.Cover;
import all.me.app.model.utils.ProfileStatusKt;
import all.me.app.utils.UrlUtils;
import all.me.core.ad.SelectableItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class User extends SelectableItem {

    private String firstName;
    private String lastName;
    private String username;
    private String displayName;
    private String fullName;
    private int privacy;
    private Avatar avatar;
    private OnlineStatus settings;
    private Counter counter;
    private int rank, level;
    private Cover cover;
    private String bio, location, website, email, extraInfo;
    private String showedEmail, showedPhone;
    private Bounds range;
    /**
     * Starts as an empty list, so getSubscriptions returns non-null until setSubscriptions is
     * given null.
     */
    private List<Long> subscriptions = new ArrayList<>();
    private long role;
    private boolean verified, deleted;
    /**
     * isRemovedByAdmin compares this value with 1. It is not part of equals.
     */
    private long dateDeleted;
    private List<Double> coordinates;
    private double latitude, longitude;
    private String locationText;
    private GeoPlace geoPlace;
    private boolean shared;
    private int unreadCount;
    private String referrer;
    private double rating;
    /**
     * Null means no explicit value. In that case isAllowed falls back to whether this is the
     * current user.
     */
    private Boolean allowed = null;

    public User(String id) {
        super(id);
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public boolean isAllowed() {
        // With allowed unset, the current user is allowed and anyone else is not. A set value,
        // true or false, wins regardless of who the user is.
        return allowed == null ? isCurrentUser() : allowed;
    }

    public void setAllowed(Boolean allowed) {
        this.allowed = allowed;
    }

    public String getUsername() {
        return username;
    }

    public String getMention() {
        // Plain concatenation, so a null username yields "@null".
        return "@" + username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public int getPrivacy() {
        return privacy;
    }

    public boolean isSpecial() {
        // Delegates entirely to ProfileStatusKt.isClosed with this user.
        return ProfileStatusKt.isClosed(this);
    }

    public void setPrivacy(int privacy) {
        this.privacy = privacy;
    }

    public Avatar getAvatar() {
        // Returns null for a profile removed by an admin unless the viewer is that user. Callers
        // must handle null even when an avatar was set.
        return isImageVisible() ? avatar : null;
    }

    public void setAvatar(Avatar avatar) {
        this.avatar = avatar;
    }

    public OnlineStatus getSettings() {
        return settings;
    }

    public void setSettings(OnlineStatus settings) {
        this.settings = settings;
    }

    public Counter getCounter() {
        return counter;
    }

    public void setCounter(Counter counter) {
        this.counter = counter;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public Cover getCover() {
        // Same visibility rule as getAvatar: the cover is hidden from others once an admin has
        // removed the profile.
        return isImageVisible() ? cover : null;
    }

    public void setCover(Cover cover) {
        this.cover = cover;
    }

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    /**
     * Returns the field that setRange writes, under a different name.
     */
    public Bounds getConfirmed() {
        return range;
    }

    public void setRange(Bounds range) {
        this.range = range;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public List<Long> getSubscriptions() {
        return subscriptions;
    }

    public void setSubscriptions(List<Long> subscriptions) {
        this.subscriptions = subscriptions;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getShowedEmail() {
        return showedEmail;
    }

    public void setShowedEmail(String showedEmail) {
        this.showedEmail = showedEmail;
    }

    public String getShowedPhone() {
        return showedPhone;
    }

    public void setShowedPhone(String showedPhone) {
        this.showedPhone = showedPhone;
    }

    public boolean isCurrentUser() {
        // UrlUtils decides whether the id belongs to the current user. isOtherUser is the exact
        // negation.
        return UrlUtils.INSTANCE.isCurrentUser(getId());
    }

    public boolean isOtherUser() {
        return !UrlUtils.INSTANCE.isCurrentUser(getId());
    }

    public long getRole() {
        return role;
    }

    public void setRole(long role) {
        this.role = role;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public long getDateDeleted() {
        return dateDeleted;
    }

    public void setDateDeleted(long dateDeleted) {
        this.dateDeleted = dateDeleted;
    }

    public boolean isRemovedByAdmin() {
        // Requires both the deleted flag and a dateDeleted equal to 1. A deleted user with any
        // other dateDeleted is not treated as removed by an admin.
        return deleted && dateDeleted == 1;
    }

    public boolean isDeletedForViewer() {
        // Splits an admin removal by viewer: this is true for others viewing the profile, and
        // isDeletedForOwner is true for the user themselves. Both are false when the profile was
        // not removed.
        return isRemovedByAdmin() && !isCurrentUser();
    }

    public boolean isDeletedForOwner() {
        return isRemovedByAdmin() && isCurrentUser();
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public List<Double> getCoordinates() {
        return coordinates;
    }

    public void setCoordinates(List<Double> coordinates) {
        this.coordinates = coordinates;
    }

    public String getLocationText() {
        return locationText;
    }

    public void setLocationText(String locationText) {
        this.locationText = locationText;
    }

    public GeoPlace getGeoPlace() {
        return geoPlace;
    }

    public void setGeoPlace(GeoPlace geoPlace) {
        this.geoPlace = geoPlace;
    }

    public boolean isShared() {
        return shared;
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public String getReferrer() {
        return referrer;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    public double getRating() {
        return rating;
    }

    public void setRating(double rating) {
        this.rating = rating;
    }

    public boolean hasUnresolvedLocation() {
        // True when free text is present but no GeoPlace is attached. An empty string still counts
        // as present.
        return locationText != null && geoPlace == null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        User that = (User) o;
        // Calls equals on getId() directly, so both ids must be non-null. showedEmail,
        // showedPhone, dateDeleted, rating and allowed are left out. The checked state is
        // included, so a checked copy is unequal to an unchecked one.
        return getId().equals(that.getId()) &&
                Objects.equals(firstName, that.firstName) &&
                Objects.equals(lastName, that.lastName) &&
                Objects.equals(username, that.username) &&
                Objects.equals(displayName, that.displayName) &&
                Objects.equals(fullName, that.fullName) &&
                privacy == that.privacy &&
                Objects.equals(avatar, that.avatar) &&
                Objects.equals(settings, that.settings) &&
                Objects.equals(counter, that.counter) &&
                rank == that.rank &&
                Objects.equals(cover, that.cover) &&
                Objects.equals(extraInfo, that.extraInfo) &&
                Objects.equals(bio, that.bio) &&
                Objects.equals(range, that.range) &&
                level == that.level &&
                Objects.equals(location, that.location) &&
                Objects.equals(subscriptions, that.subscriptions) &&
                role == that.role &&
                Objects.equals(website, that.website) &&
                Objects.equals(email, that.email) &&
                Objects.equals(locationText, that.locationText) &&
                Objects.equals(geoPlace, that.geoPlace) &&
                Objects.equals(coordinates, that.coordinates) &&
                deleted == that.deleted &&
                verified == that.verified &&
                latitude == that.latitude &&
                longitude == that.longitude &&
                shared == that.shared &&
                unreadCount == that.unreadCount &&
                Objects.equals(referrer, that.referrer) &&
                this.isChecked() == that.isChecked();
    }

    @Override
    public int hashCode() {
        // Uses only the id, which stays consistent with equals since equal users always share it.
        // Needs a non-null id.
        return getId().hashCode();
    }

    private boolean isImageVisible() {
        // The user always sees their own images. Others see them unless an admin removed the
        // profile.
        return isCurrentUser() || !isRemovedByAdmin();
    }

    @Override
    public String toString() {
        // Prints only a subset of fields, followed by the counter's own multi-line text after a
        // line break.
        return "User{" +
                "id=" + getId() +
                ", fullName='" + fullName + '\'' +
                ", subStatus=" + subscriptions +
                ", privacy=" + privacy +
                ", verified=" + verified +
                ", deleted=" + deleted +
                ", dateDeleted=" + dateDeleted +
                ", role=" + role +
                ",\n" + counter +
                "\n}";
    }

    public String getAvatarSmallUrl() {
        // Reads the field directly and skips the visibility check in getAvatar, so these URLs come
        // back even for a profile removed by an admin. Returns null when no avatar is set.
        return avatar != null ? avatar.getSmall() : null;
    }

    public String getAvatarLargeUrl() {
        return avatar != null ? avatar.getLarge() : null;
    }
}
