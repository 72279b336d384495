/*
 * Base fragment for a bottom-sheet share screen. It hosts a ShareContentFragment in the feature
 * container and wires the search, dim, send and posting-panel views that subclasses supply. As
 * selection and focus change, it switches soft-input mode, keyboard, bottom inset and state
 * container visibility. updateSelectAllCheckbox and onSelectionUpdated read the content fragment's
 * selection and the presenter's focus answers to choose a WindowConfig. Send clicks collect the
 * selected recipients and posting text and pass them to the presenter, and reaching the hidden
 * sheet state makes the presenter exit.
 */
package allabout.me.presentation.ui.fragments.share

import aam.allabout.me.presentation.mvp.base.BaseMvpContainerFragment
import app.allabout.me.presentation.ui.fragments.share.content.ShareContentContract
import app.allabout.me.presentation.ui.fragments.share.content.ShareContentFragment
import aam.allabout.me.presentation.ui.fragments.share.states.WindowConfig
import aam.allabout.me.presentation.ui.fragments.share.states.WindowConfigs
import aam.allabout.me.presentation.ui.fragments.share.states.WindowState
import aam.allabout.me.util.AppUtils
import all.me.app.net.error.ErrorCode
import all.me.app.ui.error.AppShowErrorHelper
import all.me.app.ui.widgets.edittext.SharingEditText
import all.me.core.locale.LocaleUtils
import all.me.core.net.exception.NetworkException
import all.me.core.ui.recyclerview.SnackbarHelper
import all.me.core.ui.widgets.SearchView
import all.me.core.ui.widgets.buttons.MeButtonOld
import all.me.core.ui.extensions.changeVisibility
import all.me.core.ui.extensions.focusChanges
import all.me.core.ui.extensions.hide
import all.me.core.ui.extensions.setDebounceClickListener
import all.me.core.ui.extensions.setPaddings
import all.me.core.ui.extensions.show
import all.me.core.ui.extensions.showKeyboard
import all.me.core.ui.extensions.showOrInvisible
import all.me.core.utils.ResourceUtils
import android.animation.LayoutTransition
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
import android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
import android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
import androidx.fragment.app.Fragment
import app.allabout.me.R
import com.orhanobut.logger.Logger
import com.google.android.material.bottomsheet.BottomSheetBehavior

abstract class ShareFragment<V : ShareContract.ShareView, P : ShareContract.SharePresenter<V>> :
    BaseMvpContainerFragment<V, P>(), ShareContract.ShareView {

    companion object {
        /**
         * Converted to pixels once when the companion loads and returned as defaultPeekHeight for
         * every subclass.
         */
        private val peekHeight = ResourceUtils.dpToPxInt(541)
        /**
         * Extra padding added on top of the config's bottom inset when applyBottomInset pads the
         * recycler view.
         */
        private val recyclerBottomPadding = ResourceUtils.dpToPxInt(16)
    }

    override val defaultPeekHeight: Int
        get() = peekHeight

    /**
     * Its text becomes the message in onSendClicked, and its comment-focus and send-click streams
     * back observeCommentFocus and observeSendClicks.
     */
    abstract val postingPanel: SharingEditText

    /**
     * Backdrop whose alpha follows the sheet slide and whose click hides the sheet.
     */
    abstract val dimView: View

    /**
     * Shown or hidden by updateSendPanelVisibility; initViews gives it EmptyClickListener so taps
     * on it are consumed rather than reaching views behind.
     */
    abstract val sendPanel: View

    abstract val sendButton: MeButtonOld

    abstract fun screenName(): String
    /** Whether the host's bottom navigation bar comes back when this sheet's view goes. */
    abstract val isSearchable: Boolean
    abstract val searchView: SearchView
    abstract val bottomSheetContainer: ViewGroup
    abstract val searchBar: View
    /**
     * When null, applyBottomInset still moves the sheet but skips the recycler padding.
     */
    abstract val recyclerParent: View?
    abstract val stateContainer: View

    /**
     * Holds the child that initViews puts in featureContainer; it is null until that transaction
     * has run.
     */
    private fun findFeatureFragment(): Fragment? =
        childFragmentManager.findFragmentById(R.id.featureContainer)

    /**
     * Null when the child is missing or is not a ShareContentView, so send and clear-selection do
     * nothing and hasSelectedItems reports false.
     */
    private fun getContentFragment(): ShareContentContract.ShareContentView? =
        findFeatureFragment() as? ShareContentContract.ShareContentView

    /**
     * Set by markPendingDone and consumed once by showDoneMessage during onDestroyView.
     */
    private var pendingDoneMessage = false
    /**
     * True only inside the selected-items branch of onSelectionUpdated, so observeCommentFocus
     * drops focus events raised there.
     */
    private var isSelectionInProgress = false

    abstract fun getLoadingView(): View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Pan mode with the keyboard hidden is the starting soft-input mode; onDestroyView sets it
        // again.
        setAdjustPanMode()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dimView.setOnClickListener { onDimClicked() }
    }

    override fun initViews() {
        // replace discards any earlier child, and the commit runs asynchronously, so
        // getContentFragment can still return null right after this call.
        childFragmentManager.beginTransaction()
            .replace(R.id.featureContainer, ShareContentFragment())
            .commit()

        clearCurrentFocus()
        sendPanel.setOnClickListener(EmptyClickListener)

        // Only views appearing in the container are animated, each over 100 ms.
        bottomSheetContainer.layoutTransition = LayoutTransition().apply {
            enableTransitionType(LayoutTransition.APPEARING)
            setDuration(100)
        }
        searchView.cancelClickListener = {
            searchView.query = ""
            hideKeyboard()
            // Cancel steps down one level: expanded collapses, collapsed hides unless
            // the keyboard is up; other states only clear the query.
            when (currentState) {
                BottomSheetBehavior.STATE_EXPANDED -> onCollapsed()
                BottomSheetBehavior.STATE_COLLAPSED -> if (!isKeyboardVisible()) onHidden()
            }
        }
        sendButton.setDebounceClickListener { onSendClicked() }
        // searchBar is visible only while the query is empty and items are selected, so this tap
        // acts as clear-selection.
        searchBar.setDebounceClickListener { getContentFragment()?.clearSelection() }

        // The first collapse comes 200 ms after setup, and onCollapsed posts once more to the
        // sheet view; a null view schedules nothing.
        view?.postDelayed({ onCollapsed() }, 200)
    }

    override fun onDestroyView() {
        // The bottom bar and pan mode are restored first, and the done message is shown before super
        // while the activity is still reachable.
        showBottomNavigationBar(isSearchable, true)
        setAdjustPanMode()
        showDoneMessage()
        super.onDestroyView()
    }

    override fun markPendingDone() {
        pendingDoneMessage = true
    }

    private fun showDoneMessage() {
        if (!pendingDoneMessage) return
        pendingDoneMessage = false
        // The snackbar goes on the activity's host view so it can outlive this sheet. If the
        // activity is not a ViewProvider, nothing is shown, but the flag was already cleared.
        val view = (activity as? AppShowErrorHelper.ViewProvider)?.hostView
        view?.let {
            val context = view.context
            val message = LocaleUtils.getString(R.string.general_done_simple)
            SnackbarHelper.showSuccess(context, view, message, -1)
        }
    }

    override fun onError(errorCode: NetworkException) {
        // Identity comparison: only that exact ErrorCode instance opens the rights dialog, and
        // every other error goes to the base handler.
        if (errorCode === ErrorCode.RIGHTS_CHECK_FAILED) {
            AppUtils.showConversationRightsDialog(requireContext())
        } else {
            super.onError(errorCode)
        }
    }

    override fun refreshSearchView() {
        val hasFocusOrData = searchView.hasText() || searchView.hasFocus()
        searchView.updateSearchIcon(hasFocusOrData)
        searchView.requestLayout()
    }

    /**
     * The base class handles the new height first, then focus is dropped from whichever view holds
     * it.
     */
    override fun resetKeyboardHeight(keyboardHeight: Int) {
        super.resetKeyboardHeight(keyboardHeight)
        clearCurrentFocus()
    }

    private fun clearCurrentFocus() {
        // requireActivity throws if the fragment is no longer attached.
        requireActivity().currentFocus?.clearFocus()
    }

    override fun resetSearch() {
        Logger.d("${screenName()}.resetSearch")
        searchView.query = ""
        hideKeyboard()
    }

    override fun onCollapsing() {
        hideKeyboard()
    }

    override fun onLayoutReady() {
        // Once laid out, the sheet cannot be swiped away; hiding goes through onHidden from the
        // dim view, back, or search cancel.
        setHideable(false)
    }

    private fun setAdjustPanMode() {
        activity?.window?.setSoftInputMode(SOFT_INPUT_ADJUST_PAN or SOFT_INPUT_STATE_HIDDEN)
    }

    private fun setAdjustResizeMode() {
        activity?.window?.setSoftInputMode(SOFT_INPUT_ADJUST_RESIZE)
    }

    override fun onSheetSlide(bottomSheet: View, slideOffset: Float) {
        // BottomSheetBehavior reports offsets from -1 (hidden) to 0 (collapsed), so below
        // collapsed the dim fades linearly. For example, -0.25 gives alpha 0.75. At or above
        // collapsed the alpha is pinned to 1, and it is written only when it differs.
        if (slideOffset < 0) {
            dimView.alpha = 1.0f + slideOffset
        } else if (dimView.alpha != 1f) {
            dimView.alpha = 1f
        }

        // With the keyboard hidden, content shifts down in proportion to the offset. For example,
        // -0.5 on a 1000 px sheet gives translationY 500. Non-negative offsets reset it to 0, a
        // null sheetView returns early, and while the keyboard is up the translation is left
        // alone.
        if (!isKeyboardVisible()) {
            bottomSheetContainer.show()
            if (slideOffset <= 0) {
                val height = sheetView?.measuredHeight ?: return
                bottomSheetContainer.translationY = slideOffset * -height
            } else {
                bottomSheetContainer.translationY = 0f
            }
        }
    }

    override fun onSheetStateUpdated(bottomSheet: View, newState: Int) {
        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
            // Exit is left to the presenter and happens only once the sheet is fully hidden.
            presenter.exit()
        }
    }

    override fun onSheetStateChanged(bottomSheet: View, state: Int) {
    }

    override fun canHandleStateChange(): Boolean {
        return true
    }

    override fun onExpanded() {
        Logger.d("${screenName()}.expandWindow")
        // As in onCollapsed and onHidden, the state request is queued on the sheet view rather
        // than applied inside the current callback; a null sheetView drops it.
        sheetView?.post { setSheetState(BottomSheetBehavior.STATE_EXPANDED) }
    }

    override fun onCollapsed() {
        Logger.d("${screenName()}.collapseWindow")
        sheetView?.post { setSheetState(BottomSheetBehavior.STATE_COLLAPSED) }
    }

    override fun onHidden() {
        sheetView?.post { setSheetState(BottomSheetBehavior.STATE_HIDDEN) }
    }

    override fun onResume() {
        super.onResume()
        // The bottom navigation bar is hidden on every resume; onDestroyView shows it again
        // depending on isSearchable.
        showBottomNavigationBar(false, false)
    }

    override fun updateSendPanelVisibility(hidden: Boolean) {
        if (hidden) {
            sendPanel.hide()
        } else {
            // The panel shows only when the search field is both focused and empty. Any other
            // case, such as focused with text "ab", hides it.
            val focused = searchView.editText.isFocused
            val empty = searchView.editText.text.isEmpty()
            if (focused && empty) {
                sendPanel.show()
            } else if (!focused || !empty) {
                sendPanel.hide()
            }
        }
    }

    override fun onDimClicked() {
        onHidden()
    }

    /**
     * The content fragment gets the first chance at back. Otherwise the keyboard and the sheet are
     * hidden, and back is always reported handled.
     */
    override fun onBackPressed() = when {
        (findFeatureFragment() as? ShareContentFragment)?.onBackPressed() == true -> true
        else -> {
            hideKeyboard()
            onDimClicked()
            true
        }
    }

    override fun onSendClicked() {
        Logger.d("${screenName()}.onSendClicked")
        getContentFragment()?.let {
            // The loading view appears before the request, and the presenter-driven hideLoading
            // removes it.
            showContent()

            val selectedRecipients = it.getSelectedRecipients()
            // Recipients may be an empty list, and nothing is sent when the content fragment is
            // absent.
            val message = postingPanel.getData().text?.trim()
            presenter.sendToRecipients(selectedRecipients, message)
        }
    }

    /**
     * Open so subclasses can change what shows during sending; the base shows getLoadingView().
     */
    open fun showContent() {
        Logger.d(tag + ".showLoading")
        getLoadingView().show()
    }

    override fun hideLoading() {
        Logger.d("$tag.hideLoading")
        getLoadingView().hide()
    }

    override fun updateSelectAllCheckbox() {
        // This value comes from hasSelectedItems on the content fragment.
        val isSelectedAllUsers = hasSelectedItems()
        Logger.d("${screenName()}.updateSelectAllCheckbox hasSelectedItems=$isSelectedAllUsers")
        val emptySearchView = searchView.editText.text.isEmpty()
        // The search bar and the panel's sendable flag share one rule: the query is empty and
        // items are selected. Typing any query hides the bar even while selections exist.
        searchBar.showOrInvisible(emptySearchView && isSelectedAllUsers)
        postingPanel.setHasSendableContent(emptySearchView && isSelectedAllUsers)
        // Always followed by onSelectionUpdated so the window config tracks the new selection.
        onSelectionUpdated()
    }

    override fun showRecipientCount(count: Int) {
        // Zero or one recipient uses the plain send label; two or more format the count into the
        // separate-send string, for example 3.
        val sendLabel = if (count <= 1) {
            LocaleUtils.getString(R.string.general_send)
        } else {
            String.format(LocaleUtils.getString(R.string.share_send_separately_android), count)
        }
        sendButton.text = sendLabel
    }

    open fun hasSelectedItems(): Boolean {
        // False when the content fragment is absent.
        return getContentFragment()?.hasSelectedItems() ?: false
    }

    override fun setQuery(strQuery: String) {
        searchView.query = strQuery
    }

    override fun onSelectionUpdated() {
        // Checked in priority order: search focus, then posting-panel focus, then the fragment's
        // own all-selected state, then the default pan state.
        if (isKeyboardVisible() && !hasSelectedItems() && !presenter.isSearchFocused()) {
            // If the keyboard is up, nothing is selected and search is not focused, the keyboard
            // is only hidden and no config is applied this round.
            hideKeyboard()
        } else when {
            presenter.isSearchFocused() -> applyWindowConfig(WindowConfigs.ResizeState)

            presenter.isPostingFocused() -> applyWindowConfig(WindowConfigs.ResizeVisibleState)
            hasSelectedItems() -> {
                // The flag brackets clearCurrentFocus so the comment-focus loss it causes is
                // filtered out; only events delivered before the reset on the next lines are
                // dropped.
                isSelectionInProgress = true
                applyWindowConfig(WindowConfigs.PanAdjustState)
                clearCurrentFocus()
                isSelectionInProgress = false
            }

            else -> applyWindowConfig(WindowConfigs.PanWindowState)
        }
    }

    /**
     * Applies the config in order: soft-input mode, keyboard, bottom inset, then state container
     * visibility. resizeMode or autoHide values other than the handled ones leave that part
     * untouched.
     */
    protected open fun applyWindowConfig(state: WindowConfig) {
        when (state.resizeMode) {
            WindowState.ADJUST_RESIZE -> setAdjustResizeMode()
            WindowState.ADJUST_PAN -> setAdjustPanMode()
            else -> {
            }
        }
        when (state.autoHide) {
            // true shows the keyboard on the currently focused view, if there is one; false hides
            // it.
            true -> requireActivity().currentFocus?.also {
                it.showKeyboard()
            }
            false -> hideKeyboard()
            else -> {
            }
        }

        applyBottomInset(state.height)
        stateContainer.changeVisibility(state.isFullScreen)
    }

    private fun applyBottomInset(bottomInset: Int) {
        // The translation is panHeight minus the config height. Equal heights leave the sheet in
        // place, while panHeight 300 and height 100 shift it down by 200.
        bottomSheetContainer.translationY =
            WindowConfigs.panHeight.toFloat() - bottomInset

        // The recycler found by id under recyclerParent gets bottom padding of the inset plus
        // recyclerBottomPadding; a missing parent or view skips this.
        recyclerParent?.findViewById<View>(R.id.recycler_view)
            ?.setPaddings(bottom = bottomInset + recyclerBottomPadding)
    }

    /**
     * Each emitted query is forwarded to presenter.updateQuery as a side effect, only while
     * something subscribes.
     */
    override fun observeQueryChanges() = searchView
        .textChangesObservable
        .doOnNext { presenter.updateQuery(it) }

    override fun observeSearchFocus() = searchView.editText.focusChanges()

    override fun observeCommentFocus() = postingPanel.getCommentTextFocusObservable()
        // dont update state on selection changes
        .filter { !isSelectionInProgress }

    override fun observeSendClicks() = postingPanel.getSendClickObservable()
}
