/*
 * Maps a TargetEntity to a Target with interned id, name and URL, plus an author and avatar built
 * by AuthorMapper and AvatarMapper; a null entity yields null, and null nested parts stay null.
 */
package all.me.app.domain.mapper;

import all.me.app.db_entity.TargetEntity;
import all.me.app.model.Target;
import all.me.app.utils.ValidationUtils;

public class TargetMapper {
    public static Target toModel(TargetEntity entity) {
        if (entity == null) return null;
        Target target = new Target(ValidationUtils.internString(entity.getId()));
        target.setAuthor(AuthorMapper.toModel(entity.getAuthor()));
        target.setName(ValidationUtils.internString(entity.getCollection()));
        target.setUrl(ValidationUtils.internString(entity.getFullName()));
        target.setAvatar(AvatarMapper.toAvatar(entity.getAvatar()));
        return target;
    }
}
