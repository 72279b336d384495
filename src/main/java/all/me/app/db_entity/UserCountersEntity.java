/*
 * Carries a user's relationship counts parsed by Gson: subscribers, subscriptions, and the
 * suspended and blacklist counts in both directions. It merges these counts field by field with
 * another instance. The merge first runs the base class timestamp copy, then lets pickInteger
 * choose between each local count and the incoming one.
 */
package all.me.app.db_entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Counts are boxed, so a count missing from the JSON stays null instead of becoming 0.
 */
public class UserCountersEntity extends BaseEntity {
    /**
     * Expose has an effect only when the Gson in use excludes fields that lack the annotation.
     */
    @Expose
    @SerializedName("subscribers")
    public Integer subscribers;
    @Expose
    @SerializedName("subscriptions")
    public Integer subscriptions;

    @Expose
    @SerializedName("suspended")
    public Integer suspended;
    @Expose
    @SerializedName("inSuspended")
    public Integer inSuspended;
    @Expose
    @SerializedName("blacklist")
    public Integer blacklist;
    @Expose
    @SerializedName("inBlacklist")
    public Integer inBlacklist;

    @Override
    public <T extends BaseEntity> void copyTimestampFrom(T from) {
        super.copyTimestampFrom(from);
        // All six counts are merged. The cast throws ClassCastException when from is not a
        // UserCountersEntity.
        UserCountersEntity castEntity = (UserCountersEntity) from;
        subscribers = pickInteger(subscribers,castEntity.subscribers);
        subscriptions = pickInteger(subscriptions,castEntity.subscriptions);
        suspended = pickInteger(suspended,castEntity.suspended);
        inSuspended = pickInteger(inSuspended,castEntity.inSuspended);
        blacklist = pickInteger(blacklist,castEntity.blacklist);
        inBlacklist = pickInteger(inBlacklist,castEntity.inBlacklist);

    }

    /**
     * The getters return the boxed fields as they are, so callers must handle null.
     */
    public Integer getSubscribers() {
        return subscribers;
    }

    public Integer getSubscriptions() {
        return subscriptions;
    }

    public Integer getSuspended() {
        return suspended;
    }

    public Integer getInSuspended() {
        return inSuspended;
    }

    public Integer getBlacklist() {
        return blacklist;
    }

    public Integer getInBlacklist() {
        return inBlacklist;
    }
}
