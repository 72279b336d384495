/*
 * Bit-flag helpers for a magazine: subStatus reads as 0 when null, and the setters write the
 * flag-adjusted value back through setSubStatus.
 */
@file:JvmName("MagazineSubStatusExt")

package all.me.app.db_entity.extensions

import all.me.app.db_entity.MagazineEntity
import all.me.app.utils.BitFlags

val MagazineEntity.validSubStatus
    get() = subStatus ?: 0L

fun MagazineEntity.isClosed() = BitFlags.isStateZero(privacy)


fun MagazineEntity.setNewSubStatus(flag: Long) {
    setSubStatus(BitFlags.addFlags(validSubStatus, flag))
}

fun MagazineEntity.clearSubStatus(flag: Long) {
    setSubStatus(BitFlags.removeFlags(validSubStatus, flag))
}

/**
 * The subscribed flag varies with isClosed.
 */
fun MagazineEntity.getSubscribedFlag() = BitFlags.flagValueFor(isClosed())
