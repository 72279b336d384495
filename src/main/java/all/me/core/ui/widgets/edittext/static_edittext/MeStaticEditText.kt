/*
 * A composite text field on ConstraintLayout that hosts the child views built by
 * StaticEditTextLayout and forwards setters to them. The constructor first reads the editable flag
 * so the container can be built, then adds the children, then applies the rest of the XML
 * attributes. The clear button and the remaining-length counter are refreshed by the focus
 * listener and by side effects inside the textChanges and focusChanges observables. So while
 * typing, the counter only changes if a caller subscribes to textChanges. Only the text survives a
 * save and restore of instance state.
 */
package all.me.core.ui.widgets.edittext.static_edittext

import all.me.core.locale.LocaleUtils
import all.me.core.ui.R
import all.me.core.ui.extensions.focus
import all.me.core.ui.extensions.hide
import all.me.core.ui.extensions.setVisible
import all.me.core.ui.extensions.show
import all.me.core.ui.extensions.textChanges
import all.me.core.ui.widgets.edittext.Callback
import all.me.core.utils.ResourceUtils
import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.os.Parcel
import android.os.Parcelable
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.Observable

class MeStaticEditText : ConstraintLayout, Callback {
    private val viewContainer: StaticEditTextLayout
    /**
     * Set only from XML in applyAttributes; the button also needs non-empty text and focus to
     * appear.
     */
    private var showClearButton = false
    /**
     * Stays -1 until setMaxLength runs, and only applyAttributes calls it, so a view built without
     * attrs keeps -1.
     */
    private var maxLength = -1

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Must run before the addView calls below, which read the container's views.
        viewContainer = createViewContainer(attrs)

        // Children are added in this order, so later ones such as the end icon are drawn above
        // earlier ones where they overlap.
        addView(viewContainer.startIconView)
        addView(viewContainer.divider)
        addView(viewContainer.editText)
        addView(viewContainer.clearButton)
        addView(viewContainer.titleView)
        addView(viewContainer.subtitleView)
        addView(viewContainer.counterView)
        addView(viewContainer.endIconView)
        // Runs after the children are attached; without attrs no attributes are applied and the
        // focus listener is never installed.
        attrs?.let(::applyAttributes)
    }

    override fun onSaveInstanceState(): Parcelable? {
        val parcelable = super.onSaveInstanceState()
        // Only the text is stored next to the superclass state.
        return SavedState(parcelable, text)
    }

    override fun onRestoreInstanceState(parcelable: Parcelable?) {
        if (parcelable is SavedState) {
            super.onRestoreInstanceState(parcelable.getSuperState())
            // Skips setText when the restored text already matches, so no redundant text-change
            // event is emitted.
            if (viewContainer.editText.text.toString() != parcelable.text) setText(parcelable.text)
        } else {
            super.onRestoreInstanceState(parcelable)
        }
    }

    /**
     * The editable flag is read on its own here because StaticEditTextLayout needs it at
     * construction; it defaults to true when attrs are null.
     */
    private fun createViewContainer(attrs: AttributeSet?) = StaticEditTextLayout(this,
        attrs?.let { art ->
            context.obtainStyledAttributes(art, R.styleable.MeStaticEditText).let {
                val editable = it.getBoolean(R.styleable.MeStaticEditText_editable, true)
                it.recycle()
                editable
            }
        } ?: true)


    private fun applyAttributes(attrs: AttributeSet) {
        context.obtainStyledAttributes(attrs, R.styleable.MeStaticEditText).let { typedArray ->
            if (typedArray.getBoolean(R.styleable.MeStaticEditText_editable, true))
                // Editable fields take inputType, defaulting to multi-line text; non-editable
                // fields ignore inputType and become single-line with an end ellipsis.
                viewContainer.editText.inputType = typedArray.getInt(R.styleable.MeStaticEditText_inputType, InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE)
            else {
                setEllipsize(TextUtils.TruncateAt.END)
                setSingleLine(true)
            }

            showClearButton = typedArray.getBoolean(R.styleable.MeStaticEditText_showClearButton, false)
            // The text is still empty here, so this call leaves the clear button hidden.
            updateClearButton()
            setMaxLines(typedArray.getInt(R.styleable.MeStaticEditText_maxLines, Integer.MAX_VALUE))
            viewContainer.editText.imeOptions = typedArray.getInt(R.styleable.MeStaticEditText_imeOptions, 0)
            // Replaces every existing filter with one LengthFilter; without the attribute the
            // limit is Integer.MAX_VALUE.
            setMaxLength(typedArray.getInt(R.styleable.MeStaticEditText_maxLength, Integer.MAX_VALUE))
            // Defaults to 12dp converted to pixels when the attribute is absent.
            setHintBottomMargin(
                typedArray.getDimension(
                    R.styleable.MeStaticEditText_hintBottomMargin,
                    ResourceUtils.dpToPx(12).toFloat()
                ).toInt()
            )
            applyTextField(typedArray, TextFieldType.TYPE_HINT)
            applyTextField(typedArray, TextFieldType.TYPE_ERROR)
            applyTextField(typedArray, TextFieldType.TYPE_TITLE_HINT)
            setEditTextEnabled(typedArray.getBoolean(R.styleable.MeStaticEditText_enableEditText, true))
            setTextColor(typedArray.getColor(R.styleable.MeStaticEditText_textColor, ResourceUtils.getColor(R.color.regular)))
            setTitleHintColor(
                typedArray.getColor(R.styleable.MeStaticEditText_titleHintColor, ResourceUtils.getColor(R.color.regular_50))
            )
            setBottomLineColor(
                typedArray.getColor(R.styleable.MeStaticEditText_bottomLineColor, ResourceUtils.getColor(R.color.regular_50))
            )
            setEdittextPaddingBottom(typedArray.getDimensionPixelSize(R.styleable.MeStaticEditText_paddingBottom, 0))
            setEdittextPaddingTop(typedArray.getDimensionPixelSize(R.styleable.MeStaticEditText_paddingTop, 0))
            setEdittextPaddingStart(typedArray.getDimensionPixelSize(R.styleable.MeStaticEditText_paddingStart, 0))
            setEdittextPaddingEnd(typedArray.getDimensionPixelSize(R.styleable.MeStaticEditText_paddingEnd, 0))
            setLeftDrawable(
                typedArray.getDrawable(R.styleable.MeStaticEditText_drawableLeft),
                typedArray.getDimensionPixelSize(R.styleable.MeStaticEditText_drawablePadding, 0)
            )
            // The remaining-length counter is written into subtitleView, so enableCounter controls
            // that view.
            viewContainer.subtitleView.setVisible(typedArray.getBoolean(R.styleable.MeStaticEditText_enableCounter, false))
            typedArray.recycle()
        }

        // The clear button is re-evaluated on every focus gain or loss.
        viewContainer.editText.onFocusChangeListener =
            View.OnFocusChangeListener { _: View?, _: Boolean -> onFocusChanged() }

    }

    private fun updateClearButton() {
        // Visible only when all three hold: the XML flag, at least one character, and focus. A
        // null text counts as length 0.
        viewContainer.clearButton.setVisible(showClearButton && (viewContainer.editText.text?.length ?: 0) > 0 && viewContainer.editText.hasFocus())

    }

    private fun onFocusChanged() {
        updateClearButton()
    }

    fun setEllipsize(ellipsize: TextUtils.TruncateAt?) {
        viewContainer.editText.ellipsize = ellipsize
    }

    fun setEditTextEnabled(enableEditText: Boolean) {
        viewContainer.editText.isEnabled = enableEditText
    }

    private fun onTextChanged(text: String) {
        updateClearButton()
        updateCounter(text)
    }

    private fun updateCounter(text: String) {
        // Shows the characters left. For example, maxLength 20 with "hello" gives "15".
        viewContainer.subtitleView.text = "${maxLength - text.length}"

    }

    /**
     * Casts to ConstraintLayout.LayoutParams, so titleView must stay a direct child of this
     * layout.
     */
    fun setHintBottomMargin(bottomMargin: Int) =
        viewContainer.titleView.updateLayoutParams<LayoutParams> {
            this.bottomMargin = bottomMargin
        }

    fun setMaxLines(maxLines: Int) {
        viewContainer.editText.maxLines = maxLines
    }

    fun setLeftDrawable(drawable: Drawable?, startPadding: Int) {
        // A null drawable leaves the start icon as it was, but the margin below is still applied.
        drawable?.let {
            viewContainer.startIconView.show()
            viewContainer.startIconView.setImageDrawable(it)
        }
        // startPadding becomes the edit text's start margin, not its inner padding.
        viewContainer.editText.updateLayoutParams<LayoutParams> { marginStart = startPadding }
    }

    /**
     * Each padding setter keeps the other three sides. They work on left and right, not on start
     * and end.
     */
    fun setEdittextPaddingEnd(endPadding: Int) {
        val editText = viewContainer.editText
        editText.setPadding(editText.paddingLeft, editText.paddingTop, endPadding, editText.paddingBottom)
    }

    fun setEdittextPaddingStart(startPadding: Int) {
        val editText = viewContainer.editText
        editText.setPadding(startPadding, editText.paddingTop, editText.paddingRight, editText.paddingBottom)
    }

    fun setEdittextPaddingTop(topPadding: Int) {
        val editText = viewContainer.editText
        editText.setPadding(editText.paddingLeft, topPadding, editText.paddingRight, editText.paddingBottom)
    }

    fun setEdittextPaddingBottom(bottomPadding: Int) {
        val editText = viewContainer.editText
        editText.setPadding(editText.paddingLeft, editText.paddingTop, editText.paddingRight, bottomPadding)
    }

    fun setIconRes(@DrawableRes icon: Int?) {
        // A null id clears the end icon image.
        viewContainer.endIconView.setImageDrawable(icon?.let { ResourceUtils.getDrawable(it) })
    }

    fun setIconVisible(show: Boolean) {
        viewContainer.endIconView.setVisible(show)
    }

    fun hideIcon() {
        viewContainer.endIconView.hide()
    }

    fun setHint(@StringRes hint: Int) {
        viewContainer.editText.hint = LocaleUtils.getString(hint)
    }

    fun setTitleHint(@StringRes hint: Int) {
        viewContainer.titleView.text = LocaleUtils.getString(hint)
    }

    fun setHint(hint: String) {
        viewContainer.editText.hint = hint
    }

    fun setTitleHint(hint: String) {
        viewContainer.titleView.text = hint
    }

    /**
     * Each subscriber triggers onTextChanged per emission, which updates the clear button and
     * counter.
     */
    fun textChanges(): Observable<String> = viewContainer.editText.textChanges()
            .doOnNext(::onTextChanged)

    /**
     * skipInitialValue drops the focus state emitted on subscribe, so only real changes pass. Each
     * one re-evaluates the clear button.
     */
    fun focusChanges(): Observable<Boolean> = RxView.focusChanges(viewContainer.editText).skipInitialValue()
            .doOnNext { onFocusChanged() }


    /**
     * Error text lives in counterView and shares space with the title: showing one hides the
     * other.
     */
    fun showError() {
        viewContainer.titleView.hide()
        viewContainer.counterView.show()
    }

    /**
     * Unlike setError, this also makes the message visible.
     */
    fun setErrorMessage(message: String) {
        setError(message)
        showError()
    }

    fun setError(@StringRes message: Int) {
        viewContainer.counterView.text = LocaleUtils.getString(message)
    }

    fun setError(message: String) {
        viewContainer.counterView.text = message
    }

    fun hideError() {
        viewContainer.counterView.hide()
        viewContainer.titleView.show()
    }

    /**
     * true shows the title and hides the error; false does the reverse.
     */
    fun setTitleVisibility(show: Boolean) {
        if (show) {
            hideError()
        } else {
            showError()
        }
    }

    fun setTextColor(@ColorInt color: Int) {
        viewContainer.editText.setTextColor(color)
    }

    fun setTitleHintColor(@ColorInt color: Int) {
        viewContainer.titleView.setTextColor(color)
    }

    fun setBottomLineColor(@ColorInt color: Int) {
        viewContainer.divider.setBackgroundColor(color)
    }

    fun setText(text: CharSequence?) = viewContainer.editText.setText(text)

    fun setText(@StringRes text: Int) = viewContainer.editText.setText(LocaleUtils.getString(text))

    val text: String
        get() = viewContainer.editText.text.toString()

    /**
     * Merges the current and new filters in insertion order. A filter already present (by equals)
     * is not added twice.
     */
    fun addFilters(vararg filters: InputFilter) {
        viewContainer.editText.let { editText ->
            editText.filters = LinkedHashSet<InputFilter>().apply {
                addAll(editText.filters)
                addAll(filters)
            }.toTypedArray()
        }
    }

    fun clearFilters() {
        // Also drops the LengthFilter from setMaxLength, while the counter keeps using the stored
        // maxLength.
        viewContainer.editText.filters = arrayOf()
    }

    fun setSingleLine(singleLine: Boolean) {
        viewContainer.editText.setSingleLine(singleLine)
    }

    fun setCursorVisibility(isCursorVisible: Boolean) {
        viewContainer.editText.isCursorVisible = isCursorVisible
    }

    fun setSelection(index: Int) {
        viewContainer.editText.setSelection(index)
    }

    /**
     * Callback hook: moves focus to the edit text.
     */
    override fun perform() {
        viewContainer.editText.focus()
    }

    private fun applyTextField(typedArray: TypedArray, textFieldType: TextFieldType) {
        // A resource reference is preferred and resolved through LocaleUtils. Otherwise the raw
        // string is used, and a missing attribute yields an empty string.
        val text = typedArray.getResourceId(textFieldType.resId, -1).let {
            if (it != -1) LocaleUtils.getString(it) else typedArray.getString(textFieldType.resId) ?: ""
        }

        when (textFieldType) {
            TextFieldType.TYPE_HINT -> setHint(text)
            TextFieldType.TYPE_ERROR -> setError(text)
            TextFieldType.TYPE_TITLE_HINT -> setTitleHint(text)
        }
    }

    private fun setMaxLength(maxLength: Int) {
        this.maxLength = maxLength
        viewContainer.editText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
        updateCounter(viewContainer.editText.text.toString())
    }

    /**
     * Maps each text slot to its styleable index, read by applyTextField.
     */
    private enum class TextFieldType(val resId: Int) {
        TYPE_HINT(R.styleable.MeStaticEditText_hint),
        TYPE_TITLE_HINT(R.styleable.MeStaticEditText_titleHint),
        TYPE_ERROR(R.styleable.MeStaticEditText_error);
    }

    /**
     * State saved across recreation: the parent state plus the field's text.
     */
    private class SavedState(
        @field:Transient
        private val superState: Parcelable?,
        val text: String
    ) : BaseSavedState(superState) {
        override fun describeContents() = 0

        /**
         * Writes the super state first, then the text; createFromParcel must read them in the same
         * order.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(superState, flags)
            parcel.writeString(text)
        }

        companion object CREATOR : Parcelable.Creator<SavedState> {
            override fun createFromParcel(parcel: Parcel): SavedState =
                SavedState(parcel.readParcelable(SavedState::class.java.classLoader), parcel.readString())

            /**
             * Required by Parcelable.Creator for array creation.
             */
            override fun newArray(size: Int): Array<SavedState?> = arrayOfNulls(size)

        }
    }

    companion object
}
