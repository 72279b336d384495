/*
 * Sends user properties and app events to Yandex Metrica, Firebase, Facebook and AppsFlyer through
 * sender. Each call chooses its services from one of the companion arrays or from types listed at
 * the call. State kept in config links calls across launches. markOpenStarted arms one apl_open
 * event, and the first trackOpenFrom method to run afterwards consumes it. saveLoginDate and
 * saveLogoutDate feed trackSignOut. trackSessionEnd, trackSessionStart, countNextScreen and
 * saveLastPlace build per-screen counts for a session, which are reported once the app has been
 * paused for longer than the session timeout. Several events go out twice: without parameters to
 * some services, and with parameters to Yandex Metrica only.
 */
package all.me.app.analytics

import all.me.app.analytics.Analytics.ProfileEventParams
import all.me.app.analytics.Analytics.ScreenNames
import all.me.app.analytics.Analytics.ScreenRoutes
import all.me.app.analytics.model.MagazineDataParam
import all.me.app.analytics.types.AppOpenSource
import all.me.app.analytics.types.AuthMethod
import all.me.app.analytics.types.PrivacyType
import all.me.app.analytics.types.ProfileType
import all.me.core.analytics.BaseAnalytics
import all.me.core.analytics.models.Gender
import all.me.core.analytics.services.AnalyticsType
import all.me.core.analytics.tracker.AnalyticsEvent
import all.me.core.utils.AppVersion
import all.me.core.utils.ceilDivide

import android.content.Context

import com.appsflyer.AppsFlyerLib
import com.orhanobut.logger.Logger
import com.crashlytics.android.Crashlytics

import java.util.concurrent.TimeUnit

import org.joda.time.DateTime
import org.joda.time.DateTimeZone

/**
 * Implements AnalyticsTracker on top of BaseAnalytics, so callers reach every override here
 * through that interface rather than this class.
 */
class AppAnalytics : BaseAnalytics(), AnalyticsTracker {

    override fun updateToken(context: Context, token: String) {
        // Hands the push token to AppsFlyer's uninstall tracking, passing the context through
        // unchanged.
        AppsFlyerLib.getInstance().updateServerUninstallToken(context, token)
    }

    override fun setAdvertisingId(profileId: String, adId: String?) {
        // Null and empty ids return early, so no blank gaid_idfa value reaches any of the three
        // services.
        if (adId == null || adId.isEmpty()) {
            return
        }
        sender.trackParamEvent(profileId, "gaid_idfa", adId, *metricaAllTypes)
    }

    companion object {
        /**
         * Destination sets that are spread with * into the sender's vararg: all three services,
         * Metrica with Facebook, and Metrica with Firebase. Each setter below picks one set, so
         * changing which services get a property means switching the array at that call, not
         * editing these shared ones.
         */
        private val metricaAllTypes = arrayOf(AnalyticsType.YANDEX_METRICA, AnalyticsType.FIREBASE, AnalyticsType.FACEBOOK)
        private val metricaFacebookTypes = arrayOf(AnalyticsType.YANDEX_METRICA, AnalyticsType.FACEBOOK)
        private val metricaFirebaseTypes = arrayOf(AnalyticsType.YANDEX_METRICA, AnalyticsType.FIREBASE)
    }

    override fun setUserName(userId: String, name: String) {
        // The name goes only to Yandex Metrica and Firebase, as a user event rather than a named
        // parameter like the setters below.
        sender.trackUserEvent(userId, name, *metricaFirebaseTypes)
    }

    override fun setBirthday(userId: String, birthday: String?) {
        // A null birthday sends nothing at all, so an existing value at the services is left as it
        // was.
        if (birthday != null) {
            // Joda parses the string in UTC, so the fields do not shift with the device zone. For
            // example, "1990-05-17T23:30:00Z" gives 1990, 5, 17. A string Joda cannot parse makes
            // this constructor throw.
            val dt = DateTime(birthday, DateTimeZone.UTC)
            sender.setUserBirthdate(userId, dt.year, dt.monthOfYear, dt.dayOfMonth, *metricaFirebaseTypes)
        }
    }

    override fun setGender(userId: String, gender: Int) {
        // Only 0 and 1 have their own values. Any other code, such as -1 or 2, is sent as OTHER.
        val userGender = when(gender) {
            0 -> Gender.MALE
            1 -> Gender.FEMALE
            else -> Gender.OTHER
        }
        sender.setUserGender(userId, userGender, *metricaFirebaseTypes)
    }

    override fun setProfileType(profileId: String, type: ProfileType) {
        sender.trackParamEvent(profileId, "profile_type", type.value, *metricaAllTypes)
    }

    override fun setBusinessEnabled(userId: String, businessEnabled: Boolean) {
        sender.trackParamEvent(userId, "business_enabled", businessEnabled, *metricaAllTypes)
    }

    override fun setPhoneVerified(userId: String, phoneVerified: Boolean) {
        sender.trackParamEvent(userId, "phone_verified", phoneVerified, *metricaAllTypes)
    }

    override fun setEmailVerified(userId: String, emailVerified: Boolean) {
        sender.trackParamEvent(userId, "email_verified", emailVerified, *metricaAllTypes)
    }

    override fun setNicknameSet(profileId: String, nicknameSet: Boolean) {
        sender.trackParamEvent(profileId, "nickname_set", nicknameSet, *metricaAllTypes)
    }

    override fun setProfileStatus(profileId: String, privacy: Int) {
        // Only 0 means private, so every other value, negative ones included, is reported as
        // public.
        val type = when(privacy) {
            0 -> PrivacyType.PRIVATE
            else -> PrivacyType.PUBLIC
        }
        sender.trackParamEvent(profileId, "profile_status", type, *metricaAllTypes)
    }

    override fun setLanguage(userId: String, lang: String) {
        sender.trackParamEvent(userId, "set_lang", lang, *metricaAllTypes)
    }

    override fun setSubscribers(profileId: String, subscribers: Int) {
        sender.trackParamEvent(profileId, "subscribers", subscribers, *metricaAllTypes)
    }

    override fun setSubscriptions(userId: String, subscriptions: Int) {
        sender.trackParamEvent(userId, "subscriptions", subscriptions, *metricaAllTypes)
    }

    override fun setOwnMagazines(userId: String, ownMagazine: Int) {
        sender.trackParamEvent(userId, "own_magazines", ownMagazine, *metricaAllTypes)
    }

    override fun setActiveItems(profileId: String, activeItems: Int) {
        sender.trackParamEvent(profileId, "active_items", activeItems, *metricaAllTypes)
    }

    override fun setProfileRating(profileId: String, rating: Double) {
        sender.trackParamEvent(profileId, "profile_rating", rating, *metricaAllTypes)
    }

    override fun setDealsQty(userId: String, deals: Int) {
        sender.trackParamEvent(userId, "deals_qty", deals, *metricaAllTypes)
    }

    override fun setSoldItemsQty(profileId: String, soldItems: Int) {
        sender.trackParamEvent(profileId, "sold_items_qty", soldItems, *metricaAllTypes)
    }

    override fun setPostsOverall(profileId: String, postsOverall: Int) {
        sender.trackParamEvent(profileId, "posts_overall", postsOverall, *metricaAllTypes)
    }

    override fun setCountry(profileId: String, country: String) {
        // Country, city, system language and the rest of the setters from here to
        // setMagazineAllowCommenting go only to Metrica and Facebook, never to Firebase.
        sender.trackParamEvent(profileId, "country", country, *metricaFacebookTypes)
    }

    override fun setCity(profileId: String, city: String) {
        sender.trackParamEvent(profileId, "city", city, *metricaFacebookTypes)
    }

    override fun setSystemLanguage(userId: String, lang: String) {
        sender.trackParamEvent(userId, "system_lang", lang, *metricaFacebookTypes)
    }

    override fun setAvatarSet(profileId: String, avatarSet: Boolean) {
        sender.trackParamEvent(profileId, "avatar_set", avatarSet, *metricaFacebookTypes)
    }

    override fun setCoverSet(profileId: String, coverSet: Boolean) {
        sender.trackParamEvent(profileId, "cover_set", coverSet, *metricaFacebookTypes)
    }

    override fun setMagazineSubscriptions(userId: String, subscribedMagazines: Int) {
        sender.trackParamEvent(userId, "magazine_subscriptions", subscribedMagazines, *metricaFacebookTypes)
    }

    override fun setDescriptionSet(profileId: String, description: Boolean) {
        sender.trackParamEvent(profileId, "description", description, *metricaFacebookTypes)
    }

    override fun setMarketReviews(profileId: String, reviews: Int) {
        sender.trackParamEvent(profileId, "market_reviews", reviews, *metricaFacebookTypes)
    }

    override fun setMarketRating(profileId: String, rating: Double) {
        sender.trackParamEvent(profileId, "market_rating", rating, *metricaFacebookTypes)
    }

    override fun setAddedItems(profileId: String, itemsOffered: Int) {
        sender.trackParamEvent(profileId, "added_items", itemsOffered, *metricaFacebookTypes)
    }

    override fun setWalletBalance(userId: String, walletBalance: Double) {
        sender.trackParamEvent(userId, "wallet_balance", walletBalance, *metricaFacebookTypes)
    }

    override fun setMagazineCategory(magazineId: String, category: String) {
        // This is keyed by magazineId rather than by a user or profile id, so the property is
        // attached to the magazine's own analytics identity.
        sender.trackParamEvent(magazineId, "magazine_category", category, *metricaFacebookTypes)
    }

    override fun setMagazineAllowCommenting(magazineId: String, isOnComments: Boolean) {
        sender.trackParamEvent(magazineId, "allow_commenting", isOnComments, *metricaFacebookTypes)
    }

    override fun trackCreateMagazine(hasNickName: Boolean, hasBio: Boolean, hasLocation: Boolean, hasWebSite: Boolean,
                   category: String, onComment: Boolean, isPublic: Boolean) {
        // The same event name is sent twice: without parameters to Firebase and Facebook, then
        // with the full details to Yandex Metrica only.
        sender.trackEvent(AnalyticsEvent("nw_create_magazine", hashMapOf()),
                AnalyticsType.FIREBASE, AnalyticsType.FACEBOOK)
        // Booleans become the strings "YES" and "NO" rather than true and false, so Metrica
        // reports can group on those labels.
        sender.trackEvent(AnalyticsEvent("nw_create_magazine", hashMapOf(
                ProfileEventParams.addNickname to if (hasNickName) "YES" else "NO",
                ProfileEventParams.addDescription to if (hasBio) "YES" else "NO",
                ProfileEventParams.addLocation to if (hasLocation) "YES" else "NO",
                ProfileEventParams.addWebsite to if (hasWebSite) "YES" else "NO",
                ProfileEventParams.category to category,
                ProfileEventParams.onComments to if (onComment) "YES" else "NO",
                ProfileEventParams.isPublic to if (isPublic) "YES" else "NO"
        )), AnalyticsType.YANDEX_METRICA)
    }

    override fun trackDeleteMagazine(magazineDataParam: MagazineDataParam) {
        sender.trackEvent(AnalyticsEvent("nw_delete_magazine", hashMapOf()),
                AnalyticsType.FIREBASE, AnalyticsType.FACEBOOK)
        // Both branches send posts, subscribers and a formatted creation time. The lastPost
        // parameter is added only when a last post date exists.
        if (magazineDataParam.lastPostDate == null) {
            sender.trackEvent(AnalyticsEvent("nw_delete_magazine", hashMapOf(
                    ProfileEventParams.posts to magazineDataParam.posts,
                    ProfileEventParams.subscribers to magazineDataParam.subscribers,
                    ProfileEventParams.registerTime to formatDate(magazineDataParam.createMagazineTime)
            )), AnalyticsType.YANDEX_METRICA)
        } else {
            val ONE_SEC = 1000L
            // This gives whole seconds since the last post, and the integer division drops the
            // remainder. For example, serverTime 125,900 minus lastPostDate 5,000 is 120,900,
            // which becomes 120.
            val diffLastPost = (magazineDataParam.serverTime - magazineDataParam.lastPostDate!!) / ONE_SEC
            sender.trackEvent(AnalyticsEvent("nw_delete_magazine", hashMapOf(
                    ProfileEventParams.posts to magazineDataParam.posts,
                    ProfileEventParams.subscribers to magazineDataParam.subscribers,
                    ProfileEventParams.registerTime to formatDate(magazineDataParam.createMagazineTime),
                    ProfileEventParams.lastPost to diffLastPost
            )), AnalyticsType.YANDEX_METRICA)
        }
    }

    //applogs
    private val tag = "AppAnalyticsImpl"
    override fun logException(throwable: Throwable) {
        // Sends the throwable to Crashlytics as a non-fatal report; it is not sent to any
        // analytics service.
        Crashlytics.logException(throwable)
    }

    override fun trackRegister(authMethod: AuthMethod) {
        // The auth method's value becomes the type parameter, and the same shape is used by login
        // and the two error events below.
        sender.trackEvent( AnalyticsEvent("apl_register", hashMapOf(ProfileEventParams.type to authMethod.value)), *metricaAllTypes)
    }

    override fun trackLogin(authMethod: AuthMethod) {
        sender.trackEvent( AnalyticsEvent("apl_login", hashMapOf(ProfileEventParams.type to authMethod.value)), *metricaAllTypes)
    }

    override fun trackRegisterError(authMethod: AuthMethod, error: String) {
        // The error text is sent unchanged as the message parameter alongside the auth method
        // type.
        sender.trackEvent( AnalyticsEvent("apl_register_error", hashMapOf(ProfileEventParams.type to authMethod.value,
                ProfileEventParams.message to error)), *metricaAllTypes)
    }

    override fun trackLoginError(authMethod: AuthMethod, error: String) {
        sender.trackEvent( AnalyticsEvent("apl_login_error", hashMapOf(ProfileEventParams.type to authMethod.value,
                ProfileEventParams.message to error)), *metricaAllTypes)
    }

    override fun trackOpenFirst() {
        // The flag defaults to true, so only the very first call on an install sends
        // apl_open_first. Clearing the flag afterwards silences every later call until the stored
        // config is wiped.
        if (config.getBoolean("pref_apl_open_first", true)) {
            sender.trackEvent( AnalyticsEvent("apl_open_first", hashMapOf()), *metricaAllTypes)
            config.setBoolean("pref_apl_open_first", false)
        }
    }

    override fun trackLoad() {
        sender.trackEvent( AnalyticsEvent("apl_load", hashMapOf()), *metricaAllTypes)
    }

    override fun trackForceUpdateShow() {
        val tp = "${AppVersion.getVersionName()}(${AppVersion.getBuildNumber()})"
        // Builds the version name followed by the build number in parentheses. For example, name
        // "2.1" and build 45 give "2.1(45)".
        sender.trackEvent( AnalyticsEvent("apl_force_update_show", hashMapOf(ProfileEventParams.type to tp)), *metricaAllTypes)
    }

    override fun trackForceUpdateGo() {
        sender.trackEvent( AnalyticsEvent("apl_force_update_go", hashMapOf()), *metricaAllTypes)
    }

    override fun saveLoginDate(time: Long) {
        // trackSignOut reads this key, and it stays stored after that call because nothing in this
        // class removes it.
        config.setLong("pref_apl_login_date", time)
    }

    override fun saveLogoutDate(time: Long) {
        config.setLong("pref_apl_logout_date", time)
    }

    override fun markOpenStarted() {
        // Arms a single apl_open event. Whichever of trackOpenFromPush, trackOpenFromDeeplink or
        // trackSelfOpen runs next sends it.
        config.setBoolean("pref_apl_open_started", true)
    }

    override fun trackOpenFromPush() {
        // The flag defaults to false, so without a prior markOpenStarted this and the two sibling
        // methods do nothing.
        if (config.getBoolean("pref_apl_open_started", false)) {
            Exception("trackEvent").printStackTrace()
            // Removing the flag before sending means that if a push and a self-open both fire for
            // one launch, only the first one is counted.
            config.remove("pref_apl_open_started")
            sender.trackEvent( AnalyticsEvent("apl_open", hashMapOf(ProfileEventParams.source to AppOpenSource.PUSH.value)), *metricaAllTypes)
        }
    }

    override fun trackOpenFromDeeplink() {
        if (config.getBoolean("pref_apl_open_started", false)) {
            Exception("trackEvent").printStackTrace()
            config.remove("pref_apl_open_started")
            sender.trackEvent( AnalyticsEvent("apl_open", hashMapOf(ProfileEventParams.source to AppOpenSource.DEEPLINK.value)), *metricaAllTypes)
        }
    }

    override fun trackSelfOpen() {
        if (config.getBoolean("pref_apl_open_started", false)) {
            Exception("trackEvent").printStackTrace()
            config.remove("pref_apl_open_started")
            sender.trackEvent( AnalyticsEvent("apl_open", hashMapOf(ProfileEventParams.source to AppOpenSource.SELFOPEN.value)), *metricaAllTypes)
        }
    }

    override fun trackSignOut() {
        // Both dates must be stored. Otherwise the else branch sends a bare apl_logout to all
        // three services.
        if(config.contains("pref_apl_login_date") && config.contains("pref_apl_logout_date")){
            val diff = config.getLong("pref_apl_logout_date", 0L) -
                    config.getLong("pref_apl_login_date", 0L)
            // diff is the logout time minus the login time in milliseconds, passed to ceilDivide
            // with one day of 86,400,000 ms. For example, a 25-hour gap passes 90,000,000.
            val days = ceilDivide(diff, TimeUnit.DAYS.toMillis(1))
            Logger.d("AppAnalyticsImpl.trackSignOut diffTime=$diff days=$days")

            // Firebase and Facebook get the bare event, and only Yandex Metrica receives the
            // loginDays count.
            sender.trackEvent( AnalyticsEvent("apl_logout", hashMapOf()),
                    AnalyticsType.FIREBASE, AnalyticsType.FACEBOOK)
            sender.trackEvent( AnalyticsEvent("apl_logout", hashMapOf(ProfileEventParams.loginDays to days)),
                    AnalyticsType.YANDEX_METRICA)
        } else {
            sender.trackEvent( AnalyticsEvent("apl_logout", hashMapOf()),
                    AnalyticsType.FIREBASE, AnalyticsType.FACEBOOK, AnalyticsType.YANDEX_METRICA)
        }
    }

    //metrica
    private fun sanitizeScreen(screen: String?): String? {
        // The three search variants collapse into "search". Other names pass only if
        // ScreenRoutes.screens lists them, and anything else becomes null so it is neither counted
        // nor stored.
        return when (screen) {
            "search_users", "search_magazines", "search_items" -> "search"
            in ScreenRoutes.screens -> screen
            else -> null
        }
    }

    private fun sessionScreenKey(screen: String): String {
        return "pref_session_screen_$screen"
    }

    /**
     * Reads a count only for names in ScreenRoutes.screens and keeps those above zero. A "search"
     * count is therefore reported only if that list contains "search".
     */
    private fun getSessionScreenCounts(): Map<String, Int> = mutableMapOf<String, Int>().apply {
        for (screen in ScreenRoutes.screens) {
            val count = config.getInt(sessionScreenKey(screen))
            if (count > 0) put(screen, count)
        }
    }

    override fun trackInviteShared() {
        sender.trackEvent(AnalyticsEvent("invite_shared", hashMapOf()), *metricaAllTypes)
    }

    override fun trackSessionStart() {
        // The start time is stored before the timeout check. That way trackSessionEnd measures the
        // new stretch even when the old session is reported here.
        val currentTime = System.currentTimeMillis()
        config.setLong("pref_session_start_time", currentTime)
        // A new session is reported only when the gap since the last trackSessionEnd exceeds
        // ScreenRoutes.sessionTimeout. Shorter gaps keep adding to the same accumulated time and
        // screen counts.
        if (currentTime - config.getLong("pref_session_end_time") > ScreenRoutes.sessionTimeout) {
            val sessionTime = config.getLong("pref_session_time")
            // Accumulated milliseconds become whole seconds with the remainder dropped. For
            // example, 91,400 ms is sent as 91.
            val totalTime = TimeUnit.MILLISECONDS.toSeconds(sessionTime)
            val params = LinkedHashMap<String, Any?>().apply {
                getSessionScreenCounts().forEach { put(it.key, it.value) }
                put("session_time", totalTime)
                // The last stored place goes out as last_division. It is not removed below, so it
                // carries into the next session as the baseline for countNextScreen.
                put("last_division", config.getString("pref_session_last_place"))
            }

            // Only Yandex Metrica receives nw_typical_session. Its parameters are one entry per
            // counted screen plus the total time and the last place.
            sender.trackEvent(AnalyticsEvent("nw_typical_session", params), AnalyticsType.YANDEX_METRICA)

            // Clearing the end time, the accumulated time and every screen count starts the next
            // session from zero.
            config.remove("pref_session_end_time")
            config.remove("pref_session_time")
            for (screen in ScreenRoutes.screens) {
                config.remove(sessionScreenKey(screen))
            }
        }
    }

    fun noOpEvent1() {}
    fun noOpEvent2() {}
    fun noOpEvent3() {}
    fun noOpEvent4() {}
    fun noOpEvent5() {}
    fun noOpEvent6() {}
    fun noOpEvent7() {}
    fun noOpEvent8() {}
    fun noOpEvent9() {}
    fun noOpEvent10() {}
    fun noOpEvent11() {}
    fun noOpEvent12() {}
    fun noOpEvent13() {}
    fun noOpEvent14() {}
    fun noOpEvent15() {}
    fun noOpEvent16() {}
    fun noOpEvent17() {}
    fun noOpEvent18() {}
    fun noOpEvent19() {}
    fun noOpEvent20() {}
    fun noOpEvent21() {}
    fun noOpEvent22() {}

    override fun trackSessionEnd() {
        val currentTime = System.currentTimeMillis()
        // If no start time is stored, the current time is used, so this call adds zero instead of
        // an arbitrary span.
        val sessionStartTime = config.getLong("pref_session_start_time", currentTime)
        // Adds this stretch to the running total. For example, a stored 30,000 plus an end at
        // 1,061,000 after a start at 1,000,000 gives 91,000 ms.
        val sessionTime = config.getLong("pref_session_time") + currentTime - sessionStartTime
        config.setLong("pref_session_time", sessionTime)
        // trackSessionStart compares this end time against the session timeout when the app
        // resumes.
        config.setLong("pref_session_end_time", currentTime)
    }

    override fun countNextScreen() {
        // One-shot listener: counts the next opened screen unless it is the last stored place
        placeStorage.addListener("AppAnalyticsImpl_open_screen") { _, newPlace ->
            placeStorage.removeListener("AppAnalyticsImpl_open_screen")

            // The new place is normalised the same way as in saveLastPlace, so both values can be
            // compared directly.
            val originalScreen = sanitizeScreen(newPlace)
            val nextSessionScreen = config.getString("pref_session_last_place")

            // Unknown screens are ignored. The listener is already removed above, so an unknown
            // screen still uses up this one-shot count.
            if (originalScreen == null) return@addListener

            // The count is skipped when the opened screen equals the stored last place.
            // Re-entering the screen saved by saveLastPlace is therefore not counted again.
            if (originalScreen != nextSessionScreen) {
                val key = sessionScreenKey(originalScreen)
                // Adds one to the per-screen counter that getSessionScreenCounts reads and
                // trackSessionStart reports and clears.
                val value = config.getInt(key) + 1
                config.setInt(key, value)
            }
        }
    }

    override fun saveLastPlace() {
        // Only a place that sanitizeScreen accepts is stored. An unknown or null place leaves the
        // previous value in config untouched.
        val originalScreen = sanitizeScreen(placeStorage.getCurrentPlace())
        if (originalScreen != null) {
            config.setString("pref_session_last_place", originalScreen)
        }
    }

    override fun trackAddCommentPrepare() {
        // A null current place sends the event with no source key at all, unlike
        // trackAddUserPostPrepare, which sends an empty string.
        placeStorage.getCurrentPlace().let {
            if (it == null) {
                sender.trackEvent(AnalyticsEvent("nw_add_comment_prepare", hashMapOf()), *metricaAllTypes)
            } else {
                sender.trackEvent(AnalyticsEvent("nw_add_comment_prepare", hashMapOf(ProfileEventParams.source to it)), *metricaAllTypes)
            }
        }
    }

    override fun trackAddUserPostPrepare() {
        // A missing place becomes an empty source string, so this event always carries the source
        // key.
        sender.trackEvent(AnalyticsEvent("nw_add_user_post_prepare",
                mapOf(ProfileEventParams.source to (placeStorage.getCurrentPlace() ?: ""))), *metricaAllTypes)
    }

    override fun trackAddMagazinePostPrepare() {
        sender.trackEvent(AnalyticsEvent("nw_add_magazine_post_prepare", emptyMap()), *metricaAllTypes)
    }

    override fun trackCancelAddPost() {
        sender.trackEvent(AnalyticsEvent("nw_cancel_add_post", emptyMap()), *metricaAllTypes)
    }

    override fun trackEditPost(photos: Int?, videos: Int?, textOnly: Boolean?, symbols: Int?, links: Int?, location: String?) {
        // Only non-null arguments become parameters. With every argument null, Metrica receives
        // nw_edit_post with an empty map.
        sender.trackEvent(AnalyticsEvent("nw_edit_post", mutableMapOf<String, Any>().apply {
            photos?.let { put(ProfileEventParams.photo, it) }
            videos?.let { put(ProfileEventParams.video, it) }
            textOnly?.let { put(ProfileEventParams.textOnly, it) }
            symbols?.let { put(ProfileEventParams.symbols, it) }
            links?.let { put(ProfileEventParams.links, it) }
            location?.let { put(ProfileEventParams.location, location) }
        }), AnalyticsType.YANDEX_METRICA)
        // AppsFlyer, Facebook and Firebase get the event without parameters. This is the only
        // place in this class that sends to APPS_FLAYER.
        sender.trackEvent(AnalyticsEvent("nw_edit_post", mapOf<String, Any>()),
                AnalyticsType.APPS_FLAYER, AnalyticsType.FACEBOOK, AnalyticsType.FIREBASE)
    }

    override fun trackCancelEditPost() {
        sender.trackEvent(AnalyticsEvent("nw_cancel_edit_post", emptyMap()), *metricaAllTypes)
    }

    /**
     * All five trackAddPostFrom methods share this helper, and the screen name they pass is sent
     * as the action parameter.
     */
    private fun trackAddPostButton(from: String) {
        sender.trackEvent(AnalyticsEvent("nw_add_post_button", mapOf(ProfileEventParams.action to from)), *metricaAllTypes)
    }

    override fun trackAddPostFromGallery() {
        trackAddPostButton(ScreenNames.gallery)
    }

    override fun trackAddPostFromPhotoCamera() {
        trackAddPostButton(ScreenNames.photoCamera)
    }

    override fun trackAddPostFromVideoCamera() {
        trackAddPostButton(ScreenNames.videoCamera)
    }

    override fun trackAddPostFromLocation() {
        trackAddPostButton(ScreenNames.location)
    }

    override fun trackAddPostFromItem() {
        trackAddPostButton(ScreenNames.item)
    }

    /**
     * The four content methods pass the photo or video key as the type, together with the gallery
     * or camera screen name as the place.
     */
    private fun trackAddPostContent(type: String, from: String) {
        sender.trackEvent(AnalyticsEvent("nw_add_post_content",
                mapOf(ProfileEventParams.type to type, ProfileEventParams.place to from)), *metricaAllTypes)
    }

    override fun trackAddPhotoFromGallery() {
        trackAddPostContent(ProfileEventParams.photo, ScreenNames.gallery)
    }

    override fun trackAddPhotoFromCamera() {
        trackAddPostContent(ProfileEventParams.photo, ScreenNames.camera)
    }

    override fun trackAddVideoFromGallery() {
        trackAddPostContent(ProfileEventParams.video, ScreenNames.gallery)
    }

    override fun trackAddVideoFromCamera() {
        trackAddPostContent(ProfileEventParams.video, ScreenNames.camera)
    }

    override fun trackAddPostError(message: String) {
        sender.trackEvent(AnalyticsEvent("nw_add_post_error", mapOf(ProfileEventParams.message to message)), *metricaAllTypes)
    }

    override fun trackProfileAction(myProfile: Boolean, actionName: String) {
        // Whether the profile is the user's own picks between two event names. The action
        // parameter is the same in both.
        val tracker = if (myProfile) AnalyticsEvent("nw_my_profile_action", mapOf(ProfileEventParams.action to actionName))
        else AnalyticsEvent("nw_other_profile_action", mapOf(ProfileEventParams.action to actionName))
        sender.trackEvent(tracker, *metricaAllTypes)
    }

    override fun trackMagazineAction(myMagazine: Boolean, actionName: String) {
        val tracker = if(myMagazine) AnalyticsEvent("nw_my_magazine_action", mapOf(ProfileEventParams.action to actionName))
        else AnalyticsEvent("nw_other_magazine_action", mapOf(ProfileEventParams.action to actionName))
        sender.trackEvent(tracker, *metricaAllTypes)
    }

    override fun trackProfileUpdate(cover: String?, ava: String?, bio: Int?, links: Int?) {
        // Only non-null values are added, and the event goes only to Yandex Metrica.
        val nwProfileUpdate = AnalyticsEvent("nw_profile_update", mutableMapOf<String, Any>().apply {
            cover?.let { put(ProfileEventParams.updCover, it) }
            ava?.let { put(ProfileEventParams.updAvatar, it) }
            bio?.let { put(ProfileEventParams.updDescription, it) }
            links?.let { put(ProfileEventParams.descrLinksQty, it) }
        })
        sender.trackEvent(nwProfileUpdate, AnalyticsType.YANDEX_METRICA)
    }

    override fun trackProfileUpdateCancel() {
        // A cancel reuses the nw_profile_update event name and is marked only by cancel set to
        // true, so reports must check that key to tell a cancel from an update.
        sender.trackEvent(AnalyticsEvent("nw_profile_update", mapOf(ProfileEventParams.cancel to true)), AnalyticsType.YANDEX_METRICA)
    }

    fun yesNo(ans: Boolean): String {
        // Maps true to "YES" and false to "NO", the same labels trackCreateMagazine writes inline.
        return when(ans) {
            true -> "YES"
            else -> "NO"
        }
    }
}
