/*
 * Groups a user's counters from JSON: nested magazine and user counters, plus message,
 * notification and post counts, all nullable. copyTimestampFrom merges another CounterEntity into
 * this one. It uses pickEntity for the nested objects and pickInteger for the counts.
 */
package all.me.app.db_entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CounterEntity extends BaseEntity {

    @Expose
    @SerializedName("magazines")
    public MagazineCounters magazines;
    @Expose
    @SerializedName("users")
    public UserCountersEntity users;
    @Expose
    @SerializedName("messages")
    public Integer messages;
    @Expose
    @SerializedName("notifications")
    public Integer notifications;
    @Expose
    @SerializedName("posts")
    public Integer posts;


    /**
     * from must be a CounterEntity, or the cast throws ClassCastException. Any further combining
     * inside MagazineCounters or UserCountersEntity depends on what pickEntity does with the two
     * objects.
     */
    @Override
    public <T extends BaseEntity> void copyTimestampFrom(T from) {
        super.copyTimestampFrom(from);
        CounterEntity castEntity = (CounterEntity) from;
        magazines = pickEntity(magazines,castEntity.magazines);
        users = pickEntity(users,castEntity.users);
        messages = pickInteger(messages,castEntity.messages);
        notifications = pickInteger(notifications,castEntity.notifications);
        posts = pickInteger(posts,castEntity.posts);

    }

    public MagazineCounters getMagazines() {
        return magazines;
    }

    public UserCountersEntity getUsers() {
        return users;
    }

    public Integer getMessages() {
        return messages;
    }

    public Integer getPosts() {
        return posts;
    }

    public Integer getNotifications() {
        return notifications;
    }

}
