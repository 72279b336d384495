/*
 * Hosts the first step of ad creation as a fragment. It reads a NewAcRequest from its arguments
 * and hands it to the presenter in onInit, then shows two text fields and a list of action
 * choices. All input reaches the presenter as Observables. Taps in the list pass through
 * clickSubject, where they are filtered against the presenter's selected position, and the old
 * item is unchecked before the tap is emitted. setupRecyclerView asks the presenter for the items,
 * so the presenter must exist by onViewCreated. The subject is nulled in onDestroy, so
 * observeTypeClicks must not be called after that.
 */
package aam.allabout.me.presentation.ui.fragments.create_ad.start

import aam.allabout.me.presentation.mvp.base.BaseMvpFragment
import aam.allabout.me.presentation.ui.fragments.create_ad.start.actions.ActionAdapter
import all.me.app.net.error.ErrorCode
import all.me.app.net.model.ads.NewAcRequest
import all.me.app.ui.error.AppShowErrorHelper
import all.me.app.ui.widgets.NoSpaceInputFilter
import all.me.core.locale.LocaleUtils
import all.me.core.navigation.BackPressHandler
import all.me.core.ui.extensions.debounceClicks
import all.me.core.ui.widgets.edittext.static_edittext.MeStaticEditText
import all.me.core.ui.widgets.toolbar.ToolbarConfig
import all.me.core.ui.widgets.toolbar.ToolbarHomeIconType
import all.me.core.utils.KeyboardUtils
import android.os.Bundle
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.allabout.me.R
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.fragment_new_ad.*
import org.jetbrains.anko.support.v4.withArguments

class NewAdCampaignFragment
    : BaseMvpFragment<CreateAdStartContract.View, CreateAdStartContract.Presenter>(),
        CreateAdStartContract.View, BackPressHandler {

    private lateinit var adapter: ActionAdapter
    // This subject is shared with ActionAdapter as its click sink. It is nullable only so
    // onDestroy can drop it, and every !! use throws once it is null.
    private var clickSubject: PublishSubject<Int>? = PublishSubject.create()

    // Read once when the fragment is built and passed to createActionItems to make the list
    // entries.
    private val actionTexts: Array<String> = LocaleUtils.getStringArray(R.array.new_ad_actions_texts)

    companion object Factory {
        // The request is stored under "arg_param", the same key onInit reads back.
        fun newInstance(newAcRequest: NewAcRequest): NewAdCampaignFragment {
            return NewAdCampaignFragment().withArguments("arg_param" to newAcRequest)
        }
    }

    override fun onInit() {
        super.onInit()
        // Throws if the fragment was created without newInstance, because the arguments or the key
        // would then be missing.
        val newAcRequest = arguments!!.get("arg_param") as NewAcRequest
        presenter.setNewAcRequest(newAcRequest)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar home button is routed to onBackPressed and reported as handled, and every
        // other item goes to the superclass.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        } else {
            return super.onOptionsItemSelected(item)
        }
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()

        campaign_name_edit_text.apply {
            // Only the name field gets this filter, and the address field accepts input
            // unfiltered.
            addFilters(NoSpaceInputFilter())
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the bottom bar stays hidden after returning to this screen.
        showBottomNavigationBar(false)
    }

    override fun showProgress() {
        progress_bar.show()
    }

    override fun hideProgress() {
        progress_bar.hide()
    }

    override fun getCampaignName(): Observable<String> {
        return campaign_name_edit_text
                .textChanges()
    }

    override fun getCampaignAddress(): Observable<String> {
        return campaign_address_edit_text
                .textChanges()
    }

    override fun setCampaignName(name: String) {
        campaign_name_edit_text
                .setText(name)
    }

    override fun observeNameFocusLost(): Observable<Boolean> {
        return campaign_name_edit_text
                .focusChanges()
                .filter { !it }
    }

    override fun showNameError(code: ErrorCode?) {
        campaign_name_edit_text.run {
            showFieldError(this, code)
        }
    }

    override fun setCampaignAddress(campaignUrl: String) {
        campaign_address_edit_text
                .setText(campaignUrl)
    }

    override fun observeAddressFocusLost(): Observable<Boolean> {
        return campaign_address_edit_text
                .focusChanges()
                .filter { !it }
    }

    override fun showAddressError(code: ErrorCode?) {
        campaign_address_edit_text.run {
            showFieldError(this, code)
        }
    }

    // A non-null code shows the helper's text for it, and null hides any existing error.
    private fun showFieldError(text: MeStaticEditText, code: ErrorCode?) {
        if (code != null) {
            text.setErrorMessage(AppShowErrorHelper.getErrorText(code))
        } else {
            text.hideError()
        }
    }

    override fun setNameValid(isValid: Boolean) {
        campaign_name_edit_text.run {
            setFieldValid(this, isValid)
        }
    }

    override fun setAddressValid(isValid: Boolean) {
        campaign_address_edit_text.run {
            setFieldValid(this, isValid)
        }
    }

    private fun setFieldValid(text: MeStaticEditText, isValid: Boolean) {
        // A valid field shows the check icon. An invalid one hides the icon and also sets a
        // transparent resource in its place.
        text.setIconVisible(isValid)
        text.setIconRes(if (isValid) R.drawable.ic_check_box_red else R.color.transparent)
    }

    override fun observeTypeClicks(): Observable<Int> {
        // doOnNext runs before downstream subscribers, so the presenter still holds the old
        // position when it is unchecked. For example, with 2 selected, a tap on 2 is dropped,
        // while a tap on 0 unchecks 2 and then emits 0.
        return clickSubject!!.filter { it != presenter.getSelectedPosition() }
                .doOnNext { removeOldSelection() }
    }

    override fun setSelectedItem(select: Int) {
        adapter.selectItem(select)
    }

    // Clicks are debounced, and the keyboard is hidden before the presenter reacts to the click.
    override fun observeReviewClicks(): Observable<Any> = review_ad_button_text.debounceClicks()
                .doOnNext {
                    KeyboardUtils.hideKeyboard(activity)
                }

    override fun setReviewButtonEnabled(isEnabled: Boolean) {
        review_ad_button_text.isEnabled = isEnabled
    }

    private fun removeOldSelection() {
        val pos = presenter.getSelectedPosition()
        adapter.uncheckItem(pos)
    }

    // Each touch on the content moves focus to the container, so a focused text field can lose
    // focus and its focus-lost stream can fire.
    override fun observeContentTouches(): Observable<MotionEvent> {
        return RxView.touches(contentLayout)
                .doOnNext { contentLayout.requestFocus() }
    }

    private fun setupRecyclerView() {
        // No item animator is set, so checking and unchecking items is redrawn without animation.
        recycler_view.itemAnimator = null
        recycler_view.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        val actionItems = presenter.createActionItems(actionTexts)
        adapter = ActionAdapter(actionItems, clickSubject!!)
        recycler_view.adapter = adapter
    }

    override fun onDestroyView() {
        // Detaches the adapter and layout manager before the view goes away, so the RecyclerView
        // stops holding them.
        recycler_view.adapter = null
        recycler_view.layoutManager = null

        super.onDestroyView()
    }

    override fun onDestroy() {
        clickSubject = null
        super.onDestroy()
    }

    override fun getScreenName() = "NewAdCampaignFragment"


    override val presenterClass = CreateAdStartContract.Presenter::class

    override fun getLayoutId() = R.layout.fragment_new_ad

    override fun createToolbar(): ToolbarConfig {
        // view!! requires the view to exist already, and the right-hand text is the fixed string
        // "1/3".
        return ToolbarConfig(
                toolbar = view!!.findViewById<View>(R.id.toolbar),
                homeIconType = ToolbarHomeIconType.ICON_BACK_DEFAULT,
                titleRes = R.string.ad_create_title,
                rightText = "1/3"
        )
    }
}
