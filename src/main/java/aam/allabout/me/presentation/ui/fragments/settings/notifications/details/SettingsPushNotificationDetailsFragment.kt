/*
 * Shows one notification's settings as two switches, with push mapped to the notifications switch
 * and email to the sound switch, and exposes user changes as RxJava streams. The settings come in
 * as a fragment argument: it fills the screen on view creation, and its type is handed to the
 * presenter for loading. A shared ignoreCheckChanges flag is raised during each programmatic
 * switch update so the change streams emit only user-driven flips.
 */
package aam.allabout.me.presentation.ui.fragments.settings.notifications.details

import aam.allabout.me.presentation.mvp.base.BaseMvpFragment
import aam.allabout.me.presentation.ui.fragments.settings.notifications.details.NotificationDetailsContract.DetailsPresenter
import aam.allabout.me.presentation.ui.fragments.settings.notifications.details.NotificationDetailsContract.DetailsView
import all.me.app.model.settings.NotificationSettings
import all.me.app.model.utils.subTitle
import all.me.app.model.utils.title
import all.me.core.ui.extensions.checkedChanges
import org.jetbrains.anko.support.v4.withArguments
import all.me.core.ui.widgets.safe.SafeTextView
import all.me.core.ui.widgets.toolbar.ToolbarConfig
import all.me.core.ui.widgets.toolbar.ToolbarHomeIconType
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import app.allabout.me.R
import io.reactivex.Observable

class SettingsPushNotificationDetailsFragment : BaseMvpFragment<DetailsView, DetailsPresenter>(), DetailsView {

    companion object {
        /**
         * Stores the settings under the args.notification key, which onInit and onViewCreated read
         * back.
         */
        fun newInstance(notification: NotificationSettings): SettingsPushNotificationDetailsFragment = SettingsPushNotificationDetailsFragment().withArguments(
            "args.notification" to notification
        )
    }

    override val presenterClass = DetailsPresenter::class

    // Suppresses switch change events while the switches are updated programmatically
    private var ignoreCheckChanges = true

    override fun createToolbar(): ToolbarConfig {
        return ToolbarConfig(
            toolbar = view!!.findViewById(R.id.toolbar),
            homeIconType = ToolbarHomeIconType.ICON_BACK_DEFAULT
        )
    }

    override fun getLayoutId(): Int =
        R.layout.fragment_settings_push_notification_details

    override fun onInit() {
        super.onInit()

        // The type field serves as the notification id passed to loadNotification.
        val notification = arguments!!["args.notification"] as NotificationSettings
        presenter.loadNotification(notification.type)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Fills the screen from the argument directly, without waiting for loadNotification.
        val notification = arguments!!["args.notification"] as NotificationSettings
        showNotification(notification)

        // Taps on the larger click areas flip the switches while the flag is false, so those flips
        // pass the filter and emit like a direct switch tap.
        requireView().findViewById<View>(R.id.notificationsClickView).setOnClickListener { toggleNotificationsSwitch() }
        requireView().findViewById<View>(R.id.soundClickView).setOnClickListener { toggleSoundSwitch() }
    }

    /**
     * Raising the flag first hides the isChecked assignments below from the change streams; it is
     * lowered only after both switches are set.
     */
    override fun showNotification(notification: NotificationSettings) {
        ignoreCheckChanges = true

        toolbar?.setTitle(notification.title())
        requireView().findViewById<SafeTextView>(R.id.hintView).text = notification.subTitle()
        requireView().findViewById<SwitchCompat>(R.id.notificationsSwitch).apply {
            isChecked = notification.pushEnabled
        }
        requireView().findViewById<SwitchCompat>(R.id.soundSwitch).apply {
            isChecked = notification.emailEnabled
        }

        ignoreCheckChanges = false
    }

    /**
     * Disables the click area as well as the switch, so neither a row tap nor a switch tap can
     * change the state.
     */
    override fun setNotificationsEnabled(enabled: Boolean) {
        requireView().findViewById<View>(R.id.notificationsClickView).isEnabled = enabled
        requireView().findViewById<SwitchCompat>(R.id.notificationsSwitch).isEnabled = enabled
    }

    override fun setSoundEnabled(enabled: Boolean) {
        requireView().findViewById<View>(R.id.soundClickView).isEnabled = enabled
        requireView().findViewById<SwitchCompat>(R.id.soundSwitch).isEnabled = enabled
    }

    /**
     * Flips the switch silently: setting isChecked fires the checked listener synchronously while
     * the flag is true, so the filter drops that event.
     */
    override fun toggleNotifications() {
        ignoreCheckChanges = true
        toggleNotificationsSwitch()
        ignoreCheckChanges = false
    }

    override fun toggleSound() {
        ignoreCheckChanges = true
        toggleSoundSwitch()
        ignoreCheckChanges = false
    }

    /**
     * skipInitialValue drops the current state emitted on subscribe, and the filter reads the flag
     * at emit time, so only user flips pass; a tap on an unchecked switch emits true.
     */
    override fun getNotificationsChanges(): Observable<Boolean> =
        requireView().findViewById<SwitchCompat>(R.id.notificationsSwitch)
            .checkedChanges()
            .skipInitialValue()
            .filter { !ignoreCheckChanges }

    override fun getSoundChanges(): Observable<Boolean> =
        requireView().findViewById<SwitchCompat>(R.id.soundSwitch)
            .checkedChanges()
            .skipInitialValue()
            .filter { !ignoreCheckChanges }

    override fun isNotificationsChecked(): Boolean =
        requireView().findViewById<SwitchCompat>(R.id.notificationsSwitch).isChecked

    override fun isSoundChecked(): Boolean =
        requireView().findViewById<SwitchCompat>(R.id.soundSwitch).isChecked

    private fun toggleNotificationsSwitch() {
        requireView().findViewById<SwitchCompat>(R.id.notificationsSwitch).apply {
            isChecked = !isChecked
        }
    }

    private fun toggleSoundSwitch() {
        requireView().findViewById<SwitchCompat>(R.id.soundSwitch).apply {
            isChecked = !isChecked
        }
    }
}
