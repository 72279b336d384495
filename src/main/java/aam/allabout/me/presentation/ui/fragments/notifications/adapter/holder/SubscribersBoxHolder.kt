/*
 * Binds a NotificationContainer into a box with a subscriber count badge and up to two inline
 * subscriber rows. bind applies only the parts named by the payloads, or everything when there are
 * none. Each row is drawn by a new FollowNotificationHolder built over that row's view. Clicks on
 * the show-all button go through ShowAllClickMapper into the shared click subject.
 */
package aam.allabout.me.presentation.ui.fragments.notifications.adapter.holder

import all.me.app.model.notification.Notification
import all.me.app.model.notification.NotificationContainer
import all.me.core.ui.extensions.clicks
import all.me.core.ui.extensions.hide
import all.me.core.ui.extensions.show
import all.me.core.ui.widgets.buttons.MeButtonOld
import all.me.core.ui.widgets.safe.SafeTextView
import android.view.View
import android.widget.LinearLayout
import app.allabout.me.R

class SubscribersBoxHolder(itemView: View) :
  NotificationHolder<NotificationContainer>(itemView) {
  companion object {
    const val DESTINATION_VIEW_ID = R.id.subscribersShowAll
  }

  /**
   * Does nothing while layoutChanges is null, so the subject must be set before this runs for
   * show-all clicks to reach it.
   */
  override fun onLayoutChanged() {
    layoutChanges?.let { subject ->
      itemView.findViewById<MeButtonOld>(DESTINATION_VIEW_ID)
          .clicks()
          .map(ShowAllClickMapper)
          .subscribe(subject)
    }
  }

  /**
   * Unknown payload keys are ignored. A null or empty payload list triggers a full bind, count
   * first, then rows.
   */
  override fun bind(data: NotificationContainer, payloads: List<String>?) {
    if (payloads?.isNotEmpty() == true) {
      for (type in payloads) {
        when (type) {
          KEY_NOTIFICATIONS -> bindSubscribers(data.notifications)
          KEY_SUBSCRIBERS_COUNT -> updateSubscribersCount(data.subscribersCount)
        }
      }
    } else {
      updateSubscribersCount(data.subscribersCount)
      bindSubscribers(data.notifications)
    }
  }

  /**
   * Zero hides the badge, and larger counts are capped: 150 shows 99, and 5 shows 5.
   */
  private fun updateSubscribersCount(count: Int) {
    if (count == 0) {
      itemView.findViewById<SafeTextView>(R.id.subscribersCount).hide()
    } else {
      itemView.findViewById<SafeTextView>(R.id.subscribersCount).apply {
        text = minOf(99, count).toString()
      }
      itemView.findViewById<SafeTextView>(R.id.subscribersCount).show()
    }
  }

  /**
   * With one notification the second row and divider are hidden. With two or more the divider is
   * shown, and an empty list changes neither.
   */
  private fun bindSubscribers(notifications: List<Notification>) {
    if (notifications.size == 1) {
      itemView.findViewById<LinearLayout>(R.id.subscribersContainer)
          .findViewById<View>(R.id.secondSubscriber)
          .hide()
      itemView.findViewById<LinearLayout>(R.id.subscribersContainer)
          .findViewById<View>(R.id.divider)
          .hide()
    } else if (notifications.size > 1) {
      itemView.findViewById<LinearLayout>(R.id.subscribersContainer)
          .findViewById<View>(R.id.divider)
          .show()
    }

    // Index 1 goes to the second row view, and every other index goes to the first row view.
    notifications.forEachIndexed { index, notification ->
      val view = if (index == 1)
        itemView.findViewById<LinearLayout>(R.id.subscribersContainer)
            .findViewById<View>(R.id.secondSubscriber)
      else
        itemView.findViewById<LinearLayout>(R.id.subscribersContainer)
            .findViewById<View>(R.id.firstSubscriber)

      view.show()

      // The inline holder shares this holder's click subject and image loader and does not
      // forward long clicks.
      FollowNotificationHolder(view).apply {
        setLongClickEnabled(false)
        layoutChanges = this@SubscribersBoxHolder.layoutChanges
        requestManager = this@SubscribersBoxHolder.requestManager
      }.bind(notification, null)
    }
  }
}
