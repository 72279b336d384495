package all.me.app.domain.mapper;

import all.me.app.db_entity.MagazineCounters;
import all.me.app.model.magazine.MagazineCounts;

public class MagazineStatsMapper {
    /**
     * Null gives null. Every counter the entity leaves null becomes 0, so callers never see a
     * missing magazine count.
     */
    public static MagazineCounts toModel(MagazineCounters entity) {
        if (entity == null) return null;
        MagazineCounts magazine2 = new MagazineCounts();
        magazine2.setAdmin(entity.getAdmin() != null ? entity.getAdmin() : 0);
        magazine2.setInBlacklist(entity.getInBlacklist() != null ? entity.getInBlacklist() : 0);
        magazine2.setInvited(entity.getInvited() != null ? entity.getInvited() : 0);
        magazine2.setModer(entity.getModer() != null ? entity.getModer() : 0);
        magazine2.setOwner(entity.getOwner() != null ? entity.getOwner() : 0);
        magazine2.setSubscriptions(entity.getSubscriptions() != null ? entity.getSubscriptions() : 0);
        magazine2.setSuspended(entity.getSuspended() != null ? entity.getSuspended() : 0);
        return magazine2;
    }
}
