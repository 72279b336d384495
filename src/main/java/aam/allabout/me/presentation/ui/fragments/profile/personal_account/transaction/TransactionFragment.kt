/*
 * Shows one transaction's status, amount, date and type, plus an edit button, and the presenter
 * decides what is shown through WithdrawalContract.View. create stores a TransactionInfo in the
 * arguments under "arg_params". onInit passes it to the presenter, which reads it when the view
 * attaches to load the transaction. Leaving by the toolbar's home icon or by back goes one of two
 * ways. For ad-campaign transactions it shows a success dialog whose dismissal calls
 * presenter.closeScreen. Otherwise it sends RESULT_CANCELED to the target fragment and goes back.
 */
package aam.allabout.me.presentation.ui.fragments.profile.personal_account.transaction

import aam.allabout.me.presentation.mvp.base.BaseMvpFragment
import aam.allabout.me.util.AccountFormatter
import aam.allabout.me.util.setTextWithEmailHandler
import all.me.app.model.Transaction
import all.me.app.ui.widgets.dialogs.AccountCodeDialog
import all.me.core.locale.LocaleUtils
import all.me.core.utils.AmountFormatter
import all.me.core.ui.extensions.clicks
import all.me.core.ui.extensions.hide
import all.me.core.ui.extensions.setVisible
import all.me.core.ui.extensions.show
import all.me.core.ui.widgets.toolbar.ToolbarConfig
import all.me.core.ui.widgets.toolbar.ToolbarHomeIconType
import app.allabout.me.R
import android.os.Bundle
import android.view.View
import io.reactivex.Observable
import kotlinx.android.synthetic.main.fragment_wallet_transaction.*
import org.jetbrains.anko.support.v4.withArguments

class TransactionFragment : BaseMvpFragment<WithdrawalContract.View, WithdrawalContract.WithdrawalPresenter>(), WithdrawalContract.View {

    override fun getLayoutId() = R.layout.fragment_wallet_transaction
    override val presenterClass = WithdrawalContract.WithdrawalPresenter::class

    companion object {
        fun create(param: TransactionInfo): TransactionFragment {
            val fragment = TransactionFragment()
            // the target fragment is not serialized, so it is handed over as the fragment's target
            val target = param.targetFragment
            if (target != null) {
                // Request code 612 comes back as targetRequestCode when onBackPressed reports the
                // cancel result.
                fragment.setTargetFragment(target, 612)
                // The fragment now holds the target itself, so the argument object keeps no
                // fragment reference.
                param.targetFragment = null
            }
            return fragment.withArguments("arg_params" to param)
        }
    }

    override fun onInit() {
        super.onInit()
        // arguments!! throws if the fragment was not built through create, and a missing key makes
        // the cast fail.
        presenter.transactionInfo = arguments!!.get("arg_params") as TransactionInfo
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val config = toolbar
        // The toolbar can be null, and then icon clicks never reach onToolbarItemSelected.
        config?.setOnIconClickListener { itemId ->
            onToolbarItemSelected(itemId)
        }
    }

    override fun onToolbarItemSelected(itemId: Int) {
        if (itemId == R.id.toolbarHomeItem) {
            // Ad-campaign transactions never close straight from here; only dismissing the dialog
            // leads to presenter.closeScreen.
            if (presenter.isAdCampaignTransaction()) {
                showCreateSuccessDialog()
            } else {
                onBackPressed()
            }
        }
    }

    override fun shouldShowBottomNavigation(): Boolean? = false
    override fun createToolbar(): ToolbarConfig {
        return ToolbarConfig(
            toolbar = view!!.findViewById(R.id.toolbar),
            homeIconType = ToolbarHomeIconType.ICON_CLOSE_DEFAULT,
            tintColorRes = R.color.regular,
            backgroundColorRes = R.color.transparent
        )
    }

    /**
     * The dialog is built at once, and its dismiss listener is the only path shown here that
     * closes the screen.
     */
    fun showCreateSuccessDialog() {
        AccountCodeDialog(requireContext())
                .withTitleRes(R.string.ad_create_success_modal_title)
                .withDescriptionResAndListener(R.string.ad_create_success_modal_description).withDismissListener {
                    presenter.closeScreen()
                }.build()
    }

    override fun onBackPressed(): Boolean {
        if (presenter.isAdCampaignTransaction()) {
            showCreateSuccessDialog()
            // Returning true consumes back without leaving, and the target fragment gets no result
            // on this path.
            return true
        }
        // The target learns the screen was cancelled, then the target is cleared so no later call
        // reaches it.
        targetFragment?.onActivityResult(targetRequestCode, android.app.Activity.RESULT_CANCELED, null)
        setTargetFragment(null, 0)
        return super.onBackPressed()
    }

    /**
     * isDone is checked first, so a transaction that is both done and active gets the success
     * label; neither flag gives the fail label.
     */
    private fun getStatusLabel(transaction: Transaction): String {
        val stringId = if (transaction.isDone) {
            R.string.personal_ac_transaction_success
        } else if (transaction.isActive) {
            R.string.personal_ac_transaction_running
        } else {
            R.string.personal_ac_transaction_fail
        }
        return LocaleUtils.getString(stringId)
    }

    override fun showTransaction(transaction: Transaction) {
        state_text_view.text = getStatusLabel(transaction)
        amount_text_view.text = AmountFormatter.formatDecimal(transaction.amount)
        transaction_date_info.text = transaction.displayDate
        transaction_type_text_view.text = AccountFormatter.getTransactionTypeLabel(transaction)
        // A cancelled transaction shows the failure description, with email handling, in place of
        // the amount.
        if (transaction.isCancelled) {
            transfer_fail_text_view.show()
            transfer_fail_text_view.setTextWithEmailHandler(LocaleUtils.getString(R.string.personal_ac_transaction_fail_description))
            amount_text_view.hide()
        } else {
            transfer_fail_text_view.hide()
        }
    }

    override fun showEditButton(show: Boolean) {
        edit_button.setVisible(show)
    }

    override fun editClicks(): Observable<Any> {
        return edit_button.clicks()
    }
}
