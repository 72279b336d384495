/*
 * Shows a four-step wallet-attaching flow by cross-fading between four child panels of one layout,
 * and hands every next and back press to the presenter. The presenter answers with showState; EXIT
 * navigates back instead of showing a panel. Address and amount arrive through showAddress and
 * showAmount, and tapping either text copies what it shows. setNextButtonsEnabled gates the amount
 * and wallet steps.
 */
package app.allabout.me.presentation.ui.fragments.profile.personal_account.attach_wallet

import all.me.app.ui.error.AppShowErrorHelper
import all.me.core.net.exception.NetworkException
import all.me.core.ui.extensions.fadeIn
import all.me.core.ui.extensions.setClickAction
import all.me.core.ui.extensions.setClickListener
import all.me.core.ui.extensions.setDrawableEnd
import all.me.core.ui.widgets.buttons.MeButtonOld
import all.me.core.ui.widgets.safe.SafeTextView
import all.me.core.utils.crossFade
import android.os.Bundle
import android.view.View
import app.allabout.me.R
import app.allabout.me.presentation.ui.fragments.profile.personal_account.attach_wallet.AttachWalletContract.AttachWalletPresenterApi
import app.allabout.me.presentation.ui.fragments.profile.personal_account.attach_wallet.AttachWalletContract.AttachWalletView
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.code.BaseCodeEntryFragment
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.navigation.transaction.RetryAction
import org.jetbrains.anko.support.v4.withArguments

class AttachWalletFragment :
    BaseCodeEntryFragment<AttachWalletView, AttachWalletPresenterApi>(),
    AttachWalletView,
    View.OnClickListener {

    override fun getLayoutId() = R.layout.fragment_attach_wallet

    override val presenterClass = AttachWalletPresenterApi::class

    /**
     * Panel now on screen. It stays null until the first showState, and that decides whether
     * showView fades in or cross-fades.
     */
    private var currentView: View? = null

    companion object {
        /**
         * Puts the retry action's request code into the arguments through the base class's
         * createArguments, so it survives fragment recreation.
         */
        fun newInstance(params: RetryAction) = AttachWalletFragment().apply {
            withArguments(createArguments(params.requestCode))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupClickListeners()
        setupCopyIcons()
        super.onViewCreated(view, savedInstanceState)
    }

    private fun setupClickListeners() {
        // All four next buttons share this fragment as their listener, and onClick ignores which
        // one was pressed.
        requireView().findViewById<View>(R.id.aboutView).findViewById<MeButtonOld>(R.id.nextAbout).setClickListener(this)
        requireView().findViewById<View>(R.id.amountView).findViewById<MeButtonOld>(R.id.nextAmount).setClickListener(this)
        requireView().findViewById<View>(R.id.walletView).findViewById<MeButtonOld>(R.id.nextWallet).setClickListener(this)
        requireView().findViewById<View>(R.id.resultView).findViewById<MeButtonOld>(R.id.nextResult).setClickListener(this)

        // The text view is looked up again on click, so the copy holds whatever text showAddress
        // or showAmount set last.
        requireView().findViewById<View>(R.id.amountView)
            .findViewById<SafeTextView>(R.id.amount)
            .setClickAction { copyToClipboard(requireView().findViewById<View>(R.id.amountView).findViewById<SafeTextView>(R.id.amount).text.toString()) }
        requireView().findViewById<View>(R.id.walletView)
            .findViewById<SafeTextView>(R.id.wallet)
            .setClickAction { copyToClipboard(requireView().findViewById<View>(R.id.walletView).findViewById<SafeTextView>(R.id.wallet).text.toString()) }
    }

    private fun setupCopyIcons() {
        requireView().findViewById<View>(R.id.amountView).findViewById<SafeTextView>(R.id.amount).setDrawableEnd(R.drawable.ic_copy_with_grey_bg)
        requireView().findViewById<View>(R.id.walletView).findViewById<SafeTextView>(R.id.wallet).setDrawableEnd(R.drawable.ic_copy_with_grey_bg)
    }

    override fun onClick(view: View?) {
        // One call serves every step, because the presenter advances from its own current state
        // rather than from the clicked button.
        presenter.onNextClicked()
    }

    override fun onBackPressed(): Boolean {
        presenter.onBackClicked()
        // Returning true consumes the back press. The screen is left only when the presenter's
        // state reaches EXIT.
        return true
    }

    override fun showState(state: AttachWalletState) {
        when (state) {
            AttachWalletState.ABOUT -> showView(requireView().findViewById<View>(R.id.aboutView))
            AttachWalletState.AMOUNT -> showView(requireView().findViewById<View>(R.id.amountView))
            AttachWalletState.WALLET -> showView(requireView().findViewById(R.id.walletView))
            AttachWalletState.RESULT -> showView(requireView().findViewById(R.id.resultView))
            // EXIT has no panel and pops the screen, for example after back on ABOUT or next on
            // RESULT.
            AttachWalletState.EXIT -> navigateBack()
        }
    }

    private fun showView(view: View) {
        // The first call fades the panel in. Later calls cross-fade from the shown panel to the
        // new one and then remember it.
        currentView?.let {
            it.crossFade(view)
            currentView = view
        } ?: let {
            currentView = view
            view.fadeIn()
        }
    }

    override fun showAddress(address: String) {
        requireView().findViewById<View>(R.id.walletView)
            .findViewById<SafeTextView>(R.id.wallet)
            .text = address
    }

    override fun showAmount(amount: String) {
        requireView().findViewById<View>(R.id.amountView)
            .findViewById<SafeTextView>(R.id.amount)
            .text = amount
    }

    override fun setNextButtonsEnabled(enabled: Boolean) {
        // Only the amount and wallet steps are gated, so the about and result buttons stay enabled
        // whatever the load outcome.
        requireView().findViewById<View>(R.id.amountView).findViewById<MeButtonOld>(R.id.nextAmount).isEnabled = enabled
        requireView().findViewById<View>(R.id.walletView).findViewById<MeButtonOld>(R.id.nextWallet).isEnabled = enabled
    }

    override fun onError(errorCode: NetworkException) {
        // The host activity must implement AppShowErrorHelper.ViewProvider, or this cast throws.
        AppShowErrorHelper.makeErrorSnackbar(activity as AppShowErrorHelper.ViewProvider, errorCode)
    }
}
