/*
 * Shows a web page in a full-screen dialog backed by a WebView, and falls back to an external
 * browser app when no WebView can be built. showUrl replaces any dialog already shown under the
 * same tag and passes the url in through setUrl. The url is then carried across fragment
 * recreation in the saved state bundle. onCreateDialog builds its view through createWebView,
 * which returns null on any failure. The InputWebView subclass lets the embedded page take
 * keyboard input.
 */
package aam.allabout.me.util.deep_links;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.allabout.me.R;

import all.me.core.locale.LocaleUtils2;

import com.orhanobut.logger.Logger;

public class WebViewDialogFragment extends DialogFragment {

    /**
     * Bundle key under which onSaveInstanceState stores the url and onCreateDialog reads it back.
     */
    private final String savedUrlKey = "saved_url";

    private String url;

    /**
     * The framework recreates the fragment through this no-argument constructor, which is why the
     * url travels in the bundle rather than as a constructor argument.
     */
    @SuppressWarnings("all")
    public WebViewDialogFragment() {
    }

    public static void showUrl(FragmentManager fragment, String url) {
        final String tag = "WebViewDialogFragment";
        final WebViewDialogFragment previous
                = (WebViewDialogFragment) fragment.findFragmentByTag(tag);
        // Dismissing the earlier instance first keeps repeated calls from stacking dialogs under
        // one tag.
        if (previous != null) {
            previous.dismiss();
        }
        final WebViewDialogFragment newDialog = new WebViewDialogFragment();
        newDialog.setUrl(url);
        newDialog.show(fragment, tag);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(savedUrlKey, url);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // On first creation the bundle is null and the value from setUrl is kept. After
        // recreation, the saved url is restored so the same page loads again.
        if (savedInstanceState != null) {
            url = savedInstanceState.getString(savedUrlKey);
        }
        final AlertDialog.Builder builder
                = new AlertDialog.Builder(getActivity());

        View inputWebView = createWebView(getActivity(), url);
        if (inputWebView == null) {
            inputWebView = new View(getActivity());
        }
        builder.setView(inputWebView);

        final AlertDialog alertDialog = builder.create();

        // Window setup: no title, a white background, and a window stretched to match its parent
        // in both directions.
        final RelativeLayout container = new RelativeLayout(getActivity());
        container.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setContentView(container);
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.WHITE));
            alertDialog.getWindow().setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // no web view could be created, so the link is opened in an external browser
        if (!(inputWebView instanceof WebView)) {
            // If no app can handle ACTION_VIEW, the exception is logged and a localized toast is
            // shown. The dialog with its placeholder view is still returned.
            try {
                getActivity().startActivity(
                        new Intent(Intent.ACTION_VIEW, Uri.parse(url))
                );
            } catch (ActivityNotFoundException e) {
                Logger.e(e, "%s.onCreateDialog", "WebViewDialogFragment");
                Toast.makeText(getActivity(), LocaleUtils2.getLocalizedString(R.string.error_no_browser),
                        Toast.LENGTH_LONG).show();
            }
        }
        return alertDialog;
    }

    private View createWebView(Activity context, String url) {
        try {
            InputWebView webView = new InputWebView(context);
            webView.loadUrl(url);
            webView.setBackgroundColor(Color.TRANSPARENT);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebChromeClient(new WebChromeClient());
            // A WebViewClient whose override defers to the default makes clicked links load inside
            // this WebView instead of being handed to another app.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            });
            return webView;
        } catch (Throwable ex) {
            Logger.e(ex, "%s.createWebview", "WebViewDialogFragment");
        }
        return null;
    }

    public class InputWebView extends WebView {

        @SuppressWarnings("unused")
        public InputWebView(Context context) {
            super(context);
        }

        /**
         * Reporting itself as a text editor lets input fields on the loaded page bring up the soft
         * keyboard inside the dialog.
         */
        @Override
        public boolean onCheckIsTextEditor() {
            return true;
        }
    }
}
