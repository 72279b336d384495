/*
 * Converts stored ad rows (AdEntity) into Ad models, and hands the author and origin to
 * AuthorMapper and AdOriginMapper; toModels applies toModel to every element in iteration order.
 */
package all.me.app.domain.mapper;

import all.me.app.db_entity.AdEntity;
import all.me.app.model.ad.Ad;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AdMapper {
    public static Ad toModel(AdEntity entity) {
        if (entity == null) return null;
        Ad ad = new Ad(entity.id);
        ad.setAuthor(AuthorMapper.toModel(entity.getAuthor()));
        ad.setOrigin(AdOriginMapper.toModel(entity.getOrigin()));
        ad.setButtonType(entity.buttonType);
        // A null counted flag is read as false.
        ad.setCounted(entity.counted != null && entity.counted);
        ad.setTimestamp(entity.date);
        ad.setState(entity.state);
        ad.setLabel(entity.url);
        return ad;
    }

    public static List<Ad> toModels(Collection<AdEntity> entities) {
        // Writes a debug log line on every call, even for an empty collection.
        com.orhanobut.logger.Logger.d("AdEntityDataMapper.transform");
        List<Ad> ads = new ArrayList<>();
        // A null collection throws NullPointerException here; a null element yields a null entry
        // in the result.
        for (AdEntity entity : entities) {
            Ad ad = toModel(entity);
            ads.add(ad);
        }

        return ads;
    }
}
