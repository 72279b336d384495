/*
 * Binds a chat message row whose body is link-aware text. The message goes into the shared wrapper
 * first. Then the author, time, selection and margin helpers run and the bubble helper is
 * released. Finally the text view is set up to highlight URLs and pass taps on them to the
 * layoutChanges stream as item clicks.
 */
package aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.viewholder

import app.allabout.me.R.id as ViewIds
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.AuthorAvatarBinder
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.BaseChatHolder
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.MessageBubbleBinder
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.MessageTimeBinder
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.SelectionCheckBoxHelper
import all.me.app.model.chat.ChatMessage
import all.me.core.locale.LocaleUtils
import all.me.core.ui.base.list.adapter.BaseViewHolder
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.widgets.autolinklibrary.AutoLinkClickListener
import all.me.core.ui.widgets.autolinklibrary.AutoLinkMode
import all.me.core.ui.widgets.autolinklibrary.AutoLinkTextView
import all.me.core.utils.ObjectWrapper
import all.me.core.utils.ResourceUtils
import android.view.View
import app.allabout.me.R

class LinkMessageViewHolder(
    itemView: View,
    private val authorHelper: AuthorAvatarBinder,
    private val timeHelper: MessageTimeBinder,
    private val marginHelper: BaseChatHolder,
    private val selectionHelper: SelectionCheckBoxHelper,
    private val actionHelper: MessageBubbleBinder,
    private val messageWrapper: ObjectWrapper<ChatMessage>
) : BaseViewHolder<ChatMessage>(itemView) {

    override fun bind(data: ChatMessage, payloads: List<String>?) {
        // Stored before any helper runs, so a helper that reads the wrapper sees this message
        // rather than the one bound before.
        messageWrapper.value = data
        authorHelper.bind()
        timeHelper.bind()
        selectionHelper.bind()
        marginHelper.bind()
        actionHelper.release()
        bindLinks()
    }

    /**
     * The text shown is the localized message_banned_text string, not the message's own content.
     * The view is set up again on every bind, so a recycled row gets a new listener object.
     */
    private fun bindLinks() {
        val textView = itemView.findViewById<AutoLinkTextView>(ViewIds.textView)
        // Only URL mode is turned on, and the modes and colours are set before the text is
        // applied.
        textView.setAutoLinkModes(*arrayOf(AutoLinkMode.MODE_URL))
        textView.setSelectedStateColor(ResourceUtils.getColor(R.color.regular_alpha_60))
        textView.setUrlModeColor(ResourceUtils.getColor(R.color.secondary))
        textView.setAutoLinkOnClickListener(object : AutoLinkClickListener {
            override fun onAutoLinkClick(autoLinkMode: AutoLinkMode?, matchedText: String?) {
                if (autoLinkMode == AutoLinkMode.MODE_URL)
                    // Taps in any other mode are dropped. A URL tap emits ItemClick with the
                    // trimmed text and 0 as the second argument, so " a.com " is sent as "a.com".
                    // Nothing is sent while layoutChanges is null, and a null matchedText throws.
                    layoutChanges?.onNext(ItemClick(matchedText!!.trim(), 0))
            }
        })
        textView.setAutoLinkText(LocaleUtils.getString(R.string.message_banned_text))
    }
}
