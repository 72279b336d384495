/*
 * Coordinates the business-profile screen. On attach it subscribes to switch clicks and to the
 * current user, and it keeps the last known state in businessProfileEnabled. The user stream sets
 * that state from user.isShared. Each click shows loading and requests the opposite state, and on
 * success the stored state and the switch flip. A failure hides loading and passes a mapped error
 * code to the view.
 */
package aam.allabout.me.presentation.ui.fragments.settings.business_profile

import aam.allabout.me.presentation.mvp.base.KoinMvpPresenter
import all.me.app.model.stats.User
import all.me.app.net.error.ErrorMapper
import all.me.core.utils.SchedulerProvider
import com.orhanobut.logger.Logger

class BusinessProfilePresenter(
    private val mModel: BusinessProfileContract.Model
) : KoinMvpPresenter<BusinessProfileContract.View>(), BusinessProfileContract.Presenter {

    companion object

    /**
     * This decides which state a click requests, and only applyBusinessProfileState writes it.
     */
    private var businessProfileEnabled = false

    override fun attachView(view: BusinessProfileContract.View) {
        super.attachView(view)
        addDisposable(view.observeSwitchClicks()
            .subscribe(this::changeBusinessProfile, { Logger.e(it, "SettingsBusinessProfilePresenter.onChangeButtonClickError") }))

        addDisposable(
            mModel.loadCurrentUser()
                .observeOn(SchedulerProvider.ui())
                .subscribe(this::onLoadUserNext, this::onLoadUserError)
        )
    }

    private fun applyBusinessProfileState(enabled: Boolean) {
        businessProfileEnabled = enabled
        view?.setSwitchOn(enabled)
    }

    // Requests the opposite of the current state
    private fun changeBusinessProfile(@Suppress("UNUSED_PARAMETER") any: Any) {
        view?.setLoading(true)
        addDisposable(mModel.changeBusinessProfile(!businessProfileEnabled)
            .subscribe(this::onChangeNext, this::onChangeError))
    }

    private fun onChangeNext(result: Boolean) {
        Logger.d("SettingsBusinessProfilePresenter.onChangeNext: result = $result")
        // This flips the stored state rather than reading result, which keeps it matched to the
        // value requested in changeBusinessProfile; for example, false becomes true after an
        // enable request.
        applyBusinessProfileState(!businessProfileEnabled)
        view?.setLoading(false)
    }

    private fun onChangeError(e: Throwable) {
        Logger.e(e, "SettingsBusinessProfilePresenter.onChangeError")
        view?.setLoading(false)
        view?.onError(ErrorMapper.getErrorCode(
                e,
                "SettingsBusinessProfilePresenter",
                "ChangeBusinessProfile"))
    }

    private fun onLoadUserNext(user: User) {
        Logger.d("SettingsBusinessProfilePresenter.onLoadUserNext: user = $user")
        applyBusinessProfileState(user.isShared)
    }

    private fun onLoadUserError(e: Throwable) {
        Logger.e(e, "SettingsBusinessProfilePresenter.onLoadUserError")
    }
}
