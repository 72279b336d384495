/*
 * Picks the first real screen as soon as a view attaches. With a non-empty stored token and a
 * profile id it routes home; otherwise it records a self-open analytics event and routes to the
 * main screen.
 */
package aam.allabout.me.presentation.ui.splash;

import aam.allabout.me.presentation.mvp.BasePresenter;

import all.me.app.analytics.AnalyticsTracker;
import all.me.app.net.token.TokenStore;
import all.me.app.utils.PrefUtils;

import android.text.TextUtils;

public class SplashPresenter extends BasePresenter<SplashContract.View> implements SplashContract.Presenter  {

    private TokenStore tokenStore;
    private AnalyticsTracker analyticsTracker;

    public SplashPresenter(TokenStore tokenStore, AnalyticsTracker analyticsTracker) {

        this.tokenStore = tokenStore;
        this.analyticsTracker = analyticsTracker;
    }

    @Override
    public void attachView(SplashContract.View view) {
        super.attachView(view);
        // Both are required: a token with a null profile id still goes to the main screen.
        openNextScreen(!TextUtils.isEmpty(tokenStore.getToken()) && PrefUtils.getProfileId() != null);
    }


    /**
     * The flag covers both the token and the profile id check.
     */
    private void openNextScreen(boolean hasToken) {
        if (hasToken) {
            getRouter().newRootScreen("tag_screen_home");
        } else {
            analyticsTracker.trackSelfOpen();
            getRouter().newRootScreen("tag_screen_main");
        }
    }
}
