/*
 * Turns a conversation's current user actions into a localized status text paired with the action
 * key, and reports whether a non-conference chat has another user online. getActionTitleWithAction
 * looks up each action's user name, picks a case by conference flag and action count, and passes
 * names and action to getActionText. getActionText shortens names with shortName and picks a
 * localized format by how many names it has and whether extra users remain.
 */
package all.me.app.model.utils

import all.me.app.model.ResourceIds
import all.me.app.model.chat.Conversation
import all.me.core.locale.LocaleUtils
import all.me.core.locale.LocaleUtils2
import all.me.core.utils.combineTwo

/**
 * Returns (text, action key), and the returns inside let leave the whole function. With 5 actions
 * in a conference, the first two names are shown and count is 3. No actions, or several in a
 * non-conference chat, yield ("", "").
 */
fun Conversation.getActionTitleWithAction(): Pair<String, String> {
    return actions
        .map { action ->
            users.firstOrNull { it.id == action.userId }?.let {
                // An action whose user is not in users keeps a null name, so getActionText falls
                // back to a format with fewer names.
                Pair(it.fullName, action.action)
            } ?: Pair(null,action.action)
        }
        .let {
            if (!isConference && it.size == 1) {
                return Pair(getActionText(action = it[0].second), it[0].second)
            } else if (isConference && it.size == 1) {
                return Pair(getActionText(firstUser = it[0].first, action = it[0].second), it[0].second)
            } else if (isConference && it.size == 2) {
                // Typing wins when any action is typing; otherwise the key is "recording", even if
                // no action was recording.
                val action = it.map(Pair<String?,String>::second).firstOrNull { it == "typing" } ?:
                        "recording"
                return Pair(getActionText(firstUser = it[0].first, secondUser = it[1].first, action = action), action)
            } else if (isConference && it.size > 2) {
                val action = it.map(Pair<String?,String>::second).firstOrNull { it == "typing" } ?:
                "recording"
                return Pair(getActionText(firstUser = it[0].first, secondUser = it[1].first,
                    count = it.size - 2, action = action), action)
            } else {
                return Pair("", "")
            }
        }
}

/**
 * Conferences always give false here; otherwise true if any user marked as the other user has the
 * online setting.
 */
fun Conversation.isOnline(): Boolean =
    !isConference && users.any { it.isOtherUser && it.settings.online }

/**
 * Keeps the first word and cuts it past 10 characters: "Alexandrina Smith" becomes
 * "Alexandrin...".
 */
private fun shortName(fullName: String): String {
    val firstSpace = fullName.indexOf(' ')
    val short = if (firstSpace != -1) {
        fullName.substring(0, firstSpace)
    } else {
        fullName
    }
    val shortest = if (short.length > 10) {
        short.substring(0, 10) + "..."
    } else {
        short
    }

    return shortest
}

private fun getActionText(firstUser: String? = null, secondUser: String? = null,
                          count: Int = 0, action: String): String {
    // A count above zero picks the "three" formats, which include the extra-user count; any action
    // other than typing or recording gives "".
    return combineTwo(firstUser, secondUser) { left, right ->
        val firstUserName = shortName(left)
        val secondUserName = shortName(right)
        when {
            count > 0 && action == "typing" ->
                LocaleUtils2.getFormattedString(ResourceIds.StringIds.chat_status_type_three_android, firstUserName, secondUserName, count)
            count > 0 && action == "recording" ->
                LocaleUtils2.getFormattedString(ResourceIds.StringIds.chat_status_record_three_android, firstUserName, secondUserName, count)
            count == 0 && action == "typing" ->
                LocaleUtils2.getFormattedString(ResourceIds.StringIds.chat_status_type_two_android, firstUserName, secondUserName)
            count == 0 && action == "recording" ->
                LocaleUtils2.getFormattedString(ResourceIds.StringIds.chat_status_record_two_android, firstUserName, secondUserName)

            else -> ""
        }
    } ?: firstUser?.let {
        // Reached when the two-name step gives null; formats a single name.
        val firstUserName = shortName(firstUser)
        when (action) {
            "recording" -> LocaleUtils2.getFormattedString(ResourceIds.StringIds.chat_status_record_one_android, firstUserName)
            "typing" -> LocaleUtils2.getFormattedString(ResourceIds.StringIds.chat_status_type_one_android, firstUserName)
            else -> ""
        }
    } ?: run {
        // With no name left, falls back to a plain typing or recording status.
        when (action) {
            "typing" -> LocaleUtils.getString(ResourceIds.StringIds.chat_dialog_status_typing)
            "recording" -> LocaleUtils.getString(ResourceIds.StringIds.chat_dialog_status_recording)
            else -> ""
        }
    }
}
