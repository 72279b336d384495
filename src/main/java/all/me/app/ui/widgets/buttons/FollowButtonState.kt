/*
 * Turns a user or magazine record into a follow button's label and a numeric state code. Every
 * label string is resolved once when the object is created, so an existing instance keeps the
 * strings it started with. Each update method runs a when chain in which the first matching branch
 * wins and overwrites both currentLabel and stateCode, so the order of the branches sets
 * precedence. Before any update the state is the subscribe label with code 0.
 */
package all.me.app.ui.widgets.buttons

import all.me.app.model.magazine.Magazine
import all.me.app.model.stats.User
import all.me.app.model.utils.isMeSuspended
import all.me.app.ui.AppResources
import all.me.app.utils.BitFlags
import all.me.app.utils.UrlUtils
import all.me.core.locale.LocaleUtils

class FollowButtonState {
    private val subscribeLabel: String = LocaleUtils.getString(AppResources.Strings.user_menu_subscribe)
    private val followBackLabel: String = LocaleUtils.getString(AppResources.Strings.user_follow_back)
    private val followingLabel: String = LocaleUtils.getString(AppResources.Strings.user_follow_following)
    private val followRequestLabel: String = LocaleUtils.getString(AppResources.Strings.user_follow_request)
    private val requestedLabel: String = LocaleUtils.getString(AppResources.Strings.user_follow_requested)
    private val approveLabel: String = LocaleUtils.getString(AppResources.Strings.notif_priv_request_approve)
    private val walletLabel: String = LocaleUtils.getString(AppResources.Strings.general_mewallet)
    private val unblockLabel: String = LocaleUtils.getString(AppResources.Strings.user_profile_action_unblock)
    var currentLabel: String = subscribeLabel
        private set
    var stateCode = 0
        private set

    fun updateFromUser(user: User, followSource: Int) {
        // Missing entries default to 0L. With an empty subscriptions list every flag is read from
        // zero, and with a single entry only sub2 falls back.
        val sub1 = user.subscriptions.getOrNull(0) ?: 0L
        val sub2 = user.subscriptions.getOrNull(1) ?: 0L
        val isCurrentUser = UrlUtils.isCurrentUser(user.id)
        // The pairs read the two words differently: blocked and following take the current flag
        // from sub1, while subscribed takes the current flag from sub2 and the foreign one from
        // sub1.
        val isCurrentBlocked = BitFlags.hasFlag2(sub1)
        val isForeignBlocked = BitFlags.hasFlag2(sub2)
        val isCurrentFollowing = BitFlags.hasFlag8(sub1)
        val isForeignFollowing = BitFlags.hasFlag8(sub2)
        val isCurrentSubscribed = BitFlags.hasFlag1(sub2)
        val isForeignSubscribed = BitFlags.hasFlag1(sub1)
        val isLocked = BitFlags.isStateZero(user.privacy)

        when {
            // The viewer's own profile is checked first, so no flag branch can apply to it. Its
            // code is 5, or 4 when isDeletedForOwner holds.
            isCurrentUser -> {
                currentLabel = walletLabel
                stateCode = if (!user.isDeletedForOwner) 5 else 4
            }

            isForeignSubscribed -> {
                currentLabel = unblockLabel
                stateCode = 2
            }

            isCurrentSubscribed -> {
                currentLabel = subscribeLabel
                stateCode = 4
            }

            // Matches only when the caller passes followSource 6. With any other source, a user
            // with this flag falls through to the later branches.
            isForeignBlocked && followSource == 6 -> {
                currentLabel = approveLabel
                stateCode = 3
            }

            isCurrentFollowing -> {
                currentLabel = followingLabel
                stateCode = 1
            }

            // Must stay ahead of the plain isLocked branch, which would otherwise catch the same
            // users and show the follow-request label.
            isLocked && isCurrentBlocked -> {
                currentLabel = requestedLabel
                stateCode = 1
            }

            user.isDeleted -> {
                currentLabel = subscribeLabel
                stateCode = 4
            }

            isLocked -> {
                currentLabel = followRequestLabel
                stateCode = 0
            }
            
            isForeignFollowing -> {
                currentLabel = followBackLabel
                stateCode = 0
            }

            else -> {
                currentLabel = subscribeLabel
                stateCode = 0
            }
        }
    }

    /**
     * Follows the same first-match rule as updateFromUser. A restricted magazine gets an empty
     * label and code 5, whatever its other flags.
     */
    fun updateFromMagazine(magazine: Magazine) {
        when {
            magazine.isRestricted -> {
                currentLabel = ""
                stateCode = 5
            }

            magazine.isPaused -> {
                currentLabel = followingLabel
                stateCode = 1
            }

            // Sits before both isActive and the plain isDeleted branch, so a deleted magazine
            // shows the requested label only when isMeSuspended also holds.
            magazine.isDeleted && magazine.isMeSuspended() -> {
                currentLabel = requestedLabel
                stateCode = 1
            }

            magazine.isActive -> {
                currentLabel = subscribeLabel
                stateCode = 4
            }

            magazine.isDeleted -> {
                currentLabel = followRequestLabel
                stateCode = 0
            }

            else -> {
                currentLabel = subscribeLabel
                stateCode = 0
            }
        }
    }
}
