/*
 * Drives the personal-account list screen. On attach it combines a user stream and a transaction
 * stream into one ordered list of rows. It routes row clicks to feature screens through a shared
 * navigation container. It keeps one mutable TransferToken that is shown as a row, edited by
 * recipient selection and submitted as a currency send request. It also keeps a map of transfer
 * timers, filled through TransferListener callbacks, whose entries are passed to the feature
 * screens. The send request succeeds only after a verified user; an unverified user is sent to the
 * attach-email feature instead.
 */
package aam.allabout.me.presentation.ui.fragments.profile.personal_account

import aam.allabout.me.presentation.mvp.base.MvpListPresenter
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.adapter.item.AdIncome
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.adapter.item.EthereumWallet
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.adapter.item.EthereumWalletNotAttached
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.adapter.item.TransactionsFooter
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.adapter.item.TransactionsHeader
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.adapter.item.TransferToken
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.navigation.action.FeatureAction
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.model.AmountTransfer
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.model.EmailTransfer
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.model.ExpirableTransfer
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.model.RecipientTransfer
import all.me.app.domain.usecase.currency.SendCurrency
import all.me.app.domain.usecase.currency.TransactionListUseCase
import all.me.app.domain.usecase.currency.SyncTransactionsUseCase
import all.me.app.domain.usecase.user.SyncUserUseCase
import all.me.app.domain.usecase.user.UserDetailsUseCase
import all.me.app.model.Transaction
import all.me.app.model.stats.User
import all.me.app.utils.PrefUtils
import all.me.core.ad.Entity
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.utils.combineLatestWithIndex2
import com.orhanobut.logger.Logger
import all.me.core.utils.SchedulerProvider

class PersonalAccountPresenter(
    private val loadUserUseCase: UserDetailsUseCase,
    private val syncUserUseCase: SyncUserUseCase,
    private val loadTransactionsUseCase: TransactionListUseCase,
    private val syncTransactionsUseCase: SyncTransactionsUseCase,
    private val requestTransactionUseCase: SendCurrency,
) : MvpListPresenter<PersonalAccountContract.ViewContract>(), PersonalAccountContract.PresenterContract {

    companion object {
        private const val TAG = "PersonalAccountPresenter"
    }

    override val logTag = TAG

    override var address: String? = null

    override var transferInfo: TransferToken = TransferToken()

    // Active transfer timers keyed by transfer type
    private val timers = HashMap<Int, ExpirableTransfer>()

    /**
     * Only refreshes a timer already stored under the key. A time for a missing key is dropped.
     */
    override fun onTimeUpdated(key: Int, time: Long) {
        timers[key]?.time = time
    }

    override fun onItemUpdated(key: Int, timerInfo: ExpirableTransfer) {
        timers[key] = timerInfo
    }

    override fun onItemRemoved(key: Int) {
        timers.remove(key)
    }

    /**
     * Unlike onRecipientSelected, this changes neither the amount nor the view.
     */
    override fun updateTransferInfo(title: String?, avatar: String?, name: String?) {
        transferInfo.title = title
        transferInfo.avatar = avatar
        transferInfo.name = name
    }

    override fun onRecipientSelected(recipientInfo: RecipientInfo) {
        transferInfo.title = recipientInfo.id
        transferInfo.avatar = recipientInfo.avatar
        transferInfo.name = recipientInfo.name
        transferInfo.amount = recipientInfo.amount
        view?.showTransferInfo(transferInfo)
    }

    /**
     * Replaces the instance rather than clearing it. Lists already built still hold the old token
     * until the combined stream emits again and combineData adds the new one.
     */
    override fun resetTransferInfo() {
        transferInfo = TransferToken()
        view?.showTransferInfo(transferInfo)
    }

    /**
     * Subscriptions start only after the base class has the view, because onLoadUserNext writes to
     * it directly.
     */
    override fun attachView(view: PersonalAccountContract.ViewContract) {
        super.attachView(view)
        registerObserverData()
    }

    override fun loadData(skip: Int, refresh: Boolean, limit: Int, local: Boolean) {
        Logger.d("$logTag.loadData skip=$skip, refresh=$refresh, limit=$limit, local=$local")
        showLoading()
        val userRequest = syncUserUseCase.execute(SyncUserUseCase.SyncUserParams(PrefUtils.getProfileIdOrEmpty()))
        // An offset is sent only when paging forward. A refresh passes null so the sync starts
        // over.
        val request = SyncTransactionsUseCase.TransactionListParams(if (!refresh) getFilter()?.offset else null, limit, refresh)
        subscribeSync(syncTransactionsUseCase.execute(request))
        // The user is re-synced only on refresh or once no further transaction pages remain. Plain
        // paging skips this step.
        if (!getHasMore() || refresh) {
            subscribeSecondarySync(userRequest)
        }
    }

    /**
     * Rows come out in this order: the wallet row, an optional ad-income row, the transfer token,
     * then header, transactions and footer. For example, no referrer, unreadCount 0 and no
     * transactions gives [EthereumWalletNotAttached, transferInfo].
     */
    private fun combineData(moneyTransactions: List<Transaction>, user: User): List<Entity> {
        val items = ArrayList<Entity>()

        // A non-empty first name marks the shared token as verified. submitTransfer checks this
        // flag before sending.
        val unlocked = !user.firstName.isNullOrEmpty()
        transferInfo.isVerified = unlocked
        items.add(user.referrer
            ?.let { address -> EthereumWallet(address, unlocked, user.latitude) }
            ?: EthereumWalletNotAttached())

        // The ad-income row is added only when unreadCount is exactly 2.
        if (user.unreadCount == 2) items.add(AdIncome(user.rating))
        items.add(transferInfo)

        if (moneyTransactions.isNotEmpty()) {
            items.add(TransactionsHeader())
            items.addAll(moneyTransactions)
            items.add(TransactionsFooter())
        }

        return items
    }

    /**
     * Caches the referrer as the address so it survives between list emissions.
     */
    private fun onLoadUserNext(user: User) {
        Logger.d("$logTag.onLoadUserNext user=$user")
        address = user.referrer
        view.onLoadingStarted()
        view.showUser(user)
        view.onLoadingFinished()
    }

    /**
     * For wallet and token rows, itemClick.id picks the sub-action: 0 or 1. Any other id, or any
     * other param type, is ignored.
     */
    override fun onItemClick(itemClick: ItemClick) {
        when (val any = itemClick.param) {
            is Transaction -> {
                navigateToTransaction(any)
            }
            is EthereumWallet -> when (itemClick.id) {
                0 -> navigateToAddress(any.wallet)
                1 -> onEthereumWalletClicked(any)
            }
            is EthereumWalletNotAttached -> {
                navigateToSend()
            }
            is AdIncome -> {
                navigateToRequest()
            }
            is TransferToken -> when (itemClick.id) {
                // Opens recipient selection, which later comes back through onRecipientSelected.
                0 -> mvpDelegate.openScreen("tag_screen_recipients", view as PersonalAccountFragment)
                1 -> submitTransfer(any)
            }
        }
    }

    /**
     * A verified token is sent when no recipient timer exists or the timer reports it is stale.
     * Otherwise the existing timer is reused and the confirm screen opens without a new request.
     */
    private fun submitTransfer(transfer: TransferToken) {
        if (!transfer.isVerified) {
            navigateToDefault()
            return
        }
        // An entry under key 2 of another type reads as null, so the send goes ahead.
        val timer = timers[2] as? RecipientTransfer
        if (isValidTransfer(transfer, timer)) {
            val request = SendCurrency.SendCurrencyParams(
                target = transfer.title!!,
                amount = transfer.amount)
            requestTransactionUseCase.execute(request).subscribe(
                ConsumerAdapter { code: String -> onRequestTransactionNext(code, transfer) },
                ConsumerAdapter(::onRequestTransactionError)).let(::addDisposable)
        } else {
            // This branch runs only when isValidTransfer was false, so the timer is non-null here.
            navigateToConfirm(RecipientInfo(transfer), timer!!, null)
        }
    }

    /**
     * Stores a fresh timer under key 2 with the sent title and amount. A second submit of the same
     * transfer then goes straight to confirmation unless isStale says otherwise.
     */
    private fun onRequestTransactionNext(code: String, transfer: TransferToken) {
        Logger.d("$logTag.onRequestTransactionNext code=$code")
        val timer = RecipientTransfer(-1, transfer.title!!, transfer.amount)
        timers[2] = timer
        navigateToConfirm(RecipientInfo(transfer), timer, code)
    }

    private fun onRequestTransactionError(e: Throwable) {
        Logger.e(e, "$logTag.onRequestTransactionError")
        onError(e, "onRequestTransactionError")
    }

    /**
     * Each source merges its live observe stream with a one-shot execute load. The combined result
     * is built from the latest value of each source, so every user or transaction update rebuilds
     * the whole list.
     */
    private fun registerObserverData() {
        Logger.d("$logTag.registerObserverData")
        val profileId = PrefUtils.getProfileIdOrEmpty()
        val user = loadUserUseCase.observe(profileId)
            .mergeWith(loadUserUseCase.execute(profileId))
            .observeOn(SchedulerProvider.ui())
            .doOnNext(ConsumerAdapter(::onLoadUserNext))
        // If more pages remain, -1 is passed as the limit. Otherwise one page size is used.
        val limit = if (getHasMore()) -1 else getPageSize()
        val params = TransactionListUseCase.PageParams(limit = limit)
        val transactions = loadTransactionsUseCase.observe(Unit)
            .mergeWith(loadTransactionsUseCase.execute(params))
        subscribeLoadWithPosition(combineLatestWithIndex2(transactions, user) {
            moneyTransactions, u -> combineData(moneyTransactions, u)
        })
    }

    /**
     * The withdrawal feature gets the amount timer from key 1 and the timer from key 3. Without an
     * attached email, the attach-email feature opens instead.
     */
    private fun onEthereumWalletClicked(any: EthereumWallet) {
        if (!any.emailAttached) {
            navigateToDefault()
            return
        }
        val transfer = timers[1] as? AmountTransfer
        val timer = timers[3]
        navigateToTransfer(any, transfer, timer)
    }

    override fun selectEthereumWallet(ethereumWallet: String) {
        val timer = timers[3]
        navigateToWallet(ethereumWallet, timer)
    }

    /**
     * Passes the key-0 timer only when it is an EmailTransfer. Otherwise it passes null.
     */
    private fun navigateToDefault() {
        val timer = timers[0] as? EmailTransfer
        openFeature(FeatureAction.createAttachEmail(timer))
    }

    private fun navigateToTransaction(transaction: Transaction) {
        openFeature(FeatureAction.createTransactionDetails(transaction.id))
    }

    private fun navigateToAddress(address: String) {
        openFeature(FeatureAction.createAddBalance(address))
    }

    private fun navigateToSend() {
        openFeature(FeatureAction.createAttachWallet())
    }

    private fun navigateToRequest() {
        openFeature(FeatureAction.createAdIncome())
    }

    private fun navigateToTransfer(any: EthereumWallet, transfer: AmountTransfer?, timer: ExpirableTransfer?) {
        openFeature(FeatureAction.createWithdrawal(any.tokens, any.wallet, transfer, timer))
    }

    /**
     * Only the timer's remaining time goes to the feature, together with the request code, which
     * is null when no new request was sent.
     */
    private fun navigateToConfirm(recipient: RecipientInfo, timer: ExpirableTransfer, code: String?) {
        openFeature(FeatureAction.createTransferToken(recipient, timer.time, code))
    }

    private fun navigateToWallet(wallet: String, timer: ExpirableTransfer?) {
        openFeature(FeatureAction.createEthereumInfo(wallet, timer))
    }

    /**
     * Every feature opens in one shared container screen, paired with the view cast to
     * PersonalAccountFragment.
     */
    private fun openFeature(feature: FeatureAction) {
        getMvpDelegate().navigateTo("tag_screen_pa_feature_container", view as PersonalAccountFragment to feature)
    }

    /**
     * The title must be non-null here. submitTransfer reaches this only for a verified token, and
     * the send request also dereferences the title.
     */
    private fun isValidTransfer(transfer: TransferToken, timer: RecipientTransfer?)
        = timer == null || timer.isStale(transfer.title!!, transfer.amount)
}
