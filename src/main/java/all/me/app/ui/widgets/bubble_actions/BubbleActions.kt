/*
 * Obtained through create, configured by chained withAnchorRect, withIndicator and addAction
 * calls, then shown. show reads the configuration only at that moment and builds a fresh container
 * of overlay, optional indicator and action row, which it adds to the anchor's root view. Each
 * container's dismiss removes only that container.
 */
package all.me.app.ui.widgets.bubble_actions

import all.me.core.utils.ResourceUtils
import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Long-press menu: dims the window except the anchor, and shows a row of actions over the anchor.
 * A tap on an action runs it and closes the menu; a tap elsewhere only closes it. Rects are in
 * window coordinates (getGlobalVisibleRect).
 */
class BubbleActions private constructor(private val view: View, private val frame: Rect) {

    /**
     * Defaults to frame, so without withAnchorRect the undimmed hole matches the row's frame.
     */
    private var anchorRect: Rect = frame
    /**
     * A value of 0 means show draws no indicator.
     */
    private var indicatorRes = 0
    private val actions = mutableListOf<Action>()

    private class Action(
        val text: String,
        val iconRes: Int,
        val iconTintRes: Int,
        val backgroundColorRes: Int,
        val textColorRes: Int,
        val callback: () -> Unit
    )

    /**
     * Keeps this Rect object itself, so changes made to it before show still take effect.
     */
    fun withAnchorRect(rect: Rect): BubbleActions = apply { anchorRect = rect }

    fun withIndicator(drawableRes: Int): BubbleActions = apply { indicatorRes = drawableRes }

    /**
     * Colour and icon-tint ids of 0 leave the defaults.
     */
    fun addAction(
        text: String,
        iconRes: Int,
        iconTintRes: Int,
        backgroundColorRes: Int,
        textColorRes: Int,
        callback: () -> Unit
    ): BubbleActions = apply {
        // Actions appear in the row in the order they were added.
        actions.add(Action(text, iconRes, iconTintRes, backgroundColorRes, textColorRes, callback))
    }

    /**
     * Each call adds another container, so calling it twice stacks two menus.
     */
    fun show() {
        // When the root is not a ViewGroup, nothing is shown and no error is raised.
        val root = view.rootView as? ViewGroup ?: return
        val context = view.context
        val container = FrameLayout(context)

        val overlay = TransparentRectView(context)
        overlay.transparentRect = Rect(anchorRect)
        overlay.applyOverlay()
        container.addView(overlay, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))

        if (indicatorRes != 0) {
            val indicator = ImageView(context)
            indicator.setImageResource(indicatorRes)
            container.addView(indicator, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                // This places the indicator's top-left corner at the anchor's centre. For example,
                // an anchor of (100,200)-(300,400) puts the corner at (200,300).
                leftMargin = anchorRect.centerX()
                topMargin = anchorRect.centerY()
            })
        }

        val row = LinearLayout(context)
        row.orientation = LinearLayout.HORIZONTAL
        row.gravity = Gravity.CENTER
        // This captures the container, so each show's dismiss removes only its own menu.
        val dismiss = { root.removeView(container) }
        actions.forEach { action ->
            val item = TextView(context)
            item.text = action.text
            item.gravity = Gravity.CENTER
            item.setCompoundDrawablesWithIntrinsicBounds(0, action.iconRes, 0, 0)
            if (action.backgroundColorRes != 0) item.setBackgroundColor(ResourceUtils.getColor(action.backgroundColorRes))
            if (action.textColorRes != 0) item.setTextColor(ResourceUtils.getColor(action.textColorRes))
            if (action.iconTintRes != 0) {
                // Index 1 is the top drawable set above; mutate stops the tint from reaching other
                // users of that drawable.
                item.compoundDrawables[1]?.mutate()?.setTint(ResourceUtils.getColor(action.iconTintRes))
            }
            item.setOnClickListener {
                dismiss()
                action.callback()
            }
            // Width 0 with weight 1 splits the row evenly. For example, three actions in a 600 px
            // frame get 200 px each.
            row.addView(item, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
        container.addView(row, FrameLayout.LayoutParams(frame.width(), ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            leftMargin = frame.left
            // The larger y wins, which is the lower edge on screen. For example, a frame top of 50
            // and an anchor top of 120 place the row at 120.
            topMargin = maxOf(frame.top, anchorRect.top)
        })

        // A click on the container itself closes the menu without running any action.
        container.setOnClickListener { dismiss() }
        // The container is added last, so it draws above the root's other children.
        root.addView(container, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    companion object {
        /**
         * The constructor is private, so this is the only entry point; JvmStatic lets Java call it
         * directly.
         */
        @JvmStatic
        fun create(view: View, frame: Rect): BubbleActions = BubbleActions(view, frame)
    }
}
