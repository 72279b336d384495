/*
 * The general settings screen as a view. The presenter reads input as Rx streams: date picks,
 * language row clicks, save clicks and retry clicks. It drives the screen back through the show,
 * hide and enable calls. The raw birth date string is kept in birthDateView.tag, while the row
 * shows day.month.year, and the tag seeds the next picker. A place chosen on the locations screen
 * comes back through onActivityResult.
 */
package aam.allabout.me.presentation.ui.fragments.settings.general

import aam.allabout.me.presentation.mvp.base.BaseMvpFragment
import all.me.app.model.geo.GeoPlace
import all.me.core.locale.LocaleUtils
import all.me.core.ui.extensions.clicks
import all.me.core.ui.extensions.hide
import all.me.core.ui.extensions.hideKeyboard
import all.me.core.ui.extensions.show
import all.me.core.ui.extensions.showKeyboard
import all.me.core.ui.widgets.toolbar.ToolbarConfig
import all.me.core.ui.widgets.toolbar.ToolbarHomeIconType
import android.app.Activity
import android.content.Intent
import android.widget.Toast
import app.allabout.me.R
import io.reactivex.Observable
import kotlinx.android.synthetic.main.fragment_settings_general.*
import org.jetbrains.anko.support.v4.withArguments
import java.util.Locale

/**
 * General settings: birth date (picked in a date dialog) and the app language row, which opens
 * the language screen.
 */
class SettingsGeneralFragment : BaseMvpFragment<GeneralSettingsContract.View, GeneralSettingsContract.Presenter>(),
    GeneralSettingsContract.View {

    override val presenterClass = GeneralSettingsContract.Presenter::class

    /**
     * Set by the presenter and run by dismissDialog. Until it is set, dismissDialog does nothing.
     */
    private var dismissCallback: (() -> Unit)? = null

    override fun getLayoutId() = R.layout.fragment_settings_general

    override fun createToolbar() = ToolbarConfig(
        toolbar = view!!.findViewById(R.id.toolbar),
        homeIconType = ToolbarHomeIconType.ICON_BACK_DEFAULT,
        titleRes = R.string.settings_general_title_text
    )

    override fun shouldShowBottomNavigation() = false

    override fun showLoader() = loadingView.show()

    override fun hideLoader() = loadingView.hide()

    /**
     * An error only reveals the retry button; retryClicks is the way back to loading.
     */
    override fun showError() = showRetry()

    /**
     * An empty state and hidden content look the same here, since both just hide the content view.
     */
    override fun showEmptyState() = contentView.hide()

    override fun hideEmptyState() = contentView.show()

    override fun showContent() = contentView.show()

    override fun hideContent() = contentView.hide()

    override fun showRetry() = retryButton.show()

    override fun hideRetry() = retryButton.hide()

    override fun showKeyboard() = contentView.showKeyboard()

    override fun hideKeyboard() = contentView.hideKeyboard()

    override fun showLanguage(language: String) {
        languageView.text = language
    }

    override fun showDate(date: String?, time: String?, timeZone: String?, year: Int, month: Int, dayOfMonth: Int) {
        birthDateView.tag = date
        // The raw date stays in the tag for the picker, and time and timeZone are not shown. The
        // text comes from the numeric parts: year 1990, month 3, day 7 gives "07.03.1990".
        // Locale.US keeps the digits ASCII.
        birthDateView.text = String.format(Locale.US, "%02d.%02d.%04d", dayOfMonth, month, year)
    }

    override fun setDismissCallback(s: () -> Unit) {
        dismissCallback = s
    }

    /**
     * Returns false while the fragment is paused or stopped.
     */
    override fun isInForeground() = isResumed

    override fun retryClicks(): Observable<Any> = retryButton.clicks()

    override fun showToast(text: String) = Toast.makeText(requireContext(), text, Toast.LENGTH_SHORT).show()

    override fun dismissDialog() {
        dismissCallback?.invoke()
    }

    // Each tap on the date row opens the picker at the shown date and emits the picked one.
    override fun dateSelections(): Observable<String> = birthDateView.clicks()
        .flatMap { DatePickerHelper.showDatePicker(requireActivity(), birthDateView.tag as String?).take(1) }

    /**
     * These streams never emit, so this screen sends the presenter no time, position, count or
     * back events.
     */
    override fun timeSelections(): Observable<String> = Observable.never()

    /**
     * Emits the language text shown on screen, not a code.
     */
    override fun languageClicks(): Observable<String> = languageView.clicks().map { languageView.text.toString() }

    override fun doneClicks(): Observable<Any> = saveButton.clicks()

    override fun positionUpdates(): Observable<Int> = Observable.never()

    override fun countUpdates(): Observable<Int> = Observable.never()

    override fun backClicks(): Observable<Any> = Observable.never()

    override fun showPicker() {
        // Opens the picker through a simulated tap, so the pick arrives on the same dateSelections
        // stream.
        birthDateView.performClick()
    }

    override fun showSaving() {
        // Saving disables the button against a second tap. hideSaving hides only the loader and
        // leaves the button to enableSave.
        saveButton.isEnabled = false
        loadingView.show()
    }

    override fun disableSave() {
        saveButton.isEnabled = false
    }

    override fun enableSave() {
        saveButton.isEnabled = true
    }

    override fun hideSaving() = loadingView.hide()

    override fun clearFields() {
        // Clearing the tag makes the next picker open with no preset date.
        birthDateView.tag = null
        birthDateView.text = LocaleUtils.getString(R.string.settings_general_prompt_birthdate)
    }

    override fun resetState() {
        saveButton.isEnabled = false
    }

    override fun finishView() {
        // Leaves through the activity's own back handling, just as a back press would.
        requireActivity().onBackPressed()
    }

    // A place picked on the locations screen (request 666) becomes the user's location.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Other request codes, cancelled picks, and extras that are not a GeoPlace are ignored.
        if (requestCode == 666 && resultCode == Activity.RESULT_OK && data != null) {
            (data.getSerializableExtra("selected_geo_place") as? GeoPlace)?.let { presenter.onPlaceSelected(it) }
        }
    }

    companion object {
        /**
         * Every caller passes true (settings row, ad-account push, product creation).
         */
        fun newInstance(fromSettings: Boolean) = SettingsGeneralFragment().apply {
            // withArguments stores the flag in this fragment's arguments under
            // "args.from_settings".
            withArguments("args.from_settings" to fromSettings)
        }
    }
}
