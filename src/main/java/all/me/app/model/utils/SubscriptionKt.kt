/*
 * Decodes a contact's subStatuses list through BitFlags: the first flags are read as my status and
 * the second as the user's. Bit 1 of either marks a blacklist, and subscribeOnUser writes back
 * into the same list.
 */
package all.me.app.model.utils

import all.me.app.model.contact.ContactMeta
import all.me.app.utils.BitFlags

fun ContactMeta.getMySubStatus(): Long {
    return BitFlags.getFirstFlags(subStatuses)
}

fun ContactMeta.getUserSubStatus(): Long {
    return BitFlags.getSecondFlags(subStatuses)
}

val ContactMeta.meBlacklistUser: Boolean
    get() = BitFlags.hasFlag1(getMySubStatus())

val ContactMeta.userBlacklistMe: Boolean
    get() = BitFlags.hasFlag1(getUserSubStatus())

val ContactMeta.isClosed: Boolean
    get() = BitFlags.isStateZero(privacy)

fun ContactMeta.subscribeOnUser() {
    // subStatuses is cast to a nullable MutableList so that BitFlags can write into it. The
    // current first flags and isClosed are passed along with it.
    BitFlags.setFirstFlag(subStatuses as MutableList<Long>?, getMySubStatus(), isClosed)
}
