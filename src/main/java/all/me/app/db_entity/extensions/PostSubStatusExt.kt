/*
 * Edits a post's nullable subStatus as bit flags, with null counting as 0, and reads its origin's
 * status.
 */
@file:JvmName("PostSubStatusExt")

package all.me.app.db_entity.extensions

import all.me.app.db_entity.PostEntity
import all.me.app.utils.BitFlags

val PostEntity.validSubStatus
    get() = subStatus ?: 0L

fun PostEntity.setNewSubStatus(flag: Long) {
    subStatus = BitFlags.addFlags(validSubStatus, flag)
}

fun PostEntity.clearSubStatus(flag: Long) {
    subStatus = BitFlags.removeFlags(validSubStatus, flag)
}

fun PostEntity.getOriginSubStatus(): Long? {
    // Uses origin when the stored target or its status is null.
    val originStatus: Long? = originDb?.target?.subStatus
    return originStatus ?: origin.subStatus
}
