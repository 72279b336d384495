/*
 * Resolves ad state names on posts into AdState objects for the post header and AdStateUi objects
 * for the review block. stateFor maps a name to a header state and reuses instances from a weak
 * cache. Each header state supplies visibility, header text and a tag/payload pair naming the
 * screen to open; the private pair helpers build those pairs. uiFor maps the same names to fresh
 * objects giving the visibility and texts of the review block. Unknown names fall back to
 * InitialState and ReviewDraftState.
 */
package aam.allabout.me.presentation.ui.fragments.posts.adapter

import aam.allabout.me.presentation.ui.fragments.posts.adapter.AdStateResolver.AdState
import aam.allabout.me.presentation.ui.fragments.posts.adapter.AdStateResolver.AdStateUi
import all.me.app.model.post.Post
import all.me.app.net.error.ErrorCode
import all.me.app.net.model.ads.NewAcRequest
import all.me.core.locale.LocaleUtils
import aam.allabout.me.util.StatusNames
import aam.allabout.me.util.UrlUtils
import aam.allabout.me.util.date.DateHelper
import android.view.View
import app.allabout.me.R
import com.orhanobut.logger.Logger
import java.io.Serializable
import java.util.WeakHashMap
import java.util.concurrent.TimeUnit
import kotlin.math.max

class AdStateProvider private constructor() : AdStateResolver {

    companion object {
        /**
         * Keyed by state name with weakly held keys, so an entry can vanish once its key string is
         * no longer strongly reachable; stateFor then builds a new instance.
         */
        private val cache = WeakHashMap<String, AdState>()
        val instance: AdStateResolver = AdStateProvider()
    }

    /**
     * Returns the cached state for the name, or builds and caches one. Several names share
     * behaviour: "closed" and "banned" both become finished states, "suspended" acts as rejected,
     * and any unlisted name gets InitialState.
     */
    override fun stateFor(stateName: String): AdState {
        var state: AdState? = cache[stateName]
        if (state != null) {
            return state
        }
        state = when (stateName) {
            "initial" -> InitialDefaultState()
            "opened" -> ModerateState()
            "resolved" -> RunningState()
            "rejected" -> RejectedState()
            "finished" -> FinishedState()
            "closed" -> FinishedDefaultState()
            "waiting" -> WaitingState()
            "suspended" -> RejectedDefaultState()
            "banned" -> ClosedState()
            else -> InitialState()
        }
        cache[stateName] = state
        return state
    }

    /**
     * Unlike stateFor, this builds a new object on every call. For example "banned" gives
     * RestartState, while "initial" or an unknown name gives ReviewDraftState.
     */
    override fun uiFor(stateName: String): AdStateUi = when (stateName) {
        "finished",
        "closed",
        "banned" -> RestartState()
        "rejected" -> RejectedButtonsState()
        "waiting" -> PaymentState()
        "opened" -> ReviewPendingState()
        else -> ReviewDraftState()
    }

    /**
     * Only a post whose ad state counts as closed may start a new ad. Such a post gets a request
     * prefilled with its ad id (empty when null), its post id and the author's profile URL. Any
     * other post gets the error code POST_HAS_ACTIVE_AC under the same tag, so the receiver must
     * handle both payload types.
     */
    private fun newAdPair(post: Post): Pair<String, Serializable> = if (StatusNames.isClosedState(post.acState)) {
        "tag_screen_new_ad" to NewAcRequest().apply {
            description = post.acId ?: ""
            this.post = post.id
            url = UrlUtils.buildProfileUrl(post.author.name)
        }
    } else {
        "tag_screen_new_ad" to ErrorCode.POST_HAS_ACTIVE_AC
    }

    private fun reviewPair(post: Post) =
        "tag_screen_new_ad_review" to NewAcRequest().apply {
            description = post.acId
        }

    /**
     * Same target as reviewPair, but the request also carries the post id.
     */
    private fun reviewWithIdPair(post: Post) =
        "tag_screen_new_ad_review" to NewAcRequest().apply {
            description = post.acId
            this.post = post.id
        }

    /**
     * Moderation opens the same review screen with the same payload as waiting for payment.
     */
    private fun moderatePair(post: Post) = reviewPair(post)

    open inner class InitialState : AdState() {
        override fun visibility() = View.GONE

        override fun headerText(post: Post) = ""

        // Opening the new-ad flow is the target for "initial" and for every unknown state name.
        override fun pairFor(post: Post) =
            newAdPair(post)

        override fun moreInfoText() = LocaleUtils.getString(R.string.post_ad_start)
    }

    /**
     * Behaves exactly like InitialState under its own type for the "initial" name.
     */
    inner class InitialDefaultState : InitialState()

    inner class WaitingState : AdState() {
        override fun visibility() = View.VISIBLE

        override fun headerText(post: Post) =
            LocaleUtils.getString(R.string.post_header_ad_expected_payment)

        override fun pairFor(post: Post) = reviewPair(post)
    }

    inner class ModerateState : AdState() {
        override fun visibility() = View.VISIBLE

        override fun headerText(post: Post) = LocaleUtils.getString(R.string.post_header_ad_moderate)
        override fun pairFor(post: Post) = moderatePair(post)
    }

    /**
     * Keeps the default pair from AdState, which targets the advertising stats tag with the post's
     * ad id.
     */
    inner class RunningState : AdState() {
        override fun visibility() = View.VISIBLE

        override fun headerText(post: Post): String {
            val quote = post.quote
            return if (quote != null) {
                val now = System.currentTimeMillis()
                // Despite its name, restDays is the number of whole days elapsed since the quote's
                // timestamp.
                val restDays = TimeUnit.MILLISECONDS.toDays(now - quote.getTimestamp()).toInt()
                Logger.v("AcItemPostStateResolved: " + restDays + ", " + quote.getReach())
                // Remaining days are reach minus elapsed days, clamped at zero. With reach 7 and a
                // timestamp 3 days back this shows 4; 10 days back it shows 0.
                String.format(LocaleUtils.getString(R.string.post_header_ad_running_days),
                    DateHelper.formatDays(max(0, quote.getReach() - restDays))
                )
            } else {
                LocaleUtils.getString(R.string.post_header_ad_running)
            }
        }
    }

    /**
     * Used for "rejected" and, through RejectedDefaultState, for "suspended"; both open the review
     * screen with the post id attached.
     */
    open inner class RejectedState : AdState() {
        override fun visibility() = View.VISIBLE

        override fun headerText(post: Post) = LocaleUtils.getString(R.string.post_header_ad_rejected)
        override fun pairFor(post: Post) = reviewWithIdPair(post)
    }

    inner class RejectedDefaultState : RejectedState()

    open inner class FinishedState : AdState() {
        override fun visibility() = View.VISIBLE

        override fun headerText(post: Post) = LocaleUtils.getString(R.string.post_header_ad_finished)
    }

    open inner class FinishedDefaultState : FinishedState()

    /**
     * "banned" resolves here and keeps the finished header and the default stats pair.
     */
    inner class ClosedState : FinishedDefaultState()

    open inner class ReviewDraftState : AdStateUi {
        override fun visibility() = View.GONE
        override fun titleVisibility() = View.GONE
        override fun buttonVisibility() = View.GONE

        override fun buttonText() = ""
        override fun titleText() = LocaleUtils.getString(R.string.ad_create_review_title)
    }

    /**
     * The block is visible, but its title and button stay hidden even though a payment button text
     * is supplied.
     */
    inner class PaymentState : AdStateUi {
        override fun visibility() = View.VISIBLE
        override fun titleVisibility() = View.GONE
        override fun buttonVisibility() = View.GONE

        override fun titleText() = LocaleUtils.getString(R.string.ad_create_review_title)
        override fun buttonText() = LocaleUtils.getString(R.string.ad_create_proceed_payment)
    }

    open inner class ReviewPendingState : AdStateUi {
        override fun visibility() = View.GONE
        override fun titleVisibility() = View.GONE
        override fun buttonVisibility() = View.GONE

        override fun buttonText() = ""
        override fun titleText() = LocaleUtils.getString(R.string.ad_create_review_title)
    }

    /**
     * Makes the block visible with a start-again text, while title and button visibility stay GONE
     * as inherited.
     */
    inner class RestartState : ReviewPendingState() {
        override fun visibility() = View.VISIBLE

        override fun buttonText() = LocaleUtils.getString(R.string.post_ad_start_again)
    }

    inner class RejectedButtonsState : AdStateUi {
        override fun visibility() = View.VISIBLE
        override fun titleVisibility() = View.VISIBLE
        override fun buttonVisibility() = View.VISIBLE

        override fun buttonText() = LocaleUtils.getString(R.string.post_ad_start_again)
        override fun titleText() = LocaleUtils.getString(R.string.ad_rejected_title)

        /**
         * Inverts the flag, so a true flag disallows the action; the other states here keep the
         * default of true.
         */
        override fun isAllowed(flag: Boolean) = !flag
    }
}
