/*
 * Maps a ParentEntity to a Reference with an interned id, the creation time (0L when absent), an
 * author from AuthorMapper and an interned note read from the collection field; null gives null.
 */
package all.me.app.domain.mapper;

import all.me.app.db_entity.ParentEntity;
import all.me.app.model.Reference;
import all.me.app.utils.ValidationUtils;

public class ParentMapper {
    public static Reference toModel(ParentEntity entity) {
        if (entity == null) return null;
        Reference reference = new Reference(ValidationUtils.internString(entity.getId()));
        reference.setTimestamp(entity.getDateCreated() != null ? entity.getDateCreated() : 0L);
        reference.setAuthor(AuthorMapper.toModel(entity.getAuthor()));
        reference.setNote(ValidationUtils.internString(entity.getCollection()));
        return reference;
    }
}
