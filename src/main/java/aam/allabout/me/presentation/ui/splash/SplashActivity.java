/*
 * Splash screen activity that leaves routing to its presenter, whose type comes from
 * getPresenterClass for BaseMvpActivity. Each callback override here only calls super and logs the
 * callback's name, so the log shows the order in which the splash activity is created, shown,
 * paused and destroyed.
 */
package aam.allabout.me.presentation.ui.splash;

import aam.allabout.me.presentation.mvp.BaseMvpActivity;

import android.content.Intent;
import android.os.Bundle;

public class SplashActivity extends BaseMvpActivity<SplashContract.View, SplashContract.Presenter>
    implements SplashContract.View {


    /**
     * BaseMvpActivity uses this class to obtain the presenter that decides the next screen.
     */
    @Override
    public Class<SplashContract.Presenter> getPresenterClass() {
        return SplashContract.Presenter.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.orhanobut.logger.Logger.d("SplashActivity.onCreate");
    }

    @Override
    protected void onStart() {
        super.onStart();
        com.orhanobut.logger.Logger.d("SplashActivity.onStart");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        com.orhanobut.logger.Logger.d("SplashActivity.onRestart");
    }

    /**
     * Logged separately from onCreate, because a relaunch that reuses this instance arrives here
     * instead.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        com.orhanobut.logger.Logger.d("SplashActivity.onNewIntent");
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.orhanobut.logger.Logger.d("SplashActivity.onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        com.orhanobut.logger.Logger.d("SplashActivity.onStop");
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.orhanobut.logger.Logger.d("SplashActivity.onResume");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        com.orhanobut.logger.Logger.d("SplashActivity.onDestroy");
    }
}
