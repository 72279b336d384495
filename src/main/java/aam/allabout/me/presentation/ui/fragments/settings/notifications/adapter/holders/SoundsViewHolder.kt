/*
 * Shows the sounds setting row: a title, a subtitle and a switch whose checked state follows the
 * setting's emailEnabled flag. bind rebinds per payload key in the same way as
 * NotificationViewHolder, with key_status driving the switch. onLayoutChanged sends user toggles
 * of the switch to layoutChanges as ItemClick events that hold the new checked value and 26.
 */
package aam.allabout.me.presentation.ui.fragments.settings.notifications.adapter.holders

import all.me.app.model.settings.NotificationSettings
import all.me.app.model.utils.subTitle
import all.me.app.model.utils.title
import all.me.core.ui.base.list.adapter.BaseViewHolder
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.extensions.checkedChanges
import all.me.core.ui.widgets.safe.SafeTextView
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import app.allabout.me.R

class SoundsViewHolder(itemView: View) : BaseViewHolder<NotificationSettings>(itemView) {
    private lateinit var notification: NotificationSettings

    override fun onLayoutChanged() {
        // The switch is looked up again inside the filter, so isPressed is read at the moment each
        // change arrives.
        layoutChanges?.let { output ->
            itemView.findViewById<SwitchCompat>(R.id.soundsSwitchView).checkedChanges()
                    // only report changes made by the user, not by binding
                    .filter { itemView.findViewById<SwitchCompat>(R.id.soundsSwitchView).isPressed }
                    .map { checked -> ItemClick(checked, 26) }
                    .subscribe(output)
        }
    }

    override fun bind(data: NotificationSettings, payloads: List<String>?) {
        notification = data
        payloads?.forEach {
            when (it) {
                KEY_TYPE -> {
                    bindTitle()
                    bindSubtitle()
                }
                KEY_STATUS -> bindSoundsSwitch()
            }
        } ?: run {
            bindTitle()
            bindSubtitle()
            bindSoundsSwitch()
        }
    }

    private fun bindTitle() {
        itemView.findViewById<SafeTextView>(R.id.titleView).text = notification.title()
    }

    private fun bindSubtitle() {
        itemView.findViewById<SafeTextView>(R.id.subTitleView).text = notification.subTitle()
    }

    private fun bindSoundsSwitch() {
        // The switch follows emailEnabled, not pushEnabled, so a key_status payload caused only by
        // a push flag change rebinds it without changing its state.
        itemView.findViewById<SwitchCompat>(R.id.soundsSwitchView).isChecked = notification.emailEnabled
    }

    companion object {
        private const val KEY_TYPE = "key_type"
        private const val KEY_STATUS = "key_status"
    }
}
