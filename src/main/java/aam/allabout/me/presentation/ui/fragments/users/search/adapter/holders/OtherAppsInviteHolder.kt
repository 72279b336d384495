/*
 * Shows the invite-from-other-apps row with the same gradient styling as the contacts row but a
 * different background color. Clicks become ItemClick values with id 900, which
 * SearchUsersPresenter passes to the base onItemClick because it handles only 901 itself.
 */
package aam.allabout.me.presentation.ui.fragments.users.search.adapter.holders

import aam.allabout.me.presentation.ui.fragments.users.invite.InviteFromOtherApps
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.extensions.clicks
import all.me.core.ui.widgets.buttons.OrientationHelper
import all.me.core.ui.widgets.safe.SafeImageView
import all.me.core.utils.ResourceUtils
import android.view.View
import app.allabout.me.R

class OtherAppsInviteHolder(itemView: View) : all.me.core.ui.base.list.adapter.BaseViewHolder<InviteFromOtherApps>(itemView) {

    private val orientationHelper = OrientationHelper()

    init {

        orientationHelper.updateOrientation(OrientationHelper.Orientation.RIGHT)
        itemView.background = orientationHelper.createGradient(
                ResourceUtils.getColor(R.color.secondary_15),
                radius = ResourceUtils.getDimen(R.dimen.radiusBigger)
        )
        // The layout must contain an arrowImageView that is a SafeImageView, otherwise this cast
        // throws while the holder is built.
        val arrowView = itemView.findViewById<View>(R.id.arrowImageView) as SafeImageView
        arrowView.background = orientationHelper.createGradient(
                ResourceUtils.getColor(R.color.primary),
                radius = ResourceUtils.getDimen(R.dimen.radiusSmaller)
        )
    }

    override fun onLayoutChanged() {
        val subject = layoutChanges
        if (subject != null) {
            // 900 marks a click on the invite-from-other-apps row
            itemView.clicks().map { ItemClick(Unit, 900) }.subscribe(subject)
        }
    }

    /**
     * Nothing from the InviteFromOtherApps item is shown, so a recycled holder needs no rebinding.
     */
    override fun bind(data: InviteFromOtherApps, payloads: List<String>?) {

    }
}
