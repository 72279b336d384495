/*
 * Fills an auto-linking text view with a message's text, and hides the view when that text is null
 * or empty. When there is text, bind shows the view, turns on URL detection, sets the link
 * colours, registers a click listener and then sets the text. Tapping a detected URL sends the
 * trimmed URL to the optional subject as an ItemClick with code 0.
 */
package aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper

import all.me.app.model.chat.ChatMessage
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.extensions.hide
import all.me.core.ui.extensions.show
import all.me.core.ui.widgets.autolinklibrary.AutoLinkMode
import all.me.core.ui.widgets.autolinklibrary.AutoLinkTextView
import all.me.core.utils.ObjectWrapper
import all.me.core.utils.ResourceUtils
import app.allabout.me.R
import io.reactivex.subjects.PublishSubject

class MessageLinkTextHelper(private val textView: AutoLinkTextView,
                            private val clickSubject: PublishSubject<ItemClick>?,
                            private val messageHolder: ObjectWrapper<ChatMessage>) {

    fun bind() {
        // A null wrapped message leaves the view exactly as the previous bind left it.
        messageHolder.value?.run {
            textView.apply {
                if (this@run.text.isNullOrEmpty()) {
                    hide()
                } else {
                    show()
                    showUnderline(false)
                    addAutoLinkMode(AutoLinkMode.MODE_URL)
                    setSelectedStateColor(ResourceUtils.getColor(R.color.regular_alpha_60))
                    setUrlModeColor(ResourceUtils.getColor(R.color.secondary))
                    setAutoLinkOnClickListener { autoLinkMode, matchedText ->
                        if (autoLinkMode == AutoLinkMode.MODE_URL) {
                            // With no subject, URL taps are detected but go nowhere.
                            clickSubject?.onNext(ItemClick(matchedText.trim(), 0))
                        }
                    }

                    setAutoLinkText(this@run.text)
                }
            }
        }
    }
}
