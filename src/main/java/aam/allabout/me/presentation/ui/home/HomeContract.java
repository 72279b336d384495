/*
 * Declares the home screen's presenter and view pair. HomePresenter supplies navigation (a
 * Cicerone of ScreenKeyNavigator plus screen routers), the share broadcaster, user settings and
 * lifecycle hooks, and it decides back handling and intent consumption. HomeView adds tab
 * selection, notification and deep link handling, progress and messages on top of a bottom
 * navigation controller and error handling.
 */
package aam.allabout.me.presentation.ui.home;

import aam.allabout.me.presentation.mvp.ActivityView;
import aam.allabout.me.presentation.mvp.ResultPresenter;
import aam.allabout.me.presentation.screen.ScreenKeyNavigator;
import aam.allabout.me.presentation.ui.share.ShareBroadcaster;

import all.me.app.ui.widgets.MeBottomNavigationBar;
import all.me.core.ui.base.fragment.ErrorHandler;
import all.me.core.ui.widgets.bottom_navigation.BottomNavigationController;
import all.me.core.ui.widgets.bottom_navigation.BottomNavigationItemType;
import all.me.core.utils.settings.AppSettings;

import android.content.Intent;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.List;

public interface HomeContract {

    /**
     * HomeActivity calls onActivityStart and onActivityStop from onStart and onStop, and calls
     * notifyResumed last in onResume, after consumeIntent.
     */
    interface HomePresenter
            extends ResultPresenter<HomeView>, ErrorHandler {
        Observable<String> observeEvent(String subjectKey, String api, Observable<String> v);

        List<PublishSubject<String>> getSubjects(String key);

        void bindProfileUpdates(Observable<Boolean> stream);

        void cancelMessage(String operation, String tag);

        /**
         * A true result tells HomeActivity that the intent was handled; on false it restores
         * getSelectedItemType. The argument may be null.
         */
        boolean consumeIntent(Intent intent);

        void handleBackPress();

        BottomNavigationItemType getSelectedItemType();

        void notifyResumed();

        void syncCounters();

        ShareBroadcaster getShareHelper();

        AppSettings getUserSettings();

        /**
         * HomeActivity attaches its fragment navigator to this Cicerone's holder in onResume and
         * removes it in onPause.
         */
        ru.terrakok.cicerone.Cicerone<ScreenKeyNavigator> getNavigationCicerone();

        void onTimeUpdated();

        void onActivityStart();

        void onActivityStop();

        aam.allabout.me.presentation.mvp.ScreenRouter getMenuRouter();
    }

    interface HomeView
            extends ActivityView, ErrorHandler, BottomNavigationController{

        void selectNavItem(MeBottomNavigationBar.ItemType itemType);

        void openDeepLink(String deepLink);

        void handleNotification(String type, String deepLink, Object object);

        void selectDefaultItem(MeBottomNavigationBar.ItemType itemType);

        void showProfileUpdateMessage(boolean isAvatar);

        void showProgress();

        void hideProgress();

        void showNoInternet();

        boolean isMenuOpened();

        String getAndroidId();
    }

}
