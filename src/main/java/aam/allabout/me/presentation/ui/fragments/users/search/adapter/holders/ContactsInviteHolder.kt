/*
 * Shows the invite-from-contacts row. Its colors and rounded gradients are set once at
 * construction, and the row has no data to bind. A click becomes an ItemClick with id 901, which
 * SearchUsersPresenter routes to the recommendations screen.
 */
package aam.allabout.me.presentation.ui.fragments.users.search.adapter.holders

import aam.allabout.me.presentation.ui.fragments.users.invite.InviteFromContacts
import all.me.core.ui.base.list.adapter.BaseViewHolder
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.extensions.clicks
import all.me.core.ui.widgets.buttons.OrientationHelper
import all.me.core.ui.widgets.safe.SafeImageView
import all.me.core.utils.ResourceUtils
import android.view.View
import app.allabout.me.R

class ContactsInviteHolder(itemView: View) : BaseViewHolder<InviteFromContacts>(itemView) {

    private val orientationHelper = OrientationHelper()

    init {

        orientationHelper.updateOrientation(OrientationHelper.Orientation.RIGHT)
        itemView.background = orientationHelper.createGradient(
                ResourceUtils.getColor(R.color.common),
                radius = ResourceUtils.getDimen(R.dimen.radiusBigger)
        )
        // The inflated layout must hold an arrowImageView that is a SafeImageView, or this cast
        // fails at construction.
        val arrowView = itemView.findViewById<View>(R.id.arrowImageView) as SafeImageView
        arrowView.background = orientationHelper.createGradient(
                ResourceUtils.getColor(R.color.primary),
                radius = ResourceUtils.getDimen(R.dimen.radiusSmaller)
        )
    }

    /**
     * Does nothing while layoutChanges is null; each call with a subject set subscribes the row's
     * clicks to it once more.
     */
    override fun onLayoutChanged() {
        val subject = layoutChanges
        if (subject != null) {
            // 901 marks a click on the invite-from-contacts row
            itemView.clicks().map { ItemClick(Unit, 901) }.subscribe(subject)
        }
    }

    override fun bind(data: InviteFromContacts, payloads: List<String>?) {

    }
}
