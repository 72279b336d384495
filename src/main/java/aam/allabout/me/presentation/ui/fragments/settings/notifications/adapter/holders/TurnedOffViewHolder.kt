/*
 * Shows the row for push notifications being turned off, and reports a tap anywhere on the row as
 * an ItemClick carrying the bound PushNotificationsOff item.
 */
package aam.allabout.me.presentation.ui.fragments.settings.notifications.adapter.holders

import all.me.app.model.settings.PushNotificationsOff
import all.me.core.ui.base.list.adapter.BaseViewHolder
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.extensions.clicks
import android.view.View

class TurnedOffViewHolder(itemView: View) : BaseViewHolder<PushNotificationsOff>(itemView) {
    private lateinit var notification: PushNotificationsOff

    override fun onLayoutChanged() {
        layoutChanges?.let { output ->
            itemView.clicks().map {
                ItemClick(notification)
            }.subscribe(output)
        }
    }

    override fun bind(data: PushNotificationsOff, payloads: List<String>?) {
        // Payloads are ignored, and the item is only stored for the click event.
        notification = data
    }
}
