/*
 * Builds an AdOrigin from its entity and nests the linked post through PostMapper; a null entity
 * gives null.
 */
package all.me.app.domain.mapper;

import all.me.app.db_entity.AdOriginEntity;
import all.me.app.model.ad.AdOrigin;

public class AdOriginMapper {
    public static AdOrigin toModel(AdOriginEntity entity) {
        if (entity == null) return null;
        AdOrigin origin = new AdOrigin(entity.getId());
        origin.setName(entity.getCollection());
        origin.setPost(PostMapper.toModel(entity.getPost()));
        return origin;
    }
}
