/*
 * Adapter for the subscribers box that reuses one NotificationsAdapter instance as its view holder
 * factory.
 */
package aam.allabout.me.presentation.ui.fragments.notifications.adapter

import aam.allabout.me.presentation.ui.fragments.notifications.adapter.holder.NotificationHolder
import all.me.app.model.notification.NotificationContainer
import all.me.core.ui.base.list.adapter.BaseAdapter
import all.me.core.ui.base.list.adapter.BaseViewHolderFactory

class SubscribersBoxAdapter : BaseAdapter<NotificationsAdapter>() {

  val notificationsAdapter = NotificationsAdapter()

  override val factory: NotificationsAdapter get() {
    return notificationsAdapter
  }

  /**
   * Writes count into the first item when it is a NotificationContainer and rebinds it with only
   * the count payload, and otherwise does nothing.
   */
  fun tryLoadMore(count: Int) {
    val box = items.firstOrNull() as? NotificationContainer ?: return
    box.subscribersCount = count
    updateItemWithPayloads(box, listOf(NotificationHolder.KEY_SUBSCRIBERS_COUNT))
  }
}
