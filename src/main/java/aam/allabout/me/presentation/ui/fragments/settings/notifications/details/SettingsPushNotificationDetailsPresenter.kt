/*
 * Loads one push notification setting by pushType and saves its notification and sound switches
 * through the repository. loadNotification must be called before attachView, because attachView
 * reads pushType to start the fetch. Each switch change first disables that switch, then sends
 * both switch states to updateNotificationStatus. On success the switch is re-enabled; on failure
 * the error is reported, the switch is re-enabled and the view's toggle is called.
 */
package aam.allabout.me.presentation.ui.fragments.settings.notifications.details

import aam.allabout.me.presentation.mvp.base.KoinMvpPresenter
import all.me.app.model.settings.NotificationSettings as SettingsPushNotification
import all.me.app.net.error.ErrorMapper
import all.me.core.utils.SchedulerProvider
import com.orhanobut.logger.Logger

class SettingsPushNotificationDetailsPresenter constructor(private val model: NotificationDetailsContract.DetailsRepository)
    : KoinMvpPresenter<NotificationDetailsContract.DetailsView>(), NotificationDetailsContract.DetailsPresenter {

    companion object

    /**
     * Set only through loadNotification; until then it stays 0, and a fetch started then uses 0.
     */
    var pushType = 0
        private set

    override fun loadNotification(pushType: Int) {
        this.pushType = pushType
    }

    override fun attachView(view: NotificationDetailsContract.DetailsView) {
        super.attachView(view)
        // The fetch starts as soon as the view attaches, with the pushType set at that moment;
        // results are handled on the UI scheduler.
        addDisposable(model.fetchNotification(pushType)
                .observeOn(SchedulerProvider.ui())
                .subscribe(LambdaConsumer(::onNotificationNext), LambdaConsumer(::onNotificationError)))

        // Disable the switch until the change has been saved
        addDisposable(view.getNotificationsChanges().doOnNext(NotificationCheckResetConsumer(view))
                .subscribe(LambdaConsumer(::onNotificationCheckChanged), LambdaConsumer(::onNotificationCheckChangedError)))

        addDisposable(view.getSoundChanges().doOnNext(SoundCheckResetConsumer(view))
                .subscribe(LambdaConsumer(::onSoundCheckChanged), LambdaConsumer(::onSoundCheckChangedError)))
    }

    private fun onNotificationNext(pushNotification: SettingsPushNotification) {
        // The view may be null here, so the result is dropped when no view is attached.
        view?.showNotification(pushNotification)
    }

    private fun onNotificationError(throwable: Throwable) {
        Logger.e(throwable, "SettingsPushNotificationDetailsPresenter.onNotificationError")
    }

    private fun onNotificationCheckChanged(isChecked: Boolean) {
        view?.let {
            // Sends the new notification value together with the sound switch as the view shows
            // it, so each update carries both flags.
            addDisposable(model.updateNotificationStatus(pushType, isChecked, it.isSoundChecked())
                    .observeOn(SchedulerProvider.ui())
                    .subscribe(FunctionConsumer(::onNotificationSettingsChanged),
                            FunctionConsumer(::onNotificationSettingsChangedError)))
        }
    }

    private fun onNotificationCheckChangedError(throwable: Throwable) {
        Logger.e(throwable, "SettingsPushNotificationDetailsPresenter.onNotificationCheckChangedError")
    }

    private fun onSoundCheckChanged(isChecked: Boolean) {
        view?.let {
            // Mirrors the notification path: it keeps the shown notification state and sends the
            // new sound value.
            addDisposable(model.updateNotificationStatus(pushType, it.isNotificationsChecked(), isChecked)
                    .observeOn(SchedulerProvider.ui())
                    .subscribe(FunctionConsumer(::onSoundSettingsChanged), FunctionConsumer(::onSoundSettingsChangedError)))
        }
    }

    private fun onSoundCheckChangedError(throwable: Throwable) {
        Logger.e(throwable, "SettingsPushNotificationDetailsPresenter.onSoundCheckChangedError")
    }

    private fun onNotificationSettingsChanged(data: Unit) {
        // Re-enables the switch that NotificationCheckResetConsumer disabled.
        view?.setNotificationsEnabled(true)
    }

    private fun onNotificationSettingsChangedError(throwable: Throwable) {
        Logger.e(throwable, "SettingsPushNotificationDetailsPresenter.onNotificationSettingsChangedError")
        // The switch is re-enabled even on failure, so it does not stay disabled;
        // toggleNotifications is then called on the view.
        onError(ErrorMapper.getErrorCode(throwable, "SettingsPushNotificationDetailsPresenter", "onNotificationSettingsChangedError"))

        view?.setNotificationsEnabled(true)
        view?.toggleNotifications()
    }

    private fun onSoundSettingsChanged(data: Unit) {
        view?.setSoundEnabled(true)
    }

    private fun onSoundSettingsChangedError(throwable: Throwable) {
        Logger.e(throwable, "SettingsPushNotificationDetailsPresenter.onSoundSettingsChangedError")
        onError(ErrorMapper.getErrorCode(throwable, "SettingsPushNotificationDetailsPresenter", "onSoundSettingsChangedError"))

        // Same failure handling as for notifications, applied to the sound switch.
        view?.setSoundEnabled(true)
        view?.toggleSound()
    }
}
