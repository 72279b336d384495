/*
 * Copies the six subscription, suspension and blacklist counters from UserCountersEntity into
 * UserCounters, turning each null count into 0; a null entity yields null. UserCounterMapper uses
 * it for the user part of a Counter.
 */
package all.me.app.domain.mapper;

import all.me.app.db_entity.UserCountersEntity;
import all.me.app.model.stats.UserCounters;

public class UserCountsMapper {
    public static UserCounters toCountsModel(UserCountersEntity entity) {
        if (entity == null) return null;
        UserCounters userCounters = new UserCounters();
        userCounters.setSubscriptions(entity.getSubscriptions() != null ? entity.getSubscriptions() : 0);
        userCounters.setSuspended(entity.getSuspended() != null ? entity.getSuspended() : 0);
        userCounters.setInBlacklist(entity.getInBlacklist() != null ? entity.getInBlacklist() : 0);
        userCounters.setBlacklist(entity.getBlacklist() != null ? entity.getBlacklist() : 0);
        userCounters.setInSuspended(entity.getInSuspended() != null ? entity.getInSuspended() : 0);
        userCounters.setSubscribers(entity.getSubscribers() != null ? entity.getSubscribers() : 0);
        return userCounters;
    }
}
