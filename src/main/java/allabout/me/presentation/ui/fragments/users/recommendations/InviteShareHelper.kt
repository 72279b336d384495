/*
 * Loads the current user, builds an invite URL from the username and opens a system share chooser
 * with it, then tracks an analytics event when the chooser reports a pick. register must come
 * first: it stores the context and registers ChooserResultReceiver for the chooser action.
 * unregister undoes that, drops the context and disposes any pending user load. loadInviteLink
 * replaces any earlier load, and on success showInviteChooser builds a plain-text send intent
 * wrapped by createChooserIntent. On API 22 and up the chooser gets an IntentSender from a
 * one-shot broadcast aimed at this app's package, which comes back to the receiver with the URL;
 * below that the chooser is plain, so no pick is tracked.
 */
package allabout.me.presentation.ui.fragments.users.recommendations

import all.me.app.analytics.AnalyticsTracker
import all.me.app.domain.usecase.user.GetCurrentUserUseCase
import all.me.app.utils.ValidationUtils
import all.me.core.locale.LocaleUtils2
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import app.allabout.me.R
import com.orhanobut.logger.Logger
import io.reactivex.disposables.Disposable

class InviteShareHelper(private val appAnalytics: AnalyticsTracker,
                        private val loadMyUserUseCase: GetCurrentUserUseCase) {
    private var context: Context? = null
    private val chooserReceiver = ChooserResultReceiver()
    private var subscription: Disposable? = null

    /**
     * With a null context nothing is registered, and a later chooser is not shown.
     */
    fun register(context: Context?) {
        this.context = context
        context?.registerReceiver(chooserReceiver, IntentFilter(CHOOSE_INTENT_FILTER))
    }

    fun unregister() {
        // A second unregister does nothing, because context is already null.
        context?.unregisterReceiver(chooserReceiver)
        context = null

        subscription?.dispose()
        subscription = null
    }

    fun loadInviteLink() {
        // Disposing the earlier load first means only the latest request can open a chooser.
        subscription?.dispose()
        // The username may be null and is passed to buildUrl as it is; a failed load is only
        // logged, and no chooser opens.
        subscription = loadMyUserUseCase.execute(Unit)
                .subscribe(
                        { showInviteChooser(ValidationUtils.buildUrl(it?.username)) },
                        { Logger.e(it, "ShareOtherAppsHelper.onLoadMyUserError") })
    }

    private fun showInviteChooser(inviteUrl: String) {
        val smsText = LocaleUtils2.getLocalizedString(R.string.recommend_invite_text_short)
        // The share text is the invitation string, a space and the URL, while smsText becomes the
        // chooser title.
        val shareText = LocaleUtils2.getLocalizedString(R.string.invite_invitation) + " " + inviteUrl

        val chooserIntent: Intent? = Intent().apply {
            action = Intent.ACTION_SEND
            // The same text goes in sms_body and EXTRA_TEXT, so apps that read either extra get
            // it.
            putExtra("sms_body", shareText)
            putExtra(Intent.EXTRA_TEXT, shareText)
            type = "text/plain"
        }.let { createChooserIntent(it, smsText, inviteUrl) }

        when {
            // chooserIntent is null only when createChooserIntent found no context.
            chooserIntent != null && context != null -> context?.startActivity(chooserIntent)
            else -> Logger.e("ShareOtherAppsHelper.showChooser Cannot show chooser: context is null!")
        }
    }

    private fun createChooserIntent(shareIntent: Intent, chooseText: String, url: String): Intent? {
        // Copying the field into a local val lets the rest of the method use it as non-null.
        val context = context ?: return null

        // The chooser reports the selected app back through a broadcast
        val resultIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            val intent = Intent(CHOOSE_INTENT_FILTER)
            // Setting the package limits the result broadcast to this app.
            intent.`package` = context.packageName
            intent.putExtra(EXTRA_URL, url)

            // FLAG_ONE_SHOT lets this PendingIntent be sent only once.
            val resultPendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_ONE_SHOT)
            Intent.createChooser(shareIntent, chooseText, resultPendingIntent.intentSender)
        } else {
            Intent.createChooser(shareIntent, chooseText)
        }

        return resultIntent
    }

    /**
     * It is an inner class so onReceive can reach the helper's appAnalytics.
     */
    inner class ChooserResultReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            Logger.d("ShareOtherAppsHelper.chooseIntentBroadcastReceiver.onReceive intentFilter=${intent?.action}")
            when {
                // Broadcasts with any other action are only logged.
                intent?.action == CHOOSE_INTENT_FILTER -> {
                    val url = intent.getStringExtra(EXTRA_URL)
                    val selectedComponent = intent.getParcelableExtra<ComponentName>(Intent.EXTRA_CHOSEN_COMPONENT)

                    appAnalytics.trackInviteShared()
                }
            }
        }
    }

    companion object {
        /**
         * The same action string is used by the IntentFilter in register and by the result
         * broadcast, so the two must stay equal.
         */
        private const val CHOOSE_INTENT_FILTER = "app.allabout.me.intentfilter.choose_invite_way"
        private const val EXTRA_URL = "app.allabout.me.extra.link"
    }

}
