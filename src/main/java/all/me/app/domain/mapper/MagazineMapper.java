/*
 * Builds a Magazine model from a MagazineEntity, copying its fields with null-safe defaults and
 * nesting cover, author and avatar through their mappers. String fields go through
 * ValidationUtils.internString, geo values are copied as they are, and toModels maps a collection
 * into a LinkedList in iteration order.
 */
package all.me.app.domain.mapper;

import all.me.app.db_entity.MagazineEntity;
import all.me.app.model.magazine.Magazine;
import all.me.app.utils.ValidationUtils;
import all.me.core.utils.StringExtensionsKtKt;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public class MagazineMapper {
    public static Magazine toModel(MagazineEntity entity) {
        if (entity == null) return null;
        Magazine magazine = new Magazine(ValidationUtils.internString(entity.getId()));
        magazine.setCover(CoverMapper.toCover(entity.getCoverEntity()));
        magazine.setUsername(ValidationUtils.internString(entity.getName()));
        // Missing counts default to 0, missing timestamps to 0L and missing flags to false; the
        // report count alone defaults to 1 instead.
        magazine.setSubscriberCount(entity.getSubscribers() != null ? entity.getSubscribers() : 0);
        magazine.setBlacklistCount(entity.getBlacklist() != null ? entity.getBlacklist() : 0);
        magazine.setAdminCount(entity.getAdmins() != null ? entity.getAdmins() : 0);
        magazine.setAuthor(AuthorMapper.toModel(entity.getAuthor()));
        magazine.setAvatar(AvatarMapper.toAvatar(entity.getAvatarEntity()));
        magazine.setMemberCount(entity.getCategory() != null ? entity.getCategory() : 0);
        magazine.setLastPost(ValidationUtils.internString(entity.getCollection()));
        magazine.setType(entity.getComments() != null ? entity.getComments() : 0);
        // Date fields stay raw longs here, unlike CommentMapper and TransactionMapper, which
        // format their dates into text.
        magazine.setTimestamp(entity.getDateCreated() != null ? entity.getDateCreated() : 0L);
        magazine.setStatus(entity.getDateDeleted() != null ? entity.getDateDeleted() : 0L);
        magazine.setLastPostAt(entity.getDateRecovered() != null ? entity.getDateRecovered() : 0L);
        magazine.setBio(ValidationUtils.internString(entity.getDefaultName()));
        magazine.setActive(entity.getDeleted() != null ? entity.getDeleted() : false);
        magazine.setShortName(ValidationUtils.internString(entity.getDescription()));
        magazine.setSummary(ValidationUtils.internString(entity.getDetails()));
        magazine.setPendingCount(entity.getInvited() != null ? entity.getInvited() : 0);
        magazine.setModerCount(entity.getModers() != null ? entity.getModers() : 0);
        magazine.setPostCount(entity.getPostCount() != null ? entity.getPostCount() : 0);
        magazine.setReportCount(entity.getPrivacy() != null ? entity.getPrivacy() : 1);
        magazine.setSubscriberCount(entity.getSubscribers() != null ? entity.getSubscribers() : 0);
        magazine.setSubStatus(entity.getSubStatus() != null ? entity.getSubStatus() : 0L);
        magazine.setHiddenCount(entity.getSuspended() != null ? entity.getSuspended() : 0);
        magazine.setTitle(ValidationUtils.internString(entity.getTitle()));
        magazine.setUrl(ValidationUtils.internString(entity.getUrl()));
        magazine.setVerified(entity.getVerified() != null ? entity.getVerified() : false);
        // Place and coordinates are assigned straight from the public fields, so a null stays
        // null.
        magazine.setPlace(entity.geoPlace);
        magazine.setCoordinates(entity.geoPoint);
        // The description is whatever firstSymbol returns for the raw title field, which is read
        // directly rather than through getTitle and is not passed through internString.
        magazine.setDescription(StringExtensionsKtKt.firstSymbol(entity.title));
        return magazine;
    }

    public static List<Magazine> toModels(Collection<MagazineEntity> entities) {
        LinkedList<Magazine> magazines = new LinkedList<>();
        // A null collection throws NullPointerException; null elements become null entries.
        for (MagazineEntity entity : entities) {
            magazines.add(toModel(entity));
        }
        return magazines;
    }
}
