/*
 * Overrides MessageTimeBinder's onEmptyText hook to reposition the time view when the message has
 * no text. The constructor passes the time view, the anchor text view and the bubble container up
 * to MessageTimeBinder. The override then links the top of timeView, inherited from
 * MessageTimeBinder, to the bottom of the post container inside layoutContainer.
 */
package aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.text

import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.MessageTimeBinder
import all.me.app.model.chat.ChatMessage
import all.me.core.utils.ObjectWrapper
import all.me.core.utils.ResourceUtils
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.allabout.me.R

class TimeViewConstraintHelper(timeView: TextView,
                               anchorTextView: TextView,
                               bubbleContainer: ConstraintLayout,
                               messageWrapper: ObjectWrapper<ChatMessage>) : MessageTimeBinder(
        timeView,
        messageWrapper,
        anchorTextView,
        bubbleContainer) {

    override fun onEmptyText() {
        // Cloning the container's current constraints first keeps every other link in place.
        // applyTo later writes the whole set back, so the only change is the time view's top link.
        val constraintSet = ConstraintSet()
        constraintSet.clone(layoutContainer)

        // The time view's top is tied to postContainer's bottom with a 6dp gap. postContainer must
        // be a child of the same container for this link to resolve.
        constraintSet.connect(timeView.id,
                ConstraintSet.TOP,
                R.id.postContainer,
                ConstraintSet.BOTTOM,
                ResourceUtils.dpToPxInt(6))
        constraintSet.applyTo(layoutContainer)
    }
}
