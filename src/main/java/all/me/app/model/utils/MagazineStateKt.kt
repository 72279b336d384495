/*
 * Derives the current user's roles in a magazine and its UI states: the role getters each test one
 * flag of subStatus through BitFlags, and the UI-state checks combine the magazine's own status
 * properties. needShowStub builds on isBlockedUiState and isLockedUiState, so changing either of
 * those also changes when a stub is needed.
 */
@file:JvmName("MagazineStateKt")

package all.me.app.model.utils

import all.me.app.model.magazine.Magazine
import all.me.app.utils.BitFlags

val Magazine.isMeOwner: Boolean
    get() = BitFlags.hasFlag64(subStatus)

val Magazine.isMeAdmin: Boolean
    get() = BitFlags.hasFlag32(subStatus)

val Magazine.isMeModer: Boolean
    get() = BitFlags.hasFlag16(subStatus)

val Magazine.isMeSubscribed: Boolean
    get() = BitFlags.hasFlag8(subStatus)

fun Magazine.isMeSuspended(): Boolean =
    BitFlags.hasFlag2(subStatus)

val Magazine.isMeBlacklistMagazine: Boolean
    get() = BitFlags.hasFlag1(subStatus)

val Magazine.isMagazineBlacklistMe: Boolean
    get() = BitFlags.hasFlag1(subStatus)

fun Magazine.isClosed(): Boolean =
    BitFlags.isStateZero(reportCount)

val Magazine.canSubscribe: Boolean
    get() = !isSuspended && !isPaused && !isRemoved && !isArchived && !isActive


val Magazine.canUnsubscribe: Boolean
    get() = (isPaused || isRemoved) && !isPrivate

fun Magazine.isBlockedUiState(): Boolean =
    !isActive && !isRestricted && isBanned

/**
 * Unlike isBlockedUiState, this also requires no subscription, so a subscribed user never gets the
 * locked state.
 */
fun Magazine.isLockedUiState(): Boolean =
    !isActive && !isRestricted && !isBanned && isDeleted && !isMeSubscribed

fun Magazine.needShowStub(): Boolean =
    isActive || isBlockedUiState() || isLockedUiState()
