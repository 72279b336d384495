/*
 * Shows and edits the settings of a NewAcRequest. onInit hands the request from the fragment
 * arguments to the presenter, and the presenter writes values back through setRequest and the
 * single-field setters. User input leaves as Observables: gender checks as (index, checked) pairs,
 * range bar changes, review and cancel clicks, and the daily budget text. Each gender, range or
 * click emission also drops focus from the budget field, and that focus loss is what makes
 * observeText emit. Place picks arrive through onActivityResult, and network errors build a
 * snackbar whose dismissals observeCount exposes.
 */
package app.allabout.me.presentation.ui.fragments.create_ad.config

import aam.allabout.me.presentation.mvp.base.BaseMvpFragment
import aam.allabout.me.util.date.DateHelper
import aam.allabout.me.util.getRangeChangeObservable
import all.me.app.model.geo.GeoPlace
import all.me.app.model.stats.User
import all.me.app.net.model.ads.NewAcRequest
import all.me.app.ui.error.AppShowErrorHelper
import all.me.core.locale.LocaleUtils
import all.me.core.net.exception.NetworkException
import all.me.core.ui.extensions.checkedChanges
import all.me.core.ui.extensions.clicks
import all.me.core.ui.extensions.focusChanges
import all.me.core.ui.extensions.setClickListener
import all.me.core.ui.extensions.setVisible
import all.me.core.ui.widgets.rangebar.RangeBar
import all.me.core.ui.widgets.toolbar.ToolbarConfig
import all.me.core.ui.widgets.toolbar.ToolbarHomeIconType
import all.me.core.utils.ResourceUtils
import all.me.core.utils.AmountFormatter
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import app.allabout.me.R
import com.orhanobut.logger.Logger
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.google.android.material.snackbar.Snackbar
import com.jakewharton.rxbinding2.support.design.widget.RxSnackbar
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import kotlinx.android.synthetic.main.fragment_new_ad_config.*
import org.jetbrains.anko.support.v4.withArguments
import kotlin.math.roundToInt
import kotlin.reflect.KClass

class NewAdCampaignConfigFragment : BaseMvpFragment<CreateAdConfigContract.View, CreateAdConfigContract.Presenter>(), CreateAdConfigContract.View {

    override val presenterClass: KClass<CreateAdConfigContract.Presenter>
        get() = CreateAdConfigContract.Presenter::class

    /**
     * Null until the first onError. Each later error replaces it, so observeCount subscribes to
     * whichever snackbar was built last.
     */
    private var snackbar: Snackbar? = null

    override fun onInit() {
        super.onInit()
        // Requires the fragment to be built through newInstance, which stores the request under
        // this key; a missing argument or a different type throws here.
        presenter.onRequestChanged(arguments!!["arg_request"] as NewAcRequest)
    }

    override fun createToolbar(): ToolbarConfig {
        // view!! means the toolbar can only be built once the fragment's view exists.
        return ToolbarConfig(view!!.findViewById(R.id.toolbar), homeIconType = ToolbarHomeIconType.ICON_BACK_DEFAULT
                , titleRes = R.string.ad_create_title
                , rightText = "2/3")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        setupInputLimits()

        setupLocationClick()

        super.onViewCreated(view, savedInstanceState)
    }


    override fun onResume() {
        super.onResume()
        showBottomNavigationBar(false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // result of the place picker
        if(resultCode==Activity.RESULT_OK && requestCode==666) {
            // An OK result must carry a GeoPlace under this extra; null data or a missing extra
            // throws.
            val place = data!!.getSerializableExtra("selected_geo_place") as GeoPlace
            presenter.onPlaceSelected(place)
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun getLayoutId() = R.layout.fragment_new_ad_config

    override fun showProgress() {
        progress_layout.show()
    }

    override fun reset() {
        progress_layout.hide()
    }

    /**
     * Valid only after onError has built the snackbar; before that the !! throws.
     */
    override fun observeCount() = RxSnackbar.dismisses(snackbar!!)

    override fun onError(errorCode: NetworkException) {
        // The host activity must implement AppShowErrorHelper.ViewProvider, or the cast or the !!
        // throws.
        snackbar = AppShowErrorHelper.makeErrorSnackbar((activity as AppShowErrorHelper.ViewProvider?)!!, errorCode)
    }

    /**
     * Gives every interaction stream one side effect: the budget field loses focus, so observeText
     * reports a typed but uncommitted budget.
     */
    private fun <T: Any> Observable<T>.clearBudgetFocusOnNext(): Observable<T> =
            doOnNext { daily_budget_view.clearFocus() }

    /**
     * The first value says which box changed (0 male, 1 female, 2 other), and the second is its
     * new state; unchecking female emits (1, false).
     */
    override fun observeValidity(): Observable<Pair<Int, Boolean>> =
            Observable.merge(
                    gender_male.checkedChanges().map(MalePairMapper.instance),
                    gender_female.checkedChanges().map(FemalePairMapper.instance),
                    gender_other.checkedChanges().map(OtherPairMapper.instance)
                    ).clearBudgetFocusOnNext()

    /**
     * The focus stream emits true on gain and false on loss. The inverse predicate keeps only
     * losses, so the text is read once, when editing ends.
     */
    override fun observeText() =
            daily_budget_view.focusChanges()
                    .filter(InverseBooleanPredicate.instance)
                    .map<String> { daily_budget_view.text.toString() }

    /**
     * Duration and age changes share one stream without an added tag, unlike the gender pairs.
     */
    override fun observeDateRange(): Observable<Triple<Int, Int, Int>> =
            Observable.merge(
                    duration_range_bar.getRangeChangeObservable(),
                    age_range_bar.getRangeChangeObservable()
            ).clearBudgetFocusOnNext()

    override fun observeClicks(): Observable<Any> =
            review_ad_button.clicks().clearBudgetFocusOnNext()

    override fun observeRetry(): Observable<Any> =
            locations_cancel_view.clicks().clearBudgetFocusOnNext()

    override fun setRequest(newAdRequest: NewAcRequest) {
        // the total only counts whole units of the price
        setBudget((newAdRequest.totalBudget/newAdRequest.price).toInt() * newAdRequest.price)
        setMode(newAdRequest.days)
        setGenderChecks(newAdRequest.hasGenderMale, newAdRequest.hasGenderFemale, newAdRequest.hasGenderOther)
        setAmount(newAdRequest.budget)
        setStep(newAdRequest.days)
        setSelection(newAdRequest.ageFrom, newAdRequest.ageTo)
        // The duration bar is always given start 0, while the age bar gets the request's own
        // bounds.
        setRangePinValues(duration_range_bar, end = newAdRequest.days)
        setRangePinValues(age_range_bar, newAdRequest.ageFrom, newAdRequest.ageTo)
        setPrice(newAdRequest.price)
    }

    fun setGenderChecks(m: Boolean, f: Boolean, o: Boolean) {
        gender_male.isChecked = m
        gender_female.isChecked = f
        gender_other.isChecked = o
    }

    override fun setAmount(budget: Double) {
        // Rounds half up for display, so 12.5 shows as 13; a NaN budget makes roundToInt throw.
        daily_budget_view.setText(budget.roundToInt().toString())
    }

    override fun setBudget(budget: Double) {
        total_price_text_view.text = AmountFormatter.formatDecimal(budget)
    }

    override fun setMode(days: Int) {
        total_duration_text_view.text = String.format(LocaleUtils.getString(R.string.ad_create_for_days), DateHelper.formatDays(days))
    }

    override fun setStep(days: Int) {
        duration_value_text.text = DateHelper.formatDays(days)
    }

    fun setPrice(price: Double) {
        price_text.text = AmountFormatter.formatPriceForImpression(price)
    }

    override fun setSelection(min: Int, max: Int) {
        age_min_value_text.text = "$min"
        age_max_value_text.text = "$max"
    }

    override fun setDescription(description: String?) {
        location_text_view.setText(description)
        // A null or empty description hides the cancel view, which is the source of observeRetry
        // clicks.
        locations_cancel_view.setVisible(!description.isNullOrEmpty())
    }

    override fun setTitle(coverage: String) {
        // An empty coverage clears the label rather than showing the suffix text alone.
        approximate_coverage.text = if (coverage.isEmpty()) "" else coverage + "\n" + LocaleUtils.getString(R.string.ad_create_approximate_coverage)
    }

    override fun setPlace(user: User) {
        balance_text_view.text = AmountFormatter.formatDecimal(user.latitude)
        Glide.with(this)
                .load(user.avatar?.large)
                .transform(
                        CenterCrop(),
                        RoundedCorners(ResourceUtils.getDimenPixelSize(R.dimen.radiusSmaller))
                )
                .into(profile_image_view)
    }

    /**
     * A null bar is ignored. Once the bar is ready, both ends move the selection. Before that,
     * start is dropped: the tick range becomes (current tickStart, end) and the pin goes to index
     * 0. For example, 7 days on the duration bar gives ticks 1..7.
     */
    private fun setRangePinValues(rangeBar: RangeBar?, start: Int = 0, end: Int) {
        Logger.d("NewAdCampaignConfigFragment.setRangePinValues: $start, $end")
        rangeBar?.let {
            if (it.isRangeReady) {
                it.setRange(start.toFloat(), end.toFloat())
            } else {
                it.setTickRange(it.tickStart, end)
                it.setSeekPinByIndex(0)
            }
        }
    }

    private fun setupInputLimits() {
        // Must run before setRequest. The not-ready branch of setRangePinValues keeps tickStart
        // from here but replaces tickEnd with the request's value.
        daily_budget_view.filters = arrayOf(InputFilterMinMax(0, 10_000))
        duration_range_bar.tickEnd = 31
        duration_range_bar.tickStart = 1
        age_range_bar.tickEnd = 100
        age_range_bar.tickStart = 0
    }

    private fun setupLocationClick() {
        location_layout.setClickListener {
            // Focus is cleared before the presenter call, so the budget field's focus-loss event
            // is raised ahead of onViewReady.
            daily_budget_view.clearFocus()
            this@NewAdCampaignConfigFragment.presenter.onViewReady()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                // This return leaves the function directly with true; other items go to the base
                // class.
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getScreenName() = "NewAdCampaignConfigFragment"

    /**
     * Stateless, so one shared instance is reused across subscriptions; the same holds for the
     * three pair mappers.
     */
    private class InverseBooleanPredicate: Predicate<Boolean> {
        companion object {
            val instance = NewAdCampaignConfigFragment.InverseBooleanPredicate()
        }

        override fun test(t: Boolean) = !t
    }

    private class MalePairMapper: Function<Boolean, Pair<Int, Boolean>> {
        companion object {
            val instance = MalePairMapper()
        }
        override fun apply(t: Boolean) = 0 to t
    }

    private class FemalePairMapper: Function<Boolean, Pair<Int, Boolean>> {
        companion object {
            val instance = FemalePairMapper()
        }
        override fun apply(t: Boolean) = 1 to t
    }

    private class OtherPairMapper: Function<Boolean, Pair<Int, Boolean>> {
        companion object {
            val instance = OtherPairMapper()
        }
        override fun apply(t: Boolean) = 2 to t
    }

    companion object {
        /**
         * The "arg_request" key must match the one onInit reads.
         */
        fun newInstance(newAdRequest: NewAcRequest): NewAdCampaignConfigFragment
                = NewAdCampaignConfigFragment().withArguments("arg_request" to newAdRequest)
    }
}
