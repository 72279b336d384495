/*
 * Presents a container screen that hosts one personal-account feature at a time and drives
 * navigation through a Cicerone router. `openFeature` picks the first screen from the
 * `FeatureAction` held in `params`, and `params` must be assigned before that call or before any
 * color getter runs. Child screens report back through `onResult` with an integer code. Each
 * handler then updates the view (timers, removed items, loading state) and pushes the next screen,
 * usually a code-confirmation step. After a confirmed transfer, `params` is replaced with
 * `TRANSACTION_DETAILS`, so the color getters then answer for that screen.
 */
package aam.allabout.me.presentation.ui.fragments.profile.personal_account.container

import aam.allabout.me.presentation.mvp.base.KoinMvpPresenter
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.RecipientInfo
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.ad_income_info.LoadingEvent as AdIncomeInfoResult
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.attach_email.EmailConfirmation as AttachEmailResult
import app.allabout.me.presentation.ui.fragments.profile.personal_account.code_confirm.CodeLengthInfo as CodeConfirmResult
import app.allabout.me.presentation.ui.fragments.profile.personal_account.code_confirm.CodeSendInfo
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.code_confirm.transfer.TransferCodeConfirmResult
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.navigation.PAFeature
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.navigation.PAFeatureRouter
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.navigation.action.AddBalanceAction as AddBalanceContainerParams
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.navigation.action.AttachEmailAction as AttachEmailContainerParams
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.navigation.action.BuyProductAction as BuyProductContainerParams
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.navigation.action.EthereumInfoAction as EthereumInfoContainerParams
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.navigation.action.FeatureAction
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.navigation.action.ReturnProductAction as ReturnProductContainerParams
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.navigation.action.TransactionDetailsAction as TransactionDetailsContainerParams
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.navigation.action.TransferTokenAction as TransferTokenContainerParams
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.navigation.action.WithdrawalAction as WithdrawalContainerParams
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.ethereum_info.EthereumInfo as EthereumInfoFeatureResult
import app.allabout.me.presentation.ui.fragments.profile.personal_account.withdrawal.EthereumWithdrawal
import app.allabout.me.presentation.ui.fragments.profile.personal_account.withdrawal.WithdrawalRequest
import all.me.core.utils.ResourceUtils
import app.allabout.me.R
import ru.terrakok.cicerone.Cicerone

class ContainerPresenter(
    containerCicerone: Cicerone<PAFeatureRouter>
) : KoinMvpPresenter<ContainerContract.ContainerView>(), ContainerContract.ContainerPresenter {

    companion object {}

    /**
     * Read by `openFeature`, the color getters and `prepareFeature`, so accessing any of them
     * before assignment throws `UninitializedPropertyAccessException`.
     */
    override lateinit var params: FeatureAction

    /**
     * Set to true by `prepareFeature` and never reset in this class.
     */
    var needsRefresh: Boolean = false

    override val cicerone: Cicerone<PAFeatureRouter> = containerCicerone

    /**
     * Captured once at construction, so every in-container navigation below goes through this same
     * router.
     */
    private val featureRouter: PAFeatureRouter = cicerone.router

    /**
     * Leaves through the MVP delegate, unlike `closeContainer`, which exits the container's own
     * router.
     */
    override fun exit() {
        mvpDelegate.exit()
    }

    override fun closeContainer() {
        featureRouter.exit()
    }

    /**
     * Codes 10, 11, 13 and 14 cast `result` unchecked, so a mismatched type throws
     * `ClassCastException`. Codes 12 and 17 branch on the runtime type instead. Codes 15 and 18
     * only hide loading, and unlisted codes such as 16 are ignored.
     */
    override fun onResult(requestCode: Int, result: Any?) {
        when (requestCode) {
            10 -> handleAdIncomeResult(result as AdIncomeInfoResult)
            11 -> handleAttachEmailResult(result as AttachEmailResult)
            12 -> handleWithdrawalResult(result)
            13 -> handleEthereumInfoResult(result as EthereumInfoFeatureResult)
            14 -> handleCodeConfirmResult(result as CodeConfirmResult)
            15 -> view?.hideLoading()
            17 -> handleNextResult(result)
            18 -> view?.hideLoading()
        }
    }

    /**
     * `AD_INCOME`, `ADD_BALANCE`, `ATTACH_WALLET` and `TRANSACTION_DETAILS` call `prepareFeature`
     * before routing. The other features route directly without notifying the view or setting
     * `needsRefresh`.
     */
    override fun openFeature() {
        when (params.feature) {
            PAFeature.ATTACH_EMAIL -> featureRouter.openAttachEmail(params as AttachEmailContainerParams)
            PAFeature.AD_INCOME -> {
                prepareFeature()
                featureRouter.openAdIncomeInfo()
            }
            PAFeature.WITHDRAWAL -> featureRouter.openWithdrawal(params as WithdrawalContainerParams)
            PAFeature.ETHEREUM_INFO -> featureRouter.openEthereumInfo(params as EthereumInfoContainerParams)
            PAFeature.ADD_BALANCE -> {
                prepareFeature()
                featureRouter.openAddBalance(params as AddBalanceContainerParams)
            }
            PAFeature.TRANSFER_TOKEN -> {
                val action: TransferTokenContainerParams = params as TransferTokenContainerParams
                featureRouter.openCodeConfirmForTransfer(action.recipientInfo, action.amount, action.note)
            }
            PAFeature.ATTACH_WALLET -> {
                prepareFeature()
                featureRouter.openAttachWallet()
            }
            PAFeature.TRANSACTION_DETAILS -> {
                prepareFeature()
                featureRouter.openTransactionDetails((params as TransactionDetailsContainerParams).transactionId)
            }
            PAFeature.BUY_PRODUCT -> {
                val action: BuyProductContainerParams = params as BuyProductContainerParams
                featureRouter.openCodeConfirmForProduct(
                    action.name,
                    action.amount,
                    action.productId,
                    action.price,
                    action.memo
                )
            }
            PAFeature.RETURN_PRODUCT -> {
                featureRouter.openCodeConfirmForPurchase(params as ReturnProductContainerParams)
            }
        }
    }

    /**
     * `AD_INCOME` and `TRANSACTION_DETAILS` map to `R.color.primary`, and every other feature maps
     * to `regular_6`.
     */
    override fun getPrimaryColorRes(): Int = when (params.feature) {
        PAFeature.AD_INCOME,
        PAFeature.TRANSACTION_DETAILS -> R.color.primary
        else -> R.color.regular_6
    }

    /**
     * Only `TRANSACTION_DETAILS` maps to `regular_6` here, so that feature has a primary top and a
     * `regular_6` bottom.
     */
    override fun getBottomColorRes(): Int = when (params.feature) {
        PAFeature.TRANSACTION_DETAILS -> R.color.regular_6
        else -> R.color.primary
    }

    private fun handleAttachEmailResult(emailConfirmation: AttachEmailResult) {
        // Index 0 is the slot updated for email. The withdrawal and Ethereum handlers use indices
        // 1 and 3.
        view?.onItemUpdated(0, emailConfirmation.timerInfo)
        featureRouter.openCodeConfirmForEmail(emailConfirmation.email, emailConfirmation.timerInfo.time, emailConfirmation.code)
    }

    /**
     * Results of any other type, including null, are ignored, so the screen stays where it is.
     */
    private fun handleWithdrawalResult(result: Any?) {
        if (result is EthereumWithdrawal) {
            val action = FeatureAction.factory.createEthereumInfo(result.ethereumWallet, result.timerInfo)
            // An Ethereum-info action is built from the wallet and timer and opened with the flag
            // set to true.
            featureRouter.openEthereumInfo(action, true)
        } else if (result is WithdrawalRequest) {
            view?.onItemUpdated(1, result.timerInfo)
            featureRouter.openCodeConfirmForAmount(result.ethereumWallet, result.amount, result.timerInfo.time, result.label)
        }
    }

    private fun handleEthereumInfoResult(result: EthereumInfoFeatureResult) {
        view?.onItemUpdated(3, result.timerInfo)
        featureRouter.openCodeConfirmForWallet(result.ethereumWallet, result.timerInfo.time, result.code)
    }

    /**
     * `CodeSendInfo` only refreshes the timer, and `TransferCodeConfirmResult` switches to
     * transaction details. Any other result removes an item and hides loading.
     */
    private fun handleCodeConfirmResult(result: CodeConfirmResult) {
        if (result is CodeSendInfo) {
            view?.onTimeUpdated(result.length, result.timestamp)
        } else if (result is TransferCodeConfirmResult) {
            // Runs while `params` still holds the previous feature, so the view is asked to open
            // that feature, not `TRANSACTION_DETAILS`.
            prepareFeature()
            view?.onItemRemoved(result.length)

            featureRouter.openTransactionDetails(result.transactionId)

            // The old color must be read before `params` is replaced, because `getPrimaryColorRes`
            // reads `params`. For a `TRANSFER_TOKEN` container the animation goes from `regular_6`
            // to `primary`, and the bottom becomes `regular_6`.
            val colorFrom = ResourceUtils.getColor(getPrimaryColorRes())
            params = FeatureAction(PAFeature.TRANSACTION_DETAILS)

            val colorTo = ResourceUtils.getColor(getPrimaryColorRes())
            view?.animateBackgroundColor(colorFrom, colorTo)
            view?.setBottomViewColor(ResourceUtils.getColor(getBottomColorRes()))
        } else {

            // A length of 0 additionally reports an invalid code, but the item is still removed
            // and loading is still hidden.
            if (result.length == 0) {
                view?.onCodeInvalid()
            }

            prepareFeature()
            view?.onItemRemoved(result.length)
            view?.hideLoading()
        }
    }

    /**
     * Loading is hidden first for every result. A `RecipientInfo` shows the recipient and `Unit`
     * shows the empty state, while anything else, such as null, changes nothing more.
     */
    private fun handleNextResult(result: Any?) {
        view?.hideLoading()

        if (result is RecipientInfo) {
            view?.showRecipient(result)
        } else if (result is Unit) {
            view?.showEmptyState()
        }
    }

    /**
     * A visible event navigates through the MVP delegate to the tag `"tag_fragment_terms"` with
     * argument 2. Otherwise the spinner is just dismissed.
     */
    private fun handleAdIncomeResult(event: AdIncomeInfoResult) {
        if (event.isVisible()) {
            mvpDelegate.navigateTo("tag_fragment_terms", 2)
        } else {
            view?.hideLoading()
        }
    }

    /**
     * Reads `params.feature` at call time, so the caller must make sure `params` already holds the
     * feature the view should open.
     */
    private fun prepareFeature() {
        needsRefresh = true
        view?.openFeature(params.feature)
    }

}
