/*
 * Splits a contact's subStatus into a first part (mine) and a second part (the other user's), then
 * tests single bits for subscription, suspension and blacklisting in each direction.
 */
package all.me.app.db_entity.extensions

import all.me.app.db_entity.ContactMetaEntity
import all.me.app.utils.BitFlags

val ContactMetaEntity.mySubStatus: Long
    get() = BitFlags.getFirstFlags(subStatus)

val ContactMetaEntity.userSubStatus: Long
    get() = BitFlags.getSecondFlags(subStatus)

fun ContactMetaEntity.meSubscribeUser() = BitFlags.hasFlag8(mySubStatus)

fun ContactMetaEntity.meSuspended() = BitFlags.hasFlag2(mySubStatus)

fun ContactMetaEntity.meBlacklistUser() = BitFlags.hasFlag1(mySubStatus)

fun ContactMetaEntity.userBlacklistMe() = BitFlags.hasFlag1(userSubStatus)
