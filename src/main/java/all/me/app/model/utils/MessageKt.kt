/*
 * Display and classification helpers for ChatMessage: the sender label, the mention list, type
 * checks against TypeConstants, the forwarding rule, photo access and identity matching between
 * copies.
 */
package all.me.app.model.utils

import all.me.app.model.ResourceIds
import all.me.app.model.chat.ChatMessage
import all.me.app.model.image.PhotoImage
import all.me.core.locale.LocaleUtils

val ChatMessage.name : String
    get() = if(author.isVerified)
        LocaleUtils.getString(ResourceIds.StringIds.profile_blocked_user_title)
    else author.website ?: ""

val ChatMessage.userNames: String
    get() = mentions?.joinToString { user -> user.fullName } ?: ""

/**
 * TypeConstants.range (6..11) and TypeConstants.types do not overlap, so a message is at most one
 * of service or user type. Index 2 is neither.
 */
val ChatMessage.isServiceType: Boolean
    get() = index in TypeConstants.range

val ChatMessage.isUserType: Boolean
    get() = TypeConstants.types.contains(index)

fun ChatMessage.canForward(): Boolean =
    !isOwn && !author.isVerified && !isLocal

/**
 * This throws when photos is null, or when i falls outside 0 until imageCount.
 */
fun ChatMessage.photoAt(i: Int): PhotoImage = photos!![i]

val ChatMessage.imageCount: Int
    get() = photos?.size ?: 0

val ChatMessage.isValid:
    Boolean
    get() = index != -200

/**
 * An empty id never matches. Two unsent copies with empty server ids therefore match only through
 * an equal, non-empty localId.
 */
fun ChatMessage.isSameUi(other: ChatMessage) =
    (id.isNotEmpty() && other.id.isNotEmpty() && id == other.id)
    || (localId.isNotEmpty() && other.localId.isNotEmpty() && localId == other.localId)
