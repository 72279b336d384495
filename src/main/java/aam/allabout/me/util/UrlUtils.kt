/*
 * Opens links and email clients through intents and logs when no activity can take them. URLs open
 * in a Custom Tab with a black toolbar. Mail first tries a mailto SENDTO intent and then a
 * plain-text SEND. The support address comes from a localized string resource.
 */
package aam.allabout.me.util

import all.me.app.net.error.ErrorCode
import all.me.app.ui.error.AppShowErrorHelper
import all.me.core.locale.LocaleUtils2
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.view.View
import androidx.browser.customtabs.CustomTabsIntent
import app.allabout.me.R
import com.orhanobut.logger.Logger

object UrlUtils {

    @JvmStatic
    fun openUrl(context: Context, url: String, anchorView: View?) {
        val uri = Uri.parse(url)
        val builder = CustomTabsIntent.Builder()
        builder.setToolbarColor(Color.BLACK)
        try {
            // If no activity can show the tab, the error is logged, and a snackbar appears only
            // when anchorView is given.
            builder.build().launchUrl(context, uri)
        } catch (e: ActivityNotFoundException) {
            Logger.e(e, "UrlUtils")
            if (anchorView != null) {
                AppShowErrorHelper.makeErrorSnackbar(anchorView, ErrorCode.INVALID_URL)
            }
        }

    }

    @JvmStatic
    fun sendEmail(context: Context, email: String) {
        Logger.d("sendEmailTo: $email")
        try {
            // The address goes into the mailto URI and is repeated in EXTRA_EMAIL for clients that
            // read the extra.
            val intent = Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null))
            intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
            context.startActivity(intent)

        } catch (e: ActivityNotFoundException) {
            Logger.e(e, "UrlUtils")
            // This falls back to a plain ACTION_SEND that any text/plain handler may take. If that
            // fails too, Logger.e receives the error and nothing is shown to the user.
            shareEmail(context, email)
        }

    }

    private fun shareEmail(context: Context, address: String) {
        try {
            val emailIntent = Intent(Intent.ACTION_SEND)
            emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(address))
            emailIntent.type = "text/plain"
            context.startActivity(emailIntent)
        } catch (e: ActivityNotFoundException) {
            Logger.e(e, "UrlUtils")
        }

    }

    @JvmStatic
    fun contactSupport(context: Context) {
        sendEmail(context, LocaleUtils2.getLocalizedString(R.string.support_email))
    }

    @JvmStatic
    fun isSupportEmail(context: Context, source: String) : Boolean {
        // This is a substring check, so any text that contains the localized support address
        // counts, not only an exact match.
        return source.contains(LocaleUtils2.getLocalizedString(R.string.support_email))
    }

    @JvmStatic
    fun buildProfileUrl(authorId: String): String {
        // authorId becomes the final path segment exactly as given.
        return "https://social.example/$authorId"
    }
}
