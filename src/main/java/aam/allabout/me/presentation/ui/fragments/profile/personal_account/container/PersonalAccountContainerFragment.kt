/*
 * Hosts a personal-account feature flow inside a bottom sheet, dims the screen behind it, and
 * passes sheet, keyboard and child-feature events to a presenter. onCreate builds a navigator over
 * the child fragment manager. initViews attaches that navigator to the presenter's navigator
 * holder, opens the feature, applies colours and collapses the sheet; onDestroyView detaches the
 * navigator and the layout listener. Tapping the dim view goes through onBack to a hidden sheet,
 * and reaching STATE_HIDDEN calls presenter.exit. Transfer, recipient and feature callbacks reach
 * the target fragment only when it has the expected type, and are dropped otherwise.
 */
package aam.allabout.me.presentation.ui.fragments.profile.personal_account.container

import aam.allabout.me.presentation.mvp.base.BaseMvpContainerFragment
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.PersonalAccountFragment
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.RecipientInfo
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.code.BaseCodeEntryFragment
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.ContainerContract.ContainerPresenter
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.ContainerContract.ContainerView
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.navigation.PAFeature
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.navigation.PAFeatureNavigator
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.navigation.action.FeatureAction as PAFeatureContainerParams
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.model.ExpirableTransfer
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.model.TransferListener
import aam.allabout.me.presentation.ui.fragments.showcase.payment.PaymentFragment
import all.me.app.ui.error.AppShowErrorHelper
import all.me.core.locale.LocaleUtils
import all.me.core.ui.extensions.gone
import all.me.core.ui.extensions.visible
import all.me.core.ui.recyclerview.SnackbarHelper
import all.me.core.utils.ResourceUtils
import all.me.core.utils.combineTwo
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import app.allabout.me.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.android.synthetic.main.wallet_floating_container.*
import org.jetbrains.anko.support.v4.withArguments

class PersonalAccountContainerFragment : BaseMvpContainerFragment<ContainerView, ContainerPresenter>(), ContainerView {

    override val presenterClass = ContainerPresenter::class
    /**
     * Created in onCreate, attached in initViews and removed in onDestroyView, so it lives longer
     * than any single view.
     */
    private lateinit var navigator: PAFeatureNavigator
    private lateinit var bottomSheetLayoutChangeListener: BottomSheetLayoutChangeListener


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        navigator = PAFeatureNavigator(childFragmentManager, R.id.featureContainer, this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dimView.setOnClickListener {
            onBack()
        }
    }

    /**
     * The height value is ignored; the sheet is collapsed again so its peek height is measured
     * against the layout as it is with the keyboard.
     */
    override fun setKeyboardHeight(height: Int) {
        onCollapsed()
    }

    /**
     * The sheet is made hideable once laid out, because BottomSheetBehavior accepts STATE_HIDDEN
     * only on a hideable sheet, and onHidden depends on that state.
     */
    override fun onLayoutReady() {
        setHideable(true)
    }

    override fun onSheetSlide(bottomSheet: View, slideOffset: Float) {
        // Fade the dim view out while the sheet is being hidden
        if (slideOffset < 0) {
            // Below collapsed the offset runs from 0 down to -1 at hidden, so an offset of -0.25
            // gives alpha 0.75 and a fully hidden sheet gives 0.
            dimView.alpha = slideOffset + 1.0f
        } else {
            // At or above collapsed the dim stays opaque; the check avoids setting alpha again on
            // every slide frame.
            if (dimView.alpha != 1.0f) {
                dimView.alpha = 1.0f
            }
        }
    }

    override fun onSheetStateChanged(bottomSheet: View, newState: Int) {
        // Dragging plays the normal arrow animation and collapsing plays the reversed one; all
        // other states leave the arrow as it is.
        val drawable: AnimatedVectorDrawableCompat? = when (newState) {
            BottomSheetBehavior.STATE_DRAGGING -> AnimatedVectorDrawableCompat.create(requireContext(), R.drawable.ic_arrow_animation_normal)

            BottomSheetBehavior.STATE_COLLAPSED -> AnimatedVectorDrawableCompat.create(requireContext(), R.drawable.ic_arrow_animation_reversed)
            else -> null
        }
        drawable?.let {
            arrowImageView.setImageDrawable(it)
            if (!it.isRunning) it.start()
        }
        // Hidden is the only state that ends the flow.
        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
            presenter.exit()
        }
    }

    override fun onCodeInvalid() {
        // The cast throws if the hosting activity does not implement
        // AppShowErrorHelper.ViewProvider.
        SnackbarHelper.showInfo(activity, (activity as AppShowErrorHelper.ViewProvider).hostView, LocaleUtils.getString(R.string.email_connected_success), 0)
    }

    override fun initViews() {
        bottomSheetLayoutChangeListener = BottomSheetLayoutChangeListener()
        featureContainer.addOnLayoutChangeListener(bottomSheetLayoutChangeListener)
        // The navigator is attached before openFeature, so the navigation the presenter starts
        // there is carried out in featureContainer.
        presenter.cicerone.navigatorHolder.setNavigator(navigator)
        presenter.openFeature()
        setFloatingColor(ResourceUtils.getColor(presenter.getPrimaryColorRes()))
        setBottomViewColor(ResourceUtils.getColor(presenter.getBottomColorRes()))
        // This first collapse sets the initial peek height from the measured views.
        onCollapsed()
    }

    override fun onBack() {
        onHidden()
    }

    override fun onCollapsed() {
        // Posting defers the work until after layout, so the heights read are measured ones. The
        // peek height is the floating view minus the bottom view, for example 600 - 120 = 480 px.
        floatingView?.post {
            combineTwo(floatingView, bottomView) { _, _ ->
                setPeekHeight(floatingView.height - bottomView.height)
                // An already collapsed sheet gets animateToState instead, because changing only
                // the peek height does not change its state.
                if (currentState != BottomSheetBehavior.STATE_COLLAPSED) {
                    setSheetState(BottomSheetBehavior.STATE_COLLAPSED)
                } else {
                    animateToState(BottomSheetBehavior.STATE_COLLAPSED)
                }
            }
        }
    }

    override fun onExpanded() {

    }

    override fun onCollapsing() {

    }

    override fun onHidden() {
        setSheetState(BottomSheetBehavior.STATE_HIDDEN)
    }

    override fun onBackPressed(): Boolean {
        // A code-entry screen gets the first chance to consume back. Otherwise the keyboard is
        // hidden and the presenter closes the container. The method returns true on both paths, so
        // the activity never handles this back press itself.
        val currentFragment = childFragmentManager.findFragmentById(R.id.featureContainer)
        if (currentFragment is BaseCodeEntryFragment<*, *> && currentFragment.onBackPressed()) {
            return true
        }
        hideKeyboard()
        presenter.closeContainer()
        return true
    }

    override fun showRecipient(recipientInfo: RecipientInfo) {
        (targetFragment as? PersonalAccountFragment)?.setRecipientInfo(recipientInfo)
    }

    /**
     * Only a PaymentFragment target reacts to the empty state, by posting back navigation.
     */
    override fun showEmptyState() {
        (targetFragment as? PaymentFragment)?.postBackNavigation()
    }

    /**
     * Results from child features are handled by the presenter, not by this view.
     */
    override fun forwardEvent(event: Int, payload: Any?) {
        presenter.onResult(event, payload)
    }

    override fun showLoading() {
        loadingIndicator.visible()
    }

    override fun hideLoading() {
        loadingIndicator.gone()
    }

    //region Transfer Listener
    override fun onTimeUpdated(position: Int, time: Long) {
        (targetFragment as? TransferListener)?.onTimeUpdated(position, time)
    }

    override fun onItemUpdated(position: Int, timerInfo: ExpirableTransfer) {
        (targetFragment as? TransferListener)?.onItemUpdated(position, timerInfo)
    }

    override fun onItemRemoved(position: Int) {
        (targetFragment as? TransferListener)?.onItemRemoved(position)
    }
    //endregion

    //region Feature Listener
    override fun openFeature(feature: PAFeature) {
        (targetFragment as? FeatureListener)?.onFeature(feature)
    }
    //endregion

    //region Color Animation
    fun setFloatingColor(color: Int) {
        // SRC_IN tints the background while keeping its shape; a null background is skipped.
        floatingView.background?.setColorFilter(color, PorterDuff.Mode.SRC_IN)
    }

    override fun setBottomViewColor(color: Int) {
        bottomView.setBackgroundColor(color)
    }

    override fun animateBackgroundColor(startColor: Int, endColor: Int) {

        // Posted like onCollapsed. The update listener uses safe calls because frames of the 500
        // ms animation can run after floatingView is gone.
        floatingView.post {
            val colorAnimation = ValueAnimator.ofObject(ArgbEvaluator(), startColor, endColor).apply {
                duration = 500
                addUpdateListener { animator ->
                    floatingView?.background?.setColorFilter(animator.animatedValue as Int, PorterDuff.Mode.SRC_IN)
                }
            }
            colorAnimation.start()
        }
    }
    //endregion

    //region Layout change observable for sheet
    private inner class BottomSheetLayoutChangeListener : View.OnLayoutChangeListener {
        override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
            // Only a change in height re-collapses the sheet, for example a feature growing from
            // 300 to 420 px; width-only changes and relayouts of the same size are ignored.
            if (oldBottom - oldTop != bottom - top) {
                onCollapsed()
            }
        }
    }
    //endregion

    //region Interface Implementations
    override val defaultPeekHeight: Int get() {
        // Zero is only the starting value; onCollapsed sets the real peek height.
        return 0
    }

    override fun onDestroyView() {
        // These calls mirror initViews, so neither the listener nor the navigator outlives the
        // view.
        featureContainer.removeOnLayoutChangeListener(bottomSheetLayoutChangeListener)
        presenter.cicerone.navigatorHolder.removeNavigator()
        super.onDestroyView()
    }

    override fun resetKeyboardHeight(height: Int) {

    }

    override fun onSheetStateUpdated(bottomSheet: View, newState: Int) {

    }

    override fun getLayoutId() = R.layout.wallet_floating_container

    override fun canHandleStateChange(): Boolean {
        return true
    }

    override val sheetView: View get() {
        // The same view whose height drives the peek height in onCollapsed.
        return floatingView
    }

    override fun onInit() {
        super.onInit()
        // The key must match newInstance. The line throws if the arguments are missing or hold
        // another type, and it runs before the presenter uses params in openFeature.
        val feature = arguments!!.get("args.params") as PAFeatureContainerParams
        presenter.params = feature
    }
    //endregion

    companion object {

        fun newInstance(params: PAFeatureContainerParams): PersonalAccountContainerFragment {
            // The params are stored under the key that onInit reads back.
            return PersonalAccountContainerFragment().withArguments("args.params" to params)
        }
    }
}
