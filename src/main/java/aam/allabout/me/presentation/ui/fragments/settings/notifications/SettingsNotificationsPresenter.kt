/*
 * Drives the notification settings list. On attach it records whether system notifications are
 * enabled and subscribes to the merged observed and loaded settings streams. loadData asks the
 * server to sync settings for the current profile. transformData2 reshapes incoming entities into
 * an optional notifications-off banner, a general section with the type 1 setting, and a
 * categories section with the rest. The enabled flag is kept across the state bundle and checked
 * again in onPause, which reloads the list when it has changed.
 */
package aam.allabout.me.presentation.ui.fragments.settings.notifications

import aam.allabout.me.presentation.mvp.base.MvpListPresenter
import all.me.app.model.settings.NotificationSettings
import all.me.app.model.settings.PushNotificationsOff
import all.me.app.net.error.ErrorMapper
import all.me.app.utils.PrefUtils
import all.me.core.ad.Entity
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.base.list.adapter.holders.label.LabelItem
import all.me.core.utils.SchedulerProvider
import app.allabout.me.R
import android.os.Bundle
import com.orhanobut.logger.Logger

class SettingsNotificationsPresenter(private val model: SettingsNotificationsContract.Model
) : MvpListPresenter<SettingsNotificationsContract.View>(), SettingsNotificationsContract.Presenter {

    /**
     * Defaults to true until attachView or onCreate sets it, so no banner is shown before then.
     */
    private var notificationsEnabled = true

    override val logTag = "SettingsPushNotificationsPresenter"

    override fun attachView(view: SettingsNotificationsContract.View) {
        super.attachView(view)
        // Read before the first refresh so transformData2 already knows whether to put the banner
        // first.
        notificationsEnabled = view.isNotificationsEnabled()
        refreshSettings()
    }

    /**
     * mergeWith passes emissions from both streams to subscribeLoad in the order they arrive.
     */
    private fun refreshSettings() = subscribeLoad(model.registerSettings()
            .mergeWith(model.loadSettings()))

    override fun onCreate(state: Bundle) {
        super.onCreate(state)
        // Bundle.getBoolean returns false for a missing key, so a bundle without it marks
        // notifications as disabled.
        notificationsEnabled = state.getBoolean(KEY_NOTIFICATIONS_ENABLED)
    }

    override fun onSaveState(state: Bundle) {
        super.onSaveState(state)
        state.putBoolean(KEY_NOTIFICATIONS_ENABLED, notificationsEnabled)
    }

    override fun onPause() {
        // Refreshing only when the system state differs from the stored flag avoids reloading the
        // list on every pause.
        if (notificationsEnabled != view.isNotificationsEnabled()) {
            notificationsEnabled = view.isNotificationsEnabled()
            refreshSettings()
        }
    }

    override fun loadData(page: Int, isRefresh: Boolean, limit: Int, isSwipeRefresh: Boolean) {
        showLoading()
        subscribeSync(model.syncSettings(PrefUtils.getProfileIdOrEmpty()))
    }

    override fun onItemClick(itemClick: ItemClick) {
        // Clicks with this id must carry a Boolean param. Any other type makes the cast throw.
        if (itemClick.id == SETTING_PUSH_CHANGED) {
            loadGeneralSettings(itemClick.param as Boolean)
        } else {
            // Other clicks dispatch on the param type: a setting opens its details screen, the
            // banner opens system settings, and anything else is ignored.
            val param = itemClick.param
            if (param is NotificationSettings) {
                getMvpDelegate().navigateTo("tag_screen_push_notifications_details", param)
            } else if (param is PushNotificationsOff) {
                view.openSystemSettings()
            }
        }
    }

    /**
     * Example: with notifications off and data [A(type 1), B, C], the result is [banner, general
     * header, A, categories header, B, C]. The caller's list is mutated, because every type 1 item
     * is removed from it, yet only the first one found is shown. With no type 1 item, the general
     * header is left out.
     */
    override fun transformData2(data: MutableList<Entity>): MutableList<Entity> {
        val list = mutableListOf<Entity>()
        if (!notificationsEnabled) {
            list.add(PushNotificationsOff())
        }
        data.find(::isPushSettingItem)?.also {
            data.removeAll(::isPushSettingItem)
            list.add(createGeneralHeader())
            list.add(it)
        }
        list.add(createCategoriesHeader())
        list.addAll(data)
        return list
    }

    private fun loadGeneralSettings(visible: Boolean) {
        // Skips the request when no view is attached.
        if (view == null) {
            return
        }
        // The clicked Boolean goes in as the enable argument, with visible always true. The result
        // is observed on the UI thread, and the subscription is tracked by addDisposable.
        addDisposable(model.changeNotificationStatus(true, visible)
                .observeOn(SchedulerProvider.ui())
                .subscribe(ActionConsumer(::onGeneralSettingsChanged),
                        ActionConsumer(::onGeneralSettingsError)))
    }

    private fun createGeneralHeader() = LabelItem(R.string.settings_action_general, R.color.grey4)

    private fun createCategoriesHeader() = LabelItem(R.string.settings_push_categories, R.color.grey4)

    // Type 1 marks the general push notification setting.
    private fun isPushSettingItem(entity: Entity) = entity is NotificationSettings && entity.type == 1

    /**
     * Success only logs. The list is not refreshed from here.
     */
    private fun onGeneralSettingsChanged(it: Unit) {
        Logger.d("SettingsPushNotificationsPresenter.onGeneralSettingsChanged")
    }

    /**
     * The error is logged, then mapped to an error code and passed to the base onError handler.
     */
    private fun onGeneralSettingsError(it: Throwable) {
        Logger.e(it, "SettingsPushNotificationsPresenter.onGeneralSettingsError")
        onError(ErrorMapper.getErrorCode(it, "SettingsPushNotificationsPresenter", "onGeneralSettingsError"))
    }

    companion object {
        private const val KEY_NOTIFICATIONS_ENABLED = "key_notifications_enabled"

        /**
         * Item click id that marks a toggle of the general push setting.
         */
        private const val SETTING_PUSH_CHANGED = 26
    }
}
