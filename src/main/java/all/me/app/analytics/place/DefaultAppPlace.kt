/*
 * Maps a screen tag, together with ownership flags and enum selectors, to the place string
 * reported to analytics. The class holds no state, so each call is a pure lookup over one flat
 * when expression. The PlaceResolver entry, resolve, forwards only the screen, so every flag stays
 * false and every selector null. Screens whose place depends on those values then come out as the
 * "other_" variant or as an empty string. Any tag not listed, and a null screen, also yields an
 * empty string.
 */
package all.me.app.analytics.place

import all.me.app.analytics.place.params.ActivitiesType
import all.me.app.analytics.place.params.HotType
import all.me.app.analytics.place.params.NewsType
import all.me.app.analytics.place.params.PostType
import all.me.app.analytics.place.params.SearchType
import all.me.app.analytics.place.params.TermsType

/**
 * The suppressed warnings refer to the single when table that holds every tag-to-place mapping.
 */
@Suppress("LongMethod", "ComplexMethod")
class DefaultAppPlace : AppPlace {
    /**
     * With defaults applied, resolve("tag_screen_profile") gives "other_profile" and
     * resolve("tag_screen_news") gives "" because newsType is null.
     */
    override fun resolve(screen: String): String =
        determineAppPlace(screen)

    /**
     * For the matched tag, only the flag or selector that tag consults is read; all others are
     * ignored, e.g. "tag_screen_products" looks only at isOwnMarket.
     */
    override fun determineAppPlace(
        screen: String?,
        isOwnProfile: Boolean,
        isOwnMagazine: Boolean,
        isOwnMarket: Boolean,
        searchType: SearchType?,
        termsType: TermsType?,
        postType: PostType?,
        newsType: NewsType?,
        hotType: HotType?,
        activitiesType: ActivitiesType?
    ): String {
        // Tags are compared by exact string equality; an empty result means no place for that
        // screen, as for home, main and the sign-in and sign-up screens.
        return when (screen) {
            "tag_screen_home", "tag_screen_main" -> ""
            "tag_screen_news" -> {
                // A null or unlisted NewsType falls through to an empty place rather than a
                // default feed.
                when (newsType) {
                    NewsType.ALL -> "newsfeed"
                    NewsType.ITEMS -> "itemsfeed"
                    else -> ""
                }
            }
            "tag_screen_hot" -> {
                // Without a hotType the hot screen reports no place, even though the screen tag
                // matched.
                when (hotType) {
                    HotType.FEED -> "hotfeed"
                    HotType.MAGAZINES -> "hotmagazines"
                    else -> ""
                }
            }
            "tag_screen_search" -> {
                // PRODUCTS is reported as "search_items", the same "items" wording used for the
                // news items feed.
                when (searchType) {
                    SearchType.USERS -> "search_users"
                    SearchType.PRODUCTS -> "search_items"
                    SearchType.MAGAZINES -> "search_magazines"
                    else -> ""
                }
            }
            "tag_screen_login", "tag_fragment_auth", "tag_screen_hints",
            "tag_screen_sign_in_phone", "tag_screen_sign_in_email", "tag_screen_sign_in_phone_verify", "tag_screen_sign_in_email_verify",
            "tag_screen_sign_up_phone", "tag_screen_sign_up_email", "tag_screen_sign_up_phone_verify", "tag_screen_sign_up_email_verify",
            "tag_fragment_forgot_password_info", "tag_screen_enter_password", "tag_screen_nearby_events" -> ""
            "tag_screen_profile" -> if (isOwnProfile) "my_profile" else "other_profile"
            "tag_screen_subscriptions" -> if (isOwnProfile) "my_profile" else "other_profile"
            "tag_screen_subscribers" -> if (isOwnProfile) "my_profile" else "other_profile"
            "tag_screen_recommendations" -> "suggestions"
            "tag_screen_user_magazines" -> if (isOwnProfile) "my_profile" else "other_profile"
            "tag_screen_edit_profile" -> "edit_profile"
            "tag_screen_products" -> if (isOwnMarket) "my_market" else "other_market"
            "tag_screen_showcase" -> if (isOwnMarket) "my_market" else "other_market"
            "tag_screen_showcase_category" -> "my_market"
            "tag_screen_seller_reviews" -> if (isOwnMarket) "my_market" else "other_market"
            "tag_screen_my_products" -> "my_market"
            "tag_screen_create_product" -> "add_item"
            "tag_screen_product_viewer" -> "item_page"
            "tag_screen_create_product_review" -> "add_item"
            "tag_screen_product_likes" -> "item_page"
            "tag_screen_product_payment" -> "other_market"
            "tag_screen_magazine" -> {
                // The subjectless when decides only on isOwnMagazine; isOwnProfile has no effect
                // on magazine screens.
                when {
                    isOwnMagazine -> "my_magazine"
                    else -> "other_magazine"
                }
            }
            "tag_screen_magazine_categories" -> "my_magazine"
            "tag_screen_edit_magazine" -> "my_magazine"
            "tag_screen_create_post" -> {
                // An ITEM post gives "add_item", the same place as "tag_screen_create_product", so
                // both creation paths are counted together.
                when (postType) {
                    PostType.POST -> "add_post"
                    PostType.ARTICLE -> "add_article"
                    PostType.ITEM -> "add_item"
                    else -> ""
                }
            }
            "tag_screen_post_viewer" -> "post_page"
            "tag_screen_post_connects" -> {
                // POST and ARTICLE both collapse to "post_page", while ITEM gives "item_page" to
                // match the product viewer screen.
                when (postType) {
                    PostType.POST -> "post_page"
                    PostType.ARTICLE -> "post_page"
                    PostType.ITEM -> "item_page"
                    else -> ""
                }
            }
            "tag_screen_create_conference" -> "chat_page"
            "tag_screen_chat_info" -> "chat_page"
            "tag_screen_select_chat_users" -> "chat_page"
            "tag_screen_new_message" -> "chat_page"
            "tag_screen_messages" -> "chat_page"
            "tag_screen_recipients" -> "chat_page"
            "tag_screen_post_likes" -> {
                // Post likes follow the same split as post connects, so a liked item is counted
                // under the item page.
                when (postType) {
                    PostType.POST -> "post_page"
                    PostType.ARTICLE -> "post_page"
                    PostType.ITEM -> "item_page"
                    else -> ""
                }
            }
            "tag_screen_notification_subscribers" -> "notifications"
            "tag_screen_members" -> {
                // Members are keyed on isOwnMagazine; a caller that sets only isOwnProfile still
                // gets "other_magazine".
                when {
                    isOwnMagazine -> "my_magazine"
                    else -> "other_magazine"
                }
            }
            "tag_screen_contacts" -> {
                // Contacts use the same magazine ownership check as members, with "other_magazine"
                // when the flag is false.
                when {
                    isOwnMagazine -> "my_magazine"
                    else -> "other_magazine"
                }
            }
            "tag_screen_notifications" -> {
                // The notifications screen splits by activitiesType; a null selector gives "".
                // "tag_screen_notification_subscribers" always maps to "notifications" regardless
                // of this selector.
                when (activitiesType) {
                    ActivitiesType.MESSAGES -> "messages"
                    ActivitiesType.NOTIFICATIONS -> "notifications"
                    else -> ""
                }
            }
            "tag_screen_new_ad" -> "advertising"
            "tag_screen_new_ad_review" -> "advertising"
            "tag_screen_new_ad_config" -> "advertising"
            "tag_screen_new_ad_preview" -> "advertising"
            "tag_screen_new_ad_payment" -> "advertising"
            "tag_screen_advertising_stats" -> "advertising"
            "tag_screen_ad_statuses" -> "advertising"
            "tag_screen_settings" -> "settings"
            "tag_fragment_terms" -> {
                // With no termsType, for instance when called through resolve, the terms screen
                // reports an empty place.
                when (termsType) {
                    TermsType.AGREEMENT -> "agreement"
                    TermsType.POLICY -> "policy"
                    else -> ""
                }
            }
            "tag_screen_settings_general" -> "general"
            "tag_screen_settings_language" -> "settings"
            "tag_screen_settings_phone_add" -> "phone"
            "tag_screen_settings_phone_change" -> "phone"
            "tag_screen_settings_phone_change_verify" -> "phone"
            "tag_screen_settings_phone_add_verify" -> "phone"
            "tag_screen_settings_mail_add" -> "email"
            "tag_screen_settings_mail_change" -> "email"
            "tag_screen_settings_mail_change_verify" -> "email"
            "tag_screen_settings_unverified_mail_change" -> "email"
            "tag_screen_settings_business_profile" -> "business_profile"
            "tag_screen_settings_user_actions" -> "settings"
            "tag_screen_personal_account" -> "wallet"
            "tag_screen_wallet_transaction" -> "wallet"
            "tag_screen_pa_feature_add_balance" -> "wallet"
            "tag_screen_pa_feature_details" -> "wallet"
            "tag_screen_pa_feature_container" -> "wallet"
            "tag_screen_pa_feature_withdrawal" -> "wallet"
            "tag_screen_pa_feature_attach_email" -> "wallet"
            "tag_screen_pa_feature_code_confirm" -> "wallet"
            "tag_screen_pa_feature_attach_wallet" -> "wallet"
            "tag_screen_pa_feature_ad_income_info" -> "wallet"
            "tag_screen_pa_feature_ethereum_info" -> "wallet"
            else -> ""
        }
    }
}
