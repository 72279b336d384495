/*
 * Hosts the main screen: it inflates the layout, builds a fragment navigator over the content
 * container, and attaches that navigator to the presenter's Cicerone navigator holder only while
 * resumed. On a fresh start (no saved state) it routes to the auth screen, and if launched with a
 * "tag_screen_main" extra equal to 401 it first shows a localized unauthorized toast. Back presses
 * go straight to the navigator as a Back command. It also flags App.isMainActivityStarted between
 * onStart and onStop and gives error helpers the snack bar anchor view.
 */
package aam.allabout.me.presentation.ui.main;

import aam.allabout.me.app.App;
import aam.allabout.me.presentation.mvp.BaseMvpActivity;
import aam.allabout.me.presentation.menu.MainFragmentNavigator;

import all.me.app.ui.error.AppShowErrorHelper;
import all.me.core.locale.LocaleUtils2;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import app.allabout.me.R;

public class MainActivity extends BaseMvpActivity<MainContract.View, MainContract.MainPresenter>
        implements MainContract.View, AppShowErrorHelper.ViewProvider {

    /**
     * Anchor view handed out by getHostView; it is null until onCreate has run.
     */
    private View snackBarView;

    private MainFragmentNavigator navigator3;

    @Override
    public Class<MainContract.MainPresenter> getPresenterClass() {
        return MainContract.MainPresenter.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        com.orhanobut.logger.Logger.d("MainActivity.onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        snackBarView = findViewById(R.id.place_snack_bar);

        // Created once per activity instance; onResume attaches it and onPause detaches it.
        navigator3 = new MainFragmentNavigator(getSupportFragmentManager(), R.id.content_layout);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.getInt("tag_screen_main", -1) == 401){
            Toast.makeText(this, LocaleUtils2.getLocalizedString(R.string.error_unauthorized), Toast.LENGTH_LONG).show();
        }

        // Only on a fresh start, so a recreated activity keeps its restored fragments instead of
        // being reset to the auth screen.
        if (savedInstanceState == null){
            presenter.getScreenRouter().newRootScreen("tag_fragment_auth");
        }
    }

    @Override
    protected void onPause() {
        // Detached before super.onPause so that no fragment transactions are run against the
        // navigator while the activity is paused.
        presenter.getCicerone().getNavigatorHolder().removeNavigator();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.getCicerone().getNavigatorHolder().setNavigator(navigator3);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // App.isMainActivityStarted is true only between this activity's onStart and onStop.
        App.isMainActivityStarted = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        App.isMainActivityStarted = false;
    }

    @Override
    public View getHostView() {
        return snackBarView;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the activity only finishes if the navigator's Back
        // handling does it.
        navigator3.applyCommands(new ru.terrakok.cicerone.commands.Command[]{new ru.terrakok.cicerone.commands.Back()});
    }
}
