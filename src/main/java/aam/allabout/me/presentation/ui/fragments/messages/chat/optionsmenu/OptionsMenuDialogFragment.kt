/*
 * Shows a full-screen popup for one chat message: option rows placed beside the message bubble,
 * over a scrim that leaves the visible part of the bubble uncovered. newInstance packs the
 * options, message id, bubble bounds and ownership flag into arguments and sets the target
 * fragment. onViewCreated then builds the rows, creates the cutout background and positions the
 * menu. Tapping a row passes the option id and message id to the target fragment's
 * onActivityResult under REQUEST_CODE and closes the dialog. Tapping elsewhere only closes it.
 */
package aam.allabout.me.presentation.ui.fragments.messages.chat.optionsmenu

import aam.allabout.me.R.id as ViewIds
import all.me.app.utils.vibrator.Vibration
import all.me.core.locale.LocaleUtils
import all.me.core.ui.extensions.onClick
import all.me.core.ui.extensions.withArguments
import all.me.core.ui.widgets.safe.SafeImageView
import all.me.core.ui.widgets.safe.SafeTextView
import all.me.core.utils.DialogUtils
import all.me.core.utils.ResourceUtils
import all.me.core.utils.ScreenUtils
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.RectF
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import app.allabout.me.R
import org.koin.android.ext.android.get

class OptionsMenuDialogFragment : DialogFragment() {

    /**
     * Insets in px that are trimmed from the passed bounds before they are used for the cutout and
     * the menu anchor; top and bottom use different amounts.
     */
    private val horizontalPadding = ResourceUtils.dpToPxFloat(2)
    private val topPadding = ResourceUtils.dpToPxFloat(1)
    private val bottomPadding = ResourceUtils.dpToPxFloat(3)
    /**
     * Resolved through Koin's get() when the fragment instance is constructed.
     */
    private val vibrator: Vibration = get()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_message_options_menu, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        DialogUtils.setupFullScreenDialog(requireDialog(), true)
        DialogUtils.removeDimBehind(requireDialog())
        vibrator.vibrate()
        // A click on the root dismisses the dialog; option rows get their own listeners in
        // addOptionViews.
        view.setOnClickListener { dismiss() }
        // Rows must be added before layoutMenu, because placeAtAnchor measures the container to
        // find the menu's width and height.
        addOptionViews(view)
        layoutMenu(view)
    }

    private fun layoutMenu(view: View) {
        val bounds = arguments!![ARG_BOUNDS] as RectF
        val visibleBounds = arguments!![ARG_VISIBLE_BOUNDS] as RectF
        // A side counts as cut only when its hidden part exceeds that side's padding. A cut side
        // keeps its visible edge untrimmed, while an uncut side is trimmed like the full bounds.
        // That way both rects share the edge, and the drawable's erase strip on that side removes
        // nothing.
        val isCutAbove = visibleBounds.top - bounds.top > topPadding
        val isCutBelow = bounds.bottom - visibleBounds.bottom > bottomPadding
        val bubbleBounds = RectF(
                bounds.left + horizontalPadding,
                bounds.top + topPadding,
                bounds.right - horizontalPadding,
                bounds.bottom - bottomPadding
        )
        val bubbleVisibleBounds = RectF(
                visibleBounds.left + horizontalPadding,
                visibleBounds.top + if (isCutAbove) 0f else topPadding,
                visibleBounds.right - horizontalPadding,
                visibleBounds.bottom - if (isCutBelow) 0f else bottomPadding
        )
        // Bounds are in screen coordinates, the dialog content starts below the status bar
        val offset = -ScreenUtils.getStatusBarHeight(context).toFloat()
        bubbleBounds.offset(0f, offset)
        bubbleVisibleBounds.offset(0f, offset)
        view.background = CutoutBackgroundDrawable(bubbleBounds, bubbleVisibleBounds)
        val optionsMenuContainerView: LinearLayout = view.findViewById(ViewIds.optionsMenuContainer)
        placeAtAnchor(optionsMenuContainerView, bubbleBounds)
    }

    private fun placeAtAnchor(view: View, anchor: RectF) {
        val isMyMessage = arguments!![ARG_IS_MY_MESSAGE] as Boolean
        // Zero specs are UNSPECIFIED, so the container reports its wrap-content size even though
        // it has not been laid out yet.
        view.measure(0, 0)
        val screenHeight = ScreenUtils.getScreenHeight(context)
        val height = view.measuredHeight
        val width = view.measuredWidth
        val padding = ResourceUtils.dpToPxFloat(8)
        // For the user's own messages, the menu's right edge lines up with the bubble's right
        // edge; for others, the left edges line up.
        var x = if (isMyMessage) anchor.right - width else anchor.left
        var y = anchor.bottom + padding
        // Below the bubble is tried first, then above, then the menu is pinned to the screen
        // bottom. Example: screen 2000, height 300, padding 20, anchor bottom 1900 gives 2220
        // (overflow); with top 1500 it moves above to 1180, but with top 100 it moves above to
        // -220, so it lands at 1680.
        if (y + height > screenHeight) {
            y = anchor.top - padding - height
        }
        if (y < 0) {
            y = screenHeight - padding - height
        }
        view.x = x
        view.y = y
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        dismiss()
    }

    private fun addOptionViews(view: View) {
        val options = arguments!![ARG_OPTIONS] as ArrayList<MessageOption>
        val messageId = arguments!![ARG_MESSAGE_ID] as String
        // rootContainer only supplies the parent for inflation; each row is attached to
        // optionsMenuContainer in list order.
        options.forEachIndexed { index, option ->
            val rootContainerView: FrameLayout = view.findViewById(ViewIds.rootContainer)
            val optionView = createOptionView(rootContainerView, option)
            val optionsContainerView: LinearLayout = view.findViewById(ViewIds.optionsMenuContainer)
            optionsContainerView.addView(optionView)

            optionView.onClick {
                sendResult(option, messageId)
            }

            // Corner shape follows position: a single row rounds all corners, the first row the
            // top, the last row the bottom, and middle rows none. The size check must come first,
            // or a lone row would get only top corners.
            val background = when {
                options.size == 1 -> R.drawable.bg_message_option_corners_all
                index == 0 -> R.drawable.bg_message_option_corners_top
                index == options.lastIndex -> R.drawable.bg_message_option_corners_bottom
                else -> R.drawable.bg_message_option_corners_none
            }
            optionView.setBackgroundResource(background)
        }
    }

    private fun createOptionView(container: ViewGroup, option: MessageOption): View {
        val view = LayoutInflater.from(context).inflate(R.layout.frame_message_option, container, false)
        // The icon is applied as the view's background resource.
        view.findViewById<SafeImageView>(ViewIds.optionIconView).setBackgroundResource(option.iconRes)
        view.findViewById<SafeTextView>(ViewIds.optionTitleView).setText(LocaleUtils.getString(option.titleKey))
        view.findViewById<SafeTextView>(ViewIds.optionTitleView).setTextColor(ResourceUtils.getColor(option.colorRes))
        return view
    }

    private fun sendResult(option: MessageOption, messageId: String) {
        val intent = Intent()
        intent.putExtra(EXTRA_OPTION_ID, option.optionId)
        intent.putExtra(EXTRA_MESSAGE_ID, messageId)
        // With no target fragment the result is dropped, but the dialog still closes.
        targetFragment?.onActivityResult(REQUEST_CODE, Activity.RESULT_OK, intent)
        dismiss()
    }

    companion object {

        private const val ARG_MESSAGE_ID = "args.message_id"
        private const val ARG_OPTIONS = "args.options"
        private const val ARG_BOUNDS = "args.bounds"
        private const val ARG_VISIBLE_BOUNDS = "args.visible_bounds"
        private const val ARG_IS_MY_MESSAGE = "args.is_my_message"

        /**
         * Used both when setting the target fragment and when delivering the result, so the target
         * can recognise this result.
         */
        const val REQUEST_CODE = 2343

        const val EXTRA_OPTION_ID = "extra.option_id"
        const val EXTRA_MESSAGE_ID = "extra.message_id"


        /**
         * bounds is the whole bubble and visibleBounds its on-screen part, both in screen
         * coordinates; isMyMessage picks the side the menu aligns to.
         */
        fun newInstance(
            options: ArrayList<MessageOption>,
            messageId: String,
            bounds: RectF,
            visibleBounds: RectF,
            isMyMessage: Boolean,
            targetFragment: Fragment
        ): OptionsMenuDialogFragment {
            val fragment = OptionsMenuDialogFragment()
            fragment.withArguments(
                ARG_OPTIONS to options,
                ARG_MESSAGE_ID to messageId,
                ARG_BOUNDS to bounds,
                ARG_VISIBLE_BOUNDS to visibleBounds,
                ARG_IS_MY_MESSAGE to isMyMessage
            )
            // This link is the only path sendResult uses to deliver the chosen option.
            fragment.setTargetFragment(targetFragment, REQUEST_CODE)
            return fragment
        }

    }
}
