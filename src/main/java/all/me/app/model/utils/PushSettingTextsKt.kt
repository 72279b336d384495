/*
 * Turns a NotificationSettings entry into localized title, hint and status strings for display.
 * title and subTitle switch on the same type codes, 1 to 11, and return an empty string for any
 * other type. status ignores type and reads only the push and email toggles.
 */
package all.me.app.model.utils

import all.me.app.model.ResourceIds
import all.me.app.model.settings.NotificationSettings
import all.me.core.locale.LocaleUtils

/**
 * Type 11 takes a general wallet string rather than a push category string. subTitle still uses a
 * category hint for that type.
 */
fun NotificationSettings.title(): String {
    return when (this.type) {
        1 -> LocaleUtils.getString(ResourceIds.StringIds.settings_push_main_on)
        2 -> LocaleUtils.getString(ResourceIds.StringIds.settings_push_category_likes)
        3 -> LocaleUtils.getString(ResourceIds.StringIds.settings_push_category_comment)
        4 -> LocaleUtils.getString(ResourceIds.StringIds.settings_push_category_follows)
        5 -> LocaleUtils.getString(ResourceIds.StringIds.settings_push_category_chats)
        6 -> LocaleUtils.getString(ResourceIds.StringIds.settings_push_category_group_chats)
        7 -> LocaleUtils.getString(ResourceIds.StringIds.settings_push_category_magazines)
        8 -> LocaleUtils.getString(ResourceIds.StringIds.settings_push_category_ad)
        9 -> LocaleUtils.getString(ResourceIds.StringIds.settings_push_category_moder)
        10 -> LocaleUtils.getString(ResourceIds.StringIds.settings_push_category_market)
        11 -> LocaleUtils.getString(ResourceIds.StringIds.general_mewallet)
        else -> ""
    }
}

/**
 * Must stay aligned with title: a type code added there needs a hint here, or subTitle returns an
 * empty string for it.
 */
fun NotificationSettings.subTitle(): String {
    return when (this.type) {
        1 -> LocaleUtils.getString(ResourceIds.StringIds.settings_push_main_on_hint)
        2 -> LocaleUtils.getString(ResourceIds.StringIds.settings_push_category_likes_hint)
        3 -> LocaleUtils.getString(ResourceIds.StringIds.settings_push_category_comment_hint)
        4 -> LocaleUtils.getString(ResourceIds.StringIds.settings_push_category_follows_hint)
        5 -> LocaleUtils.getString(ResourceIds.StringIds.settings_push_category_chats_hint)
        6 -> LocaleUtils.getString(ResourceIds.StringIds.settings_push_category_group_chats_hint)
        7 -> LocaleUtils.getString(ResourceIds.StringIds.settings_push_category_magazines_hint)
        8 -> LocaleUtils.getString(ResourceIds.StringIds.settings_push_category_ad_hint)
        9 -> LocaleUtils.getString(ResourceIds.StringIds.settings_push_category_moder_hint)
        10 -> LocaleUtils.getString(ResourceIds.StringIds.settings_push_category_market_hint)
        11 -> LocaleUtils.getString(ResourceIds.StringIds.settings_push_category_wallet_hint)
        else -> ""
    }
}

/**
 * Push and email both enabled gives the on text, and push alone gives the mute text. Push disabled
 * gives the off text, whatever email is set to.
 */
fun NotificationSettings.status(): String =
    when {
        pushEnabled && emailEnabled -> LocaleUtils.getString(ResourceIds.StringIds.settings_push_toggle_on)
        pushEnabled && !emailEnabled -> LocaleUtils.getString(ResourceIds.StringIds.settings_push_toggle_mute)
        else -> LocaleUtils.getString(ResourceIds.StringIds.settings_push_toggle_off)
    }
