/*
 * Holds six integer counts that setters fill one by one. Each count starts at zero until it is
 * set. Only the two subscriber counts can be read back, but all six count toward equality and
 * hashing.
 */
package all.me.app.model.stats;

import java.util.Objects;

/**
 * The user's follow and block counts, as UserCountsMapper fills them.
 */
public class UserCounters {

    private int subscribers;
    private int subscriptions;
    private int suspended;
    private int inSuspended;
    private int blacklist;
    private int inBlacklist;

    public int getSubscribers() {
        return subscribers;
    }

    public void setSubscribers(int subscribers) {
        this.subscribers = subscribers;
    }

    public int getSubscriptions() {
        return subscriptions;
    }

    public void setSubscriptions(int subscriptions) {
        this.subscriptions = subscriptions;
    }

    /**
     * No getter exists for this value or the next three, so outside the class they only affect
     * equals and hashCode.
     */
    public void setSuspended(int suspended) {
        this.suspended = suspended;
    }

    public void setInSuspended(int inSuspended) {
        this.inSuspended = inSuspended;
    }

    public void setBlacklist(int blacklist) {
        this.blacklist = blacklist;
    }

    public void setInBlacklist(int inBlacklist) {
        this.inBlacklist = inBlacklist;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class comparison means an instance of a subclass never equals a UserCounters, even
        // with matching counts.
        if (o == null || getClass() != o.getClass()) return false;
        UserCounters that = (UserCounters) o;
        return subscribers == that.subscribers &&
                subscriptions == that.subscriptions &&
                suspended == that.suspended &&
                inSuspended == that.inSuspended &&
                blacklist == that.blacklist &&
                inBlacklist == that.inBlacklist;
    }

    @Override
    public int hashCode() {
        // Hashes the same six fields equals compares, so equal objects get equal hashes.
        return Objects.hash(subscribers, subscriptions, suspended, inSuspended, blacklist, inBlacklist);
    }

    @Override
    public String toString() {
        // Prints only two of the six counts, so two unequal objects can print the same text.
        return "UserCounters{subscribers=" + subscribers + ", subscriptions=" + subscriptions + '}';
    }
}
