/*
 * Shows or hides the forwarded-message strip of a chat item and turns taps on it into an ItemClick
 * carrying the message. On each bind the LabelFactory builds a MessageLabel from the current
 * wrapped message, and bindState applies it. A label that is not highlighted hides the strip;
 * otherwise the strip is shown and its icon, name colour and text are set. The click stream is
 * wired once in the constructor and reads the wrapper at tap time, so bind() can be repeated for
 * new messages.
 */
package aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper

import aam.allabout.me.presentation.ui.fragments.messages.chat.items.LabelFactory
import aam.allabout.me.presentation.ui.fragments.messages.chat.items.MessageLabel
import all.me.app.model.chat.ChatMessage
import all.me.core.locale.LocaleUtils
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.extensions.clicks
import all.me.core.ui.extensions.hide
import all.me.core.ui.extensions.show
import all.me.core.ui.widgets.safe.SafeImageView
import all.me.core.ui.widgets.safe.SafeTextView
import all.me.core.utils.ObjectWrapper
import all.me.core.utils.ResourceUtils
import all.me.core.utils.mapIfNotNull
import android.view.View
import app.allabout.me.R
import io.reactivex.functions.Function
import io.reactivex.subjects.PublishSubject

class ForwardLayoutBinder(
        private val forwardLayout: View,
        private val forwardLayoutStateFactory: LabelFactory = LabelFactory(
                blockedString = LocaleUtils.getString(R.string.profile_blocked_user_title),
                primarySize = ResourceUtils.getColor(R.color.reply_green_text),
                secondarySize = ResourceUtils.getColor(R.color.secondary),
                primaryMargin = R.drawable.ic_forwarded_green,
                secondaryMargin = R.drawable.ic_forwarded_blue
        ),
        private val messageHolder: ObjectWrapper<ChatMessage>,
        clickSubject: PublishSubject<ItemClick>?
) {
    init {
        clickSubject?.let {
            forwardLayout.clicks()
                    .mapIfNotNull { messageHolder.value }
                    .map(ForwardItemMapper)
                    .subscribe(clickSubject)
        }
    }

    fun bind() {
        bindState(forwardLayoutStateFactory.createLabel(messageHolder.value))
    }

    private fun bindState(label: MessageLabel) {
        // Returning early leaves the icon and name views with their previous content; they are
        // updated only while the strip is shown.
        if (!label.isHighlighted) {
            forwardLayout.hide()
            return
        }
        // Both child views are looked up on every bind rather than cached.
        val iconView = forwardLayout.findViewById<SafeImageView>(R.id.forwardIcon)
        val nameView = forwardLayout.findViewById<SafeTextView>(R.id.forwardNameText)
        forwardLayout.show()
        // label.end is applied as a drawable resource and label.start as a colour int, so the
        // factory has to fill them that way.
        iconView.setImageResource(label.end)
        nameView.setTextColor(label.start)
        nameView.text = label.nameText
    }

    object ForwardItemMapper : Function<ChatMessage, ItemClick> {
        override fun apply(it: ChatMessage): ItemClick {
            return ItemClick(param = it, id = 609)
        }
    }
}
