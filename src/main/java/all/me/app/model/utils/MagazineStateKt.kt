package all.me.app.model.utils

import all.me.app.model.magazine.Magazine
import all.me.app.utils.BitFlags

/**
 * Each membership property reads a single BitFlags flag of subStatus.
 */
val Magazine.meOwner: Boolean
    get() = BitFlags.hasFlag64(subStatus)

val Magazine.meAdmin: Boolean
    get() = BitFlags.hasFlag32(subStatus)

val Magazine.meModer: Boolean
    get() = BitFlags.hasFlag16(subStatus)

val Magazine.meSubscribed: Boolean
    get() = BitFlags.hasFlag8(subStatus)

val Magazine.meSuspended: Boolean
    get() = BitFlags.hasFlag2(subStatus)

val Magazine.meBlacklistMagazine: Boolean
    get() = BitFlags.hasFlag1(subStatus)

val Magazine.magazineBlacklistMe: Boolean
    get() = BitFlags.hasFlag1(subStatus)

/**
 * Unlike the other flags, this one is read from reportCount.
 */
val Magazine.closed: Boolean
    get() = BitFlags.hasFlag1(reportCount.toLong())

val Magazine.canSubscribe: Boolean
    get() = !isSuspended && !isPaused && !isRemoved && !isArchived && !isActive


val Magazine.canUnsubscribe: Boolean
    get() = (isPaused || isRemoved) && !isPrivate

val Magazine.isBlockedUiState: Boolean
    get() = !isActive && !isRestricted && isBanned

/**
 * The locked state applies only while the current user is not subscribed.
 */
val Magazine.isLockedUiState: Boolean
    get() = !isActive && !isRestricted && !isBanned && isDeleted && !meSubscribed

/**
 * The stub is shown for active magazines as well as for the blocked and locked states.
 */
val Magazine.needShowStub: Boolean
    get() = isActive || isBlockedUiState || isLockedUiState
