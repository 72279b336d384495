/*
 * Holds seven nullable magazine counts read from JSON, such as owner, admin, subscriptions and
 * invited. CounterEntity nests one of these. copyTimestampFrom merges each count with the matching
 * count of another instance.
 */
package all.me.app.db_entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MagazineCounters extends BaseEntity {
    @Expose
    @SerializedName("owner")
    public Integer owner;
    @Expose
    @SerializedName("admin")
    public Integer admin;
    @Expose
    @SerializedName("moder")
    public Integer moder;
    @Expose
    @SerializedName("inBlacklist")
    public Integer inBlacklist;
    @Expose
    @SerializedName("subscriptions")
    public Integer subscriptions;
    @Expose
    @SerializedName("suspended")
    public Integer suspended;
    @Expose
    @SerializedName("invited")
    public Integer invited;

    /**
     * to is only read, never written: each of this object's seven counts is set to pickInteger of
     * its own value and the matching value in to. to must be a MagazineCounters, or the cast
     * throws ClassCastException. The call chain starts at BaseEntity's core-typed overload.
     */
    @Override
    public <T extends BaseEntity> void copyTimestampFrom(T to) {
        super.copyTimestampFrom(to);
        MagazineCounters castEntity = (MagazineCounters) to;
        owner = pickInteger(owner,castEntity.owner);
        admin = pickInteger(admin,castEntity.admin);
        moder = pickInteger(moder,castEntity.moder);
        inBlacklist = pickInteger(inBlacklist,castEntity.inBlacklist);
        subscriptions = pickInteger(subscriptions,castEntity.subscriptions);
        suspended = pickInteger(suspended,castEntity.suspended);
        invited = pickInteger(invited,castEntity.invited);

    }

    public Integer getOwner() {
        return owner;
    }

    public Integer getAdmin() {
        return admin;
    }

    public Integer getModer() {
        return moder;
    }

    public Integer getInBlacklist() {
        return inBlacklist;
    }

    public Integer getSubscriptions() {
        return subscriptions;
    }

    public Integer getSuspended() {
        return suspended;
    }

    public Integer getInvited() {
        return invited;
    }
}
