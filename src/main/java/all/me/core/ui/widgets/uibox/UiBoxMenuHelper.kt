/*
 * Builds a bottom-sheet menu from a list of items and shows it right away. A subclass of the
 * abstract Builder collects the items, an ActionResolver, an optional title, a cancel flag and a
 * click listener; build() passes itself to the private constructor. The constructor's init
 * inflates the parent layout, fills in the title, the cancel button and one row per item, then
 * shows the dialog. Each item becomes a row through the resolver, and tapping a row dismisses the
 * sheet before the listener receives the row view and the original item. A non-null helper
 * therefore always refers to a dialog that has already been shown.
 */
package all.me.core.ui.widgets.uibox

import all.me.core.locale.LocaleUtils2
import all.me.core.ui.R
import all.me.core.ui.extensions.hide
import all.me.core.ui.extensions.onClick
import all.me.core.ui.extensions.show
import all.me.core.utils.ResourceUtils
import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class UiBoxMenuHelper private constructor(private val builder: Builder) {

    private val dialog: BottomSheetDialog

    init {
        // No parent exists yet, so the root is inflated detached and the dialog becomes its
        // container.
        @SuppressLint("InflateParams")
        val parentView = LayoutInflater.from(builder.context)
            .inflate(R.layout.frame_box_menu_parent_item, null, false)
        dialog = buildDialog(builder.context, parentView)
        with(builder) {
            val nameView = parentView.findViewById<TextView>(R.id.name)
            // A null or empty title hides the name view entirely.
            if (title.isNullOrEmpty()) {
                nameView.hide()
            } else {
                nameView.show()
                nameView.text = title
            }
            if (cancelable) {
                parentView.findViewById<Button>(R.id.cancel).apply {
                    text = LocaleUtils2.getStringByName("user_menu_cancel")
                    show()
                    onClick { dismiss() }
                }
            }
            val container = parentView.findViewById<ViewGroup>(R.id.buttonsContainer)
            // The non-null assertion relies on build(), which only calls the constructor when
            // actions is non-empty.
            container.fillInActions(actions!!)
            // Showing happens inside init, so constructing the helper displays the menu.
            dialog.show()
        }
    }

    fun getBuilder(): Builder = builder

    fun dismiss() = dialog.dismiss()

    private fun ViewGroup.fillInActions(items: List<UiBoxItem>) {
        val inflater = LayoutInflater.from(builder.context)
        items.forEach { item ->
            builder.actionsHelper.resolveAction(item).also { uiBoxAction ->
                val action = inflater.inflate(R.layout.frame_box_menu_action_item, this, false)
                with(action.findViewById<AppCompatTextView>(R.id.menu_item_action)) {
                    text = LocaleUtils2.getLocalizedString(uiBoxAction.textRes)
                    setTextColor(ResourceUtils.getColor(uiBoxAction.textColorRes))
                    // Arguments are left, top, right, bottom; zeros mean no drawable, so the icon
                    // sits on the right.
                    setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        uiBoxAction.drawableRes,
                        0
                    )
                }
                action.onClick {
                    // The sheet is dismissed first; the listener gets the tapped row view and the
                    // unresolved item, not the UiBoxAction.
                    dismiss()
                    builder.actionClickListener?.invoke(it, item)
                }
                addView(action)
            }
        }
    }

    abstract class Builder(val context: Context, val actionsHelper: ActionResolver) {
        var title: String? = null
        var actions: List<UiBoxItem>? = null
        var cancelable: Boolean = false
            private set
        var actionClickListener: ((View, UiBoxItem) -> Unit)? = null
            private set

        fun withActions(actions: List<UiBoxItem>): Builder {
            this.actions = actions
            return this
        }

        fun withCancelable(cancelable: Boolean): Builder {
            this.cancelable = cancelable
            return this
        }

        fun withActionClickListener(actionClickListener: ((View, UiBoxItem) -> Unit)?): Builder {
            this.actionClickListener = actionClickListener
            return this
        }

        /**
         * Returns null, only logging, when actions is null or empty, so callers must check the
         * result.
         */
        fun build(): UiBoxMenuHelper? {
            return if (actions.isNullOrEmpty()) {
                com.orhanobut.logger.Logger.d("UiBoxMenuHelper: no actions", TAG)
                null
            } else {
                UiBoxMenuHelper(this)
            }
        }
    }

    companion object {
        private fun buildDialog(context: Context, view: View): BottomSheetDialog {
            return BottomSheetDialog(context, R.style.MaterialDialogSheet).apply {
                window?.setWindowAnimations(R.style.BottomDialogAnimation)
                setContentView(view)
                // Touching outside or pressing back cancels the sheet.
                setCanceledOnTouchOutside(true)
                setCancelable(true)
                // Open the sheet fully expanded as soon as it is shown
                setOnShowListener { dialogInterface ->
                    val bottomSheetDialog = dialogInterface as BottomSheetDialog
                    // The behavior is taken from Material's design_bottom_sheet frame inside the
                    // dialog.
                    val behavior =
                        BottomSheetBehavior.from<FrameLayout?>(
                            bottomSheetDialog.findViewById(com.google.android.material.R.id.design_bottom_sheet)
                        )
                    behavior.state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
        }
    }
}

private const val TAG = "UiBoxMenuHelper"
