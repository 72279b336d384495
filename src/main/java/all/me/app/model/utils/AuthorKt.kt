/*
 * Reads an Author's fields as either a user or a magazine record, and decodes status bits from its
 * postIds and following values through BitFlags. The name field picks the branch: "users" goes to
 * toUser, and anything else goes to toMagazine. Each target maps the Author fields differently;
 * for example, website becomes the user's fullName. The owner, admin and moderator checks all test
 * bits of the same first-flags word.
 */
package all.me.app.model.utils

import all.me.app.model.Author
import all.me.app.model.magazine.Magazine
import all.me.app.model.stats.User
import all.me.app.utils.BitFlags
import all.me.app.utils.UrlUtils

/**
 * Returns null unless name is "users"; toMagazine handles every other name, so exactly one of the
 * two returns non-null.
 */
fun Author.toUser(): User? {
    if(isUsersCollection) {
        val user = User(id).apply {
            // A null postIds becomes the two-entry list [0, 0] rather than staying null.
            subscriptions = this@toUser.postIds ?: listOf(0L, 0L)
            fullName    = website
            rank        = followers
            privacy     = following
            cover       = this@toUser.cover
            username    = handle
            setDisplayName(bio)
            avatar      = this@toUser.avatar
            setEmail(name)
            isDeleted   = isVerified
        }

        return user
    }
    return null
}

fun Author.toMagazine(): Magazine? {
    if(!isUsersCollection) {
        val magazine = Magazine(id).apply {
            // Only the first postIds entry is kept, and a null or empty postIds gives 0.
            subStatus   = this@toMagazine.postIds?.firstOrNull() ?: 0L
            // following is stored in its string form, so 3 becomes "3".
            description = following.toString()
            cover       = this@toMagazine.cover
            username    = handle
            bio         = this@toMagazine.bio
            avatar      = this@toMagazine.avatar
            setLastPost(name)
            isActive    = isVerified
        }

        return magazine
    }
    return null
}

val Author.isMe : Boolean
    get() = UrlUtils.isCurrentUser(id)

val Author.isUsersCollection : Boolean
    get() = "users" == name

val Author.isMagazinesCollection : Boolean
    get() = "magazines" == name

fun Author.getAuthorSubStatus(): Long {
    return BitFlags.getSecondFlags(postIds)
}

val Author.closed: Boolean
    get() = BitFlags.isStateZero(following)

val Author.authorBlacklistMe: Boolean
    get() = BitFlags.hasFlag1(getAuthorSubStatus())

/**
 * Takes BitFlags' first flags from postIds, whereas getAuthorSubStatus takes the second.
 */
val Author.mySubStatus: Long
    get() = BitFlags.getFirstFlags(postIds)

val Author.isOwner: Boolean
    get() = BitFlags.hasFlag64(mySubStatus)

val Author.isAdmin: Boolean
    get() = BitFlags.hasFlag32(mySubStatus)

val Author.isModer: Boolean
    get() = BitFlags.hasFlag16(mySubStatus)

/**
 * This is the same test as closed, so both are true exactly when BitFlags reports the state of
 * following as zero.
 */
val Author.isPrivate: Boolean
    get() = BitFlags.isStateZero(following)
