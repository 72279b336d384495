/*
 * Groups a user's counts: magazine and user counter objects plus message, notification and post
 * totals. Messages and notifications can be written, but only posts is read back here. equals
 * compares all five fields, and toString prints them over several lines.
 */
package all.me.app.model.stats;

import all.me.app.model.magazine.MagazineCounts;

import java.util.Objects;

public class Counter {

    private MagazineCounts magazine;
    private UserCounters user;
    private int messages;
    private int notifications;
    private int posts;

    public MagazineCounts getMagazine() {
        return magazine;
    }

    public void setMagazine(MagazineCounts magazine) {
        this.magazine = magazine;
    }

    public UserCounters getUser() {
        return user;
    }

    public void setUser(UserCounters user) {
        this.user = user;
    }

    public void setMessages(int messages) {
        this.messages = messages;
    }

    public void setNotifications(int notifications) {
        this.notifications = notifications;
    }


    public int getPosts() {
        return posts;
    }

    public void setPosts(int posts) {
        this.posts = posts;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Counter that = (Counter) o;
        return messages == that.messages &&
                notifications == that.notifications &&
                posts == that.posts &&
                Objects.equals(magazine, that.magazine) &&
                Objects.equals(user, that.user);
    }

    @Override
    public int hashCode() {
        // Hashes only the three int counts and leaves out the nested objects. This stays
        // consistent with equals, since equal counters always share those counts.
        return Objects.hash(messages, notifications, posts);
    }

    @Override
    public String toString() {
        // Each nested object starts on a new line and is printed through its own toString. A null
        // one prints as "null".
        return "Counter{" +
                "messages=" + messages +
                ", notifications=" + notifications +
                ",\nmagazines=" + magazine +
                ",\nusers=" + user +
                ",\nposts=" + posts +
                '}';
    }
}
