@file:JvmName("ProfileStatusKt")

package all.me.app.model.utils

import all.me.app.model.stats.User
import all.me.app.utils.BitFlags

fun User.getMySubStatus(): Long {
    return BitFlags.getFirstFlags(this.subscriptions)
}

fun User.getUserSubStatus(): Long {
    return BitFlags.getSecondFlags(this.subscriptions)
}

fun User.isOwner(): Boolean {
    return BitFlags.hasFlag64(this.role)
}

fun User.isModer(): Boolean {
    return BitFlags.hasFlag16(this.role)
}

fun User.isAdmin(): Boolean {
    return BitFlags.hasFlag32(this.role)
}

fun User.isClosed(): Boolean {
    return BitFlags.isStateZero(this.privacy)
}

fun User.meSubscribeUser(): Boolean {
    return BitFlags.hasFlag8(this.getMySubStatus())
}

fun User.meSuspended(): Boolean {
    return BitFlags.hasFlag2(this.getMySubStatus())
}

fun User.meBlacklistUser(): Boolean {
    return BitFlags.hasFlag1(this.getMySubStatus())
}

fun User.userBlacklistMe(): Boolean {
    return BitFlags.hasFlag1(this.getUserSubStatus())
}

// Property forms of the four flags above, as the action lists read them.
val User.isMeSubscribeUser: Boolean get() = meSubscribeUser()

val User.isMeSuspended: Boolean get() = meSuspended()

val User.isMeBlacklistUser: Boolean get() = meBlacklistUser()

val User.isUserBlacklistMe: Boolean get() = userBlacklistMe()

fun User.isDeletedProfileShown(): Boolean {
    return this.isDeleted && this.isCurrentUser
}

fun User.isBlockedProfileShown(): Boolean {
    // The blocked stub is the deleted case seen by another user, not a blacklist check.
    return this.isDeleted && this.isOtherUser
}

fun User.isUserBlockMeProfileShown(): Boolean {
    return !this.isDeleted && this.isOtherUser && userBlacklistMe()
}

/**
 * A closed profile still shows to a subscriber: with isClosed true and meSubscribeUser true this
 * returns false.
 */
fun User.isPrivateUserProfileShown(): Boolean {
    return (!this.isDeleted && this.isOtherUser && !userBlacklistMe() && this.isClosed() &&
            !meSubscribeUser())
}

fun User.isProfileStubShown(): Boolean {
    return (isDeletedProfileShown() || isBlockedProfileShown() || isUserBlockMeProfileShown() ||
            isPrivateUserProfileShown())
}
