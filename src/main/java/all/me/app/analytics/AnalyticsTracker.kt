package all.me.app.analytics

import all.me.app.analytics.model.MagazineDataParam
import all.me.app.analytics.types.AuthMethod
import all.me.app.analytics.types.ProfileType
import all.me.core.analytics.AnalyticsLifecycle
import android.content.Context

/**
 * Extends AnalyticsLifecycle, so every tracker must also implement those lifecycle calls.
 */
interface AnalyticsTracker : AnalyticsLifecycle {
    fun trackNewsfeedOpened()
    fun trackHotfeedOpened()
    fun trackNotificationsOpened()
    fun trackMessagesOpened()
    fun trackChatPageOpened()
    fun trackSearchUsersOpened()
    fun trackSearchMagazinesOpened()
    fun trackSearchItemsOpened()
    fun trackMyProfileOpened()
    fun trackOtherProfileOpened()
    fun trackWalletOpened()
    fun trackEditProfileOpened()
    fun trackSettingsOpened()
    fun trackAdvertisingOpened()
    fun trackAddPostOpened()
    fun trackGalleryOpened()
    fun trackPhotoCameraOpened()
    fun trackVideoCameraOpened()
    fun trackLocationOpened()
    fun trackItemOpened()
    fun trackCameraOpened()
    fun trackMarketOpened()
    fun trackMyMagazinesOpened()
    fun trackCopyLinkClicked()
    fun trackSignOutClicked()
    /**
     * Durations are Long, and this interface does not fix their unit.
     */
    fun trackSessionDuration(time: Long)
    fun trackMagazineData(param: MagazineDataParam)
    fun trackLoginSuccess(authMethod: AuthMethod)
    /**
     * Failures carry a message along with the method; success carries only the method.
     */
    fun trackLoginFailure(authMethod: AuthMethod, message: String)
    fun identifyUser(context: Context, userId: String)
    /**
     * Every numeric field may be null, and isVideo is passed as a String, not a Boolean.
     */
    fun trackMediaUpload(attemptsQty: Int?, successQty: Int?, alive: Boolean?, processTime: Int?, loadTime: Int?, isVideo: String)
    fun trackError(message: String)
    /**
     * The amount is a Double, so fractional values are accepted.
     */
    fun trackPaymentStarted(source: String, amount: Double)
    fun trackPostsCount(eventName: String, value: Int)
    fun trackProfileTypeChosen(source: String, type: ProfileType)
    fun trackScreenShown(eventName: String, value: String)
    /**
     * symbols and links are nullable, while type and source are required.
     */
    fun trackPostPublished(type: String, source: String, symbols: Int?, links: Int?)
    fun trackPublicChanged(eventName: String, enabled: Boolean)
    /**
     * This takes the Throwable itself, while trackError takes only a message string.
     */
    fun trackException(error: Throwable)
    fun trackAchievement(isAchievement: Boolean, message: String)
    /**
     * These are seven positional parameters, four of them adjacent Booleans that are easy to swap;
     * named arguments avoid that.
     */
    fun trackProfileSaved(addNickname: Boolean, addDescription: Boolean, addLocation: Boolean, addWebsite: Boolean, category: String, onComments: Boolean, isPublic: Boolean)
    fun trackAppStarted()
    fun trackScreenTime(time: Long)
    fun trackRegistrationSuccess(authMethod: AuthMethod)
    fun trackRegistrationFailure(authMethod: AuthMethod, message: String)
    fun trackPaymentCompleted(source: String, amount: Double)
    fun trackSubscribersCount(eventName: String, value: Int)
    fun trackButtonClicked(eventName: String, value: String)
    fun trackCommentsToggled(eventName: String, enabled: Boolean)
    fun trackAchievementShared(isAchievement: Boolean, message: String)
    fun trackAppClosed()
    fun trackPaymentFailed(source: String, amount: Double)
    fun trackLoginDays(eventName: String, value: Int)
    fun trackStatusChanged(eventName: String, value: String)
    fun trackNotificationsToggled(eventName: String, enabled: Boolean)
    fun trackSessionStarted()
    fun trackSymbolsCount(eventName: String, value: Int)
    fun trackCategorySelected(eventName: String, value: String)
    fun trackAutoplayToggled(eventName: String, enabled: Boolean)
    fun trackSessionEnded()
    fun trackLinksCount(eventName: String, value: Int)
    fun trackShareSource(eventName: String, value: String)
    fun trackSoundToggled(eventName: String, enabled: Boolean)
    fun trackLoginStarted()
    fun trackHashtagsCount(eventName: String, value: Int)
    fun trackSearch(eventName: String, value: String)
    fun trackPrivacyToggled(eventName: String, enabled: Boolean)
    fun trackRegistrationStarted()
    fun trackPhotosCount(eventName: String, value: Int)
    fun trackLinkOpened(eventName: String, value: String)
    fun trackSyncToggled(eventName: String, enabled: Boolean)
    fun trackRegistrationCompleted()
    fun trackVideosCount(eventName: String, value: Int)
    fun trackPlaceSelected(eventName: String, value: String)
    fun trackFeatureToggled(eventName: String, enabled: Boolean)
    fun trackPostCreated()
    fun trackFollowersCount(eventName: String, value: Int)
    fun trackPostDeleted()
    fun trackSubscriptionsCount(eventName: String, value: Int)
    fun trackPostUpdated()
    fun trackMagazinesCount(eventName: String, value: Int)
    fun trackCommentAdded()
    fun trackRegisterTime(eventName: String, value: Int)
    fun trackSubscribed()
    fun trackUnsubscribed()
    fun trackMagazineCreated()
    fun trackMagazineDeleted()
    fun trackAvatarUpdated()
    fun trackCoverUpdated()
    fun trackDescriptionUpdated()
    fun trackNicknameAdded()
    fun trackWebsiteAdded()
    fun trackLocationAdded()
    fun trackJoinRegularClicked()
    fun trackCancelRegularClicked()
    fun trackShareClicked()
    fun trackLogoutConfirmed()
}
