/*
 * A follow button for either a user or a magazine. setUser or setMagazine stores the target and
 * lets FollowButtonState derive a numeric state code and a label, and updateState turns that code
 * into visibility, the enabled flag, a preset style and the text. Style presets go through
 * BackgroundTypeHelper, which drives both the state drawable and the text color list, and the
 * orientation and small button size shape them. Callers read state to get the target paired with
 * the code, and State maps the code to the UI action to perform.
 */
package all.me.app.ui.widgets.buttons

import all.me.app.model.magazine.Magazine
import all.me.app.model.stats.User
import all.me.app.ui.AppResources
import all.me.app.ui.widgets.uibox.UiBoxActionType
import all.me.core.ui.widgets.buttons.BackgroundTypeHelper
import all.me.core.ui.widgets.buttons.ButtonSize
import all.me.core.ui.widgets.buttons.ButtonSizeState
import all.me.core.ui.widgets.buttons.OrientationHelper
import all.me.core.ui.widgets.buttons.TextViewStyler
import all.me.core.ui.widgets.safe.SafeButton
import android.content.Context
import android.util.AttributeSet
import androidx.core.view.isVisible

class MeFollowButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet,
    defStyleAttr: Int = 0
) : SafeButton(context, attrs, defStyleAttr) {
    private val textStyler = TextViewStyler(this, fontStyle = AppResources.Fonts.font_medium)
    private val orientationHelper = OrientationHelper()
    private val backgroundTypeHelper = BackgroundTypeHelper()
    private val sizeHelper = ButtonSizeState()
    private val followState = FollowButtonState()

    /**
     * Must be set by setUser or setMagazine before state is read, since reading an uninitialized
     * lateinit property throws.
     */
    private lateinit var target: Any
    private var targetIsUser = true
    private var isHeader: Boolean = false

    val state get() = State(target, followState.stateCode)

    init {

        // Orientation is read before the first updateBackground, so the initial gradient uses the
        // XML orientation. Each typed array is recycled in finally even if a read throws.
        context.theme
            .obtainStyledAttributes(attrs, AppResources.Styleables.MeButton, 0, 0)
            .run {
                try {
                    orientationHelper.setOrientationFromIndex(
                        getInteger(AppResources.Styleables.MeButton_buttonOrientation, 0)
                    )
                } finally {
                    recycle()
                }
            }

        context.theme
            .obtainStyledAttributes(attrs, AppResources.Styleables.MeFollowButton, 0, 0)
            .run {
                try {
                    // Read before updateState, because the header flag picks the preset and, for
                    // code 5, decides visibility.
                    isHeader = getBoolean(AppResources.Styleables.MeFollowButton_isHeader, false)
                } finally {
                    recycle()
                }
            }

        sizeHelper.updateSize(ButtonSize.getSmall())
        textStyler.apply()

        textStyler.applyLayout(
            textSize = sizeHelper.getTextSizePx(),
            padding = sizeHelper.getPadding())

        updateState()
        updateTextColor()
        updateBackground()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(measuredWidth, sizeHelper.getPaddingHorizontalPx())
    }

    /**
     * buttonStyle defaults to -1 and is passed through to FollowButtonState.updateFromUser.
     */
    fun setUser(user: User, buttonStyle: Int = -1) {
        this.target = user
        this.targetIsUser = true
        followState.updateFromUser(user, buttonStyle)
        updateState()
    }

    fun setMagazine(magazine: Magazine) {
        this.target = magazine
        this.targetIsUser = false
        followState.updateFromMagazine(magazine)
        updateState()
    }

    var orientation: OrientationHelper.Orientation
        get() = orientationHelper.getOrientation()
        set(value) {
            if (orientationHelper.updateOrientation(value))
                updateBackground()
        }

    // State codes are the ones mapped to UiBoxActionType in MeFollowButtonState
    private fun updateState() {
        // Codes 1 and 2 share the outline presets. Code 5 shows only for a header button that
        // targets a user, and it changes the background only in the header. Codes outside 0 to 5
        // change nothing here except the label.
        when (followState.stateCode) {
            0 -> {
                if (isHeader) {
                    isVisible = true
                    isEnabled = followState.stateCode != 4
                    setBackgroundType(ButtonPresets.primaryAlphaPreset)
                } else {
                    isVisible = true
                    isEnabled = followState.stateCode != 4
                    setBackgroundType(ButtonPresets.commonSmallPreset)
                }
            }
            1,
            2 -> {
                isVisible = true
                isEnabled = true
                setBackgroundType(
                    if (isHeader) ButtonPresets.regularOutlineSecondaryPreset
                    else ButtonPresets.regularOutlinePreset)
            }
            3 -> {
                isVisible = true
                isEnabled = true
                setBackgroundType(ButtonPresets.regularPreset)
            }
            5 -> {
                isVisible = isHeader && targetIsUser
                isEnabled = true

                if(isHeader) setBackgroundType(ButtonPresets.primaryAlphaPreset)
            }
            4 -> {
                isVisible = true
                isEnabled = followState.stateCode != 4
                setBackgroundType(
                    if (isHeader) ButtonPresets.primaryAlphaPreset else ButtonPresets.commonSmallPreset)
            }
        }

        text = followState.currentLabel
    }

    private fun setBackgroundType(buttonType: BackgroundTypeHelper.Type) {
        // Both are rebuilt only when setType returns true, since the background and the text color
        // come from the same type.
        if (backgroundTypeHelper.setType(buttonType)) {
            updateBackground()
            updateTextColor()
        }
    }

    private fun updateBackground() {
        // Builds three gradients from the current type, in the order normal, pressed, inactive.
        // The first two carry a stroke in the text color, sized by the horizontal delimiter, while
        // the inactive one has no stroke.
        background = backgroundTypeHelper.createStateDrawable(
            orientationHelper.createGradient(
                backgroundTypeHelper.getBgColor(),
                backgroundTypeHelper.getTextColor(),
                strokeWidth = sizeHelper.getHorizontalDelimiterPx(),
                radius = sizeHelper.getCornerRadiusPx()
            ),

            orientationHelper.createGradient(
                backgroundTypeHelper.getBgPressedColor(),
                backgroundTypeHelper.getTextColor(),
                strokeWidth = sizeHelper.getHorizontalDelimiterPx(),
                radius = sizeHelper.getCornerRadiusPx()
            ),
            orientationHelper.createGradient(
                backgroundTypeHelper.getBgInactiveColor(),
                radius = sizeHelper.getCornerRadiusPx()
            )
        )
    }

    private fun updateTextColor() {
        setTextColor(backgroundTypeHelper.createTextColorList())
    }

    class State(
        val target: Any,
        private val buttonState: Int = -1
    ) {
        /**
         * Code 4, the default -1 and any unknown code all map to UNSUBSCRIBE. For example,
         * State(user, 1).actionType is OPEN_UNSUBSCRIBE_DIALOG, so shouldOpenUnsubscribeDialog is
         * true.
         */
        val actionType: UiBoxActionType = when(buttonState) {
            0 -> UiBoxActionType.SUBSCRIBE
            1 -> UiBoxActionType.OPEN_UNSUBSCRIBE_DIALOG
            2 -> UiBoxActionType.UNBLOCK
            3 -> UiBoxActionType.ALLOW
            5 -> UiBoxActionType.ME_WALLET
            else -> UiBoxActionType.UNSUBSCRIBE
        }

        private val opensUnsubscribeDialog: Boolean =
            actionType == UiBoxActionType.OPEN_UNSUBSCRIBE_DIALOG

        /**
         * These casts throw ClassCastException when the target is the other kind, so check which
         * setter produced the state first.
         */
        val user get() = target as User
        val magazine get() = target as Magazine
        val shouldOpenUnsubscribeDialog get() = opensUnsubscribeDialog

        /**
         * Equality uses only target and code, because actionType and the dialog flag follow from
         * the code and need no comparison.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is State) return false
            if (target != other.target) return false
            if (buttonState != other.buttonState) return false
            return true
        }

        override fun hashCode(): Int {
            var result = target.hashCode()
            // For example, a target hash of 10 and code 2 give 31 * 10 + 2 = 312.
            result = 31 * result + buttonState
            return result
        }

        override fun toString(): String {
            return "State(target=$target, buttonState=$buttonState)"
        }
    }

}
