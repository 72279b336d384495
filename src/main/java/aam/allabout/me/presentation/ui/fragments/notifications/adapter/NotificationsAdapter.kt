/*
 * Maps list entities to view type codes and builds the matching view holders for the notifications
 * list. getItemType gives 702 to a NotificationContainer, 700 or 701 to a Notification, negative
 * codes to empty, error and label items, and -1 to anything else. createViewHolder turns each code
 * back into a holder, so the two when blocks must stay in step. Holders that extend
 * NotificationHolder also receive the factory's glide request manager and click subject.
 */
package aam.allabout.me.presentation.ui.fragments.notifications.adapter

import aam.allabout.me.presentation.ui.fragments.notifications.adapter.holder.FollowNotificationHolder
import aam.allabout.me.presentation.ui.fragments.notifications.adapter.holder.NotificationViewHolder
import aam.allabout.me.presentation.ui.fragments.notifications.adapter.holder.SubscribersBoxHolder
import aam.allabout.me.presentation.ui.fragments.notifications.adapter.holder.NotificationHolder
import all.me.app.model.notification.Notification
import all.me.app.model.notification.NotificationContainer
import all.me.app.utils.IdRanges
import all.me.core.ad.Entity
import all.me.core.ui.base.list.adapter.BaseViewHolder
import all.me.core.ui.base.list.adapter.BaseViewHolderFactory
import all.me.core.ui.base.list.adapter.holders.empty.EmptyItem
import all.me.core.ui.base.list.adapter.holders.error.ErrorItem
import all.me.core.ui.base.list.adapter.holders.label.LabelItem
import android.view.ViewGroup
import app.allabout.me.R

class NotificationsAdapter : BaseViewHolderFactory() {

  var label = ""

  override fun getItemType(item: Entity, position: Int): Int {
    return when {
      item is NotificationContainer -> 702
      item is Notification -> {
        // Notification items whose type falls in IdRanges.thirdGroup use the follow layout, and
        // all others use the generic one.
        if (IdRanges.thirdGroup.contains(item.type)) {
          701
        } else {
          700
        }
      }
      item is EmptyItem -> -2
      item is ErrorItem -> -3
      item is LabelItem -> -4
      else -> -1
    }
  }

  /**
   * Any code not listed here, including the -1 fallback from getItemType, gets the loading holder.
   */
  override fun createViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
    val vh = when (viewType) {
      702 -> SubscribersBoxHolder(
          inflateView(R.layout.notification_subscribers_box_item, parent))
      701 -> FollowNotificationHolder(
          inflateView(R.layout.notification_subscriber_item, parent))
      700 -> NotificationViewHolder(
          inflateView(R.layout.notification_list_item, parent))
      -2 -> createEmptyViewHolder(parent)
      -3 -> createErrorViewHolder(parent)
      -4 -> createLabelViewHolder(parent)
      else -> createLoadingViewHolder(parent)
    }

    // Only NotificationHolder subclasses are given the image loader and click subject, while
    // empty, error, label and loading holders are returned as created.
    if (vh is NotificationHolder) {
      vh.requestManager = glide
      vh.layoutChanges = clickSubject
    }

    return vh
  }
}
