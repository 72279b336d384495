/*
 * Renders a profile status as link-aware text and reports taps on URLs. bind applies the top
 * margin, stores the status, and refreshes the text either fully or only for PAYLOAD_STATUS.
 * onLayoutChanged sets the view's link listener, which pushes URL taps to layoutChanges as an
 * ItemClick.
 */
package aam.allabout.me.presentation.ui.fragments.profile.posts.adapter.holder

import aam.allabout.me.presentation.ui.fragments.profile.posts.adapter.item.ProfileStatusItem
import all.me.core.ui.base.list.adapter.BaseViewHolder
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.widgets.autolinklibrary.AutoLinkClickListener
import all.me.core.ui.widgets.autolinklibrary.AutoLinkMode
import all.me.core.ui.widgets.autolinklibrary.AutoLinkTextView
import all.me.core.utils.ResourceUtils
import android.view.View
import android.view.ViewGroup
import app.allabout.me.R

class AutoLinkViewHolder(itemView: View) : BaseViewHolder<ProfileStatusItem>(itemView) {
    companion object {
        const val PAYLOAD_STATUS = "key_status"
    }

    /**
     * Set by every bind before updateStatusText reads it.
     */
    private lateinit var status: String

    override fun onLayoutChanged() {
        layoutChanges?.let {
            (itemView as AutoLinkTextView).setAutoLinkOnClickListener(object :
                AutoLinkClickListener {
                override fun onAutoLinkClick(autoLinkMode: AutoLinkMode, matchedText: String) {
                    // Taps in any other mode are ignored, and the matched text is trimmed before
                    // it is sent.
                    if (autoLinkMode == AutoLinkMode.MODE_URL) {
                        // layoutChanges is read again at tap time, so if the subject has become
                        // null since setup, the click is dropped.
                        layoutChanges?.let { subject ->
                            subject.onNext(ItemClick(matchedText.trim(), 0))
                        }
                    } else Unit
                }
            })
        }
    }

    /**
     * The top margin is reapplied on every bind, with or without payloads, and is skipped when the
     * params are not margin params. data.topMargin is in dp and is converted to whole pixels.
     */
    override fun bind(data: ProfileStatusItem, payloads: List<String>?) {
        (itemView.layoutParams as? ViewGroup.MarginLayoutParams)?.let { params ->
            params.topMargin = ResourceUtils.dpToPxInt(data.topMargin)
        }
        status = data.status
        return if (payloads == null) {
            updateStatusText()
        } else {
            payloads.forEach {
                when (it) {
                    PAYLOAD_STATUS -> updateStatusText()
                }
            }
        }
    }

    private fun updateStatusText() {
        // Link setup and the text are applied only for a non-empty status. An empty one just
        // clears the text.
        if (status.isNotEmpty()) {
            with(itemView as AutoLinkTextView) {
                addAutoLinkMode(AutoLinkMode.MODE_URL)
                setSelectedStateColor(ResourceUtils.getColor(R.color.regular_alpha_60))
                setUrlModeColor(ResourceUtils.getColor(R.color.regular))
                setAutoLinkText(status)
            }
        } else {
            (itemView as AutoLinkTextView).setAutoLinkText(status)
        }
    }
}
