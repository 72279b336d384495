/*
 * Drives a message row's selection checkbox and slides the row aside while isStarred holds. bind
 * sets the checkbox's visibility and checked state from the wrapped message. It then reattaches a
 * listener that emits the message with code 600 on each check change, and shifts the row. Tapping
 * the container flips the checkbox, which fires that listener. bind also clears the pinned flag,
 * so the animated shift plays only on the bind that first sees the flag set.
 */
package aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper

import all.me.app.model.chat.ChatMessage
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.extensions.setVisible
import all.me.core.ui.extensions.show
import all.me.core.ui.widgets.safe.SafeCheckBox
import all.me.core.utils.ObjectWrapper
import all.me.core.utils.ResourceUtils
import all.me.app.model.utils.canForward
import android.view.View
import app.allabout.me.R
import io.reactivex.subjects.PublishSubject

class SelectionCheckBoxHelper(private val rowView: View?,
                              private val bubbleContainer: View,
                              private val checkboxContainer: View,
                              private val subject: PublishSubject<ItemClick>?,
                              private val messageWrapper: ObjectWrapper<ChatMessage>) {
    private val checkboxOffset = ResourceUtils.dpToPxInt(43)

    init {
        checkboxContainer.setOnClickListener {
            messageWrapper.value?.let {
                // A tap toggles the box only at position 1 or when the message can be forwarded;
                // otherwise it does nothing.
                if (it.getPosition() == 1 || it.canForward()) {
                    checkboxContainer.findViewById<SafeCheckBox>(R.id.dialogCheckBox).isChecked = !checkboxContainer.findViewById<SafeCheckBox>(R.id.dialogCheckBox).isChecked
                }
            }
        }
    }

    fun bind() {
        messageWrapper.value?.apply {
            checkboxContainer.setVisible(isStarred())
            // At position 2 the box appears only for forwardable messages, and at any other
            // position it is always shown.
            if (getPosition() == 2)
                checkboxContainer.findViewById<SafeCheckBox>(R.id.dialogCheckBox).setVisible(canForward())
            else
                checkboxContainer.findViewById<SafeCheckBox>(R.id.dialogCheckBox).show()

            // The listener is removed before isChecked is restored, so restoring the state from
            // the message emits no event.
            checkboxContainer.findViewById<SafeCheckBox>(R.id.dialogCheckBox).setOnCheckedChangeListener(null)
            checkboxContainer.findViewById<SafeCheckBox>(R.id.dialogCheckBox).isChecked = isStarred() && isChecked()
            checkboxContainer.findViewById<SafeCheckBox>(R.id.dialogCheckBox).setOnCheckedChangeListener { buttonView, isChecked ->
                subject?.onNext(ItemClick(this, 600))
            }

            // Only rows of unverified authors move, and isPinned decides whether the move is
            // animated.
            if (!isAuthorVerified) {
                moveBubble(isStarred(), isPinned())
            }
            // Clearing the flag makes later binds, such as on scrolling, jump straight into place
            // instead of animating again.
            setPinned(false)
        }
    }

    /**
     * Shifts the row and the bubble by 43 dp when shown, or back to 0 otherwise. The move either
     * animates over 200 ms or is set at once. A null rowView leaves only the bubble moving.
     */
    private fun moveBubble(object2show: Boolean, needAnimate: Boolean) {
        val translation = if (object2show) checkboxOffset.toFloat() else 0F
        if (needAnimate) {
            rowView?.animate()?.translationX(translation)?.setDuration(ANIMATE_DURATION)?.start()
            bubbleContainer.animate().translationX(translation).setDuration(ANIMATE_DURATION).start()
        } else {
            rowView?.translationX = translation
            bubbleContainer.translationX = translation
        }
    }

    companion object {
        private const val ANIMATE_DURATION: Long = 200
    }
}
