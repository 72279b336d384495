/*
 * Bit-flag helpers for a user: only the first subStatus entry, read through getFirstFlags, is
 * changed in place, and the subscribed flag varies with privacy.
 */
@file:JvmName("UserSubStatusExt")

package all.me.app.db_entity.extensions

import all.me.app.db_entity.UserEntity
import all.me.app.utils.BitFlags

fun UserEntity.isClosed() = BitFlags.isStateZero(privacy)

val UserEntity.mySubStatus
    get() = BitFlags.getFirstFlags(subStatus)


fun UserEntity.setNewSubStatus(flag: Long) {
    subStatus[0] = BitFlags.addFlags(mySubStatus, flag)
}

fun UserEntity.clearSubStatus(flag: Long) {
    subStatus[0] = BitFlags.removeFlags(mySubStatus, flag)
}

fun UserEntity.getSubscribedFlag() = BitFlags.flagValueFor(isClosed())
