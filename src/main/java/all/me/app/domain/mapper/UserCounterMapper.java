/*
 * Assembles a user's Counter from a CounterEntity. Magazine counts come from MagazineStatsMapper
 * and user counts from UserCountsMapper, while message, notification and post totals default to 0.
 * A null entity gives null, and a null nested part stays null.
 */
package all.me.app.domain.mapper;

import all.me.app.db_entity.CounterEntity;
import all.me.app.model.stats.Counter;

public class UserCounterMapper {
    public static Counter toModel(CounterEntity entity) {
        if (entity == null) return null;
        Counter counter = new Counter();
        counter.setMagazine(MagazineStatsMapper.toModel(entity.getMagazines()));
        counter.setMessages(entity.getMessages() != null ? entity.getMessages() : 0);
        counter.setNotifications(entity.getNotifications() != null ? entity.getNotifications() : 0);
        counter.setPosts(entity.getPosts() != null ? entity.getPosts() : 0);
        counter.setUser(UserCountsMapper.toCountsModel(entity.getUsers()));
        return counter;
    }
}
