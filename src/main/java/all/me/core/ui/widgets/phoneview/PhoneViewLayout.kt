/*
 * Creates in code the seven children of the phone widget and sets their ConstraintLayout rules. A
 * hint sits on top, and a row of flag icon, arrow, dial code and number field sits beneath it. A
 * full-width line runs under the row, and an empty overlay covers the flag, arrow and code to
 * catch clicks. Constraints refer to sibling ids, so they only resolve once the owner adds all
 * these views to the same parent. Text styling comes from shared resources and from localized
 * strings looked up by name.
 */
package all.me.core.ui.widgets.phoneview

import all.me.core.locale.LocaleUtils2
import all.me.core.ui.R
import all.me.core.ui.extensions.setCursorDrawableResource
import all.me.core.ui.widgets.safe.SafeEditText
import all.me.core.ui.widgets.safe.SafeImageView
import all.me.core.ui.widgets.safe.SafeTextView
import all.me.core.utils.ResourceUtils
import android.content.Context
import android.graphics.Typeface
import android.text.InputFilter
import android.text.InputType
import android.util.TypedValue
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat

class PhoneViewLayout(private val parent: ConstraintLayout) {
    companion object {
        private val LINE_HEIGHT = ResourceUtils.dpToPxInt(1)
        private val ICON_SIZE = ResourceUtils.dpToPxInt(24)
    }

    /**
     * Declared before the view properties because property initialisers run top to bottom. If
     * these moved below the views, the create functions would see them still unset.
     */
    private val context: Context = parent.context
    /**
     * The dial code and the number field share this medium font so their digits look alike.
     * getFont gives a nullable result, hence the optional type.
     */
    private val typeface: Typeface? = ResourcesCompat.getFont(context, R.font.font_medium)

    val hintView = createHintView()
    val countryIconView = createCountryIconView()
    val countryArrowView = createCountryArrowView()
    val countryCodeView = createCountryCodeView(typeface)
    val editText = createEditText(typeface)
    val bottomLine = createBottomLine()
    val countryView = createCountryView()

    private fun createHintView(): SafeTextView {
        return SafeTextView(context).apply {
            id = R.id.mePhoneViewHintView
            // Starts with the same prompt and colour that MePhoneView.showHint restores.
            text = LocaleUtils2.getStringByName("prompt_phone_number")
            setTextColor(ResourceUtils.getColor(R.color.regular_50))
            setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimenPixelSize(R.dimen.textSizeSmallest).toFloat())
            layoutParams = ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT).also {
                it.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                it.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            }
        }
    }


    private fun createCountryIconView(): SafeImageView {
        return SafeImageView(context).apply {
            id = R.id.mePhoneViewCountryIconView
            // A fixed square of ICON_SIZE, placed one small padding below the hint.
            layoutParams = ConstraintLayout.LayoutParams(ICON_SIZE, ICON_SIZE).also {
                it.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                it.topToBottom = R.id.mePhoneViewHintView
                it.topMargin = ResourceUtils.getDimenPixelSize(R.dimen.paddingSmaller)
            }
        }
    }

    private fun createCountryArrowView(): SafeImageView {
        return SafeImageView(context).apply {
            id = R.id.mePhoneViewCountryArrowIconView
            setImageResource(R.drawable.ic_phone_view_arrow)
            layoutParams = ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT).also {
                it.startToEnd = R.id.mePhoneViewCountryIconView
                // Sits to the right of the flag and is centred on it vertically, because both its
                // top and bottom are pinned to the icon.
                it.topToTop = R.id.mePhoneViewCountryIconView
                it.bottomToBottom = R.id.mePhoneViewCountryIconView
                it.marginStart = ResourceUtils.getDimenPixelSize(R.dimen.paddingSmaller)
            }
        }
    }

    private fun createCountryView(): View {
        return View(context).apply {
            id = R.id.mePhoneViewCountry
            // Zero size with start, end, top and bottom constraints means match-constraints. The
            // overlay stretches from the flag's start to the number field's start, and from under
            // the hint to the parent's bottom, so it covers the flag, arrow and code.
            layoutParams = ConstraintLayout.LayoutParams(0, 0).also {
                it.startToStart = R.id.mePhoneViewCountryIconView
                it.topToBottom = R.id.mePhoneViewHintView
                it.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                it.endToStart = R.id.mePhoneViewEditText
            }
        }
    }


    private fun createCountryCodeView(typeface: Typeface?): SafeTextView {
        return SafeTextView(context).apply {
            id = R.id.mePhoneViewCountryCodeView
            // No padding and no font padding, the same as the number field, so the baseline
            // alignment there lines the digits up.
            setPadding(0, 0, 0, 0)
            includeFontPadding = false
            setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimenPixelSize(R.dimen.textSizeCommon).toFloat())
            setTextColor(ResourceUtils.getColor(R.color.regular))
            setTypeface(typeface)
            layoutParams = ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT).also {
                it.startToEnd = R.id.mePhoneViewCountryArrowIconView
                it.topToTop = R.id.mePhoneViewCountryIconView
                it.bottomToBottom = R.id.mePhoneViewCountryIconView
                it.marginStart = ResourceUtils.getDimenPixelSize(R.dimen.paddingHorizontalMedium)
            }
        }
    }

    private fun createEditText(typeface: Typeface?): SafeEditText {
        return SafeEditText(context).apply {
            id = R.id.mePhoneViewEditText
            // Width 0 fills the space from the dial code's end to the parent's end. Baseline
            // alignment keeps the typed digits level with the code's text.
            layoutParams = ConstraintLayout.LayoutParams(
                    0, ConstraintLayout.LayoutParams.WRAP_CONTENT).also {
                it.startToEnd = R.id.mePhoneViewCountryCodeView
                it.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                it.baselineToBaseline = R.id.mePhoneViewCountryCodeView
                it.marginStart = ResourceUtils.getDimenPixelSize(R.dimen.paddingSmaller)
            }
            includeFontPadding = false
            // A transparent background replaces the default edit-text background, and the separate
            // bottom line serves as the underline.
            setBackgroundColor(ResourceUtils.getColor(android.R.color.transparent))
            setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimenPixelSize(R.dimen.textSizeCommon).toFloat())
            setTextColor(ResourceUtils.getColor(R.color.regular))
            setTypeface(typeface)
            setCursorDrawableResource(0)
            hint = LocaleUtils2.getStringByName("default_phone_number_hint")
            setHintTextColor(ResourceUtils.getColor(R.color.regular_50))
            // Caps input at 22 characters. With the number input type the keyboard offers digits,
            // and the plus sign is shown in the code view instead.
            filters = arrayOf<InputFilter>(InputFilter.LengthFilter(22))
            setSingleLine(true)
            inputType = InputType.TYPE_CLASS_NUMBER
        }
    }


    private fun createBottomLine(): View {
        return View(context).apply {
            id = R.id.mePhoneViewBottomLine
            setBackgroundColor(ResourceUtils.getColor(R.color.secondary))
            // Full width and LINE_HEIGHT tall, anchored below the flag icon with a small vertical
            // margin rather than below the number field.
            layoutParams = ConstraintLayout.LayoutParams(0, LINE_HEIGHT).also {
                it.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                it.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                it.topToBottom = R.id.mePhoneViewCountryIconView
                it.topMargin = ResourceUtils.getDimenPixelSize(R.dimen.paddingVerticalSmall)
            }
        }
    }
}
