package all.me.app.model.magazine;

import java.util.Objects;

/**
 * A user's magazine counts, as MagazineStatsMapper fills them: how many magazines the user owns,
 * administers and moderates, and the subscription, block and invitation counts.
 */
public class MagazineCounts {

    private int owner;
    private int admin;
    private int moder;
    private int inBlacklist;
    private int subscriptions;
    private int suspended;
    private int invited;

    public void setOwner(int owner) {
        this.owner = owner;
    }

    public void setAdmin(int admin) {
        this.admin = admin;
    }

    public void setModer(int moder) {
        this.moder = moder;
    }

    public void setInBlacklist(int inBlacklist) {
        this.inBlacklist = inBlacklist;
    }

    public void setSubscriptions(int subscriptions) {
        this.subscriptions = subscriptions;
    }

    public void setSuspended(int suspended) {
        this.suspended = suspended;
    }

    public void setInvited(int invited) {
        this.invited = invited;
    }

    /**
     * Magazines the user owns.
     */
    public int getOwnerCount() {
        return owner;
    }

    /**
     * Magazines the user administers.
     */
    public int getAdminCount() {
        return admin;
    }

    /**
     * Magazines the user moderates.
     */
    public int getModerCount() {
        return moder;
    }

    /**
     * Every magazine the user runs, in any of the three roles.
     */
    public int getCount() {
        return owner + admin + moder;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MagazineCounts that = (MagazineCounts) o;
        return owner == that.owner && admin == that.admin && moder == that.moder &&
                inBlacklist == that.inBlacklist && subscriptions == that.subscriptions &&
                suspended == that.suspended && invited == that.invited;
    }

    @Override
    public int hashCode() {
        return Objects.hash(owner, admin, moder, inBlacklist, subscriptions, suspended, invited);
    }

    @Override
    public String toString() {
        return "MagazineCounts{owner=" + owner + ", admin=" + admin + ", moder=" + moder + '}';
    }
}
