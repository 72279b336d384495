/*
 * Shows one legal document in a WebView, chosen by an integer type stored in the arguments under
 * "arg_dialog_type" by newInstance. The same type picks both the page URL and the toolbar title;
 * types 2 and 4 share the terms page, and any other unknown type logs an error and yields empty
 * strings. onInit passes the type to the presenter for analytics, and onViewCreated shows a
 * progress layout and loads the URL. The inner web client hides that progress on finish or error
 * and hands every link tapped in the page to UrlUtils.openUrl instead of loading it in the
 * WebView.
 */
package aam.allabout.me.presentation.ui.fragments.terms

import aam.allabout.me.presentation.mvp.base.BaseMvpFragment
import aam.allabout.me.presentation.ui.home.HomeContract
import aam.allabout.me.util.UrlUtils
import all.me.app.utils.ServerSettings
import all.me.core.locale.LocaleStringFormatter
import all.me.core.locale.LocaleUtils
import all.me.core.ui.extensions.hide
import all.me.core.ui.extensions.show
import all.me.core.ui.widgets.toolbar.ToolbarConfig
import all.me.core.ui.widgets.toolbar.ToolbarHomeIconType
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.allabout.me.R
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.fragment_terms.*
import org.jetbrains.anko.support.v4.withArguments

class TermsFragment : BaseMvpFragment<TermsContract.TermsView, TermsContract.TermsPresenter>(), TermsContract.TermsView {

    override fun shouldShowBottomNavigation() = false

    override fun getScreenName() = "TermsFragment"

    override val presenterClass = TermsContract.TermsPresenter::class

    override fun createToolbar(): ToolbarConfig? {
        return ToolbarConfig(
                toolbar = view!!.findViewById(R.id.toolbar),
                homeIconType = ToolbarHomeIconType.ICON_CLOSE_DEFAULT,
                title = getTitleForType(dialogType)
        )
    }

    override protected fun getLayoutId() = R.layout.fragment_terms

    override fun onInit() {
        super.onInit()
        // Only the type is reported here; the presenter maps it to an analytics place.
        presenter.onTermsSelected(dialogType)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        web_view_page.apply {
            webViewClient = TermsWebViewClient()
        }

        val requestedUrl = getUrlForType(dialogType)
        Logger.d("%s.onViewCreated url = %s", "TermsFragment", requestedUrl)

        // The progress stays visible until the web client reports onPageFinished or
        // onReceivedError.
        progress_layout.show()
        web_view_page.loadUrl(requestedUrl)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onBackPressed(): Boolean {
        // Inside a HomeView host the base back handling runs; otherwise the router exits. Either
        // way the press counts as consumed.
        if (activity is HomeContract.HomeView) {
            super.onBackPressed()
        } else {
            presenter.router.exit()
        }
        return true
    }

    /**
     * The web host is inserted into a localized template; for example, type 5 gives the shop terms
     * URL on the current web host.
     */
    private fun getUrlForType(type: Int): String {
        // inserts the server host into the URL template
        val getFormattedString = { id: Int ->
            LocaleStringFormatter.getFormattedString(id, ServerSettings.serverEndpoints.webHost)
        }
        return when (type) {
            1 -> getFormattedString(R.string.privacy_policy_url_android)
            2, 4 -> getFormattedString(R.string.terms_of_use_url_android)
            3 -> getFormattedString(R.string.advertising_rules_url_android)
            5 -> getFormattedString(R.string.android_shop_terms_of_service_url)
            6 -> getFormattedString(R.string.refund_info_url_android)
            else -> {
                Logger.e("%s.getUrl: %d", "TermsFragment", type)
                ""
            }
        }
    }

    private fun getTitleForType(type: Int): String {
        return when (type) {
            1 -> LocaleUtils.getString(R.string.subtitle_register_privacy)
            2, 4 -> LocaleUtils.getString(R.string.subtitle_register_policy)
            3 -> LocaleUtils.getString(R.string.rules_ac_title)
            5 -> LocaleUtils.getString(R.string.shop_memarket_terms_title)
            6 -> LocaleUtils.getString(R.string.refund_info_header)
            else -> {
                Logger.e("%s.getTitle: %d", "TermsFragment", type)
                ""
            }
        }
    }

    /**
     * Read from the arguments on every access; the !! and the cast throw if the fragment was built
     * without newInstance.
     */
    private val dialogType: Int
        get() = arguments!!.get("arg_dialog_type") as Int

    private inner class TermsWebViewClient : WebViewClient() {

        override fun onPageFinished(view: WebView, url: String) {
            // Safe call, since the synthetic view reference can be null once the view is gone.
            progress_layout?.hide()
            super.onPageFinished(view, url)
        }

        override fun shouldOverrideUrlLoading(view: WebView, urlString: String): Boolean {
            val uri = Uri.parse(urlString)
            return handleUri(uri)
        }

        /**
         * Both overloads funnel into handleUri, so links behave the same whichever overload the
         * WebView calls.
         */
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest?): Boolean {
            return handleUri(request?.url)
        }

        private fun handleUri(uri: Uri?): Boolean {
            Logger.d("%s.handleUri: '%s'", "TermsFragment", uri)
            UrlUtils.openUrl(requireContext(), uri.toString(), null)
            // Returning true stops the WebView from navigating, so the terms page stays shown
            // while the link opens elsewhere.
            return true
        }

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {

        }

        override fun onReceivedError(view: WebView, request: WebResourceRequest?, error: WebResourceError) {
            progress_layout?.hide()
            super.onReceivedError(view, request, error)
        }
    }


    companion object {

        /**
         * Stores the type under the same key that dialogType reads.
         */
        fun newInstance(dialogType: Int) = TermsFragment().withArguments(
                "arg_dialog_type" to dialogType
        )
    }
}
