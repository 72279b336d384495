/*
 * Declares the analytics surface the app calls: profile and magazine attributes keyed by user,
 * profile or magazine id, plus events for registration and login, app opens, sessions, screen
 * counting, posting and profile edits. It extends AnalyticsLifecycle, so implementers take on that
 * type's members as well. Members from trackAdCampaignCreated onward have empty default bodies, so
 * an implementation compiles without them and such calls do nothing unless overridden. Every
 * member declared before them has no body and must be implemented.
 */
package all.me.app.analytics

import all.me.app.analytics.model.MagazineDataParam
import all.me.app.analytics.types.AuthMethod
import all.me.app.analytics.types.ProfileType
import all.me.core.analytics.AnalyticsLifecycle
import android.content.Context

interface AnalyticsTracker : AnalyticsLifecycle {
    fun updateToken(context: Context, token: String)
    /**
     * adId is nullable, so implementations must handle a missing advertising id.
     */
    fun setAdvertisingId(profileId: String, adId: String?)
    fun setUserName(userId: String, name: String)
    fun setBirthday(userId: String, birthday: String?)
    /**
     * Gender, and privacy in setProfileStatus, arrive as raw Ints whose coding is set by the
     * callers, not by this interface.
     */
    fun setGender(userId: String, gender: Int)
    fun setProfileType(profileId: String, type: ProfileType)
    fun setBusinessEnabled(userId: String, businessEnabled: Boolean)
    fun setPhoneVerified(userId: String, phoneVerified: Boolean)
    fun setEmailVerified(userId: String, emailVerified: Boolean)
    fun setNicknameSet(profileId: String, nicknameSet: Boolean)
    fun setProfileStatus(profileId: String, privacy: Int)
    fun setLanguage(userId: String, lang: String)
    fun setSubscribers(profileId: String, subscribers: Int)
    fun setSubscriptions(userId: String, subscriptions: Int)
    fun setOwnMagazines(userId: String, ownMagazine: Int)
    fun setActiveItems(profileId: String, activeItems: Int)
    /**
     * Ratings and the wallet balance are Doubles, unlike the Int counters around them.
     */
    fun setProfileRating(profileId: String, rating: Double)
    fun setDealsQty(userId: String, deals: Int)
    fun setSoldItemsQty(profileId: String, soldItems: Int)
    fun setPostsOverall(profileId: String, postsOverall: Int)
    fun setCountry(profileId: String, country: String)
    fun setCity(profileId: String, city: String)
    fun setSystemLanguage(userId: String, lang: String)
    fun setAvatarSet(profileId: String, avatarSet: Boolean)
    fun setCoverSet(profileId: String, coverSet: Boolean)
    fun setMagazineSubscriptions(userId: String, subscribedMagazines: Int)
    fun setDescriptionSet(profileId: String, description: Boolean)
    fun setMarketReviews(profileId: String, reviews: Int)
    fun setMarketRating(profileId: String, rating: Double)
    fun setAddedItems(profileId: String, itemsOffered: Int)
    fun setWalletBalance(userId: String, walletBalance: Double)
    /**
     * Magazine setters are keyed by magazine id rather than by user or profile id.
     */
    fun setMagazineCategory(magazineId: String, category: String)
    fun setMagazineAllowCommenting(magazineId: String, isOnComments: Boolean)
    /**
     * Magazine creation passes each attribute as a separate argument, while deletion takes a
     * MagazineDataParam.
     */
    fun trackCreateMagazine(hasNickName: Boolean, hasBio: Boolean, hasLocation: Boolean, hasWebSite: Boolean, category: String, onComment: Boolean, isPublic: Boolean)
    fun trackDeleteMagazine(magazineDataParam: MagazineDataParam)
    fun logException(throwable: Throwable)
    fun trackRegister(authMethod: AuthMethod)
    fun trackLogin(authMethod: AuthMethod)
    /**
     * Error variants carry the failure as a plain string next to the AuthMethod that was used.
     */
    fun trackRegisterError(authMethod: AuthMethod, error: String)
    fun trackLoginError(authMethod: AuthMethod, error: String)
    fun trackOpenFirst()
    fun trackLoad()
    fun trackForceUpdateShow()
    fun trackForceUpdateGo()
    /**
     * Login and logout times arrive as Long values whose unit is set by the callers.
     */
    fun saveLoginDate(time: Long)
    fun saveLogoutDate(time: Long)
    fun markOpenStarted()
    fun trackOpenFromPush()
    fun trackOpenFromDeeplink()
    fun trackSelfOpen()
    fun trackSignOut()
    fun trackInviteShared()
    /**
     * Session start and end are two calls with no arguments, so any timing has to be kept inside
     * the implementation.
     */
    fun trackSessionStart()
    fun trackSessionEnd()
    fun countNextScreen()
    fun saveLastPlace()
    fun trackAddCommentPrepare()
    fun trackAddUserPostPrepare()
    fun trackAddMagazinePostPrepare()
    fun trackCancelAddPost()
    /**
     * Every argument is nullable, so callers can report only the post attributes they have.
     */
    fun trackEditPost(photos: Int?, videos: Int?, textOnly: Boolean?, symbols: Int?, links: Int?, location: String?)
    fun trackCancelEditPost()
    fun trackAddPostFromGallery()
    fun trackAddPostFromPhotoCamera()
    fun trackAddPostFromVideoCamera()
    fun trackAddPostFromLocation()
    fun trackAddPostFromItem()
    fun trackAddPhotoFromGallery()
    fun trackAddPhotoFromCamera()
    fun trackAddVideoFromGallery()
    fun trackAddVideoFromCamera()
    fun trackAddPostError(message: String)
    /**
     * The Boolean tells whether the action happened on the user's own profile or magazine;
     * actionName is free text.
     */
    fun trackProfileAction(myProfile: Boolean, actionName: String)
    fun trackMagazineAction(myMagazine: Boolean, actionName: String)
    /**
     * Cover and avatar arrive as nullable Strings, while bio and links arrive as nullable counts.
     */
    fun trackProfileUpdate(cover: String?, ava: String?, bio: Int?, links: Int?)
    fun trackProfileUpdateCancel()

    // Events the network layer reports and AppAnalytics sends nowhere (its noOpEvent members).
    fun trackAdCampaignCreated() {}
    fun trackBookmarkAdded() {}
    fun trackBookmarkRemoved() {}
    fun trackCommentCreated() {}
    fun trackCommentDeleted() {}
    fun trackCommentFlagCleared() {}
    fun trackCommentFlagSet() {}
    fun trackCommentReported() {}
    fun trackComplaintSent() {}
    fun trackConversationChanged() {}
    fun trackEmailSettingChanged() {}
    fun trackFollowChanged() {}
    fun trackFollowed() {}
    fun trackLiked() {}
    fun trackMarkedRead() {}
    fun trackMessageSent() {}
    fun trackNotificationsChanged() {}
    fun trackNotificationsRead() {}
    fun trackPushSettingChanged() {}
    fun trackReportSubmitted() {}
    fun trackSoundSettingChanged() {}
    fun trackSubscribed() {}
    fun trackTransactionCreated() {}
    fun trackTransactionFailed() {}
    fun trackUnsubscribed() {}
    fun trackUserUpdated() {}
    /**
     * Unlike trackDeleteMagazine, magazine stats have a default empty body and can be left
     * unimplemented.
     */
    fun trackMagazineStats(magazineDataParam: MagazineDataParam) {}
    /**
     * Sign-in and sign-up user ids are also no-ops by default, separate from trackLogin and
     * trackRegister.
     */
    fun trackSignInUserId(userId: String) {}
    fun trackSignUpUserId(userId: String) {}
}
