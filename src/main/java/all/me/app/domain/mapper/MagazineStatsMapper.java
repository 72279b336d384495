/*
 * Copies magazine role and membership counters from MagazineCounters into a MagazineCounts model
 * and replaces each null count with 0; a null entity yields null.
 */
package all.me.app.domain.mapper;

import all.me.app.db_entity.MagazineCounters;
import all.me.app.model.magazine.MagazineCounts;

public class MagazineStatsMapper {
    public static MagazineCounts toModel(MagazineCounters entity) {
        if (entity == null) return null;
        MagazineCounts counts = new MagazineCounts();
        // Example: an entity with owner 3 and every other counter null becomes counts with owner 3
        // and 0 everywhere else.
        counts.setAdmin(entity.getAdmin() != null ? entity.getAdmin() : 0);
        counts.setInBlacklist(entity.getInBlacklist() != null ? entity.getInBlacklist() : 0);
        counts.setInvited(entity.getInvited() != null ? entity.getInvited() : 0);
        counts.setModer(entity.getModer() != null ? entity.getModer() : 0);
        counts.setOwner(entity.getOwner() != null ? entity.getOwner() : 0);
        counts.setSubscriptions(entity.getSubscriptions() != null ? entity.getSubscriptions() : 0);
        counts.setSuspended(entity.getSuspended() != null ? entity.getSuspended() : 0);
        return counts;
    }
}
