/*
 * Renders the review step of ad creation from a NewAcRequest stored in the fragment arguments and
 * forwards user actions to a presenter. On init the request is handed to the presenter, which then
 * calls the view methods below to fill the summary, the detail fields, the geo place, the balance
 * and avatar, the rejection notices and the create button. Back presses, the toolbar home item and
 * taps on links inside the rejection texts all go to the presenter, except support e-mail links,
 * which open a support contact. Dialogs report the user's choice through the lambdas the presenter
 * passes in.
 */
package aam.allabout.me.presentation.ui.fragments.create_ad.review

import aam.allabout.me.presentation.mvp.base.BaseMvpFragment
import aam.allabout.me.presentation.ui.fragments.create_ad.review.NewAdReviewContract.NewAdReviewPresenter
import aam.allabout.me.presentation.ui.widgets.WidgetDialogs
import aam.allabout.me.util.UrlUtils
import aam.allabout.me.util.date.DateHelper
import all.me.app.model.geo.GeoPlace
import all.me.app.model.stats.User
import all.me.app.net.model.ads.NewAcRequest
import all.me.app.ui.error.AppShowErrorHelper
import all.me.app.ui.widgets.dialogs.AccountCodeDialog
import all.me.app.ui.widgets.dialogs.DialogBuilder
import all.me.core.locale.LocaleUtils
import all.me.core.net.exception.NetworkException
import all.me.core.ui.extensions.clicks
import all.me.core.ui.extensions.gone
import all.me.core.ui.extensions.setDrawableStart
import all.me.core.ui.extensions.visible
import all.me.core.ui.widgets.autolinklibrary.AutoLinkMode
import all.me.core.ui.widgets.edittext.static_edittext.MeStaticEditText
import all.me.core.ui.widgets.toolbar.ToolbarConfig
import all.me.core.ui.widgets.toolbar.ToolbarHomeIconType
import all.me.core.utils.AmountFormatter
import all.me.core.utils.ResourceUtils
import all.me.core.utils.UrlPatterns
import all.me.core.utils.replaceLast
import app.allabout.me.R

import android.os.Bundle
import android.view.MenuItem
import android.view.View

import com.bumptech.glide.Glide

import io.reactivex.Observable

import kotlinx.android.synthetic.main.fragment_new_ad_review.*

import org.jetbrains.anko.support.v4.withArguments

class NewAdReviewFragment : BaseMvpFragment<NewAdReviewContract.NewAdReviewView, NewAdReviewPresenter>(),
        NewAdReviewContract.NewAdReviewView {

    /**
     * Hands the argument request to the presenter so it can fill the view; the request is read
     * afresh from the arguments on each call.
     */
    override fun onInit() {
        super.onInit()
        presenter.onRequestChanged(request)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        rejected_campaign_title.setDrawableStart(R.drawable.icon_warning)
        super.onViewCreated(view, savedInstanceState)
    }


    /**
     * Re-read from the arguments on every access, under the same key newInstance writes; it throws
     * if the fragment has no arguments or the stored value is not a NewAcRequest.
     */
    private val request: NewAcRequest
        get() = arguments!!.get("arg_param") as NewAcRequest

    /**
     * Shows "3/3" as the toolbar's right text only when the request description is empty;
     * otherwise the toolbar gets no right text.
     */
    private val stepLabel: String? get() = if (request.description.isEmpty()) "3/3" else null

    /**
     * Uses view!!, so this is valid only once the fragment's view exists.
     */
    override fun createToolbar(): ToolbarConfig? {
        return ToolbarConfig(
                view!!.findViewById<View>(R.id.toolbar),
                homeIconType = ToolbarHomeIconType.ICON_BACK_DEFAULT,
                rightText = stepLabel

        )
    }

    override val presenterClass = NewAdReviewPresenter::class

    override fun getLayoutId(): Int = R.layout.fragment_new_ad_review

    override fun getScreenName(): String = "NewAdReviewFragment"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }


    /**
     * Always returns true, so the back press counts as handled here and navigation is left
     * entirely to the presenter.
     */
    override fun onBackPressed(): Boolean {
        presenter.onBackPressed()
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar home icon takes the same presenter path as a hardware back press.
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        showBottomNavigationBar(false)
    }

    override fun showProgress() {
        progress_layout.show()
    }

    override fun hideProgress() {
        progress_layout.hide()
    }

    override fun showContent() {
        scroll_view.visible()
    }

    override fun setTitle(title: String) {
        toolbar?.setTitle(title)
    }

    /**
     * A null title hides the view. Otherwise the title is put into a localized template, and text
     * matching the URL pattern is shown as colored links.
     */
    override fun showRejectedCampaignTitle(rejectedTitle: String?) {

        rejected_campaign_title.run {
            if (rejectedTitle != null) {
                visible()
                setCustomRegex(UrlPatterns.get())
                addAutoLinkMode(AutoLinkMode.MODE_CUSTOM)
                setSelectedStateColor(ResourceUtils.getColor(R.color.common_50))
                setCustomModeColor(ResourceUtils.getColor(R.color.common))

                val text = String.format(LocaleUtils.getString(R.string.ad_rejected_info_title_name), rejectedTitle)

                setAutoLinkText(text)

            } else {
                gone()
            }
        }
    }

    /**
     * Links in the description go through handleTermsLink, so a support e-mail opens a support
     * contact and any other link opens the terms screen.
     */
    override fun showRejectedInfoDescription(visibility: Boolean) {
        val textView = rejected_info_description_text_view
        if (visibility) {


            textView.run {
                visible()
                setCustomRegex(UrlPatterns.get())
                addAutoLinkMode(AutoLinkMode.MODE_CUSTOM)
                setSelectedStateColor(ResourceUtils.getColor(R.color.regular))
                setCustomModeColor(ResourceUtils.getColor(R.color.regular_50))
                setAutoLinkText(LocaleUtils.getString(R.string.ad_rejected_info_description))

                setAutoLinkOnClickListener { _, matchedText ->
                    handleTermsLink(matchedText)
                }
            }


        } else {
            textView.gone()
        }
    }

    /**
     * For example, a totalBudget of 100 and a price of 3 give 33 whole impressions, so 99 is shown
     * rather than 100, because toInt drops the fraction before multiplying.
     */
    override fun showRequestSummary(newAdRequest: NewAcRequest) {
        // whole number of impressions the budget buys, times the price of one
        total_price_text_view.text =
                AmountFormatter.formatDecimal((newAdRequest.totalBudget / newAdRequest.price).toInt() * newAdRequest.price)

        price_text.text = AmountFormatter.formatPriceForImpression(newAdRequest.price)


        total_duration_text_view.text = String.format(LocaleUtils.getString(R.string.ad_create_for_days), DateHelper.formatDays(newAdRequest.days))

        // The priceRange is shown as is, with the coverage label on a second line; an empty range
        // leaves the text blank instead of showing the label alone.
        val coverage = newAdRequest.priceRange
        approximate_coverage.text = if (coverage.isEmpty())
            ""
        else "$coverage\n${LocaleUtils.getString(R.string.ad_create_approximate_coverage)}"
    }

    override fun showRequestDetails(newAdRequest: NewAcRequest) {
        campaign_value_text.setText(newAdRequest.title)

        address_value_text.setText(newAdRequest.url)

        // buttonType indexes the localized action array directly, so it must lie within that
        // array's bounds or an exception is thrown.
        action_value_text.setText(LocaleUtils.getStringArray(R.array.new_ad_actions_texts)[newAdRequest.buttonType])

        budget_value_text.setText(String.format(LocaleUtils.getString(R.string.ad_create_daily_budget_range), newAdRequest.budget))

        duration_value_text.setText(DateHelper.formatDays(newAdRequest.days))

        age_value_text.setText(String.format(LocaleUtils.getString(R.string.ad_create_age_range), newAdRequest.ageFrom, newAdRequest.ageTo))

        bindGender(newAdRequest)

        // Marks all eight fields with the red check-box icon. Because showGeoPlace sets a
        // different icon on geo_value_text, whichever of the two methods runs last decides that
        // field's icon.
        run {
            fun MeStaticEditText.initialFields() {
                setIconRes(R.drawable.ic_check_box_red)
                setIconVisible(true)
            }

            campaign_value_text.initialFields()
            address_value_text.initialFields()
            action_value_text.initialFields()
            budget_value_text.initialFields()
            duration_value_text.initialFields()
            age_value_text.initialFields()
            gender_value_text.initialFields()
            geo_value_text.initialFields()
        }
    }

    /**
     * A null place hides the geo field; otherwise the field shows the place name with its own
     * icon.
     */
    override fun showGeoPlace(geoPlace: GeoPlace?) {
        if (geoPlace != null) {
            geo_value_text.run {
                visible()
                setText(geoPlace.placeName)
                setIconRes(R.drawable.group_10_2)
                setIconVisible(true)
            }
        } else {
            geo_value_text.gone()
        }
    }

    /**
     * Takes an Android View visibility constant such as View.VISIBLE or View.GONE and passes it
     * through unchanged.
     */
    override fun setCreateButtonVisibility(visibility: Int) {
        create_ad_button.setVisibility(visibility)
    }

    override fun setCreateButtonEnabled(enabled: Boolean) {
        create_ad_button.isEnabled = enabled

    }

    override fun setCreateButtonText(text: String) {
        create_ad_button.text = text
    }

    override fun setRejectedWarningVisibility(visibility: Int) {
        rejected_warning_text_view.setVisibility(visibility)
    }

    /**
     * Only sets up the warning's links and text; its visibility is controlled separately through
     * setRejectedWarningVisibility.
     */
    override fun showRejectedWarning() {
        rejected_warning_text_view.run {
            setCustomRegex(UrlPatterns.get())
            addAutoLinkMode(AutoLinkMode.MODE_CUSTOM)
            setSelectedStateColor(ResourceUtils.getColor(R.color.regular_50))
            setCustomModeColor(ResourceUtils.getColor(R.color.regular))
            setAutoLinkText(LocaleUtils.getString(R.string.ad_rejected_warning))

            setAutoLinkOnClickListener { _, matchedText ->
                handleTermsLink(matchedText)
            }
        }
    }

    /**
     * The avatar is center-cropped and then given rounded corners; a null avatar passes a null
     * model to Glide.
     */
    override fun showUser(user: User) {
        balance_text_view.text = AmountFormatter.formatDecimal(user.latitude)
        Glide.with(this).load(user.avatar?.large).transform(com.bumptech.glide.load.resource.bitmap.CenterCrop(), com.bumptech.glide.load.resource.bitmap.RoundedCorners(ResourceUtils.getDimenPixelSize(R.dimen.radiusSmaller))).into(profile_image_view)
    }

    override fun createButtonClicks(): Observable<Any> = create_ad_button.clicks()

    override fun showNotEnoughTokens() {
        AccountCodeDialog(requireContext())
                .withDescriptionRes(R.string.ad_create_not_enough_token)
                .build().show()
    }

    /**
     * The message embeds newBudget. positiveClickListener is attached only to the positive button,
     * and the negative button gets no listener here.
     */
    override fun showBudgetMismatchDialog(newBudget: String, positiveClickListener: () -> Unit) {
        DialogBuilder(requireContext())
                .withDescription(LocaleUtils.getString(R.string.error_price_does_not_match).format(newBudget))
                .withNegativeButton(R.string.recover_btn_back)
                .withPositiveButton(R.string.dialog_ok_button_text, null, positiveClickListener)
                .build().show()
    }

    override fun showConfirmDialog(consumer: () -> Unit) {
        WidgetDialogs.showEmailRequiredDialog(requireContext(), consumer)
    }

    /**
     * Null or empty genders show the not-specified text. Otherwise the codes are sorted, 0, 1 and
     * 2 are mapped to the male, female and other strings, and the results are joined with ", ".
     * Any other code adds an empty entry. With more than one code, the last ", " becomes the
     * localized "and" word, and then everything is lower-cased. For genders [1, 0], sorting gives
     * [0, 1], so the males string comes first, and its separator from the females string is
     * replaced by the "and" word.
     */
    private fun bindGender(request: NewAcRequest) {
        val genders = request.genders

        if (genders.isNullOrEmpty()) {
            gender_value_text.setText(R.string.gender_not_specified)

        } else {

            val AND_STR = " ${LocaleUtils.getString(R.string.ad_create_gender_and)} "

            val map = mapOf(
                    0 to R.string.ad_create_gender_males,
                    1 to R.string.ad_create_gender_females,
                    2 to R.string.gender_other
            )

            val genderStr = genders.sorted().joinToString(", ") { gender ->
                map[gender]?.let { res -> LocaleUtils.getString(res) } ?: ""
            }
            val formatList = if (genders.size > 1) genderStr.replaceLast(", ", AND_STR, true) else genderStr

            val formatted = formatList.toLowerCase()
            gender_value_text.setText(formatted)
        }
    }

    /**
     * The host activity must implement AppShowErrorHelper.ViewProvider, or the cast throws a
     * ClassCastException.
     */
    override fun onError(errorCode: NetworkException) {
        AppShowErrorHelper.makeErrorSnackbar(activity as AppShowErrorHelper.ViewProvider, errorCode)
    }

    /**
     * Does nothing when the fragment has no activity. Support e-mail links open a support contact,
     * and any other link asks the presenter to navigate to the terms screen by its tag.
     */
    private fun handleTermsLink(link: String) {
        val context = activity
        if (context != null) {
            if (UrlUtils.isSupportEmail(context, link)) {
                UrlUtils.contactSupport(context)
            } else {
                presenter.navigateTo(TAG_TERMS_FRAGMENT, 3)
            }
        }
    }

    companion object {
        const val TAG_TERMS_FRAGMENT = "tag_fragment_terms"

        /**
         * Stores the request under "arg_param", the key the request getter reads back.
         */
        fun newInstance(param: NewAcRequest): NewAdReviewFragment {
            return NewAdReviewFragment().withArguments("arg_param" to param)
        }
    }

}
