/*
 * Drives the general settings screen: on attach it shows the current language name, subscribes to
 * the view's date, language, Done and retry streams, then shows the stored user and syncs it from
 * the server. The user reaches the screen only through loadSettings, so a finished sync shows up
 * as a new stored emission. birthDate is the one piece of shared state: a picked date replaces the
 * stored one on screen and is what Done sends. A picked place is cached, then saved as the
 * location, and ends in the same confirmation as a saved date.
 */
package aam.allabout.me.presentation.ui.fragments.settings.general

import aam.allabout.me.presentation.mvp.base.KoinMvpPresenter
import all.me.app.domain.usecase.geo.FetchGeoPlace
import all.me.app.domain.usecase.geo.SaveGeoPlace
import all.me.app.domain.usecase.user.ChangeAccountUseCase
import all.me.app.domain.usecase.user.ChangeAccountSettingsUseCase
import all.me.app.domain.usecase.user.ChangeProfileUseCase
import all.me.app.domain.usecase.user.SaveLocationUseCase
import all.me.app.domain.usecase.user.SyncUserUseCase
import all.me.app.domain.usecase.user.UserDetailsUseCase
import all.me.app.model.geo.GeoPlace
import all.me.app.model.stats.User
import all.me.app.net.error.ErrorMapper
import all.me.app.utils.PrefUtils
import all.me.core.locale.LocaleUtils2
import all.me.core.utils.SchedulerProvider
import app.allabout.me.R
import com.orhanobut.logger.Logger
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

/**
 * General settings of the signed-in user: birth date and app language; a picked place becomes the
 * user's location.
 */
class SettingsGeneralPresenter(
    private val userDetailsUseCase: UserDetailsUseCase,
    private val syncUserUseCase: SyncUserUseCase,
    private val saveLocationUseCase: SaveLocationUseCase,
    private val changeAccountSettingsUseCase: ChangeAccountSettingsUseCase,
    private val changeAccountUseCase: ChangeAccountUseCase,
    private val changeProfileUseCase: ChangeProfileUseCase,
    private val fetchGeoPlace: FetchGeoPlace,
    private val saveGeoPlace: SaveGeoPlace
) : KoinMvpPresenter<GeneralSettingsContract.View>(), GeneralSettingsContract.Presenter {

    private var birthDate: String? = null

    /**
     * View streams are wired before any data arrives, and loadSettings runs before refreshSettings
     * so the stored user can fill the screen while the server request is still pending.
     */
    override fun attachView(view: GeneralSettingsContract.View) {
        super.attachView(view)
        view.showLanguage(LocaleUtils2.getNativeLanguageName(LocaleUtils2.getCurrentLanguageCode()))
        addDisposable(view.dateSelections().subscribe(FunctionConsumer(::onDateSelected), FunctionConsumer(::onViewError)))
        addDisposable(view.languageClicks().subscribe(FunctionConsumer(::onLanguageClick), FunctionConsumer(::onViewError)))
        addDisposable(view.doneClicks().subscribe(FunctionConsumer(::onDoneClick), FunctionConsumer(::onViewError)))
        addDisposable(view.retryClicks().subscribe(FunctionConsumer(::onRetryClick), FunctionConsumer(::onViewError)))
        loadSettings()
        refreshSettings()
    }

    /**
     * Shows the stored user and follows its updates.
     */
    override fun loadSettings() {
        // Emissions are moved to the UI thread before onUserLoaded touches the view; each later
        // change to the stored user arrives here again.
        addDisposable(userDetailsUseCase.observe(PrefUtils.getProfileIdOrEmpty())
            .observeOn(SchedulerProvider.ui())
            .subscribe(FunctionConsumer(::onUserLoaded), FunctionConsumer(::onViewError)))
    }

    /**
     * Fetches the user from the server; the stored copy, and so the screen, follows.
     */
    override fun refreshSettings() {
        // A retry button left by an earlier failure is hidden first; doFinally hides the loader on
        // success and on error alike.
        view?.hideRetry()
        view?.showLoader()
        // The sync result is only logged in onUserSynced; the updated user reaches the screen
        // through the observation started in loadSettings.
        addDisposable(syncUserUseCase.execute(SyncUserUseCase.SyncUserParams(PrefUtils.getProfileIdOrEmpty()))
            .observeOn(SchedulerProvider.ui())
            .doFinally { view?.hideLoader() }
            .subscribe(FunctionConsumer(::onUserSynced), FunctionConsumer(::onRefreshError)))
    }

    override fun setSaveEnabled(enabled: Boolean) {
        if (enabled) view?.enableSave() else view?.disableSave()
    }

    override fun setTheme(theme: Int) {
        Logger.d("SettingsGeneralPresenter.setTheme theme=$theme")
    }

    /**
     * The place is cached and sent to the server as the user's location.
     */
    override fun onPlaceSelected(geoPlace: GeoPlace) {
        // flatMap starts the location save only after the place is cached; a failure of either
        // step goes to onSaveError, and success shares onSaved with Done.
        addDisposable(saveGeoPlace.execute(geoPlace)
            .flatMap {
                saveLocationUseCase.execute(SaveLocationUseCase.SaveLocationParams(
                    PrefUtils.getProfileIdOrEmpty(), geoPlace.getLatLngPair(), geoPlace.placeId))
            }
            .observeOn(SchedulerProvider.ui())
            .subscribe(FunctionConsumer(::onSaved), FunctionConsumer(::onSaveError)))
    }

    override fun onViewDetached() {
        detachView()
    }

    /**
     * Called for each stored-user emission, so every emission that still has an unresolved
     * location starts another place fetch.
     */
    private fun onUserLoaded(user: User) {
        view?.showContent()
        // The stored birth date (the mapper puts it in website) is shown until one is picked.
        user.website?.takeIf { birthDate == null }?.let(::showBirthDate)
        // Resolving the place caches it, so the next emission of the stored user carries it.
        if (user.hasUnresolvedLocation()) {
            addDisposable(fetchGeoPlace.execute(user.locationText)
                .subscribe(FunctionConsumer(::onGeoPlaceFetched), FunctionConsumer(::onViewError)))
        }
    }

    private fun onGeoPlaceFetched(geoPlace: GeoPlace) {
        Logger.d("SettingsGeneralPresenter.onGeoPlaceFetched place=${geoPlace.placeName}")
    }

    private fun onUserSynced(synced: Boolean) {
        Logger.d("SettingsGeneralPresenter.onUserSynced synced=$synced")
    }

    /**
     * The retry button appears before the error is mapped to a code tagged with this presenter and
     * method.
     */
    private fun onRefreshError(e: Throwable) {
        view?.showRetry()
        onError(ErrorMapper.getErrorCode(e, "SettingsGeneralPresenter", "refreshSettings"))
    }

    /**
     * Repeats the whole refresh, which hides this retry button again and shows the loader.
     */
    private fun onRetryClick(any: Any) {
        refreshSettings()
    }

    /**
     * Once a date is picked, later stored-user emissions no longer overwrite it on screen, and
     * Done has a value to send.
     */
    private fun onDateSelected(date: String) {
        birthDate = date
        showBirthDate(date)
        setSaveEnabled(true)
    }

    private fun showBirthDate(date: String) {
        // Parsing and the reported zone both use UTC, so a date such as 1990-05-17 gives year
        // 1990, month 5 and day 17 regardless of the device zone.
        val dateTime = DateTime(date, DateTimeZone.UTC)
        view?.showDate(date, null, DateTimeZone.UTC.id, dateTime.year, dateTime.monthOfYear, dateTime.dayOfMonth)
    }

    /**
     * The clicked value is ignored; the language screen is opened by its tag.
     */
    private fun onLanguageClick(language: String) {
        router.navigateTo("tag_screen_settings_language")
    }

    private fun onDoneClick(any: Any) {
        // Done does nothing until a date has been picked.
        val date = birthDate ?: return
        view?.showSaving()
        addDisposable(changeAccountSettingsUseCase.execute(ChangeAccountSettingsUseCase.ChangeAccountParams(
                PrefUtils.getProfileIdOrEmpty(), birthDate = date))
            .observeOn(SchedulerProvider.ui())
            .doFinally { view?.hideSaving() }
            .subscribe(FunctionConsumer(::onSaved), FunctionConsumer(::onSaveError)))
    }

    private fun onSaved(saved: Boolean) {
        // The saved flag is ignored: any successful emission resets the view and shows the
        // localized confirmation.
        view?.resetState()
        view?.showToast(LocaleUtils2.getLocalizedString(R.string.settings_notification_done))
    }

    private fun onSaveError(e: Throwable) {
        onError(ErrorMapper.getErrorCode(e, "SettingsGeneralPresenter", "save"))
    }

    private fun onViewError(e: Throwable) {
        // Errors from view streams and the place fetch are only logged, never shown.
        Logger.e(e, "SettingsGeneralPresenter.onViewError")
    }
}
