/*
 * Declares the contract between a general settings view and its presenter. The view exposes user
 * actions as RxJava Observables (retries, date and time picks, language, done and back clicks,
 * position and count updates). It also offers show and hide toggles for loader, empty, content,
 * retry, keyboard and saving states. The presenter takes picked places, theme and save-enable
 * changes, and loads or refreshes settings. Both sides also act as ErrorHandlers.
 */
package aam.allabout.me.presentation.ui.fragments.settings.general

import all.me.app.model.geo.GeoPlace
import all.me.core.ui.base.fragment.BaseFragmentView
import all.me.core.ui.base.fragment.ErrorHandler
import all.me.core.ui.base.presenter.ScreenNavigation
import io.reactivex.Observable

interface GeneralSettingsContract {
    /**
     * Because View extends ErrorHandler, its onRetry below overrides that interface's method
     * rather than adding a new one.
     */
    interface View : BaseFragmentView, ErrorHandler {

        fun showLoader()
        fun hideLoader()
        fun showError()
        fun showEmptyState()
        fun hideEmptyState()
        fun showContent()
        fun hideContent()
        fun showRetry()
        fun hideRetry()
        fun showKeyboard()
        fun hideKeyboard()
        fun showLanguage(language: String)
        fun showDate(
          date: String?,
          time: String?,
          timeZone: String?,
          year: Int,
          month: Int,
          dayOfMonth: Int
        )

        fun setDismissCallback(s: () -> Unit)
        fun isInForeground(): Boolean
        /**
         * Observable<Any> streams carry events whose value is ignored; only the fact of the event
         * matters.
         */
        fun retryClicks(): Observable<Any>

        fun showToast(text: String)
        fun dismissDialog()
        /**
         * Date and time picks are plain strings; this contract fixes no format for them.
         */
        fun dateSelections(): Observable<String>
        fun timeSelections(): Observable<String>
        override fun onRetry()
        fun languageClicks(): Observable<String>
        fun doneClicks(): Observable<Any>

        fun positionUpdates(): Observable<Int>

        fun countUpdates(): Observable<Int>
        fun backClicks(): Observable<Any>
        fun showPicker()

        fun showSaving()
        fun disableSave()
        fun enableSave()
        fun hideSaving()
        fun clearFields()
        fun resetState()
        fun finishView()
    }

    /**
     * Also an ErrorHandler and a ScreenNavigation, so the presenter handles its own errors and opens and leaves screens.
     */
    interface Presenter : ErrorHandler,
                          all.me.core.ui.base.presenter.Presenter<View>,
                          ScreenNavigation {
        /**
         * Presenter-side inputs are pushed in by the view or navigation; loadSettings and
         * refreshSettings fetch and re-fetch the shown data.
         */
        fun setTheme(theme: Int)
        fun onPlaceSelected(geoPlace: GeoPlace)
        fun setSaveEnabled(enabled: Boolean)
        fun loadSettings()
        fun refreshSettings()

        fun onViewDetached()
    }
}
