/*
 * Ties the notifications list to NotificationsDelegateAdapter, which picks each row's view type
 * and builds its view holder.
 */
package aam.allabout.me.presentation.ui.fragments.settings.notifications.adapter

import aam.allabout.me.presentation.ui.fragments.settings.notifications.adapter.holders.NotificationsDelegateAdapter
import all.me.core.ui.base.list.adapter.BaseAdapter
import all.me.core.ui.base.list.adapter.BaseViewHolderFactory

class NotificationsAdapter : BaseAdapter<NotificationsDelegateAdapter>() {
    val delegate = NotificationsDelegateAdapter()

    /**
     * Returns the one instance held in delegate, so every call gets the same factory.
     */
    override val factory: NotificationsDelegateAdapter get() = delegate
}
