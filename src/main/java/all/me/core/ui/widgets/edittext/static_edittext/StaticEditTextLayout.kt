/*
 * Builds in code the child views of a labelled text field for a ConstraintLayout: an edit text
 * with a title or counter above it, a caption at the top end, a clear button, optional start and
 * end icons, and a one dp divider at the bottom. Each view gets a generated id up front, so its
 * layout params can point at siblings that are built later. The views are exposed as properties
 * for the caller, and only the caption's barrier is added to parentLayout here. The edit text is a
 * NonEditableSafeEditText unless useBaseEditText is true.
 */
package all.me.core.ui.widgets.edittext.static_edittext

import all.me.core.ui.R
import all.me.core.ui.extensions.setCursorDrawableResource
import all.me.core.ui.extensions.hide
import all.me.core.ui.widgets.safe.NonEditableSafeEditText
import all.me.core.ui.widgets.safe.SafeEditText
import all.me.core.ui.widgets.safe.SafeImageView
import all.me.core.ui.widgets.safe.SafeTextView
import all.me.core.utils.ResourceUtils

import android.content.Context
import android.util.TypedValue
import android.view.View

import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout

class StaticEditTextLayout(
    private val parentLayout: ConstraintLayout,
    private val useBaseEditText: Boolean
) {
    private val context: Context = parentLayout.context
    /**
     * The ids are declared before any view because property initializers run top to bottom. A view
     * built before an id it references would read that id as 0 and lose the constraint.
     */
    private val editTextId = View.generateViewId()
    private val clearButtonId = View.generateViewId()
    private val dividerId = View.generateViewId()
    private val titleId = View.generateViewId()
    private val captionId = View.generateViewId()
    private val counterId = View.generateViewId()
    private val endIconId = View.generateViewId()
    private val startIconId = View.generateViewId()

    /**
     * Both branches pass through styleEditText, so the id, constraints and look are the same and
     * only the class differs.
     */
    val editText: SafeEditText = if (useBaseEditText) {
        styleEditText(SafeEditText(context))
    } else {
        styleEditText(NonEditableSafeEditText(context))
    }

    /**
     * A 20 dp square pinned to the parent's end, centred vertically on the edit text because its
     * top and bottom both follow the edit text's.
     */
    val clearButton: SafeImageView = SafeImageView(context).apply {
        id = clearButtonId
        layoutParams = ConstraintLayout.LayoutParams(
            ResourceUtils.dpToPxInt(20),
            ResourceUtils.dpToPxInt(20)
        ).apply {
            topToTop = editTextId
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToBottom = editTextId
        }
        setImageResource(R.drawable.ico_dots_copy_9)
        setColorFilter(ResourceUtils.getColor(R.color.regular_80))
        setOnClickListener {
            // The text is emptied in place; when text is null the safe call does nothing.
            editText.text?.clear()
        }
    }

    /**
     * Spans the full parent width at its bottom edge. The edit text's bottom is tied to the
     * divider's top, so the divider anchors the whole column.
     */
    val divider: View = View(context).also { line ->
        line.id = dividerId
        line.layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
            ResourceUtils.dpToPxInt(1)
        ).apply {
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        }
        line.setBackgroundColor(ResourceUtils.getColor(R.color.regular_50))
    }

    /**
     * Sits directly above the edit text and starts where it starts. Its end stops at the caption's
     * start, so a long title cannot run under the caption.
     */
    val titleView: SafeTextView = SafeTextView(context).apply {
        id = titleId
        setPadding(0, 0, 0, 0)
        layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            startToStart = editTextId
            endToStart = captionId
            bottomToTop = editTextId
            setMargins(0, 0, 0, ResourceUtils.dpToPxInt(12))
        }
        setTextColor(ResourceUtils.getColor(R.color.regular_50))
        // getDimenPixelSize already returns pixels, so the size is set in COMPLEX_UNIT_PX to avoid
        // scaling it a second time.
        setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            ResourceUtils.getDimenPixelSize(R.dimen.textSizeSmaller).toFloat()
        )
    }

    /**
     * Top-end label. Its top is on the parent and its bottom is on the barrier, so the
     * wrap-content view is centred in the band taken by the title or counter.
     */
    val subtitleView: SafeTextView = SafeTextView(context).apply {
        id = captionId
        layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            // Building the barrier here adds a view to parentLayout as a side effect of
            // constructing this class.
            addBarrier()
        }
        setTextColor(ResourceUtils.getColor(R.color.regular_50))
        setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            ResourceUtils.getDimenPixelSize(R.dimen.textSizeSmaller).toFloat()
        )
        // Style 0 is Typeface.NORMAL, so the medium font is used as loaded.
        setTypeface(ResourceUtils.getFont(R.font.font_medium), 0)
    }

    /**
     * Shares the title's slot above the edit text, with the same start, end and 12 dp margin, and
     * starts hidden.
     */
    val counterView: SafeTextView = SafeTextView(context).apply {
        id = counterId
        setPadding(0, 0, 0, 0)
        layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            startToStart = editTextId
            endToStart = captionId
            bottomToTop = editTextId
            setMargins(0, 0, 0, ResourceUtils.dpToPxInt(12))
        }
        setTextColor(ResourceUtils.getColor(R.color.common))
        setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            ResourceUtils.getDimenPixelSize(R.dimen.textSizeSmaller).toFloat()
        )
        hide()
    }

    /**
     * A 14 by 20 dp icon just before the clear button, centred on the parent's height. The edit
     * text's end is tied to its start.
     */
    val endIconView: SafeImageView = SafeImageView(context).apply {
        id = endIconId
        layoutParams = ConstraintLayout.LayoutParams(
            ResourceUtils.dpToPxInt(14),
            ResourceUtils.dpToPxInt(20)
        ).apply {
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            endToStart = clearButtonId
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        }
        hide()
    }

    /**
     * Placed at the parent's start, stretched from the title's top to the edit text's bottom. The
     * edit text begins at its end.
     */
    val startIconView: SafeImageView = SafeImageView(context).apply {
        id = startIconId
        layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
            ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
        ).apply {
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            topToTop = titleId
            bottomToBottom = editTextId
        }
        hide()
    }

    /**
     * Applies the shared id, constraints and look to whichever edit text was built, and returns
     * the same instance so the property can take it directly.
     */
    private fun styleEditText(editText: SafeEditText) = editText.apply {
        id = editTextId
        setHintTextColor(ResourceUtils.getColor(R.color.regular_15))
        setPadding(2, 0, 0, 0)

        layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            // The edit text fills the width between the start icon and the end icon and sits 12 dp
            // above the divider.
            startToEnd = startIconId
            endToStart = endIconId
            bottomToTop = dividerId
            setMargins(0, 0, 0, ResourceUtils.dpToPxInt(12))
        }
        // With font padding off, the wrap-content height holds the text without the extra space
        // above and below the glyphs.
        setIncludeFontPadding(false)
        setBackgroundColor(ResourceUtils.getColor(android.R.color.transparent))
        setTextColor(ResourceUtils.getColor(R.color.regular))
        setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            ResourceUtils.getDimenPixelSize(R.dimen.textSizeMedium).toFloat()
        )
        typeface = ResourceUtils.getFont(R.font.font_regular)
        setCursorDrawableResource(0)
        isFocusableInTouchMode = true
    }

    // Aligns the bottom to a barrier below the title and the counter.
    private fun ConstraintLayout.LayoutParams.addBarrier() {
        bottomToBottom = Barrier(context).apply {
            id = View.generateViewId()
            // Barrier.BOTTOM puts the barrier at the lower bottom edge of the title and counter.
            // The barrier's own id, read after it is added to parentLayout, becomes the caption's
            // bottom constraint.
            referencedIds = listOf(titleId, counterId).toIntArray()
            type = Barrier.BOTTOM
        }.also { parentLayout.addView(it) }.id
    }

    companion object
}
