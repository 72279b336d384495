/*
 * Sets a message bubble's time label and, when a reply text view is given, decides where the time
 * sits relative to the text. bind puts the text into the text view and measures it against 80% of
 * the screen width. It then compares the room left on the last line with the time label's own
 * width. The result rewrites the time view's constraints in layoutContainer through a cloned
 * ConstraintSet. Subclasses hook onEmptyText for messages with nothing to show.
 */
package aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper

import all.me.app.model.chat.ChatMessage
import all.me.core.locale.LocaleUtils
import all.me.core.utils.ObjectWrapper
import all.me.core.utils.ResourceUtils
import all.me.core.utils.ScreenUtils
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.allabout.me.R

open class MessageTimeBinder(protected val timeView: TextView,
                             private val messageWrapper: ObjectWrapper<ChatMessage>,
                             private val replyTextView: TextView? = null,
                             protected val layoutContainer: ConstraintLayout? = null) {


    /**
     * These pixel sizes are read once, at construction, and bind subtracts them from the bubble
     * width.
     */
    private val statusIconWidth = ResourceUtils.dpToPxInt(38)
    private val padding = ResourceUtils.dpToPxInt(24)
    private val statusIconMargin = ResourceUtils.dpToPxInt(18)
    private val timeGap = ResourceUtils.dpToPxInt(12)

    fun bind() {
        messageWrapper.value?.run {
            timeView.text = displayDate
            // For own messages, the text that gets measured is the chat_message_deleted string
            // rather than the message's own text.
            val text2show = if(isOwn) LocaleUtils.getString(R.string.chat_message_deleted) else this.text
            if (text2show.isNullOrEmpty()) {
                onEmptyText()
            } else {
                replyTextView?.run{
                    // Room for the status icon is reserved only for unverified authors with
                    // expanded set.
                    val statusMaxConverge = if (isAuthorVerified || !expanded) {
                        0
                    } else {
                        statusIconWidth
                    }

                    // Example at density 1: a 1080 px screen gives 864 px, minus 38 when the icon
                    // room is reserved, minus 24 padding, leaving 802 px.
                    val textWidthMax = (ScreenUtils.getScreenWidth(timeView.context) * MAX_BUBBLE_WIDTH_PROPORTION).toInt() - statusMaxConverge - padding
                    setText(text2show)
                    // AT_MOST caps the width so the text wraps as it would inside the bubble, and
                    // the height is left unbounded.
                    measure(View.MeasureSpec.makeMeasureSpec(textWidthMax, View.MeasureSpec.AT_MOST),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))

                    // This is the pixel width of the last wrapped line, measured with the view's
                    // paint on the matching substring of text2show.
                    val lastLineWidth = layout.run {
                        val lastLine = lineCount - 1
                        val lineStart = layout.getLineStart(lastLine)
                        val lineEnd = layout.getLineEnd(lastLine)
                        val substring = text2show.substring(lineStart, lineEnd)
                        replyTextView.paint.measureText(substring)
                    }

                    val statusConverge = if (isAuthorVerified) {
                        statusIconMargin
                    } else {
                        0
                    }

                    // Multi-line text uses its measured width, while a single line is judged
                    // against the full maximum width.
                    val textWidth = if (layout.lineCount != 1) measuredWidth else textWidthMax


                    // Example at density 1: 802 width, 500 last line, 12 gap and 18 verified
                    // margin leave 272 px, so a 100 px time label fits.
                    val availableWidth = textWidth - lastLineWidth - timeGap - statusConverge
                    timeView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))

                    // A true value means the time fits after the last line of text.
                    val hideTime = availableWidth > timeView.measuredWidth

                    val constraintSet = ConstraintSet()
                    constraintSet.clone(layoutContainer)
                    when {
                        // Single line with room: the time is attached to the text's end, timeGap
                        // away, and its top constraint is dropped.
                        hideTime && lineCount == 1 -> {
                            constraintSet.clear(timeView.id, ConstraintSet.TOP)
                            constraintSet.connect(timeView.id, ConstraintSet.START,
                                    replyTextView.id,
                                    ConstraintSet.END, timeGap)
                        }
                        // Multi-line with room: start and top are cleared, and the layout's
                        // remaining constraints position the time.
                        hideTime -> {
                            constraintSet.clear(timeView.id, ConstraintSet.START)
                            constraintSet.clear(timeView.id, ConstraintSet.TOP)
                        }
                        else -> {
                            constraintSet.clear(timeView.id, ConstraintSet.START)
                            constraintSet.connect(timeView.id, ConstraintSet.TOP,
                                    replyTextView.id, ConstraintSet.BOTTOM)
                        }
                    }
                    constraintSet.applyTo(layoutContainer)
                }
            }
        }
    }

    /**
     * This runs in place of the layout work when the shown text is null or empty, and does nothing
     * by default.
     */
    protected open fun onEmptyText(){}

    companion object {
        private const val MAX_BUBBLE_WIDTH_PROPORTION = 0.8F
    }
}
