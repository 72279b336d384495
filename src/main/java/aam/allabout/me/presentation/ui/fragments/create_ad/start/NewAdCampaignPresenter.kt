/*
 * Drives the first step of creating an ad campaign: it keeps one mutable NewAcRequest, binds its
 * title and URL to the view, and updates it from the view's text, type and focus streams. Text
 * changes trim the input, store it in the request and recheck the form, while focus loss and
 * content touches also show the errors. When the request arrives with a non-empty description,
 * attachView loads that campaign and copies it into the form. The request is saved to and restored
 * from a Bundle, and the review button navigates onward with it.
 */
package aam.allabout.me.presentation.ui.fragments.create_ad.start

import aam.allabout.me.presentation.ui.fragments.create_ad.start.CreateAdStartContract as CreateAdCampaignContract
import aam.allabout.me.presentation.mvp.base.KoinMvpPresenter
import aam.allabout.me.presentation.ui.fragments.create_ad.start.actions.AdAction
import all.me.app.domain.usecase.ad.campaigns.GetAdCampaignUseCase
import all.me.app.model.ad.AdCampaign
import all.me.app.net.ads.SizeLimits
import all.me.app.net.error.ErrorCode
import all.me.app.net.error.ErrorMapper
import all.me.app.net.model.ads.NewAcRequest
import all.me.app.utils.ValidationUtils
import android.os.Bundle
import android.view.MotionEvent
import com.orhanobut.logger.Logger
import io.reactivex.functions.Consumer

/**
 * Presenter of the new ad campaign start screen.
 */
class NewAdCampaignPresenter(
    private val mLoadAdCampaignUseCase: GetAdCampaignUseCase
) : KoinMvpPresenter<CreateAdCampaignContract.View>(), CreateAdCampaignContract.Presenter {

    /**
     * Shared form state that every subscriber reads and writes; setNewAcRequest or onCreate
     * replace it, so they must run before attachView for the view to show their values.
     */
    private var adRequest: NewAcRequest = NewAcRequest()

    companion object {
        private const val STATE_ADREQUEST: String = "NewAdCampaignPresenterkey_state_new_ad_request"
    }

    override fun attachView(view: CreateAdCampaignContract.View) {
        super.attachView(view)

        // Each review click navigates on with the current request, whatever the field validity at
        // that moment.
        addDisposable(view.observeReviewClicks()
            .subscribe(this::onNextClicked, this::onError)
        )

        // Bind the form fields restored from the bundle (or created if restore data is absent)
        // before the text field subscribers are attached.
        view.setCampaignName(adRequest.title)
        view.setCampaignAddress(adRequest.url)

        // The emitted position is stored as buttonType, which createActionItems and
        // getSelectedPosition read back.
        addDisposable(view.observeTypeClicks()
            .subscribe(
                this::setSelectedAdAction,
                this::onError
            ))

        // Trim leading and trailing white spaces in ad's name
        addDisposable(view.getCampaignName()
            .map { it.trim() }
            .subscribe(Consumer<String> { title ->
                adRequest.title = title
                // Every keystroke revalidates both fields, not only the one that changed.
                updateFormState()
            }, this::onError))

        // Trim leading and trailing white spaces in ad's URL address
        addDisposable(view.getCampaignAddress()
            .map { it.trim() }
            .subscribe(Consumer<String> { url ->
                adRequest.url = url
                updateFormState()
            }, this::onError))

        // Show validation errors when user leaves any of the two text fields if its data isn't valid
        addDisposable(view.observeNameFocusLost()
            .subscribe(Consumer<Boolean> { showValidationErrors() },
                this::onError))

        addDisposable(view.observeAddressFocusLost()
            .subscribe(Consumer<Boolean> { showValidationErrors() },
                this::onError))

        // A touch anywhere on the content calls the view's retry and then shows errors for any
        // invalid field.
        addDisposable(view.observeContentTouches()
            .subscribe(
                Consumer<MotionEvent> { view.onRetry(); showValidationErrors() },
                this::onError
            ))

        // A non-empty description is passed to the use case to load an existing campaign; the
        // success path clears it, so a later attachView does not load it again.
        if (!adRequest.description.isEmpty()) {
            view.showProgress()
            addDisposable(
                mLoadAdCampaignUseCase.execute(adRequest.description)
                    .subscribe(
                        this::onLoadAdCampaignNext,
                        this::onLoadAdCampaignError
                    )
            )
        }
    }

    override fun setNewAcRequest(newAdRequest: NewAcRequest) {
        this.adRequest = newAdRequest
    }

    override fun createActionItems(array: Array<String>): List<AdAction> {
        val items = ArrayList<AdAction>(array.size)
        for (i in 0 until array.size) {
            // Marks only the entry whose index equals buttonType, e.g. buttonType 1 with three
            // labels gives false, true, false.
            items.add(AdAction(array[i], i == adRequest.buttonType))
        }
        return items
    }

    fun setSelectedAdAction(position: Int) {
        adRequest.buttonType = position
    }

    override fun onSaveState(state: Bundle) {
        super.onSaveState(state)

        state.putSerializable(STATE_ADREQUEST, adRequest)
    }

    override fun onCreate(state: Bundle) {
        super.onCreate(state)

        // Replaces the request with the one that onSaveState stored under the same key.
        adRequest = state.getSerializable(STATE_ADREQUEST) as NewAcRequest
    }

    override fun getSelectedPosition(): Int {
        return adRequest.buttonType
    }

    /**
     * Reports errors for invalid fields, which updateFormState never does while the user types.
     */
    private fun showValidationErrors() {
        val titleValid = isTitleValid()
        if (!titleValid) {
            view.showNameError(ErrorCode.INVALID_TITLE)
        }
        view.setNameValid(titleValid)

        val urlValid = isUrlValid()
        if (!urlValid) {
            view.showAddressError(ErrorCode.INVALID_URL)
        }
        view.setAddressValid(urlValid)
    }

    /**
     * Only clears errors and marks fields valid; an invalid field keeps its previous state until
     * showValidationErrors runs, and the review button is enabled only when both fields pass.
     */
    private fun updateFormState() {
        val titleValid = isTitleValid()
        val urlValid = isUrlValid()

        if (titleValid) {
            view.showNameError(null)
            view.setNameValid(titleValid)
        }

        if (urlValid) {
            view.showAddressError(null)
            view.setAddressValid(urlValid)
        }

        view.setReviewButtonEnabled(titleValid && urlValid)
    }

    private fun isTitleValid(): Boolean {
        // Valid only when the trimmed title length falls inside SizeLimits.range.
        return adRequest.title.length in SizeLimits.range
    }

    private fun isUrlValid():Boolean {
        return ValidationUtils.isWebUrl(adRequest.url)
    }

    private fun onNextClicked(arg: Any) {
        // Hands the request object itself to the next screen.
        navigateTo("tag_screen_new_ad_config", adRequest)
    }

    private fun onLoadAdCampaignError(err: Throwable) {
        Logger.e(err, "NewAdCampaignPresenter.onLoadAdCampaignError")

        // Maps the failure to an error code that the view shows before it hides progress.
        val ec = ErrorMapper.getErrorCode(err, "NewAdCampaignPresenter", "LoadAdCampaign")

        view.onError(ec)
        view.hideProgress()
    }

    private fun onLoadAdCampaignNext(adCampaign: AdCampaign) {
        Logger.d("NewAdCampaignPresenter.onLoadAdCampaignNext: adCampaign=$adCampaign")

        adRequest.copyFromCampaign(adCampaign)
        // Clears the load trigger so the campaign is not fetched again.
        adRequest.description = ""

        // update UI
        view.setSelectedItem(adRequest.buttonType)
        // Setting the fields may emit through the text streams, which then store the trimmed
        // values and revalidate.
        view.setCampaignName(adRequest.title)
        view.setCampaignAddress(adRequest.url)
        view.hideProgress()
    }

    /**
     * Shared stream error handler that only logs.
     */
    private fun onError(err: Throwable) {
        Logger.e(err, "NewAdCampaignPresenter")
    }
}
