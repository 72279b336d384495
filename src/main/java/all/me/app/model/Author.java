/*
 * Mutable, serializable profile model whose identity is the constructor-given id. Every other
 * field is set through setters after construction. equals compares most fields but hashCode uses
 * only id, and DEFAULT supplies a ready-made empty profile built by createDefault.
 */
package all.me.app.model;

import all.me.app.model.image.Avatar;
import all.me.app.model.image.Cover;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class Author implements Serializable {

    /**
     * Built once during class initialisation by createDefault; the instance is mutable, so setters
     * called on it change it for every code path that reads DEFAULT.
     */
    public static Author DEFAULT = createDefault();

    private final String id;

    private String name;
    private String handle;
    private String bio;
    private String website;

    private Avatar avatar;
    private int followers;
    private int following;

    private Cover cover;
    private String location;

    private List<Long> postIds;
    private int postCount;

    private boolean verified;

    public Author(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMention() {
        return "@" + handle;
    }

    public String getHandle() {
        return handle;
    }

    public void setHandle(String handle) {
        this.handle = handle;
    }

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public Avatar getAvatar() {
        return avatar;
    }

    public void setAvatar(Avatar avatar) {
        this.avatar = avatar;
    }

    public int getFollowers() {
        return followers;
    }

    public void setFollowers(int followers) {
        this.followers = followers;
    }

    public int getFollowing() {
        return following;
    }

    public void setFollowing(int following) {
        this.following = following;
    }

    public Cover getCover() {
        return cover;
    }

    public void setCover(Cover cover) {
        this.cover = cover;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public List<Long> getPostIds() {
        return postIds;
    }

    /**
     * Reads index 0 directly: an unset list throws NullPointerException and an empty list throws
     * IndexOutOfBoundsException. On DEFAULT it returns 0 because that list holds two zeros.
     */
    public Long getFirstPostId() {
        return postIds.get(0);
    }

    public void setPostIds(List<Long> postIds) {
        this.postIds = postIds;
    }

    public String getId() {
        return id;
    }

    public int getPostCount() {
        return postCount;
    }

    public void setPostCount(int postCount) {
        this.postCount = postCount;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Author author = (Author) o;
        // verified is not compared, so two authors that differ only in the verified flag are
        // equal.
        return followers == author.followers && following == author.following && postCount == author.postCount && Objects.equals(postIds, author.postIds) && Objects.equals(id, author.id) && Objects.equals(name, author.name) && Objects.equals(handle, author.handle) && Objects.equals(bio, author.bio) && Objects.equals(website, author.website) && Objects.equals(avatar, author.avatar) && Objects.equals(cover, author.cover) && Objects.equals(location, author.location);
    }

    @Override
    public int hashCode() {
        // Hashing only id stays consistent with equals because equal authors always share an id,
        // and changing any other field does not change the hash.
        return Objects.hash(id);
    }

    /**
     * Gives every text field an empty string, every count zero and both images null, so callers
     * reading DEFAULT get empty text rather than null for every field except the images.
     */
    private static Author createDefault() {
        Author retValue = new Author("");

        retValue.setName("");
        retValue.setHandle("");
        retValue.setBio("");
        retValue.setWebsite("");
        retValue.setAvatar((Avatar)null);
        retValue.setFollowers(0);
        retValue.setFollowing(0);
        retValue.setCover((Cover)null);
        retValue.setLocation("");
        // Arrays.asList returns a fixed-size list, so add or remove on DEFAULT's post ids throws
        // UnsupportedOperationException.
        retValue.setPostIds(Arrays.asList(0L, 0L));
        retValue.setPostCount(0);
        retValue.setVerified(false);

        return retValue;
    }
}
