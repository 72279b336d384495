/*
 * Builds a post Origin from an OriginEntity with an interned id and title, a nested author from
 * AuthorMapper, and two timestamps that default to 0L when absent.
 */
package all.me.app.domain.mapper;

import all.me.app.db_entity.OriginEntity;
import all.me.app.model.post.Origin;
import all.me.app.utils.ValidationUtils;

public class OriginMapper {
    public static Origin toModel(OriginEntity entity) {
        if (entity == null) return null;
        Origin origin = new Origin(ValidationUtils.internString(entity.getId()));
        origin.setCreatedAt(entity.getDateCreated() != null ? entity.getDateCreated() : 0L);
        origin.setAuthor(AuthorMapper.toModel(entity.getAuthor()));
        origin.setTitle(ValidationUtils.internString(entity.getCollection()));
        // The updated time is taken from the entity's sub status value.
        origin.setUpdatedAt(entity.getSubStatus() != null ? entity.getSubStatus() : 0L);
        return origin;
    }
}
