/*
 * Shows one notification setting row with title, subtitle and status text, and turns taps on the
 * row into ItemClick events that carry the bound setting. bind stores the setting and, when
 * payload keys are given, rebinds only the views tied to each key. With null payloads it fills all
 * three views. onLayoutChanged connects the click stream to the layoutChanges output.
 */
package aam.allabout.me.presentation.ui.fragments.settings.notifications.adapter.holders

import all.me.app.model.settings.NotificationSettings
import all.me.app.model.utils.subTitle
import all.me.app.model.utils.title
import all.me.app.model.utils.status
import all.me.core.ui.base.list.adapter.BaseViewHolder
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.extensions.clicks
import all.me.core.ui.widgets.safe.SafeTextView
import android.view.View
import app.allabout.me.R

class NotificationViewHolder(itemView: View) : BaseViewHolder<NotificationSettings>(itemView) {
    private lateinit var notification: NotificationSettings

    override fun onLayoutChanged() {
        layoutChanges?.let { output ->
            itemView.clicks().map {
                ItemClick(notification)
            }.subscribe(output)
        }
    }

    override fun bind(data: NotificationSettings, payloads: List<String>?) {
        notification = data
        // An empty payload list rebinds nothing, and unknown keys are ignored.
        payloads?.forEach {
            when (it) {
                KEY_TYPE -> {
                    bindTitle()
                    bindSubtitle()
                }
                KEY_STATUS -> bindStatus()
            }
        } ?: run {
            bindTitle()
            bindSubtitle()
            bindStatus()
        }
    }

    private fun bindTitle() {
        itemView.findViewById<SafeTextView>(R.id.titleView).text = notification.title()
    }

    private fun bindSubtitle() {
        itemView.findViewById<SafeTextView>(R.id.subTitleView).text = notification.subTitle()
    }

    private fun bindStatus() {
        itemView.findViewById<SafeTextView>(R.id.statusView).text = notification.status()
    }

    companion object {
        private const val KEY_TYPE = "key_type"
        private const val KEY_STATUS = "key_status"
    }
}
