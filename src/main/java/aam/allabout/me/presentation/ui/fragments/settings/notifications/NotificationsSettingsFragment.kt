/*
 * Shows the notification settings list under a toolbar and, when the app's push notifications are
 * off at system level, offers to open the system notification settings. It is the View of
 * SettingsNotificationsContract. The presenter asks it for isNotificationsEnabled and calls
 * openSystemSettings. The MvpListFragment base asks it for the adapter, item decoration, diff
 * callback and toolbar config. The settings intent is built for the running API level, so the
 * system screen it opens is one that version provides.
 */
package aam.allabout.me.presentation.ui.fragments.settings.notifications

import aam.allabout.me.presentation.mvp.base.MvpListFragment
import aam.allabout.me.presentation.ui.fragments.settings.notifications.adapter.NotificationsAdapter
import aam.allabout.me.presentation.ui.fragments.settings.notifications.adapter.NotificationsDiffCallback
import aam.allabout.me.presentation.ui.fragments.settings.notifications.adapter.NotificationsItemDecoration
import aam.allabout.me.presentation.ui.fragments.settings.notifications.adapter.holders.NotificationsDelegateAdapter
import aam.allabout.me.util.PushNotifications
import all.me.app.ui.widgets.dialogs.ConfirmDialog
import all.me.core.ad.Entity
import all.me.core.ui.base.list.adapter.BaseAdapter
import all.me.core.ui.base.list.adapter.BaseViewHolderFactory
import all.me.core.ui.widgets.toolbar.ToolbarConfig
import all.me.core.ui.widgets.toolbar.ToolbarHomeIconType
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.allabout.me.R
import kotlin.reflect.KClass

class NotificationsSettingsFragment : MvpListFragment<SettingsNotificationsContract.View, SettingsNotificationsContract.Presenter, NotificationsAdapter, NotificationsDelegateAdapter>(), SettingsNotificationsContract.View {

    /**
     * Delegates to PushNotifications. The presenter compares this value over time to notice when
     * the user changes the system setting.
     */
    override fun isNotificationsEnabled() = PushNotifications.isNotificationsEnabled()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This check runs on each view creation, so the dialog shows again every time the view is
        // rebuilt while notifications stay off.
        if (!isNotificationsEnabled()) {
            showPushDisabledDialog()
        }
    }

    private fun showPushDisabledDialog() {
        // Only the positive button has an action, which opens the system settings. The negative
        // button gets no callback.
        ConfirmDialog(requireContext())
                .title(R.string.settings_push_off_title)
                .message(R.string.settings_push_off_text)
                .negativeButton(R.string.settings_push_off_no)
                .positiveButton(R.string.settings_push_off_allow) { openSystemSettings() }
                .show()
    }

    /**
     * The presenter also calls this when the user taps the notifications-off item in the list.
     */
    override fun openSystemSettings() = startActivity(buildSettingsIntent())

    private fun buildSettingsIntent(): Intent {
        // Branches run from newest API level to oldest, so the first matching condition wins.
        return when {
            // Android O and later take the package name through the framework's EXTRA_APP_PACKAGE
            // extra.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
                Intent()
                        .setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                        .putExtra(Settings.EXTRA_APP_PACKAGE, requireContext().packageName)
            }
            // From Lollipop up to the release before O, the same action is sent with plain
            // "app_package" and "app_uid" extras instead.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP -> {
                Intent()
                        .setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                        .putExtra("app_package", requireContext().packageName)
                        .putExtra("app_uid", requireContext().applicationInfo.uid)
            }
            else -> {
                // Below Lollipop there is no notification screen for the app, so this opens the
                // app's details page, addressed by a package: URI.
                Intent()
                        .setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        .addCategory(Intent.CATEGORY_DEFAULT)
                        .setData(Uri.parse("package:" + requireContext().packageName))
            }
        }
    }

    /**
     * Declares the presenter contract type the base fragment is paired with.
     */
    override val presenterClass: KClass<SettingsNotificationsContract.Presenter> = SettingsNotificationsContract.Presenter::class

    /**
     * This layout must contain R.id.toolbar, because createToolbar looks it up by that id.
     */
    override fun getLayoutId() = R.layout.fragment_base_list_toolbar

    fun getAnalytics(): NotificationsAdapter
        = createAdapter()

    /**
     * The decoration comes from createFactory, which returns a new NotificationsItemDecoration.
     */
    override fun createItemDecoration(): RecyclerView.ItemDecoration
        = createFactory()

    /**
     * view!! throws if this runs before the view exists or after it is destroyed, so it must only
     * be called while the view is alive.
     */
    override fun createToolbar() = ToolbarConfig(
            toolbar = view!!.findViewById(R.id.toolbar),
            homeIconType = ToolbarHomeIconType.ICON_BACK_DEFAULT,
            titleRes = R.string.settings_notifications
    )

    /**
     * Returns a fresh adapter on each call, and getAnalytics returns one too.
     */
    override fun createAdapter(): NotificationsAdapter {
        return NotificationsAdapter()
    }

    protected fun createFactory(): NotificationsItemDecoration {
        return NotificationsItemDecoration()
    }

    protected fun showDeleteConfirmation(adapter: NotificationsAdapter) {

    }

    override fun setFilter(adapter: NotificationsDelegateAdapter) {
        showUser(adapter as NotificationsDelegateAdapter)
    }

    protected fun showUser(factory: NotificationsDelegateAdapter) {

    }

    override fun setupRecyclerView(recyclerView: RecyclerView) {

    }

    protected fun dispatchDiff(old: List<Entity>, new: List<Entity>): NotificationsDiffCallback {
        return NotificationsDiffCallback(old, new)
    }

    /**
     * Routes through dispatchDiff, so DiffUtil compares old and new entity lists with
     * NotificationsDiffCallback.
     */
    override fun createDiffCallback(oldDatas: List<Entity>, newDatas: List<Entity>): DiffUtil.Callback {
        return dispatchDiff(oldDatas, newDatas)
    }

    override fun bindAdapter(adapter: NotificationsAdapter) {
        showDeleteConfirmation(adapter as NotificationsAdapter)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
