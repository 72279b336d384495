/*
 * Computes change payloads so a rebind can update only the parts of an item that changed.
 * computePayload checks the pair of items: two Notifications are compared on users and extra
 * image, and two NotificationContainers on their notification list and subscriber count. Mixed or
 * other pairs get null. The payload keys are the NotificationHolder constants that holders check
 * in bind.
 */
package aam.allabout.me.presentation.ui.fragments.notifications.adapter

import aam.allabout.me.presentation.ui.fragments.notifications.adapter.holder.NotificationHolder
import all.me.app.model.notification.Notification
import all.me.app.model.notification.NotificationContainer
import all.me.core.ad.Entity
import all.me.core.ui.base.list.adapter.DiffCallback

class NotificationsDiffCallback(oldData: List<Entity>, newData: List<Entity>) :
  DiffCallback<Entity>(oldData, newData) {

  override fun computePayload(oldItem: Entity, newItem: Entity): Any? {
    return when {
      oldItem is Notification && newItem is Notification -> {
        diffUserNotifications(oldItem, newItem)
      }
      oldItem is NotificationContainer && newItem is NotificationContainer -> {
        diffSubscribersBox(oldItem, newItem)
      }
      else -> null
    }
  }

  /**
   * Example: the same notifications with a count going from 3 to 5 yields only
   * KEY_SUBSCRIBERS_COUNT.
   */
  private fun diffSubscribersBox(
    oldItem: NotificationContainer,
    newItem: NotificationContainer
  ): List<String> {
    val updateTypes = mutableListOf<String>()
    if (oldItem.notifications != newItem.notifications) {
      updateTypes.add(NotificationHolder.KEY_NOTIFICATIONS)
    }
    if (oldItem.subscribersCount != newItem.subscribersCount) {
      updateTypes.add(NotificationHolder.KEY_SUBSCRIBERS_COUNT)
    }
    return updateTypes
  }

  /**
   * A change in users adds two keys, KEY_USERS then KEY_USERS_AVATAR. An unchanged item yields an
   * empty list, not null.
   */
  private fun diffUserNotifications(oldItem: Notification, newItem: Notification): List<String> {
    val updateTypes = mutableListOf<String>()
    if (oldItem.users != newItem.users) {
      updateTypes.add(NotificationHolder.KEY_USERS)
      updateTypes.add(NotificationHolder.KEY_USERS_AVATAR)
    }
    if (getExtraImageUrl(oldItem) != getExtraImageUrl(newItem)) {
      updateTypes.add(NotificationHolder.KEY_EXTRA_IMAGE)
    }
    return updateTypes
  }

  /**
   * The first post's first photo large URL wins. The magazine cover's medium URL is used only when
   * that chain is null at any step, and null comes back when both are missing.
   */
  private fun getExtraImageUrl(item: Notification): String? {
    item.firstPost?.photos?.firstOrNull()?.largeUrl?.let { return it }
    item.firstMagazine?.cover?.medium?.let { return it }
    return null
  }
}
