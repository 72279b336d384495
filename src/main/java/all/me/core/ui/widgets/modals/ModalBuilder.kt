/*
 * Builds a modal Dialog with an optional title, a description with clickable links, a checkbox and
 * up to two buttons, then shows it right away. The fluent setters only store values in fields and
 * return the subclass type T. build() inflates frame_modal, has setupViews show or hide each part
 * depending on whether its text is null, wires the dismiss handling and shows the dialog. The
 * button setters are protected, so subclasses decide which buttons exist. The checkbox state is
 * mirrored into a field that callers read through isChecked after build.
 */
package all.me.core.ui.widgets.modals

import all.me.core.locale.LocaleUtils
import all.me.core.ui.R
import all.me.core.ui.extensions.hasVisibleChildren
import all.me.core.ui.extensions.hide
import all.me.core.ui.extensions.setOnClick
import all.me.core.ui.extensions.show
import all.me.core.ui.widgets.autolinklibrary.AutoLinkClickListener
import all.me.core.ui.widgets.autolinklibrary.AutoLinkMode
import all.me.core.ui.widgets.autolinklibrary.AutoLinkTextView
import all.me.core.ui.widgets.buttons.BackgroundTypeHelper.Type as ButtonType
import all.me.core.ui.widgets.buttons.MeButtonOld
import all.me.core.utils.ResourceUtils
import all.me.core.utils.UrlPatterns
import com.orhanobut.logger.Logger
import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView

/**
 * T is the concrete subclass. Every setter returns `this as T`, an unchecked cast that holds only
 * when a subclass passes itself as T, so chained calls keep the subclass type.
 */
abstract class ModalBuilder<T : ModalBuilder<T>> (private val ctx: Context) {
    protected open var title: String? = null
    protected open var description: String? = null
    protected open var negativeText: String? = null
    protected open var positiveText: String? = null
    protected open var checkBoxText: String? = null
    private var checkedByDefault = false
    /**
     * Reset to checkedByDefault on each build and then updated by the checkbox listener. It stays
     * false when no checkbox text is set.
     */
    private var checked = false
    private var cancelable: Boolean = true
    private var equalWidthButtons: Boolean = false

    private var negativeButtonType: ButtonType? = null
    private var positiveButtonType: ButtonType? = null

    /**
     * Meaningful only after build(), because the checkbox is the only thing that changes the
     * value.
     */
    val isChecked: Boolean get() = checked

    private var negativeListener: (() -> Unit)? = null
    private var positiveListener: (() -> Unit)? = null
    private var dismissListener: (() -> Unit)? = null
    private var checkedListener: ((Boolean) -> Unit)? = null

    fun withTitle(title: String): T {
        this.title = title
        return this as T
    }

    fun withTitleRes(resId: Int): T {
        return withTitle(LocaleUtils.getString(resId))
    }

    /**
     * Always overwrites descriptionListener, with null when no listener is passed. Calling this
     * after withLinkClickListener therefore clears the earlier link listener, so the order of the
     * two calls matters.
     */
    fun withDescription(description: String, listener: ((String) -> Unit)? = null): T {
        this.description = description
        this.descriptionListener = listener
        return this as T
    }

    fun withDescriptionRes(resId: Int): T {
        // Delegates to the Int overload with a null listener, so it also clears any link listener
        // set earlier.
        return withDescription(resId)
    }

    fun withDescription(resId: Int, listener: ((String) -> Unit)? = null): T {
        return withDescription(LocaleUtils.getString(resId), listener)
    }

    fun withCheckBox(text: String, defaultChecked: Boolean, checkedListener: ((Boolean) -> Unit)?): T {
        this.checkBoxText = text
        this.checkedByDefault = defaultChecked
        this.checkedListener = checkedListener
        return this as T
    }

    fun withCheckBox(resId: Int, defaultChecked: Boolean = false, checkedListener: ((Boolean) -> Unit)? = null): T {
        return withCheckBox(LocaleUtils.getString(resId), defaultChecked, checkedListener)
    }

    fun withDescriptionResAndListener(resId: Int, listener: ((String) -> Unit)? = null): T {
        return withDescription(resId, listener)
    }

    /**
     * Uses the defaults of the Int overload: unchecked by default and no change listener.
     */
    fun withCheckBoxRes(resId: Int): T {
        return withCheckBox(resId)
    }

    /**
     * A button is shown only when its text is non-null. A null buttonType keeps whatever
     * background the layout gives the button.
     */
    protected fun addNegativeButton(text: String, buttonType: ButtonType?, listener: (() -> Unit)?): T {
        this.negativeText = text
        this.negativeButtonType = buttonType
        this.negativeListener = listener
        return this as T
    }

    protected fun addPositiveButton(text: String, buttonType: ButtonType?, listener: (() -> Unit)?): T {
        this.positiveText = text
        this.positiveButtonType = buttonType
        this.positiveListener = listener
        return this as T
    }

    fun withDismissListener(listener: (() -> Unit)?): T {
        this.dismissListener = listener
        return this as T
    }

    fun withLinkClickListener(listener: ((String) -> Unit)?): T {
        this.descriptionListener = listener
        return this as T
    }

    /**
     * Replaces only the listener. The positive button stays hidden unless addPositiveButton has
     * set its text.
     */
    fun withPositiveListener(listener: (() -> Unit)?): T {
        this.positiveListener = listener
        return this as T
    }

    fun withCancelable(cancelable: Boolean): T {
        this.cancelable = cancelable
        return this as T
    }

    fun withEqualWidthButtons(): T {
        this.equalWidthButtons = true
        return this as T
    }

    /**
     * Each call creates and shows a new Dialog. A failure from show() is logged, not rethrown, and
     * the dialog is still returned.
     */
    fun build(): Dialog {
        val dialog = Dialog(ctx, R.style.ModalDialogTheme)
        dialog.setCancelable(cancelable)

        val view = LayoutInflater.from(ctx).inflate(R.layout.frame_modal, null, false)
        dialog.setContentView(view)

        setupViews(view, dialog)

        // A click on the root view dismisses the dialog. This is wired whatever the cancelable
        // flag is.
        view.setOnClick { dialog.dismiss() }

        // Runs for every way the dialog closes: button clicks, link clicks and root-view clicks
        // all call dismiss().
        dialog.setOnDismissListener {
            dismissListener?.invoke()
        }
        try {
            dialog.show()
        } catch (e: Throwable) {
            Logger.e(e, "Modal: show")
        }

        return dialog
    }

    private fun setupViews(view: View, dialog: Dialog) {
        val titleView = view.findViewById<TextView>(R.id.modalTitle)
        if (title != null) {
            titleView.show()
            titleView.text = title
        } else {
            titleView.hide()
        }
        val descriptionView = view.findViewById<AutoLinkTextView>(R.id.modalDescription)
        if (description != null) {
            descriptionView.show()
            // Links are found only through the custom regex from UrlPatterns, since MODE_CUSTOM is
            // the only auto-link mode enabled.
            descriptionView.setCustomRegex(UrlPatterns.getCustomRegex())
            descriptionView.setAutoLinkModes(AutoLinkMode.MODE_CUSTOM)
            descriptionView.setSelectedStateColor(ResourceUtils.getColor(R.color.regular_alpha_60))
            descriptionView.setCustomModeColor(ResourceUtils.getColor(R.color.regular))
            descriptionView.setAutoLinkOnClickListener(object : AutoLinkClickListener {
                override fun onAutoLinkClick(autoLinkMode: AutoLinkMode, matchedText: String) {
                    // The dialog is dismissed before the listener receives the matched link text,
                    // so the listener always runs with the modal already closing.
                    dialog.dismiss()
                    descriptionListener?.invoke(matchedText)
                }
            })
            descriptionView.setAutoLinkText(description)
        } else {
            descriptionView.hide()
        }
        val checkBoxView = view.findViewById<CheckBox>(R.id.modalCheckbox)
        if (checkBoxText != null) {
            checkBoxView.show()
            checkBoxView.text = checkBoxText
            checkBoxView.isChecked = checkedByDefault
            // Resetting here makes each build start from the default, even if an earlier dialog
            // from this builder changed the state.
            checked = checkedByDefault
            checkBoxView.setOnCheckedChangeListener { _, isChecked ->
                checked = isChecked
                checkedListener?.invoke(isChecked)
            }
        } else {
            checkBoxView.hide()
        }

        val buttonsContainer = view.findViewById<LinearLayout>(R.id.modalButtonsContainer)
        buttonsContainer.also {
            // Only direct Button children are changed. A width of 0 with weight 1 splits the row
            // evenly, so two buttons each get half the container width.
            if (equalWidthButtons) {
                // lay the buttons out side by side, each taking an equal share of the width
                buttonsContainer.orientation = LinearLayout.HORIZONTAL
                (0 until buttonsContainer.childCount).forEach { i ->
                    val childAt = buttonsContainer.getChildAt(i)
                    if (childAt is Button) {
                        val layoutParams = childAt.layoutParams as LinearLayout.LayoutParams
                        layoutParams.width = 0
                        layoutParams.weight = 1f
                        childAt.layoutParams = layoutParams
                    }
                }
            }
        }

        setupButton(dialog, view, negativeButtonType, R.id.modalBtnNegative, negativeText, negativeListener)
        setupButton(dialog, view, positiveButtonType, R.id.modalBtnPositive, positiveText, positiveListener)

        // When both button texts are null, both buttons are hidden and the whole container is
        // hidden too, so no empty row remains.
        if (!buttonsContainer.hasVisibleChildren()) {
            buttonsContainer.hide()
        }
    }

    /**
     * Used for both buttons. buttonDivider is one shared view, so a missing text on either button
     * hides the divider even when the other button is shown.
     */
    private fun setupButton(dialog: Dialog, view: View, buttonType: ButtonType?, buttonId: Int, text: String?, listener: (() -> Unit)?) {
        val button = view.findViewById<MeButtonOld>(buttonId)
        val buttonDivider = view.findViewById<View>(R.id.buttonDivider)
        if (text != null) {
            buttonType?.let { button.setBackgroundType(it) }
            button.show()
            button.text = text
            button.setOnClick {
                dialog.dismiss()
                listener?.invoke()
            }
        } else {
            buttonDivider.hide()
            button.hide()
        }
    }

    /**
     * Set by withDescription and withLinkClickListener; whichever is called last wins. It is read
     * only when a description link is clicked.
     */
    private var descriptionListener: ((String) -> Unit)? = null
}
