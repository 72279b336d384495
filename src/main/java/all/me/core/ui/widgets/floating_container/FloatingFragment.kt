/*
 * Base for fragments that show a draggable sheet driven by a FloatingLayoutBehavior. On view
 * creation it binds the behavior to sheetView and sets the default peek height. Once the sheet is
 * laid out, it attaches a callback. Slide events turn the offset into a target state, and certain
 * state updates then dispatch that target to onExpanded, onCollapsed or the hide path. While the
 * fragment is resumed, a KeyboardHeightProvider reports the keyboard height used by
 * isKeyboardVisible. onDestroyView detaches the callback and drops the behavior, after which the
 * sheet setters do nothing.
 */
package all.me.core.ui.widgets.floating_container

import all.me.core.navigation.BackPressHandler
import all.me.core.navigation.NavigationLifecycle
import all.me.core.ui.base.fragment.BaseFragmentView
import all.me.core.ui.base.fragment.PresenterFragment
import all.me.core.ui.base.presenter.Presenter
import all.me.core.ui.widgets.keyboard_popup.KeyboardHeightListener
import all.me.core.ui.widgets.keyboard_popup.KeyboardHeightProvider

import android.app.Activity
import android.os.Bundle
import android.view.View

import com.orhanobut.logger.Logger

import kotlin.math.abs

abstract class FloatingFragment<V : BaseFragmentView, P : Presenter<V>> :
    PresenterFragment<V, P>(), NavigationLifecycle, BackPressHandler, BaseFragmentView, KeyboardHeightListener {

    /**
     * These are compared directly against the state integers the behavior passes to its callbacks.
     */
    companion object {
        private const val STATE_DRAGGING = 1
        private const val STATE_SETTLING = 2
        private const val STATE_EXPANDED = 3
        private const val STATE_COLLAPSED = 4
        private const val STATE_HIDDEN = 5
        private const val STATE_FORCE_SCROLLING = 6
    }

    abstract val sheetView: View?

    private var keyboardWatcher: KeyboardHeightProvider? = null
    private var lastSlideOffset = 0f
    private var hideable = false
    private var keyboardHeight = 0
    private var behavior: FloatingLayoutBehavior<View>? = null
    /**
     * Holds only resting states, because onStateChanged skips dragging, settling and force
     * scrolling.
     */
    protected var currentState = STATE_COLLAPSED
    /**
     * Rewritten on every slide event and read by handleTargetState.
     */
    private var targetState = STATE_COLLAPSED

    protected fun isKeyboardVisible(): Boolean = keyboardHeight > 0

    protected open fun setKeyboardHeight(height: Int) {
        keyboardHeight = height
    }

    abstract val defaultPeekHeight: Int

    abstract fun onCollapsing()

    abstract fun onExpanded()

    abstract fun onCollapsed()

    abstract fun onHidden()

    protected open fun resetKeyboardHeight(height: Int) {
        keyboardHeight = height
    }

    abstract fun initViews()

    abstract fun canHandleStateChange(): Boolean

    abstract fun onSheetSlide(bottomSheet: View, slideOffset: Float)

    abstract fun onSheetStateChanged(bottomSheet: View, newState: Int)

    abstract fun onSheetStateUpdated(bottomSheet: View, newState: Int)

    abstract fun onLayoutReady()

    /**
     * dismiss runs before initViews and super, so the behavior and peek height are bound before
     * subclass views are set up. The callback itself is attached later, in a post.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        dismiss()
        initViews()
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // A new provider is made on each resume. Showing it is posted to sheetView's queue, so if
        // sheetView is null it is never shown.
        val provider = KeyboardHeightProvider(activity as Activity)
        sheetView?.post(KeyboardWatcherPost(provider, this))
        keyboardWatcher = provider
    }

    override fun onPause() {
        // The listener is cleared first so no height reaches the fragment during teardown. Nulling
        // the field makes any pending KeyboardWatcherPost for this provider do nothing.
        keyboardWatcher?.setListener(null)
        keyboardWatcher?.clearAndDismiss()
        keyboardWatcher = null
        super.onPause()
    }

    /**
     * A positive height goes to setKeyboardHeight, and zero or below goes to resetKeyboardHeight.
     * Both only store it here, so subclasses can react to each case separately.
     */
    override fun onKeyboardHeightChanged(height: Int) {
        Logger.d("FloatingFragment.onKeyboardHeightChanged height=$height")
        if (height > 0) {
            setKeyboardHeight(height)
        } else {
            resetKeyboardHeight(height)
        }
    }

    fun setHideable(hideable: Boolean) {
        this.hideable = hideable
    }

    /**
     * Rebinds the behavior and posts a fresh callback attach, the same path onViewCreated takes.
     */
    override fun release() {
        dismiss()
    }

    /**
     * When not hideable, 0.7 gives EXPANDED, -0.3 gives COLLAPSED and -0.6 gives HIDDEN. When
     * hideable, only values below -0.5 give HIDDEN, so 0.7 gives COLLAPSED. onCollapsing fires
     * whenever the offset is lower than the previous one, which starts at 0.
     */
    private fun offsetTargetState(slideOffset: Float) {
        val newTargetState = if (hideable) {
            when {
                slideOffset < -.5 -> STATE_HIDDEN
                else -> STATE_COLLAPSED
            }
        } else {
            when {
                slideOffset >= .5 -> STATE_EXPANDED
                abs(slideOffset) < .5 -> STATE_COLLAPSED
                else -> STATE_HIDDEN
            }
        }
        targetState = newTargetState

        if (slideOffset < lastSlideOffset) {
            onCollapsing()
        }
        lastSlideOffset = slideOffset
    }

    /**
     * This and the peek height accessors do nothing, or return null, while no behavior is bound.
     */
    fun setSheetState(state: Int) {
        behavior?.state = state
    }

    fun getPeekHeight(): Int? {
        return behavior?.peekHeight
    }

    fun setPeekHeight(peekHeight: Int) {
        Logger.d("FloatingFragment.setPeekHeight height=$peekHeight")
        behavior?.peekHeight = peekHeight
    }

    // Binds the behavior of the sheet view and attaches the sheet callback once it is laid out.
    private fun dismiss() {
        behavior = FloatingLayoutBehavior.from(sheetView)
        behavior?.peekHeight = defaultPeekHeight
        sheetView?.post(object : Runnable {
            override fun run() {
                attachBottomSheetCallback()
                onLayoutReady()
            }
        })
    }

    private fun attachBottomSheetCallback() {
        behavior?.setBottomSheetCallback(object : FloatingLayoutBehavior.BottomSheetCallback {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                offsetTargetState(slideOffset)
                onSheetSlide(bottomSheet, slideOffset)
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                onSheetStateChanged(bottomSheet, newState)
                if (newState != STATE_DRAGGING &&
                    newState != STATE_SETTLING &&
                    newState != STATE_FORCE_SCROLLING
                ) {
                    currentState = newState
                }
            }

            override fun onStateUpdated(bottomSheet: View, newState: Int) {
                // The target is dispatched only when a hideable sheet reports EXPANDED, or when
                // force scrolling begins from a resting collapsed or expanded state. The subclass
                // hook runs in every case.
                if ((hideable && newState == STATE_EXPANDED) ||
                    (newState == STATE_FORCE_SCROLLING &&
                            (currentState == STATE_COLLAPSED || currentState == STATE_EXPANDED))
                ) {
                    handleTargetState()
                }
                onSheetStateUpdated(bottomSheet, newState)
            }
        })
    }

    fun handleTargetState() {
        // If the subclass refuses the change, nothing is dispatched. A HIDDEN target goes through
        // onBackPressed, which runs onRetry and then onHidden.
        if (!canHandleStateChange()) return
        when (targetState) {
            STATE_EXPANDED -> onExpanded()
            STATE_COLLAPSED -> onCollapsed()
            STATE_HIDDEN -> onBackPressed()
        }
    }

    override fun onBackPressed(): Boolean {
        onRetry()
        onHidden()
        return true
    }

    override fun onDestroyView() {
        // The callback is detached before the behavior is dropped, so later slide or state events
        // no longer reach this fragment's hooks.
        behavior?.setBottomSheetCallback(null as FloatingLayoutBehavior.BottomSheetCallback?)
        behavior = null
        onRetry()
        super.onDestroyView()
    }

    fun animateToState(state: Int) {
        behavior?.settleToState(sheetView, state)
    }

    /**
     * Keeps the provider it was made for, so run can compare it by identity with keyboardWatcher.
     * onPause clears keyboardWatcher and each onResume replaces it.
     */
    private class KeyboardWatcherPost(
        private val provider: KeyboardHeightProvider,
        private val sheet: FloatingFragment<*, *>
    ) : Runnable {

        override fun run() {
            // Skips showing unless this provider is still the tracked keyboardWatcher.
            if (sheet.keyboardWatcher !== provider) return
            // The provider is shown before the fragment becomes its listener.
            provider.show()
            provider.setListener(sheet)
        }
    }
}
