/*
 * Shows a dialog asking the user to update the app and opens the app's store listing when they
 * accept. The showCancel flag decides three things together: whether the dialog can be cancelled,
 * whether a cancel button appears, and whether dismissing it finishes the activity. The show event
 * is tracked whenever the dialog is built, and the go event only on the positive button.
 */
package aam.allabout.me.util

import all.me.app.analytics.AnalyticsTracker
import all.me.app.ui.widgets.dialogs.DialogBuilder
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.allabout.me.R
import com.orhanobut.logger.Logger
import org.koin.core.KoinComponent
import org.koin.core.get

object VersionUpdateHelper: KoinComponent {

	@JvmStatic
	fun showUpdateDialog(activity: Activity, showCancel: Boolean) {
		val analyticsTracker: AnalyticsTracker = get()

		val dialog = DialogBuilder(activity).apply {
			withCancelable(showCancel)
			withTitleRes(R.string.version_update_title_text)
			withDescriptionResAndListener(R.string.version_update_explain_text)
			// Without showCancel there is no negative button, so the positive button is the only
			// way forward.
			if (showCancel) {
				withNegativeButton(R.string.version_update_cancel_text)
			}
			withPositiveButton(R.string.version_update_success_text) {
				analyticsTracker.trackForceUpdateGo()
				launchPlayStore(activity)
			}
			withDismissListener {
				// When cancelling is not allowed, any dismissal closes the host activity, so the
				// user cannot carry on with the current version.
				if (!showCancel) {
					activity.finish()
				}
			}
		}
		analyticsTracker.trackForceUpdateShow()
		dialog.build()
	}

	/**
	 * Tries the market: link first. If no activity handles it, it falls back to the web page. If
	 * that also fails, the error goes to Logger.e and nothing opens.
	 */
	private fun launchPlayStore(context: Context) {
		// Using the running app's package name makes both links point to this app's own listing.
		val appPackageName = context.packageName
		try {
			context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName")))
		} catch (e: ActivityNotFoundException) {
			try {
				context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")))
			} catch (e: ActivityNotFoundException) {
				Logger.e(e, "VersionUpdateHelper.launchPlayStore")
			}
		}
	}
}
