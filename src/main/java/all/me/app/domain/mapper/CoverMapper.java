/*
 * Converts covers both ways between CoverEntity and Cover; images go through ImageUrlMapper, and
 * the entity id is kept in the model's original field.
 */
package all.me.app.domain.mapper;

import all.me.app.db_entity.CoverEntity;
import all.me.app.model.image.Cover;
import all.me.app.utils.ValidationUtils;

public class CoverMapper {
    public static Cover toCover(CoverEntity entity) {
        if (entity == null) return null;
        Cover cover = new Cover();
        cover.setOriginal(ValidationUtils.internString(entity.getId()));
        // Pairs are mini to large, small to medium, medium to small and big to tiny; toEntity uses
        // the inverse of each pair, so a round trip returns images to the same entity slots.
        cover.setLarge(ImageUrlMapper.toImageModel(entity.getMini()));
        cover.setMedium(ImageUrlMapper.toImageModel(entity.getSmall()));
        cover.setSmall(ImageUrlMapper.toImageModel(entity.getMedium()));
        cover.setTiny(ImageUrlMapper.toImageModel(entity.getBig()));
        cover.setSize(ColorMapper.INSTANCE.toColor(entity.averageColor));
        return cover;
    }

    public static CoverEntity toEntity(Cover cover) {
        CoverEntity coverEntity = null;
        if (cover != null) {
            coverEntity = new CoverEntity();
            // The id travels back as stored in the model, without internString, and no colour is
            // written.
            coverEntity.setId(cover.getOriginal());
            coverEntity.setBig(ImageUrlMapper.toUrlEntity(cover.getTiny()));
            coverEntity.setMedium(ImageUrlMapper.toUrlEntity(cover.getSmall()));
            coverEntity.setMini(ImageUrlMapper.toUrlEntity(cover.getLarge()));
            coverEntity.setSmall(ImageUrlMapper.toUrlEntity(cover.getMedium()));
        }
        return coverEntity;
    }
}
