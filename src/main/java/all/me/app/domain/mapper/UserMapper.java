/*
 * Builds a User model from a UserEntity and nests avatar, cover, totals, counters and online
 * status through their mappers. Whether the entity is followed or not deleted decides if its own
 * full name and avatar are used, or the localized profile_blocked_user_title string and no avatar.
 * toModels maps a collection and treats a null collection as empty.
 */
package all.me.app.domain.mapper;

import all.me.app.db_entity.AvatarEntity;
import all.me.app.db_entity.OnlineStatusEntity;
import all.me.app.db_entity.UserEntity;
import all.me.app.domain.ResourceIds;
import all.me.app.model.stats.User;
import all.me.app.utils.ValidationUtils;
import all.me.core.locale.LocaleUtils2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public class UserMapper {

    public static User toModel(UserEntity entity) {
        if (entity == null) return null;
        User user = new User(ValidationUtils.internString(entity.getId()));
        // The avatar comes from getAvatarEntity, so it is null whenever isBlocked returns false,
        // and toAvatar then yields null as well.
        user.setAvatar(AvatarMapper.toAvatar(getAvatarEntity(entity)));
        user.setCover(CoverMapper.toCover(entity.getCoverEntity()));
        user.setWebsite(entity.getBirthdayDate());
        user.setEmail(ValidationUtils.internString(entity.getCollection()));
        user.setRange(UserTotalsMapper.toModel(entity.getConfirmedEntity()));
        user.setCounter(UserCounterMapper.toModel(entity.getCounterEntity()));
        user.setDisplayName(ValidationUtils.internString(entity.getDefaultName()));
        // Example: an entity that is neither followed nor marked not deleted gets the localized
        // profile_blocked_user_title string as its full name instead of its own.
        user.setFullName(ValidationUtils.internString(getDisplayName(entity)));
        user.setRank(entity.getGender() != null ? entity.getGender() : 0);
        user.setLocation(ValidationUtils.internString(entity.getLang()));
        user.setUsername(ValidationUtils.internString(entity.getName()));
        user.setLevel(entity.getNoMailing() != null ? entity.getNoMailing() : 0);
        // A missing online status is replaced by an entity built from an empty string and 0, so
        // OnlineStatusMapper is never handed null.
        user.setSettings(OnlineStatusMapper.toModel(entity.getOnlineStatusEntity() != null ? entity.
                getOnlineStatusEntity() : new OnlineStatusEntity("",0L)));
        user.setShowedPhone(entity.getShowedPhone());
        user.setPrivacy(entity.getPrivacy() != null ? entity.getPrivacy() : 1);
        user.setShowedEmail(entity.getShowedEmail());
        // firstName holds the confirmed e-mail: the wallet, ad and payment screens read it to tell
        // whether money may be moved.
        user.setFirstName(user.getConfirmed() != null && user.getConfirmed().isEmail() ? entity.getShowedEmail() : null);
        user.setBio(entity.getStatus());
        // An empty list is treated like null; the fallback is a new ArrayList of two zeros, so
        // unlike the fixed-size fallback in AuthorMapper it can be changed later.
        user.setSubscriptions(entity.getSubStatus() != null && !entity.getSubStatus().isEmpty() ? entity.getSubStatus() : new ArrayList<>(Arrays.asList(0L, 0L)));
        user.setRole(entity.getRole() != null ? entity.getRole() : 0L);
        user.setDeleted(entity.getDeleted() != null ? entity.getDeleted() : false);
        user.setDateDeleted(entity.getDateDeleted() != null ? entity.getDateDeleted() : 0L);
        user.setVerified(entity.getVerified() != null ? entity.getVerified() : false);
        // Balance, frozen and fee balance values default to 0.0 when null; coordinates, place and
        // wallet fields are copied as they are.
        user.setLatitude(entity.getBalance() != null ? entity.getBalance() : 0.0);
        user.setLongitude(entity.getFrozen() != null ? entity.getFrozen() : 0.0);
        user.setCoordinates(entity.getGeoPoint());
        user.setLocationText(entity.getGeoPlace());
        user.setShared(entity.isBusiness());
        user.setUnreadCount(entity.getPromoStatus() != null ? entity.getPromoStatus() : 0);
        user.setReferrer(entity.getEthWallet());
        user.setRating(entity.getFeeBalance() != null ? entity.getFeeBalance() : 0.0);
        return user;
    }

    public static List<User> toModels(Collection<UserEntity> entities) {
        List<User> users = new LinkedList<>();
        // Unlike the other toModels methods, a null collection gives an empty list rather than an
        // exception; null elements still become null entries.
        if (entities != null) {
            for (UserEntity entity : entities) {
                users.add(toModel(entity));
            }
        }
        return users;
    }

    public static String getDisplayName(UserEntity entity) {
        // Uses the entity's full name when isBlocked is true and the localized
        // profile_blocked_user_title string otherwise; toModel interns whichever is returned.
        return isBlocked(entity) ? entity.getFullName() : LocaleUtils2.getLocalizedString(ResourceIds.Strings.profile_blocked_user_title);
    }

    public static AvatarEntity getAvatarEntity(UserEntity entity) {
        return isBlocked(entity) ? entity.getAvatarEntity() : null;
    }

    /**
     * True when the entity is followed or reports not deleted, so it is false only when both
     * checks fail; a null entity throws NullPointerException.
     */
    private static boolean isBlocked(UserEntity entity) {
        return entity.isFollowed() || entity.isNotDeleted();
    }
}
