/*
 * Drives the review screen shown before an ad campaign is paid for: it loads the user, the
 * existing campaign (when the request's description is non-empty) and its geo place, and binds an
 * AdStateResolver state to the view. A create-button click runs a chain of steps: sync the user,
 * compare userBalance with totalBudget, require hasEmail, then either request a transaction code
 * directly or fetch the price, create the campaign and then request the code. All steps share
 * mNewAcRequest and the boolean flags, and every subscription goes to addDisposable. The request,
 * rejected and postDeleted are carried through the Bundle by onSaveState and onCreate.
 */
package aam.allabout.me.presentation.ui.fragments.create_ad.review

import aam.allabout.me.presentation.mvp.base.KoinMvpPresenter
import all.me.app.model.ad.AdCampaign
import all.me.app.model.geo.GeoPlace
import all.me.app.model.stats.User
import all.me.app.net.error.ErrorCode
import all.me.app.net.error.ErrorMapper
import all.me.app.net.model.ads.NewAcRequest
import all.me.app.utils.PrefUtils
import all.me.core.utils.AmountFormatter
import android.os.Bundle
import android.view.View
import aam.allabout.me.presentation.ui.fragments.posts.adapter.AdStateResolver
import com.orhanobut.logger.Logger
import all.me.core.utils.SchedulerProvider

class NewAdReviewPresenter(

        private val mReviewStateFactory: AdStateResolver,
        private val mModel: NewAdReviewContract.NewAdReviewDataSource

) : KoinMvpPresenter<NewAdReviewContract.NewAdReviewView>(), NewAdReviewContract.NewAdReviewPresenter {

    /**
     * Must be set by onRequestChanged or onCreate before attachView reads it; otherwise access
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mNewAcRequest: NewAcRequest

    /**
     * Set by onLoadAdCampaign for rejected, finished, closed or banned campaigns; while true, the
     * create button opens tag_screen_new_ad instead of paying.
     */
    private var rejected: Boolean = false
    /**
     * True only between a create click and the next proceedAfterUserLoad, so user loads or sync
     * failures outside that window change nothing.
     */
    private var waitingForUser: Boolean = false
    /**
     * Filled by onLoadUserNext; until a user loads they stay false and 0.0, so a sync failure
     * before that stops at the balance check whenever totalBudget is above zero.
     */
    private var hasEmail: Boolean = false
    private var userBalance: Double = 0.toDouble()
    /**
     * Once a campaign is created here, onBackPressed pops three screens instead of one.
     */
    private var adCreated: Boolean = false
    /**
     * While true, create clicks are dropped and isAllowed(postDeleted) sets the button's enabled
     * state.
     */
    private var postDeleted: Boolean = false

    companion object {

        /**
         * Passed to ErrorMapper.getErrorCode together with a tag naming the failed step.
         */
        private const val SUFFIX = "NewAdReviewPresenter"

        private const val KEY_STATE_NEW_AD_REQUEST = "NewAdReviewPresenter.key_state_new_ad_request"
        private const val KEY_STATE_REJECTED = "NewAdReviewPresenter.key_state_rejected"
        private const val KEY_STATE_NEW_AC_ID = "NewAdReviewPresenter.key_state_new_ac_id"
        private const val KEY_STATE_NEW_AC_BUDGET = "NewAdReviewPresenter.key_state_new_ac_budget"
        private const val KEY_STATE_POST_DELETED = "NewAdReviewPresenter.key_state_post_deleted"
    }

    override fun onRequestChanged(request: NewAcRequest) {
        mNewAcRequest = request
    }

    override fun attachView(view: NewAdReviewContract.NewAdReviewView) {
        super.attachView(view)
        // Clicks are ignored while postDeleted is true; each click that gets through starts
        // syncUserAndSubmit.
        view.createButtonClicks()
                .filter { !postDeleted }
                .subscribe({ syncUserAndSubmit() }, { onLoggerHandleError(it) })
                .also { addDisposable(it) }

        val userId = PrefUtils.getProfileIdOrEmpty()
        // If fetchUser fails, the chain switches to fetchUserById for the same id; a failure there
        // only reaches onLoadUserError, which just logs.
        mModel.fetchUser(userId)
                .onErrorResumeNext(mModel.fetchUserById(userId))
                .observeOn(SchedulerProvider.ui())
                .subscribe({ onLoadUserNext(it) }, { onLoadUserError(it) })
                .also { addDisposable(it) }

        // A failure of this sync runs proceedAfterUserLoad, which does nothing unless a click has
        // set waitingForUser; success only hides progress.
        mModel.syncUser(userId)
                .subscribe({ onSyncUserNext(it) }, { onSyncUserError(it) })
                .also { addDisposable(it) }

        // A non-empty description is treated as an existing campaign id, whose real state
        // onLoadAdCampaign binds before loading the geo place; an empty one shows the "waiting"
        // state at once.
        if (mNewAcRequest.description.isNotEmpty()) {
            view.showProgress()
            mModel.fetchAdCampaign(mNewAcRequest.description)
                    .subscribe({ onLoadAdCampaign(it) }, { onLoggerHandleError(it) })
                    .also { addDisposable(it) }
        } else {
            showWaitingState()
            loadGeoPlace()
        }
    }

    /**
     * Makes the given request current first, so a repriced copy from checkPriceChanged replaces
     * mNewAcRequest from here on.
     */
    fun requestAdTransactionCode(newAcRequest: NewAcRequest) {
        this.mNewAcRequest = newAcRequest
        view.showProgress()
        mModel.requestAdTransaction(newAcRequest.description)
                .subscribe({ onRequestAdTransactionCodeNext(it) }, { onRequestAdTransactionCodeError(it) })
                .also { addDisposable(it) }
    }

    private fun onRequestAdTransactionCodeError(throwable: Throwable) {
        view.hideProgress()
        view?.onError(ErrorMapper.getErrorCode(throwable, SUFFIX, "RequestAdTransactionError"))
    }

    private fun onRequestAdTransactionCodeNext(code: String) {
        Logger.d("NewAdReviewPresenter.onRequestAdTransactionCodeNext")
        view.hideProgress()
        mvpDelegate.navigateTo("tag_screen_new_ad_payment", mNewAcRequest)
    }

    override fun onBackPressed() {
        Logger.d("NewAdReviewPresenter.navigateBack: " + adCreated)
        // Example: after onCreateAdNext has run, back pops three entries; otherwise one.
        if (adCreated) {
            mvpDelegate.popBack(3)
        } else {
            mvpDelegate.popBack()
        }
    }

    private fun loadGeoPlace() {
        val geoPlaceId = mNewAcRequest.geoPlace
        // Without a geo place id the view gets null and no request is made; a failed fetch also
        // ends with null before the error is shown.
        if (geoPlaceId != null) {
            view?.showProgress()
            mModel.fetchGeoPlace(geoPlaceId)
                    .subscribe({ onLoadGeoPlace(it) }, { onLoadGeoPlaceError(it) })
                    .also { addDisposable(it) }
        } else {
            view?.showGeoPlace(null)
        }
    }

    override fun onSaveState(state: Bundle) {
        super.onSaveState(state)
        // The whole request is serialized, and its id and budget are also stored apart so
        // onCreate can restore them.
        state.putSerializable(KEY_STATE_NEW_AD_REQUEST, mNewAcRequest)
        state.putBoolean(KEY_STATE_REJECTED, rejected)
        state.putString(KEY_STATE_NEW_AC_ID, mNewAcRequest.description)
        state.putDouble(KEY_STATE_NEW_AC_BUDGET, mNewAcRequest.budget)
        state.putBoolean(KEY_STATE_POST_DELETED, postDeleted)
    }

    override fun onCreate(state: Bundle) {
        super.onCreate(state)
        // Precondition: the Bundle must hold a request under this key, since casting null to the
        // non-null NewAcRequest throws.
        mNewAcRequest = state.getSerializable(KEY_STATE_NEW_AD_REQUEST) as NewAcRequest
        rejected = state.getBoolean(KEY_STATE_REJECTED, false)
        // The separately stored id and budget overwrite the serialized ones; missing keys give an
        // empty description (the new-campaign path in attachView) and a budget of 5.0.
        mNewAcRequest.description = state.getString(KEY_STATE_NEW_AC_ID, "")
        mNewAcRequest.budget = state.getDouble(KEY_STATE_NEW_AC_BUDGET, 5.0)
        this.postDeleted = state.getBoolean(KEY_STATE_POST_DELETED)
    }

    private fun syncUserAndSubmit() {
        if (rejected) {
            mvpDelegate.navigateTo("tag_screen_new_ad", mNewAcRequest)
        } else {
            view.showProgress()
            // Set before the sync so that whichever of onLoadUserNext or onSyncUserError comes
            // next runs the checks once.
            waitingForUser = true
            val userId = PrefUtils.getProfileIdOrEmpty()
            mModel.syncUser(userId)
                    .subscribe(
                            {onSyncUserNext(it)},
                            { onSyncUserError(it) })
                    .also { addDisposable(it) }
        }
    }

    private fun onLoadUserError(throwable: Throwable) {
        Logger.e("NewAdReviewPresenter.onLoadUserError: throwable=$throwable")
    }

    private fun onLoadGeoPlaceError(throwable: Throwable) {
        Logger.e("NewAdReviewPresenter.onLoadGeoPlaceError: throwable=$throwable")
        view?.showGeoPlace(null)
        view?.hideProgress()
        view?.onError(ErrorMapper.getErrorCode(throwable, SUFFIX, "LoadGeoPlace"))
    }

    private fun onLoadUserNext(user: User) {
        Logger.d("NewAdReviewPresenter.onLoadUserNext: user=$user")
        // user.latitude is taken as the balance, and a non-empty user.firstName counts as having
        // an email; proceedAfterUserLoad checks these two values.
        userBalance = user.latitude
        hasEmail = !user.firstName.isNullOrEmpty()
        mNewAcRequest.lang = user.location
        view?.showUser(user)
        proceedAfterUserLoad()
    }

    private fun proceedAfterUserLoad() {
        // Clearing the flag first means a later user load or sync failure won't repeat the checks
        // or the requests.
        if (waitingForUser) {
            waitingForUser = false
            val totalBudget = mNewAcRequest.totalBudget
            // Example: a balance of 3.0 against a totalBudget of 5.0 shows the not-enough-tokens
            // message and stops; 5.0 against 5.0 passes.
            if (userBalance < totalBudget) {
                view?.showNotEnoughTokens()
                return
            }

            // The dialog's action opens mail settings; the flow stops here and needs a new click.
            if (!hasEmail) {
                view?.showConfirmDialog { mvpDelegate.navigateTo("tag_screen_settings_mail_add", null) }
                return
            }

            if (mNewAcRequest.description.isNotEmpty()) {
                requestAdTransactionCode(mNewAcRequest)
            } else {
                view?.showProgress()
                // Precondition: getProfileId() must not return null here, or the !! throws.
                mModel.fetchPrice(PrefUtils.getProfileId()!!)
                        .subscribe(
                                { checkPriceChanged(it) },
                                { onLoggerHandleError(it) })
                        .also { addDisposable(it) }
            }
        }
    }

    private fun checkPriceChanged(price: Double) {
        // Exact Double comparison. Example: with a request price of 0.25 and a fetched price of
        // 0.2, a copy gets the new price and the dialog shows its formatted totalCost; confirming
        // creates the ad from the copy. Equal prices create the ad from mNewAcRequest without
        // asking.
        if (price != mNewAcRequest.price) {
            view?.hideProgress()
            val request = mNewAcRequest.copy()
            request.updatePrice(price)

            val totalCost = request.totalCost
            val formattedPrice = AmountFormatter.formatDecimal(totalCost)
            view?.showBudgetMismatchDialog(formattedPrice, { loadAdCampaign(request) })
        } else {
            loadAdCampaign(mNewAcRequest)
        }
    }

    private fun loadAdCampaign(request: NewAcRequest) {
        view?.showProgress()
        mModel.createAd(request)
                .subscribe({ onCreateAdNext(request, it) }, { onCreateAdError(it) })
                .also { addDisposable(it) }
    }

    /**
     * A failed sync still continues the flow with the user data already loaded.
     */
    private fun onSyncUserError(throwable: Throwable) {
        Logger.e(throwable, "NewAdReviewPresenter.onSyncUserError")
        view.hideProgress()
        proceedAfterUserLoad()
    }

    /**
     * Success doesn't run proceedAfterUserLoad; after a click the checks run from onLoadUserNext
     * or onSyncUserError.
     */
    private fun onSyncUserNext(result: Boolean) {
        Logger.d("NewAdReviewPresenter.onSyncUserNext: result=$result")
        view.hideProgress()
    }

    /**
     * Shared error path for the button stream, the campaign load and the price fetch.
     */
    private fun onLoggerHandleError(throwable: Throwable) {
        view?.hideProgress()
        view?.onError(ErrorMapper.getErrorCode(throwable, SUFFIX, "onLoggerHandleError"))
        Logger.e(throwable, "NewAdReviewPresenter")
    }

    private fun onLoadGeoPlace(geoPlace: GeoPlace) {
        Logger.d("NewAdReviewPresenter.onLoadGeoPlace: geoPlace=$geoPlace")
        view?.showGeoPlace(geoPlace)
        view?.hideProgress()
    }

    private fun onCreateAdError(throwable: Throwable) {
        Logger.e(throwable, "NewAdReviewPresenter.onCreateAdError")
        view?.hideProgress()
        val errorCode = ErrorMapper.getErrorCode(throwable, SUFFIX, "CreateAd")
        // POST_HAS_ACTIVE_AC with a known campaign id goes on to the transaction code; with an
        // empty description only a notice is shown.
        if (errorCode == ErrorCode.POST_HAS_ACTIVE_AC) {
            if (mNewAcRequest.description.isEmpty()) {
                view.onErrorNotified(errorCode)
            } else {
                requestAdTransactionCode(mNewAcRequest)
            }
        } else {
            view?.onError(ErrorMapper.getErrorCode(throwable, SUFFIX, "CreateAd"))
        }
    }

    private fun onCreateAdNext(request: NewAcRequest, adCampaign: AdCampaign) {
        Logger.d("NewAdReviewPresenter.onCreateAdNext: adCampaignId=" + adCampaign.id)
        view?.hideProgress()
        // The new id is written into the request before requestAdTransactionCode makes that
        // request current; adCreated is set only after that call.
        request.description = adCampaign.id
        requestAdTransactionCode(request)
        adCreated = true
    }

    private fun onLoadAdCampaign(adCampaign: AdCampaign) {
        Logger.d("NewAdReviewPresenter.onLoadAdCampaign: adCampaign=$adCampaign")
        // Any other state string, including unknown ones, leaves rejected false.
        rejected = when (adCampaign.getState()) {
            "rejected",
            "finished",
            "closed",
            "banned" -> true
            else -> false
        }

        view?.hideProgress()
        // Updates mNewAcRequest in place before binding, so the view shows the campaign's values.
        mNewAcRequest.copyFromCampaign(adCampaign)
        // A campaign without a post gives false.
        postDeleted = adCampaign.getPost()?.isLiked  ?: false
        val adStateUi = resolveState(adCampaign.getState())
        bindState(adStateUi, mNewAcRequest)
        loadGeoPlace()
    }

    private fun resolveState(state: String): AdStateResolver.AdStateUi {
        return mReviewStateFactory.uiFor(state)
    }

    private fun showWaitingState() {
        val adStateUi = resolveState("waiting")
        bindState(adStateUi, mNewAcRequest)
    }

    private fun bindState(adStateUi: AdStateResolver.AdStateUi, request: NewAcRequest) {
        view?.apply {
            showContent()
            setTitle(adStateUi.titleText())
            showRequestSummary(request)
            // A titleVisibility() of 0 equals View.VISIBLE; then the request's title and the
            // rejected info are shown, otherwise the title is cleared with null.
            val rejectedState = adStateUi.titleVisibility() == 0
            val title = if (rejectedState) request.title else null
            showRejectedCampaignTitle(title)
            showRejectedInfoDescription(rejectedState)
            showRequestDetails(request)
            // The state's visibility() is the button's (shown to pay or start again), its
            // buttonVisibility() the rejected warning's (rejected only).
            setCreateButtonVisibility(adStateUi.visibility())
            // Uses postDeleted as it stands at bind time.
            setCreateButtonEnabled(adStateUi.isAllowed(postDeleted))
            setCreateButtonText(adStateUi.buttonText())
            val rejectedWarningVisibility = adStateUi.buttonVisibility()
            setRejectedWarningVisibility(rejectedWarningVisibility)
            if (rejectedWarningVisibility == View.VISIBLE)
                showRejectedWarning()
        }
    }
}
