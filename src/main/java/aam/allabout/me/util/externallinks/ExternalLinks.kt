/*
 * Routes a URL either into the app or out to a browser view: links on three fixed hosts go to
 * HomeActivity as a VIEW intent, and all others open through UrlUtils.openUrl. Before an outside
 * link opens, a leaving-site dialog may appear, depending on the skip flag, a stored preference
 * and a stored host whitelist read through PrefUtils. The dialog's checkbox writes back to that
 * preference, so ticking it suppresses the dialog on later calls.
 */
package aam.allabout.me.util.externallinks

import aam.allabout.me.presentation.ui.home.HomeActivity
import aam.allabout.me.util.UrlUtils

import all.me.app.ui.error.AppShowErrorHelper.ViewProvider
import all.me.app.ui.widgets.dialogs.DialogBuilder
import all.me.app.utils.PrefUtils
import all.me.app.utils.ValidationUtils
import all.me.core.utils.KeyboardUtils

import android.app.Activity
import android.content.Intent
import android.net.Uri

import androidx.fragment.app.Fragment

import app.allabout.me.R

import com.orhanobut.logger.Logger

import java.util.concurrent.TimeUnit

object ExternalLinks {
    private val ONE_HOUR_MILLIS = TimeUnit.HOURS.toMillis(1)

    @JvmStatic
    fun openLinkFromFragment(fragment: Fragment, url : String) {
        // fragment.activity is null once the fragment is detached, and openLink then returns at
        // once; skip is false, so the dialog rules apply.
        openLink(fragment.activity, url, false)
    }

    @JvmStatic
    fun openLink(activity: Activity?, url: String, skip: Boolean) {
        // Everything below, including the URL that is finally opened, uses this copy.
        var urlLC = url
        Logger.d("openLink: $urlLC, ${activity != null}, skip=$skip")
        // A null activity or empty URL ends the call before the keyboard is hidden.
        if (activity == null || ValidationUtils.isEmpty(urlLC)) {
            return
        }
        KeyboardUtils.hideKeyboard(activity)
        var uri = Uri.parse(urlLC)
        if (uri.scheme == null) {
            urlLC = "http://$urlLC"
            uri = Uri.parse(urlLC)
        }
        val host = stripWwwPrefix(uri.host.orEmpty().toLowerCase())
        if (host == "app.example" ||
            host == "m.app.example" ||
            host == "web.app.example") {
            openInApp(activity, urlLC)
        }
        else if (!skip && PrefUtils.isExternalLinksDialogShow()) {
            if (isWhitelisted(host)) {
                openInWebView(activity, urlLC)
            }
            else {
                // The callback runs from the positive button with the checkbox state; a checked
                // box stores false, so later outside links open without the dialog.
                showLeavingSiteDialog(activity) { positive: Boolean ->
                    PrefUtils.setExternalLinksDialogShow(!positive)
                    openInWebView(activity, urlLC)
                }
            }
        }
        else {
            openInWebView(activity, urlLC)
        }
    }

    private fun isWhitelisted(host: String): Boolean {
        val whiteList = PrefUtils.getLinksWhiteList()
        // A host passes when it equals an entry or ends with a dot plus that entry: with
        // example.org listed, news.example.org passes but badexample.org does not.
        return whiteList.contains(host) ||
                whiteList.any { host.endsWith(".$it", ignoreCase = true) }
    }

    private fun stripWwwPrefix(host: String) =
            if (host.startsWith("www.")) {
                host.substring(4)
            }
            else {
                host
            }

    private fun showLeavingSiteDialog(activity: Activity, onResult: (Boolean) -> Unit) {
        val builder = DialogBuilder(activity)
        builder.withTitleRes(R.string.external_link_modal_title)
        builder.withDescriptionResAndListener(R.string.external_link_modal_text)
        builder.withPositiveButton(R.string.continue_to_site) {
            onResult(builder.isChecked)
        }
        builder.withCheckBoxRes(R.string.dont_show_me_this_warning)
        builder.build()
    }

    private fun openInApp(activity: Activity, url: String) {
        val intent = Intent(activity, HomeActivity::class.java)
        intent.action = Intent.ACTION_VIEW
        intent.data = Uri.parse(url)
        activity.startActivity(intent)
    }

    private fun openInWebView(activity: Activity, url: String) =
            UrlUtils.openUrl(
                    activity, url, if (activity is ViewProvider) activity.hostView else null
            )
}
