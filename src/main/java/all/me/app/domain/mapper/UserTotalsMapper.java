/*
 * Maps a ConfirmedEntity to Bounds, placing the email value in start and the phone value in end,
 * each defaulting to 0L; null yields null.
 */
package all.me.app.domain.mapper;

import all.me.app.db_entity.ConfirmedEntity;
import all.me.app.model.stats.Bounds;

public class UserTotalsMapper {
    public static Bounds toModel(ConfirmedEntity entity) {
        if (entity == null) return null;
        Bounds bounds = new Bounds();
        bounds.setStart(entity.getEmail() != null ? entity.getEmail() : 0L);
        bounds.setEnd(entity.getPhone() != null ? entity.getPhone() : 0L);
        return bounds;
    }
}
