/*
 * Converts avatars both ways between AvatarEntity and Avatar, with each image slot going through
 * ImageUrlMapper; null maps to null in either direction.
 */
package all.me.app.domain.mapper;

import all.me.app.db_entity.AvatarEntity;
import all.me.app.model.image.Avatar;

public class AvatarMapper {

    public static Avatar toAvatar(AvatarEntity avatarEntity) {
        if (avatarEntity == null) return null;
        Avatar avatar = new Avatar();
        // Slot pairs are mini to small, small to large, medium to medium and big to original;
        // toEntity reverses exactly these pairs, so a round trip keeps each image in its entity
        // slot.
        avatar.setSmall(ImageUrlMapper.toImageModel(avatarEntity.getMini()));
        avatar.setLarge(ImageUrlMapper.toImageModel(avatarEntity.getSmall()));
        avatar.setMedium(ImageUrlMapper.toImageModel(avatarEntity.getMedium()));
        avatar.setOriginal(ImageUrlMapper.toImageModel(avatarEntity.getBig()));
        avatar.setSize(ColorMapper.INSTANCE.toColor(avatarEntity.averageColor));
        return avatar;
    }

    /**
     * Writes only the four image slots; the average colour set by toAvatar is not carried back.
     */
    public static AvatarEntity toEntity(Avatar avatar) {
        AvatarEntity entity = null;
        if (avatar != null) {
            entity = new AvatarEntity();
            entity.setMini(ImageUrlMapper.toUrlEntity(avatar.getSmall()));
            entity.setSmall(ImageUrlMapper.toUrlEntity(avatar.getLarge()));
            entity.setMedium(ImageUrlMapper.toUrlEntity(avatar.getMedium()));
            entity.setBig(ImageUrlMapper.toUrlEntity(avatar.getOriginal()));
        }
        return entity;
    }
}
