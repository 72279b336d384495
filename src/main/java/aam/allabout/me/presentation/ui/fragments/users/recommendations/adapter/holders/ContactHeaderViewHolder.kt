/*
 * Renders the header row of the contacts recommendation list, which holds a found-users counter,
 * an invite block and a subscribe-all block with its button. bind stores the item and then
 * refreshes either every part or only the parts named by payload keys. onLayoutChanged forwards
 * invite and subscribe-all clicks to the shared layoutChanges subject as ItemClick events tagged
 * with numeric codes. The subscribe-all filter reads the stored item, so bind must have run before
 * a click reaches it.
 */
package aam.allabout.me.presentation.ui.fragments.users.recommendations.adapter.holders

import aam.allabout.me.presentation.ui.fragments.users.recommendations.contacts.ContactHeaderItem
import all.me.core.locale.LocaleUtils
import all.me.core.locale.LocaleUtils2
import all.me.core.ui.base.list.adapter.BaseViewHolder
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.extensions.clicks
import all.me.core.ui.extensions.hide
import all.me.core.ui.extensions.show
import all.me.core.ui.widgets.buttons.MeButtonOld
import all.me.core.ui.widgets.buttons.OrientationHelper
import all.me.core.ui.widgets.safe.SafeImageView
import all.me.core.ui.widgets.safe.SafeTextView
import all.me.core.utils.ResourceUtils
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.allabout.me.R

class ContactHeaderViewHolder(itemView: View) : BaseViewHolder<ContactHeaderItem>(itemView) {

    companion object {
        /**
         * Click codes that let the subject's listener tell the invite block apart from the
         * subscribe-all button.
         */
        private const val KEY_INVITE_CLICKED = 1000
        private const val KEY_SUBSCRIBE_ALL_CLICKED = 1001
        /**
         * Payload keys. Each key refreshes exactly one part of the header in a partial bind.
         */
        private const val KEY_HAS_USERS_FOR_SUBSCRIPTION = "key_has_users_for_subscription"
        private const val KEY_USER_COUNT = "key_user_count"
        private const val KEY_SUBSCRIBE_BLOCK = "key_subscribe_all_block"
    }

    /**
     * Set in bind and read by the subscribe-all click filter and every update method.
     */
    private lateinit var contactHeader: ContactHeaderItem

    init {
        // One helper with RIGHT orientation builds all three backgrounds, which differ only in
        // colour and corner radius.
        val orientationClass = OrientationHelper()
        orientationClass.updateOrientation(OrientationHelper.Orientation.RIGHT)
        itemView.findViewById<ConstraintLayout>(R.id.inviteLayout).background = orientationClass.createGradient(
            ResourceUtils.getColor(R.color.secondary_15),
            radius = ResourceUtils.getDimen(R.dimen.radiusBigger)
        )
        itemView.findViewById<SafeImageView>(R.id.arrowImageView).background = orientationClass.createGradient(
            ResourceUtils.getColor(R.color.primary),
            radius = ResourceUtils.getDimen(R.dimen.radiusSmaller)
        )
        itemView.findViewById<ConstraintLayout>(R.id.subscribeAllLayout).background =
            orientationClass.createGradient(
                ResourceUtils.getColor(R.color.common),
                radius = ResourceUtils.getDimen(R.dimen.radiusBigger)
            )

    }

    /**
     * Nothing is wired while layoutChanges is null. Both click streams feed the same subject, so
     * listeners see them as one sequence.
     */
    override fun onLayoutChanged() {
        val subject = layoutChanges
        if (subject != null) {
            itemView.findViewById<ConstraintLayout>(R.id.inviteLayout).clicks()
                .map { ItemClick(Any(), KEY_INVITE_CLICKED) }
                .subscribe(subject)

            // Clicks only pass through while there is someone to subscribe to
            itemView.findViewById<MeButtonOld>(R.id.subscribeAllButton).clicks()
                .filter { contactHeader.hasUsersForSubscription }
                .map { ItemClick(Any(), KEY_SUBSCRIBE_ALL_CLICKED) }
                .subscribe(subject)
        }
    }

    /**
     * A null payload list means a full bind that refreshes all three parts. Otherwise only the
     * listed keys are applied, and unknown strings are ignored. An empty list refreshes nothing.
     */
    override fun bind(data: ContactHeaderItem, payloads: List<String>?) {
        com.orhanobut.logger.Logger.d("ContactHeaderViewHolder, data=$data, payloads=$payloads")
        this.contactHeader = data
        if (payloads == null) {
            updateCounter()
            updateSubscribeEnabled()
            updateSubscribeAllBlock()
        } else {
            payloads.forEach {
                when (it) {
                    KEY_USER_COUNT -> updateCounter()
                    KEY_HAS_USERS_FOR_SUBSCRIPTION -> updateSubscribeEnabled()
                    KEY_SUBSCRIBE_BLOCK -> updateSubscribeAllBlock()
                }
            }
        }
    }

    // A user count of -1 hides the counter
    private fun updateCounter() {
        val text: String
        if (contactHeader.userCount != -1) {
            itemView.findViewById<SafeTextView>(R.id.counterTextView).show()
            // Exactly 1 uses the singular string. Any other non-negative count, including 0, fills
            // the plural template: a count of 7 formats it with "7".
            if (contactHeader.userCount == 1) {
                text = LocaleUtils.getString(R.string.recommend_find_found_one_android)
            } else {
                text = LocaleUtils2.getLocalizedString(R.string.recommend_find_found_android)
                    .format(contactHeader.userCount.toString())
            }
            itemView.findViewById<SafeTextView>(R.id.counterTextView).text = text
        } else {
            itemView.findViewById<SafeTextView>(R.id.counterTextView).hide()
        }
    }

    /**
     * The same flag gates the click filter in onLayoutChanged, so a disabled look and dropped
     * clicks stay in step.
     */
    private fun updateSubscribeEnabled() {
        itemView.findViewById<MeButtonOld>(R.id.subscribeAllButton).isEnabled =
            contactHeader.hasUsersForSubscription
    }

    /**
     * Visibility follows subscribeAllVisible alone, independent of whether the button is enabled.
     */
    private fun updateSubscribeAllBlock() {
        if (contactHeader.subscribeAllVisible) {
            itemView.findViewById<ConstraintLayout>(R.id.subscribeAllLayout).show()
        } else {
            itemView.findViewById<ConstraintLayout>(R.id.subscribeAllLayout).hide()
        }
    }
}
