/*
 * Derives a Post's ownership, connection and like state from bit flags, and builds the parameters
 * for connecting, disconnecting and deleting. The post's own flags come from createdAt, and its
 * origin's flags come from origin.updatedAt. Author flags come from the first postIds entry, and
 * any missing value becomes 0L. The role checks then decide which action the param builders pick.
 */
@file:JvmName("PostPermissionsKt")

package all.me.app.model.utils

import all.me.app.model.Author
import all.me.app.model.post.Post
import all.me.app.utils.BitFlags
import all.me.app.utils.UrlUtils

fun Post.canBusinessBeShown() =
    !isRepost() && (isOwner() || UrlUtils.isCurrentUser(author?.id))

fun Post.canConnect() = !isConnectedOrigin() && !hasOriginOwnerFlag()
fun Post.canDelete() = isOwner()
fun Post.canEdit() = !isSealed && canDelete()
/**
 * Falls back to the post's own author when there is no origin. So origin checks on a post without
 * an origin read that post's author.
 */
fun Post.getOriginAuthor(): Author? = origin?.author ?: author
fun Post.getOriginSubStatus() = origin?.updatedAt ?: 0L
fun Post.hasOriginAdminFlag() = BitFlags.hasFlag32(getOriginAuthor()?.postIds?.elementAtOrNull(0) ?: 0L)
fun Post.hasAuthorOwnerFlag() =
    BitFlags.hasFlag64(getOriginAuthor()?.postIds?.elementAtOrNull(0) ?: 0L)

fun Post.hasAdminFlag() = BitFlags.hasFlag32(author?.postIds?.elementAtOrNull(0) ?: 0L)
fun Post.hasOriginModerFlag() = BitFlags.hasFlag16(getOriginAuthor()?.postIds?.elementAtOrNull(0) ?: 0L)
fun Post.hasModerFlag() = BitFlags.hasFlag16(author?.postIds?.elementAtOrNull(0) ?: 0L)

fun Post.getOriginAuthorSubStatus() =
    origin?.author?.postIds?.elementAtOrNull(0) ?: 0L

fun Post.hasOwnerFlag() = BitFlags.hasFlag64(createdAt)
fun Post.hasOriginOwnerFlag() = BitFlags.hasFlag64(getOriginSubStatus())

fun Post.isConnectedOrigin() = BitFlags.hasFlag256(getOriginSubStatus())


fun Post.isConnected() = BitFlags.hasFlag256(createdAt)

fun Post.isOriginOwner() : Boolean {
    val author = getOriginAuthor()

    return if (author?.isUsersCollection != false) {
        hasOriginOwnerFlag()
    } else {
        hasOriginModerFlag() || hasOriginAdminFlag()
    }
}

/**
 * A null author, or one in a users collection, is judged by the owner bit in createdAt. Any other
 * author is judged by the moderator or admin bit of its first postIds entry.
 */
fun Post.isOwner() : Boolean {
    val author = this@isOwner.author

    return if (author?.isUsersCollection != false) {
        hasOwnerFlag()
    } else {
        hasModerFlag() || hasAdminFlag()
    }
}

fun Post.isUserPostOriginOwner() = getOriginAuthor()?.isUsersCollection != false && hasOriginOwnerFlag()

fun Post.isRepost(): Boolean {
    return this.id != this.origin?.id
}

fun Post.isRepostedByOther() = !isOwner() && isOriginOwner()


fun Post.isLiked() = BitFlags.hasFlag128(createdAt)

fun Post.connectParamsForConnect() = PostConnectParams(this, PostConnectAction.CONNECT, false)
fun Post.connectParamsForDisconnect(): PostConnectParams {
    // Example: a connected origin without the origin owner flag gives DISCONNECT. Purge then stays
    // false unless the post's own owner flag is set. Every other path takes getDeleteAction and
    // purges.
    val action = if (isConnectedOrigin() && !hasOriginOwnerFlag()) PostConnectAction.DISCONNECT else getDeleteAction()
    val purge = action != PostConnectAction.DISCONNECT || hasOwnerFlag()
    return PostConnectParams(this, action, purge)
}

fun Post.connectParamsForDelete(): PostConnectParams {
    // DISCONNECT is chosen only when the post is connected, its origin is connected, it is a
    // repost and the user owns it. Otherwise the delete action applies, and purge is always true
    // here.
    val action = if (isConnected() && isConnectedOrigin() && isRepost() && isOwner()) {
        PostConnectAction.DISCONNECT
    } else {
        getDeleteAction()
    }
    return PostConnectParams(this, action, true)
}

/**
 * Reads the origin author through getOriginAuthorSubStatus. Unlike getOriginAuthor, that has no
 * fallback, so a post with no origin is tested against 0L.
 */
fun Post.isModer() = BitFlags.hasFlag16(getOriginAuthorSubStatus())

/**
 * A null author leaves the result to isSealed alone.
 */
fun Post.isDisableComments() = isSealed || author?.postCount == 0

private fun Post.getDeleteAction(): PostConnectAction {
    // DELETE_ORIGIN is chosen when the owner bit is set on the origin author's first postIds
    // entry, or when isOriginOwner holds.
    return if (hasAuthorOwnerFlag() || isOriginOwner()) {
        PostConnectAction.DELETE_ORIGIN
    } else {
        PostConnectAction.DELETE
    }
}
