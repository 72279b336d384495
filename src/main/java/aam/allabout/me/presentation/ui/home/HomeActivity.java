/*
 * Hosts the home screen: a bottom navigation bar over a fragment container, driven by a presenter
 * through the HomeView methods. Views are bound in onCreate and cleared in onDestroy through
 * viewBinder, and a time-change receiver lives for the same span. onStart and onStop toggle the
 * app's foreground flags, the system UI listener and the share-broadcast subscription. onResume
 * and onPause attach and detach the fragment navigator. Incoming intents wait in pendingIntent
 * until the next onResume, which either hands them to the presenter or restores the last selected
 * tab.
 */
package aam.allabout.me.presentation.ui.home;

import aam.allabout.me.app.App;
import aam.allabout.me.presentation.mvp.BaseMvpActivity;
import aam.allabout.me.presentation.mvp.ScreenRouter;
import aam.allabout.me.presentation.menu.HomeNavigator;
import aam.allabout.me.util.AppUtils;
import app.allabout.me.util.callback.ViewActionListener;
import aam.allabout.me.util.deep_links.WebViewDialogFragment;

import all.me.app.net.error.ErrorCode;
import all.me.app.ui.error.AppShowErrorHelper;
import all.me.app.ui.widgets.MeBottomNavigationBar;
import all.me.app.utils.PrefUtils;
import all.me.app.utils.Refreshable;
import all.me.app.utils.WeakListenerReceiver;
import all.me.core.locale.LocaleStrings;
import all.me.core.net.exception.NetworkException;
import all.me.core.ui.recyclerview.SnackbarHelper;
import all.me.core.ui.widgets.bottom_navigation.BottomNavigationItemType;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.allabout.me.R;

import io.reactivex.Observable;

import java.lang.ref.WeakReference;

import kotlin.Unit;

public class HomeActivity
        extends BaseMvpActivity<HomeContract.HomeView, HomeContract.HomePresenter>
        implements HomeContract.HomeView, AppShowErrorHelper.ViewProvider, Refreshable, View.OnSystemUiVisibilityChangeListener {

    /**
     * Bound by viewBinder in onCreate and set to null in onDestroy; several view methods below
     * check bottomNavigationBar for null so that presenter calls after teardown do nothing.
     */
    ViewGroup rootContainer;
    MeBottomNavigationBar bottomNavigationBar;
    View progressLayout;
    View snackBarPlace;

    /**
     * Last intent waiting to be handled; set by onNewIntent and cleared at the end of each
     * onResume, so an intent is offered to the presenter at most once.
     */
    private Intent pendingIntent;
    /**
     * Swaps fragments in R.id.content_layout; created once in onCreate and attached to the
     * Cicerone navigator holder only between onResume and onPause.
     */
    private HomeNavigator fragmentSwitcher;

    /**
     * Share-broadcast subscription opened in onStart and disposed in onStop.
     */
    private io.reactivex.disposables.Disposable intentSubscription;

    private BroadcastReceiver timeChangedReceiver;

    @Override
    public void onBackPressed() {
        // Back handling is left to the presenter; super.onBackPressed is not called here.
        presenter.handleBackPress();
    }

    @Override
    public Observable<BottomNavigationItemType> observeSelection() {
        return bottomNavigationBar.observeItemClicks();
    }

    @Override
    public boolean isAnimating() {
        return bottomNavigationBar != null && !bottomNavigationBar.getHidden();
    }

    @Override
    public void setOnReadyListener(kotlin.jvm.functions.Function0<Unit> onReadyListener) {
        // The callback is handed to the bar as its hide listener, so the bar decides when it runs.
        bottomNavigationBar.setOnHideListener(onReadyListener);
    }

    /**
     * onClick binds the four views from the given root and perform sets them back to null;
     * onCreate and onDestroy call these in that order.
     */
    ViewActionListener viewBinder = new ViewActionListener() {
        @Override
        public void onClick(View view) {
            rootContainer = view.findViewById(R.id.root_container);
            bottomNavigationBar = view.findViewById(R.id.bottom_navigation_bar_v2);
            progressLayout = view.findViewById(R.id.progress_layout);
            snackBarPlace = view.findViewById(R.id.place_snack_bar);
        }

        @Override
        public void perform() {
            rootContainer = null;
            bottomNavigationBar = null;
            progressLayout = null;
            snackBarPlace = null;
        }
    };

    /**
     * Resolved when the activity instance is constructed, before onCreate, and reused by each
     * showProfileUpdateMessage call.
     */
    String avatarSuccessMessage = LocaleStrings.getLocalizedString(R.string.profile_edit_avatar_success);
    String coverSuccessMessage = LocaleStrings.getLocalizedString(R.string.profile_edit_cover_success);

    /**
     * Latest system UI visibility flags, starting at 0; as a BehaviorSubject it gives the most
     * recent value to each new subscriber.
     */
    private final io.reactivex.subjects.BehaviorSubject<Integer> systemUiSubject = io.reactivex.subjects.BehaviorSubject.createDefault(0);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        com.orhanobut.logger.Logger.d("HomeActivity.onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Binds the views right after inflating the layout so that every later lifecycle step can
        // use them.
        viewBinder.onClick(findViewById(android.R.id.content).getRootView());

        // Passes the launch intent through the same filter as later intents, so the first onResume
        // can offer it to the presenter.
        onNewIntent(getIntent());
        fragmentSwitcher = new HomeNavigator(getSupportFragmentManager(), R.id.content_layout, presenter);

        registerTimeChangedReceiver();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The foreground flags are set here and cleared in onStop, so they are true only while the
        // activity is started.
        App.setForeground(true);
        App.isHomeActivityStarted = true;
        presenter.onActivityStart();
        registerSystemUiListener();

        HomeActivity activity = this;

        // Each share broadcast asks a shown MenuContainerFragment to pop its create-post screen; a
        // new subscription is made on each start.
        intentSubscription = presenter.getShareHelper().observeShareBroadcasts(this)
                .subscribe(intent -> {
                    activity.notifyMenuFragment(intent);
                });
    }

    @Override
    protected void onStop() {
        super.onStop();
        App.setForeground(false);
        App.isHomeActivityStarted = false;
        presenter.onActivityStop();
        unregisterSystemUiListener();
        if(intentSubscription != null) intentSubscription.dispose();
    }

    @Override
    protected void onDestroy() {
        // Views are released before the superclass teardown, and the time receiver is unregistered
        // after it.
        viewBinder.perform();
        super.onDestroy();
        unregisterTimeChangedReceiver();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        com.orhanobut.logger.Logger.d("%s.onNewIntent: %s, %s, %s", "HomeActivity", intent.getAction(), intent.getExtras(), intent);
        // Intents relaunched from the recent-apps history are ignored, as are all intents while
        // PrefUtils.isDeleted() is true. A filtered-out intent leaves any earlier pendingIntent in
        // place.
        boolean fromHistory = (intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0;
        if(!fromHistory && !PrefUtils.isDeleted()) pendingIntent = intent;
    }

    @Override
    protected void onResume() {
        super.onResume();
        PrefUtils.setPostsVideoMuted(true);

        // Navigation commands reach fragmentSwitcher only while it is attached here; onPause
        // removes it before anything else.
        presenter.getNavigationCicerone().getNavigatorHolder().setNavigator(fragmentSwitcher);

        // While PrefUtils.isDeleted() is true, the profile tab is forced and the stack is returned
        // to root, and any pending intent is dropped.
        if(PrefUtils.isDeleted()) {
            bottomNavigationBar.selectItem(MeBottomNavigationBar.ItemType.TYPE_PROFILE);
            presenter.getScreenRouter().backToRoot();
            setSwipeEnabled(true);
        }else {
            if(isBottomBarShown()) setSwipeEnabled(false);

            // If the user settings are active, they are switched off and the hot tab is shown
            // instead of handling the intent. Otherwise the presenter gets pendingIntent, which
            // may be null. When it returns false, the bar is moved to the presenter's last
            // selected tab if it shows a different one.
            if(presenter.getUserSettings().isActive()) {
                presenter.getUserSettings().setEnabled(false);
                bottomNavigationBar.selectItem(MeBottomNavigationBar.ItemType.TYPE_HOT);
            } else if(!presenter.consumeIntent(pendingIntent)) {
                BottomNavigationItemType type = presenter.getSelectedItemType();
                if(type != bottomNavigationBar.getCurrentSelectedItem())
                    bottomNavigationBar.selectItem(type);
            }
        }

        // Cleared on every path so the same intent is never handled on a later resume.
        pendingIntent = null;

        presenter.notifyResumed();
    }

    @Override
    protected void onPause() {
        // Detaches before super.onPause so that no navigation is applied to a pausing activity.
        presenter.getNavigationCicerone().getNavigatorHolder().removeNavigator();
        super.onPause();
    }


    public void setBottomBarChatMode(boolean chatMode) {
        if(bottomNavigationBar != null)
            bottomNavigationBar.setChatMode(chatMode);
    }

    @Override
    public void setSelectedPosition(int position) {
        if(bottomNavigationBar != null) bottomNavigationBar.setSelectedCount(position);
    }

    @Override
    public void setItemEnabled(BottomNavigationItemType type, boolean b) {
        if(bottomNavigationBar != null) bottomNavigationBar.setItemEnabled(type, b);
    }

    @Override
    public void setVisibility(boolean visible, boolean animate) {
        if(bottomNavigationBar == null) return;
        if(visible) bottomNavigationBar.show(animate);
        else bottomNavigationBar.hide(animate);
    }

    @Override
    public void setLayoutOffset(float v) {
        if(bottomNavigationBar == null) return;
        bottomNavigationBar.applyHeight(v);
    }

    @Override
    public void updateBadge(BottomNavigationItemType type, int badgeCount) {
        if(bottomNavigationBar == null) return;
        bottomNavigationBar.setItemTitle(type, badgeCount);
    }

    @Override
    public void showProgress() {
        progressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressLayout.setVisibility(View.GONE);
    }

    @Override
    public void onError(NetworkException e) {
        AppShowErrorHelper.makeErrorSnackbar(snackBarPlace, e);
    }

    @Override
    public void setItemCount(int count) {
        // The badge is left as it is while PrefUtils.isDeleted() is true; otherwise a count of 1
        // or more shows it, and 0 or less hides it.
        if(PrefUtils.isDeleted()) return;
        if(count > 0) bottomNavigationBar.showBadge();
        else bottomNavigationBar.hideBadge();
    }


    @Override
    public void selectNavItem(MeBottomNavigationBar.ItemType itemType) {
        bottomNavigationBar.selectItem(itemType);
    }

    @Override
    public void selectDefaultItem(MeBottomNavigationBar.ItemType itemType) {
        // Applies only when nothing is selected yet, so a tab already chosen by the user or by an
        // intent is kept.
        if(bottomNavigationBar.getCurrentSelectedItem() == MeBottomNavigationBar.ItemType.TYPE_UNDEFINED)
            bottomNavigationBar.selectItem(itemType);
    }

    @Override
    public void handleNotification(String type, String deepLink, Object object) {
        ScreenRouter router = (ScreenRouter)presenter.getScreenRouter();

        // If the last selected tab's label equals type, that tab is reselected. If not, and no
        // screen is shown, the hot tab is picked. A type equal to the notification tab's label
        // then also resets the stack to root and selects that tab. Any deep link is finally opened
        // through the router with object.
        BottomNavigationItemType lastItemType = presenter.getSelectedItemType();
        if(type != null && lastItemType != null && lastItemType.getLabel().equals(type)) {
            bottomNavigationBar.selectItem(lastItemType);
        } else {
            if(fragmentSwitcher.getCurrentScreen() == null)
                bottomNavigationBar.selectItem(MeBottomNavigationBar.ItemType.TYPE_HOT);
        }

        if(type != null && type.equals(MeBottomNavigationBar.ItemType.TYPE_NOTIFICATION.getLabel())) {
            router.backToRoot();
            bottomNavigationBar.selectItem(MeBottomNavigationBar.ItemType.TYPE_NOTIFICATION);
        }

        if(deepLink != null) {
            router.openScreen(deepLink, object);
        }
    }

    @Override
    public void openDeepLink(String deepLink) {
        WebViewDialogFragment.showUrl(getSupportFragmentManager(), deepLink);
    }

    @Override
    public Class<HomeContract.HomePresenter> getPresenterClass() {
        return HomeContract.HomePresenter.class;
    }

    /**
     * Pushes each visibility change into systemUiSubject; this listener is registered only between
     * onStart and onStop.
     */
    @Override public void onSystemUiVisibilityChange(int visibility) {
        com.orhanobut.logger.Logger.d("%s.onSystemUiVisibilityChange: %d", "HomeActivity", visibility);
        systemUiSubject.onNext(visibility);
    }

    private void registerSystemUiListener() {
        com.orhanobut.logger.Logger.d("%s.registerSystemUiVisibilityChangeListener", "HomeActivity");
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(this);
    }

    private void unregisterSystemUiListener() {
        com.orhanobut.logger.Logger.d("%s.unregisterSystemUiVisibilityChangeListener", "HomeActivity");
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(null);
    }

    @Override
    public View getHostView() {
        return snackBarPlace;
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        bottomNavigationBar.setLocked(swipeEnabled);
    }

    public boolean isBottomBarShown() {
        return bottomNavigationBar.isLocked();
    }

    @Override
    public void showProfileUpdateMessage(boolean isAvatar) {
        String msg = isAvatar ? avatarSuccessMessage : coverSuccessMessage;

        SnackbarHelper.showSuccess(this, snackBarPlace, msg, -1);
    }

    @Override
    public void showNoInternet() {
        AppShowErrorHelper.makeErrorSnackbar(this, ErrorCode.NO_INTERNET_CONNECTION);
    }

    @Override
    public boolean isMenuOpened() {
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.content_layout);

        // True only when the content container holds a MenuContainerFragment that reports it can
        // handle back.
        return (f instanceof MenuContainerFragment) && ((MenuContainerFragment)f).canHandleBack();
    }

    private void notifyMenuFragment(Intent intent) {
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.content_layout);

        // Does nothing unless the current content fragment is a MenuContainerFragment.
        if(f instanceof MenuContainerFragment) ((MenuContainerFragment)f).popCreatePostScreen();
    }

    @Override
    public String getAndroidId() {
        return AppUtils.getAndroidId(this);
    }

    @Override
    public void refresh() {
        // Refreshable entry point: logs the call as a time change and forwards it to
        // presenter.onTimeUpdated.
        com.orhanobut.logger.Logger.d("%s.onTimeChanged", "HomeActivity");
        presenter.onTimeUpdated();
    }

    private void registerTimeChangedReceiver() {
        com.orhanobut.logger.Logger.d("%s.registerTimeChangedReceiver", "HomeActivity");
        // The receiver gets this activity only through a WeakReference and listens for
        // ACTION_TIME_CHANGED from onCreate until onDestroy.
        timeChangedReceiver = new WeakListenerReceiver(new WeakReference<>(this));

        IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_CHANGED);
        this.registerReceiver(timeChangedReceiver, filter);
    }

    private void unregisterTimeChangedReceiver() {
        com.orhanobut.logger.Logger.d("%s.unregisterTimeChangedReceiver", "HomeActivity");
        // Guarded so that unregistering is skipped if registration never ran.
        if(timeChangedReceiver != null) this.unregisterReceiver(timeChangedReceiver);
    }
}
