/*
 * Maps notifications list items to view type numbers and builds the matching view holder for each
 * type. Settings rows are split by their type field, and a turned-off marker gets its own holder.
 * Shared loading, empty and label rows use negative types handled by createLoadingViewHolder,
 * createEmptyViewHolder and createLabelViewHolder. Each notification holder gets clickSubject as
 * its layoutChanges output, so clicks from every such row go to one stream.
 */
package aam.allabout.me.presentation.ui.fragments.settings.notifications.adapter.holders

import all.me.app.model.settings.NotificationSettings
import all.me.app.model.settings.PushNotificationsOff
import all.me.core.ad.Entity
import all.me.core.ui.base.list.adapter.BaseViewHolder
import all.me.core.ui.base.list.adapter.BaseViewHolderFactory
import all.me.core.ui.base.list.adapter.holders.empty.EmptyItem
import all.me.core.ui.base.list.adapter.holders.label.LabelItem
import all.me.core.ui.base.list.adapter.holders.loading.LoadingItem
import android.view.ViewGroup
import app.allabout.me.R

class NotificationsDelegateAdapter : BaseViewHolderFactory() {

    // shared list types: -1 loading, -2 empty, -4 label, -3 anything else
    override fun getItemType(item: Entity, position: Int) = when (item) {
        is NotificationSettings -> if (item.type == 1) {
            TYPE_SOUNDS
        } else {
            TYPE_NOTIFICATION
        }
        is PushNotificationsOff -> TYPE_TURNED_OFF
        is EmptyItem -> -2
        is LoadingItem -> -1
        is LabelItem -> -4
        else -> -3
    }

    /**
     * Types not matched here, including -3, fall through to the error holder.
     */
    override fun createViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> = when (viewType) {
        TYPE_NOTIFICATION -> createNotificationHolder(parent)
        TYPE_TURNED_OFF -> createTurnedOffHolder(parent)
        TYPE_SOUNDS -> createSoundsHolder(parent)
        -1 -> createLoadingViewHolder(parent)
        -2 -> createEmptyViewHolder(parent)
        -4 -> createLabelViewHolder(parent)
        else -> createErrorViewHolder(parent)
    }

    private fun createNotificationHolder(parent: ViewGroup): BaseViewHolder<*> {
        return NotificationViewHolder(inflateView(R.layout.frame_settings_push_notification, parent)).apply {
            layoutChanges = clickSubject
        }
    }

    private fun createSoundsHolder(parent: ViewGroup): BaseViewHolder<*> {
        return SoundsViewHolder(inflateView(R.layout.frame_settings_push_notification_all, parent)).apply {
            layoutChanges = clickSubject
        }
    }

    private fun createTurnedOffHolder(parent: ViewGroup): BaseViewHolder<*> {
        return TurnedOffViewHolder(inflateView(R.layout.frame_settings_push_notification_turned_off, parent)).apply {
            layoutChanges = clickSubject
        }
    }

    companion object {
        /**
         * Values in the 2500 range keep these types apart from the shared negative types.
         */
        const val TYPE_NOTIFICATION = 2500
        const val TYPE_TURNED_OFF = 2501
        const val TYPE_SOUNDS = 2502
    }
}
