/*
 * Decides what the current user may do with a Product, and picks its status label. The role checks
 * isOwner, isAdmin and isModer feed the permission checks, which add category, ban and promotion
 * tests. getStatusText only reads localized strings.
 */
package all.me.app.model.utils

import all.me.app.model.ResourceIds
import all.me.app.model.product.Product
import all.me.app.utils.BitFlags
import all.me.app.utils.UrlUtils
import all.me.core.locale.LocaleStrings

/**
 * The author passes all three role checks, because each one starts with the same author-id test.
 * Anyone else needs one bit set in placement.mySubStatus.
 */
fun Product.isOwner(): Boolean = UrlUtils.isCurrentUser(author.id)
        || BitFlags.hasFlag64(placement.mySubStatus)

fun Product.isAdmin(): Boolean = UrlUtils.isCurrentUser(author.id)
        || BitFlags.hasFlag32(placement.mySubStatus)

fun Product.isModer(): Boolean = UrlUtils.isCurrentUser(author.id)
        || BitFlags.hasFlag16(placement.mySubStatus)

fun Product.isNotRelatedToMe() = !isOwner() && !isAdmin() && !isModer()

fun Product.isMyPurchase() = UrlUtils.isCurrentUser(owner?.id ?: "")

fun Product.canBeCancelled() = isOwner() && owner != null && !isPublished && !isPromoted

/**
 * Buying needs category 1 and no role on the product. It also needs no ban, from either the author
 * or the placement.
 */
fun Product.canBuy() = category == 1 && isNotRelatedToMe() && !isMeBanned()

/**
 * Category 1 lets anyone comment. Category 3 lets only the owner role or the buyer in owner
 * comment.
 */
fun Product.canComment() = category == 1 ||
        (category == 3 && (isOwner() || isMyPurchase()))

fun Product.isMeBanned(): Boolean = author.authorBlacklistMe || placement.authorBlacklistMe

fun Product.isMeBannedUser(): Boolean = author.authorBlacklistMe

/**
 * Unlike isMeBanned, this ignores an author ban and counts a placement ban only for a magazines
 * collection.
 */
fun Product.isMeBannedMagazine(): Boolean = placement.authorBlacklistMe && placement.isMagazinesCollection

fun Product.canRemoveComment() = isOwner() || isAdmin() || isModer()

fun Product.canRate() = isMyPurchase() && !isPromoted

fun Product.canDelete() = isOwner() && category != 3 && !isMine

fun Product.canComplain() = category == 1 && isNotRelatedToMe()

fun Product.inModeration() = category == 0

fun Product.rejected() = category == 2

fun Product.isLiked() = BitFlags.hasFlag128(updatedAt)

fun Product.isMagazineProduct() = placement.name == "magazines"

fun Product.getStatusText(): String {
    return if (placement.isMagazinesCollection) {
        LocaleStrings.getLocalizedString(ResourceIds.StringIds.shop_magazine_added_item)
    } else {
        // Only a followers value of exactly 1 selects the female wording. Any other value,
        // including 0, selects the male wording.
        if (author.followers == 1) {
            LocaleStrings.getLocalizedString(ResourceIds.StringIds.shop_female_type_users_posts_item)
        } else {
            LocaleStrings.getLocalizedString(ResourceIds.StringIds.shop_male_type_users_posts_item)
        }
    }
}
