/*
 * Coordinates the home screen: attaching a view wires socket events, notification counters,
 * bottom-navigation selection and a user sync into Rx subscriptions, and incoming intents are
 * turned into deep-link navigation through the router. Progress and error states raised while no
 * view is attached are parked in fields and replayed on the next attachView. A post deep link
 * loads the post locally, falls back to a server sync on MissingDataException, then reloads it and
 * opens the viewer; links of undefined type are resolved to a profile or a magazine instead.
 * observeEvent relays outside message streams through subjects kept per operation and tag, which
 * cancelMessage and getSubjects act on. attachView and detachView pair the socket connect and
 * disconnect, and onActivityStart and onActivityStop pair the UTC time subscription.
 */
package aam.allabout.me.presentation.ui.home;

import aam.allabout.me.presentation.mvp.BasePresenter;
import aam.allabout.me.presentation.mvp.ScreenRouter;
import aam.allabout.me.presentation.screen.ScreenKeyNavigator;
import app.allabout.me.presentation.ui.fragments.create_post.CreatePostOpenParams;
import aam.allabout.me.presentation.ui.fragments.magazines.magazine.OpenMagazineParams;
import aam.allabout.me.presentation.ui.fragments.posts.viewer.OpenPostViewerParams;
import app.allabout.me.presentation.ui.fragments.profile.OpenProfileParams;
import allabout.me.presentation.ui.fragments.showcase.viewer.ViewerParams;
import aam.allabout.me.presentation.ui.share.ShareBroadcaster;
import aam.allabout.me.util.AppUtils;
import aam.allabout.me.util.IntentHandler;
import aam.allabout.me.util.PushNotifications;
import aam.allabout.me.util.deep_links.DeepLinksHandler;
import aam.allabout.me.util.launcher.LauncherProvider;

import all.me.app.analytics.AnalyticsTracker;
import all.me.app.domain.usecase.messages.socket.SocketMessagingCompositeUseCase;
import all.me.app.domain.usecase.notification.SyncNotification;
import all.me.app.domain.usecase.posts.GetPostUseCase;
import all.me.app.domain.usecase.posts.SyncPostUseCase;
import all.me.app.domain.usecase.posts.SyncUserPostUseCase;
import all.me.app.domain.usecase.showcase.FetchShowcaseUseCase;
import all.me.app.domain.usecase.time.UtcTimeUseCase;
import all.me.app.domain.usecase.user.ChangeAccountSettingsUseCase;
import all.me.app.domain.usecase.user.GetNotificationCountUseCase;
import all.me.app.domain.usecase.user.ResolveUserUseCase;
import all.me.app.domain.usecase.user.SyncNotificationsUseCase;
import all.me.app.domain.usecase.user.SyncUserUseCase;
import all.me.app.domain.usecase.user.UserDetailsUseCase;
import all.me.app.domain.usecase.user.suspension.PostPushTokenUseCase;
import all.me.app.model.magazine.MagazineCounts;
import all.me.app.model.notification.Notification;
import all.me.app.model.notification.NotificationCounter;
import all.me.app.model.post.Post;
import all.me.app.model.product.Product;
import all.me.app.model.stats.User;
import all.me.app.net.error.ErrorCode;
import all.me.app.net.error.ErrorMapper;
import all.me.app.net.model.user.ObjectReference;
import all.me.app.net.socket.SocketManager;
import all.me.app.ui.widgets.MeBottomNavigationBar;
import all.me.app.utils.DateFormatterFactory;
import all.me.app.utils.PrefUtils;
import all.me.core.data.repository.MissingDataException;
import all.me.core.domain.RxDataSource;
import all.me.core.locale.LocaleUtils2;
import all.me.core.net.exception.NetworkException;
import all.me.core.ui.widgets.bottom_navigation.BottomNavigationItemType;
import all.me.core.utils.ObjectWrapper;
import all.me.core.utils.settings.AppSettings;

import android.content.Intent;
import android.os.Bundle;

import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

/**
 * Subscriptions passed to addDisposable are handed to BasePresenter, while navigationDisposable,
 * pushDisposable and utcTimeDisposable are held in fields so detachView and onActivityStop can
 * dispose them directly.
 */
public class HomeScreenPresenter extends BasePresenter<HomeContract.HomeView> implements HomeContract.HomePresenter{

    private final GetPostUseCase postListUseCase;
    private final UserDetailsUseCase userSyncUseCase;
    private final PostPushTokenUseCase pushTokenUseCase;
    private final SyncUserPostUseCase resolveLinkUseCase;
    private final SyncPostUseCase syncPostUseCase;
    private final ResolveUserUseCase userProfileUseCase;
    private final SyncUserUseCase resolveUseCase;
    private final ChangeAccountSettingsUseCase sendLangUseCase;
    private final SyncNotificationsUseCase countersUseCase;
    private final GetNotificationCountUseCase userCounterUseCase;
    private final SyncNotification notificationUseCase;
    private final FetchShowcaseUseCase showcaseSyncUseCase;
    private final SocketMessagingCompositeUseCase messagesSyncUseCase;
    private final UtcTimeUseCase utcTimeUseCase;

    private IntentHandler deepLinkHandler;
    private AnalyticsTracker analytics;
    private LauncherProvider shareScreenProvider;
    private ScreenRouter router;
    /**
     * Read through isVisible to decide whether attachView posts the push token, set with
     * setFlag(true) after a token post reports an update, and given the general message count by
     * setValue.
     */
    private AppSettings badgeStorage;
    /**
     * Only handed out through getNavigationCicerone; this class never reads it itself.
     */
    private ru.terrakok.cicerone.Cicerone<ScreenKeyNavigator> navigationStack;
    /**
     * Drives tab switching and back presses, while router opens create-post and deep-link target
     * screens.
     */
    private ScreenKeyNavigator navigator;
    private SocketManager socketClient;

    private Disposable navigationDisposable;
    private Disposable pushDisposable;
    private Disposable utcTimeDisposable;

    /**
     * Set by attachView and cleared by detachView; isViewAttached tests it, and every branch that
     * touches the view either checks it or is only reached from a view callback.
     */
    private HomeContract.HomeView v;

    /**
     * Three states: null means nothing pending, true means show progress, false means hide it;
     * while detached the last call wins, so a show followed by a hide leaves false.
     */
    private Boolean pendingProgress;
    /**
     * Only the most recent error raised while detached is kept, and attachView clears it after
     * showing it.
     */
    private NetworkException pendingError;

    /**
     * Both flags are filled by logLoadUserNext and passed into CreatePostOpenParams; they stay
     * false until a user load succeeds.
     */
    private boolean hasProfileFlag = false;
    private boolean hasMagazine = false;

    /**
     * Stored by openLink so the error and retry callbacks, which receive only a post or a
     * Throwable, can rebuild the same request.
     */
    private String deepLinkId, deepLinkType;

    /**
     * messageDisposables is keyed by tag alone, while messageSubjects is keyed by operation and
     * then tag, so cleanup must pass both keys.
     */
    private Map<String, Disposable> messageDisposables = new HashMap<>();
    private Map<String, Map<String, PublishSubject<String>>> messageSubjects = new HashMap<>();

    /**
     * Only changed by tabs other than create post, so onSaveState always stores a real tab.
     */
    private BottomNavigationItemType selectedMenuItem;

    public HomeScreenPresenter(GetPostUseCase postListUseCase,
                               UserDetailsUseCase userSyncUseCase,
                               SyncUserPostUseCase resolveLinkUseCase,
                               SyncPostUseCase syncPostUseCase,
                               PostPushTokenUseCase pushTokenUseCase,
                               ResolveUserUseCase userProfileUseCase,
                               SyncUserUseCase resolveUseCase,
                               ChangeAccountSettingsUseCase sendLangUseCase,
                               SyncNotificationsUseCase countersUseCase,
                               GetNotificationCountUseCase userCounterUseCase,
                               SyncNotification notificationUseCase,
                               FetchShowcaseUseCase showcaseSyncUseCase,
                               SocketMessagingCompositeUseCase messagesSyncUseCase,
                               UtcTimeUseCase utcTimeUseCase,
                               IntentHandler deepLinkHandler,
                               AnalyticsTracker analytics,
                               RxDataSource dataSource,
                               LauncherProvider shareScreenProvider,
                               ScreenRouter router,
                               AppSettings badgeStorage,
                               ru.terrakok.cicerone.Cicerone<ScreenKeyNavigator> navigationStack,
                               ScreenKeyNavigator navigator,
                               SocketManager socketClient) {
        this.postListUseCase = postListUseCase;
        this.userSyncUseCase = userSyncUseCase;
        this.pushTokenUseCase = pushTokenUseCase;
        this.resolveLinkUseCase = resolveLinkUseCase;
        this.syncPostUseCase = syncPostUseCase;
        this.userProfileUseCase = userProfileUseCase;
        this.resolveUseCase = resolveUseCase;
        this.sendLangUseCase = sendLangUseCase;
        this.countersUseCase = countersUseCase;
        this.userCounterUseCase = userCounterUseCase;
        this.notificationUseCase = notificationUseCase;
        this.showcaseSyncUseCase = showcaseSyncUseCase;
        this.messagesSyncUseCase = messagesSyncUseCase;
        this.utcTimeUseCase = utcTimeUseCase;
        this.deepLinkHandler = deepLinkHandler;
        this.analytics = analytics;
        this.shareScreenProvider = shareScreenProvider;
        this.router = router;
        this.badgeStorage = badgeStorage;
        this.navigationStack = navigationStack;
        this.navigator = navigator;
        this.socketClient = socketClient;

        // This is the default tab until onCreate restores a saved one.
        this.selectedMenuItem = MeBottomNavigationBar.ItemType.TYPE_NEWS;

        // Each use case gets its own loadItems() result before anything is executed on it.
        this.userSyncUseCase.init(dataSource.loadItems());
        this.postListUseCase.init(dataSource.loadItems());
    }

    @Override
    public void attachView(HomeContract.HomeView view) {
        super.attachView(view);
        this.v = view;

        // The token is posted only when isVisible() is false, and sendPushToken still skips a null
        // or empty id or token.
        if (!badgeStorage.isVisible()) {
            sendPushToken(PrefUtils.getProfileId(), PushNotifications.getFcmToken());
        }

        // Pending state is shown once and then cleared so a later attach does not replay it again.
        if (pendingProgress != null) {
            if (pendingProgress)
                view.showProgress();
            else
                view.hideProgress();
            pendingProgress = null;
        }
        if (pendingError != null) {
            view.onError(pendingError);
            pendingError = null;
        }

        // Kept outside addDisposable so detachView can dispose the selection stream itself.
        navigationDisposable = this.v.observeSelection()
                .subscribe(this::selectBottomNavItem, this::logNavigationError);

        // Each counter emission updates the view badge and the stored badge value in
        // onGetCounterNext.
        addDisposable(userCounterUseCase.observe(Unit.INSTANCE)
                .subscribe(this::onGetCounterNext, this::logGetCounterError));

        addDisposable(socketClient.getNotifications()
                .subscribe(this::loadNotification, this::logNotificationError));

        // Counters are also resynced by loadNotification on every socket notification.
        syncCounters();

        // Each avatar-upload event resyncs the profile; errors are turned into an empty stream
        // inside flatMap, so one failure does not end the outer subscription.
        addDisposable(socketClient.getAvatarUploaded()
                .flatMap(unit -> syncProfileOnStart(unit))
                .subscribe(this::logSyncUserNext, this::logSyncUserError));

        // Each post id from the socket is synced through resolveDeepLink, whose errors are
        // swallowed per id for the same reason.
        addDisposable(socketClient.getPostsUpdates()
                .flatMap(this::resolveDeepLink)
                .subscribe(this::logSyncUserNext, this::logSyncUserError));

        String userId = PrefUtils.getProfileId();
        if (userId != null) {
            // Analytics and the user sync only run when a profile id is stored.
            analytics.setAdvertisingId(userId, view.getAndroidId());

            // notifyUser(userId) is called while the chain is built, but it is subscribed only if
            // execute fails; its items are dropped and its errors swallowed, so that failure path
            // ends in completion and never reaches logLoadUserError.
            addDisposable(userSyncUseCase.execute(userId)
                    .onErrorResumeNext(userSyncUseCase.notifyUser(userId).onErrorResumeNext(HomeScreenPresenter::ignoreSyncError).ignoreElements().<User>toObservable())
                    .subscribe(this::logLoadUserNext, this::logLoadUserError));
        } else {
            // No profile id: logged as a non-fatal, and the user sync and advertising id are
            // skipped.
            Logger.e(new IllegalStateException(String.format("NON-FATAL: %s.subscribe: userId=null",
                    "HomeScreenPresenter")), "%s.subscribe: userId=null", "HomeScreenPresenter");
        }

        // Emitted Units are ignored; the field lets detachView stop socket messaging before it
        // disconnects.
        pushDisposable = messagesSyncUseCase.execute(Unit.INSTANCE)
                .subscribe(HomeScreenPresenter::doNothing, HomeScreenPresenter::logSocketError);

        // Connect happens last, after every socket stream above has a subscriber; detachView
        // disconnects it.
        socketClient.connect();
    }

    private static void doNothing(Unit unit) {
    }

    /**
     * Uses the empty-string id when no profile is stored; errors become an empty stream so flatMap
     * keeps going.
     */
    private ObservableSource<Boolean> syncProfileOnStart(Unit unit) {
        return resolveUseCase.execute(new SyncUserUseCase.SyncUserParams(PrefUtils.getProfileIdOrEmpty(), null))
            .onErrorResumeNext(HomeScreenPresenter::ignoreResolveError);
    }

    /**
     * Returns an Observable that completes without items, which turns any error into a silent
     * completion.
     */
    private static ObservableSource ignoreResolveError(Throwable error) {
        return Observable.empty();
    }

    /**
     * Syncs the current user's post with the id from the socket, with errors swallowed as in
     * syncProfileOnStart.
     */
    private ObservableSource<Boolean> resolveDeepLink(String id) {
        return resolveLinkUseCase.execute(new SyncUserPostUseCase.SyncUserPostParams(PrefUtils.getProfileIdOrEmpty(), id))
                .onErrorResumeNext(HomeScreenPresenter::ignoreLoadError);
    }

    private static ObservableSource ignoreLoadError(Throwable error) {
        return Observable.empty();
    }

    private static ObservableSource ignoreSyncError(Throwable error) {
        return Observable.empty();
    }

    private static void logSocketError(Throwable error) {
        Logger.e(error, "%s.socketEventError", "HomeScreenPresenter");
    }

    @Override
    public ShareBroadcaster getShareHelper() {
        // The cast throws ClassCastException if createLauncher returns any other type.
        return (ShareBroadcaster) shareScreenProvider.createLauncher();
    }

    private void selectBottomNavItem(BottomNavigationItemType type) {
        // Create post opens a screen instead of switching tabs, and selectedMenuItem is left on
        // the previous tab.
        if (type.equals(MeBottomNavigationBar.ItemType.TYPE_CREATE_POST)) {
            // The screen opens when there is no view or the view's menu is closed; with an open
            // menu the click does nothing.
            if (v == null || !v.isMenuOpened()) {
                // The profile name is prefixed with "@", so a stored name "name" is passed as
                // "@name".
                CreatePostOpenParams openParams = new CreatePostOpenParams(PrefUtils.getProfileIdOrEmpty(),"@" + PrefUtils.getProfileName(), true, hasProfileFlag, "users", null, hasMagazine, false);
                router.openScreen("tag_screen_create_post", openParams);
            }
        } else {
            selectedMenuItem = type;
            // The tab's label is the screen key the navigator replaces the current tab with.
            navigator.replaceScreen(type.getLabel(), null);
        }
    }

    private void logNavigationError(Throwable error) {
        Logger.e(error, "%s.onBottomNavBarItemClickError", "HomeScreenPresenter");
    }

    @Override
    public Observable<String> observeEvent(String operation, String tag, Observable<String> observable) {
        PublishSubject<String> subject = PublishSubject.create();
        trackMessageSubject(operation, tag, subject);
        Disposable disposable = observable.subscribe(
                message -> emitMessage(subject, message),
                error -> onMessageError(operation, tag, subject, error),
                () -> onMessageComplete(operation, tag, subject));
        // If the source terminated synchronously, its observer is already disposed and cleanup has
        // already run, so storing it would leave a stale entry.
        if (!disposable.isDisposed()) {
            messageDisposables.put(tag, disposable);
        }
        // Also registered with the base presenter so it is disposed along with the other
        // subscriptions.
        addDisposable(disposable);
        return subject;
    }

    private void emitMessage(PublishSubject<String> subject, String message) {
        logMessageNext(message, subject);
    }

    /**
     * Entries are removed before the subject errors, so getSubjects no longer lists a stream that
     * has failed.
     */
    private void onMessageError(String operation, String tag, PublishSubject<String> subject, Throwable error) {
        cleanupMessage(operation, tag);
        logMessageError(error, subject);
    }

    /**
     * Same order on completion: the maps are cleaned before subscribers see onComplete.
     */
    private void onMessageComplete(String operation, String tag, PublishSubject<String> subject) {
        cleanupMessage(operation, tag);
        logMessageComplete(subject);
    }

    private void logMessageNext(String message, PublishSubject<String> subject) {
        Logger.d("%s.onSendMessageNext messageId=%s", "HomeScreenPresenter", message);
        subject.onNext(message);
    }

    private void logMessageError(Throwable error, PublishSubject<String> subject) {
        Logger.e(error, "%s.onSendMessageError", "HomeScreenPresenter");
        subject.onError(error);
    }

    private void logMessageComplete(PublishSubject<String> subject) {
        Logger.d("%s.onSendMessageComplete", "HomeScreenPresenter");
        subject.onComplete();
    }

    private void trackMessageSubject(String operation, String tag, PublishSubject<String> subject) {
        // The inner map for an operation is created on first use; a repeated operation and tag
        // pair overwrites the stored subject.
        Map<String, PublishSubject<String>> operationSubjects = messageSubjects.get(operation);
        if (operationSubjects == null) {
            operationSubjects = new HashMap<>();
            messageSubjects.put(operation, operationSubjects);
        }
        operationSubjects.put(tag, subject);
    }

    /**
     * Returns the removed subject, or null when the operation or the tag is unknown.
     */
    private PublishSubject<String> removeMessageSubject(String operation, String tag) {
        Map<String, PublishSubject<String>> operationSubjects = messageSubjects.get(operation);
        if (operationSubjects != null) {
            return operationSubjects.remove(tag);
        }
        return null;
    }

    /**
     * Only drops map entries; completing or erroring the subject is left to the caller.
     */
    private void cleanupMessage(String operation, String tag) {
        messageDisposables.remove(tag);
        removeMessageSubject(operation, tag);
    }

    @Override
    public void cancelMessage(String operation, String tag) {
        Disposable disposable = messageDisposables.remove(tag);
        if (disposable != null) {
            disposable.dispose();
        }
        PublishSubject<String> subject = removeMessageSubject(operation, tag);
        if (subject != null) {
            subject.onComplete();
        }
    }

    @Override
    public List<PublishSubject<String>> getSubjects(String operation) {
        Map<String, PublishSubject<String>> operationSubjects = messageSubjects.get(operation);
        return operationSubjects == null ? new ArrayList<>() : new ArrayList<>(operationSubjects.values());
    }

    /**
     * Every notification id from the socket triggers both a counter resync and a fetch of that
     * notification.
     */
    private void loadNotification(final String notificationId) {
        syncCounters();

        addDisposable(notificationUseCase.execute(notificationId)
                .subscribe(this::onSyncNotificationNext, this::logSyncNotificationError));
    }

    private void logNotificationError(Throwable error) {
        Logger.e(error, "%s.onNewNotificationError", "HomeScreenPresenter");
    }

    @Override
    public void detachView() {
        if (navigationDisposable != null) {
            navigationDisposable.dispose();
            navigationDisposable = null;
        }
        if (pushDisposable != null) {
            pushDisposable.dispose();
            pushDisposable = null;
        }

        socketClient.disconnect();

        v = null;

        super.detachView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The maps are cleared after the base cleanup; cleared subjects are dropped without being
        // completed.
        messageDisposables.clear();
        messageSubjects.clear();
    }

    @Override
    public void onCreate(Bundle savedState) {
        // Overwrites the constructor's default tab with the value onSaveState wrote under this
        // key, cast to ItemType.
        selectedMenuItem = (MeBottomNavigationBar.ItemType) savedState.getSerializable(
                "HomeScreenPresenterkey_layout_menu_selected");
        Logger.d("%s.restoreState mCurrentMenuSelected = %s",
                "HomeScreenPresenter", selectedMenuItem);
    }

    @Override
    public void onSaveState(Bundle outState) {
        // Uses the same key that onCreate reads.
        outState.putSerializable("HomeScreenPresenterkey_layout_menu_selected",
                selectedMenuItem);
        Logger.d("%s.saveState mCurrentMenuSelected = %s",
                "HomeScreenPresenter", selectedMenuItem);
    }

    @Override
    public boolean isViewAttached() {
        return v != null;
    }

    @Override
    public void handleBackPress() {
        // Back presses go to the tab navigator, not to router.
        navigator.exit();
    }

    @Override
    public BottomNavigationItemType getSelectedItemType() {
        return selectedMenuItem;
    }

    /**
     * Generic failures are shown as page-not-found: UNEXPECTED, SERVER_ERROR and OOPS all become
     * PAGE_NOT_FOUND, and other codes pass through; going through presenter.onError lets a
     * detached view receive it later.
     */
    private static void showMappedError(HomeContract.HomePresenter presenter, Throwable error, String action) {
        ErrorCode errorCode = ErrorMapper.getErrorCode(error, "HomeScreenPresenter", action);
        if (errorCode == ErrorCode.UNEXPECTED || errorCode == ErrorCode.SERVER_ERROR || errorCode == ErrorCode.OOPS) {
            errorCode = ErrorCode.PAGE_NOT_FOUND;
        }
        presenter.onError(errorCode);
    }

    public void sendPushToken(String userId, String token) {
        // Both values must be non-null and non-empty; for example an empty token only logs and
        // posts nothing.
        if (userId != null && token != null && !userId.isEmpty() && !token.isEmpty()) {
            PostPushTokenUseCase.PushTokenParams params = new PostPushTokenUseCase.PushTokenParams(userId, token);
            addDisposable(pushTokenUseCase.execute(params)
                    .subscribe(this::logPushTokenNext, this::logPushTokenError));
        } else {
            Logger.d("%s: Can't send push token. Check userId and token.", "HomeScreenPresenter");
        }
    }

    @Override
    public boolean consumeIntent(Intent intent) {
        // Short-circuit order: the intent handler first, then deep-link parsing, then analytics;
        // trackIgnoredIntent always returns false, so the result is true only when one of the
        // first two consumed the intent.
        return deepLinkHandler.handleIntent(v, intent)
                || handleDeepLink(intent)
                || trackIgnoredIntent(intent);
    }

    private boolean trackIgnoredIntent(Intent intent) {
        analytics.trackSelfOpen();
        return false;
    }

    private boolean handleDeepLink(Intent intent) {
        // A deep link is any intent with ACTION_VIEW, and it is counted in analytics even if it
        // cannot be handled.
        boolean isDeepLink = intent != null && Intent.ACTION_VIEW.equals(intent.getAction());
        if (isDeepLink) {
            analytics.trackOpenFromDeeplink();
        }
        // Handling needs an attached view, a data URI and a connection; without a connection it
        // returns false, so consumeIntent then records a self open.
        if (isViewAttached() && intent != null && isDeepLink && intent.getData() != null) {
            if (!AppUtils.isInternetConnected()) {
                v.showNoInternet();
                return false;
            }
            DeepLinksHandler.LinkResult result = DeepLinksHandler.parse(intent.getData());
            switch (result.getType()) {
                // News and events select their tab and go back to the main screen without loading
                // anything.
                case news:
                    v.selectNavItem(MeBottomNavigationBar.ItemType.TYPE_NEWS);
                    router.openMainScreen();
                    return true;
                case events:
                    v.selectNavItem(MeBottomNavigationBar.ItemType.TYPE_HOT);
                    router.openMainScreen();
                    return true;
                // Article and post links show progress while the post loads; openLink treats an
                // article as belonging to "magazines" and a post to "users".
                case article:
                case post:
                    v.selectDefaultItem(MeBottomNavigationBar.ItemType.TYPE_NEWS);
                    showProgressBar();
                    openLink(result);
                    return true;
                // Product links open the viewer directly, with no progress or loading step.
                case product:
                    v.selectDefaultItem(MeBottomNavigationBar.ItemType.TYPE_NEWS);
                    openScreen("tag_screen_product_viewer", new ViewerParams(result.getValue(), false, false));
                    return true;
                // The value is resolved first, and onResolveNext opens a profile or a magazine
                // from the answer.
                case undefined:
                    v.selectDefaultItem(MeBottomNavigationBar.ItemType.TYPE_NEWS);
                    showProgressBar();
                    resolveUser(result.getValue());
                    return true;
                // The URL is passed to the view to open.
                case browser:
                    v.selectDefaultItem(MeBottomNavigationBar.ItemType.TYPE_NEWS);
                    v.openDeepLink(result.getValue());
                    return true;
                // Any other type only logs and falls through to return false.
                default:
                    Logger.d("%s: Can't parse deep link url, url=%s", "HomeScreenPresenter", intent.getData());
            }
        } else {
            Logger.d("%s: Can't process intent for deep link", "HomeScreenPresenter");
        }
        return false;
    }

    @Override
    public void onError(NetworkException code) {
        if (isViewAttached()) {
            Logger.d("HomeScreenPresenter.showError: %s", code);
            // RIGHTS_CHECK_FAILED is shown as ACCESS; every other code is shown unchanged.
            v.onError(code == ErrorCode.RIGHTS_CHECK_FAILED ? ErrorCode.ACCESS : code);
        } else {
            // Detached: only this latest code is kept for attachView.
            pendingError = code;
            Logger.d("HomeScreenPresenter.showError: no view");
        }
    }

    public void openLink(DeepLinksHandler.LinkResult result) {
        // Stored before the load so onPostLoadError and onPostSynced can reuse the same id and
        // type.
        this.deepLinkId = result.getValue();
        this.deepLinkType = result.getType() == DeepLinksHandler.Type.article ? "magazines" : "users";
        addDisposable(postListUseCase.execute(deepLinkId)
                .subscribe(this::onPostLoaded, this::onPostLoadError));
    }

    public void openPost(Post post) {
        // A deleted post reports POST_NOT_FOUND instead of opening the viewer.
        if (post.isDeleted()) {
            Logger.d("%s.openPost: skipped, post is deleted", "HomeScreenPresenter");
            onError(ErrorCode.POST_NOT_FOUND);
            return;
        }

        openScreen("tag_screen_post_viewer", OpenPostViewerParams.createParams(post, false, false));
    }

    private void openMagazine(String mId, String postId) {
        // Argument order is swapped for the params: onResolveNext passes the profile id as mId and
        // the resolved id as postId, giving OpenMagazineParams(resolved id, profile id, null).
        openScreen("tag_screen_magazine", new OpenMagazineParams(postId, mId, null));
    }

    public void resolveUser(String userId) {
        addDisposable(userProfileUseCase.execute(userId)
                .subscribe(this::onResolveNext, this::onResolveError));
    }

    private void openProfile(String userId) {
        openScreen("tag_screen_profile", new OpenProfileParams(userId, null));
    }

    /**
     * Uses replaceScreen, so the deep-link target takes the place of the router's current screen.
     */
    private void openScreen(String key, Object data) {
        router.replaceScreen(key, data);
    }

    /**
     * Detached: parks true for attachView to replay.
     */
    public void showProgressBar() {
        if (isViewAttached()) {
            Logger.d("HomeScreenPresenter.showProgressBar");
            v.showProgress();
        } else {
            pendingProgress = true;
            Logger.d("HomeScreenPresenter.showProgressBar: no view");
        }
    }

    /**
     * Detached: parks false, overriding an earlier parked true.
     */
    public void hideProgressBar() {
        if (isViewAttached()) {
            Logger.d("HomeScreenPresenter.hideProgressBar");
            v.hideProgress();
        } else {
            pendingProgress = false;
            Logger.d("HomeScreenPresenter.hideProgressBar: no view");
        }
    }

    private void logSyncUserNext(Boolean profile) {
        Logger.d("%s.onSyncUserNext=%s", "HomeScreenPresenter", profile);
    }

    private void logSyncUserError(Throwable e) {
        Logger.e(e, "%s.onSyncUserError", "HomeScreenPresenter");
    }

    private void logLoadUserNext(User user) {
        Logger.d("%s.onLoadUserNext user=%s", "HomeScreenPresenter", user);
        // hasMagazine is true when owner, admin and moderator counts sum to non-zero, e.g. 0 + 1 +
        // 0 = 1; if the counter or its magazine part is missing, the previous value stays.
        hasProfileFlag = user.isSpecial();
        if (user.getCounter() != null) {
            if (user.getCounter().getMagazine() != null) {
                MagazineCounts magazine = user.getCounter().getMagazine();
                int count = magazine.getOwnerCount() + magazine.getAdminCount() + magazine.getModerCount();
                hasMagazine = count != 0;
            }
        }
    }

    private void logLoadUserError(Throwable e) {
        Logger.e(e, "%s.onLoadUserError", "HomeScreenPresenter");
    }

    @Override
    public void syncCounters() {
        addDisposable(countersUseCase.execute(Unit.INSTANCE)
                .subscribe(HomeScreenPresenter::logSyncCounterNext, HomeScreenPresenter::logSyncCounterError));
    }

    private static void logSyncCounterNext(Boolean updated) {
        Logger.d("%s.onSyncCounterNext: result=%b", "HomeScreenPresenter", updated);
    }

    private static void logSyncCounterError(Throwable error) {
        Logger.e(error, "%s.onSyncCounterError", "HomeScreenPresenter");
    }

    /**
     * The badge value is stored even when no view is attached, so it is not lost while detached.
     */
    private void onGetCounterNext(NotificationCounter response) {
        Logger.d("%s.onGetCounterNext: counter=%s", "HomeScreenPresenter", response);
        if (isViewAttached()) {
            v.setItemCount(response.getMessageGeneralCount());
        }
        badgeStorage.setValue(response.getMessageGeneralCount());
    }

    private void logGetCounterError(Throwable error) {
        Logger.e(error, "%s.onGetCounterError", "HomeScreenPresenter");
    }

    private void onPostLoaded(Post post) {
        Logger.d("%s.onLoadPostNext: post=%s", "HomeScreenPresenter", post);
        hideProgressBar();
        openPost(post);
    }

    /**
     * MissingDataException means the post is not stored locally, so it is synced and loaded again;
     * any other error ends the flow with a mapped error.
     */
    private void onPostLoadError(Throwable error) {
        Logger.e(error, "%s.onGetPostError", "HomeScreenPresenter");
        if (error instanceof MissingDataException) {
            // The deep-link id is passed as both of the first two params, with the type chosen in
            // openLink.
            addDisposable(syncPostUseCase.execute(new SyncPostUseCase.SyncPostParams(deepLinkId, deepLinkId, deepLinkType))
                    .subscribe(this::onPostSynced, this::onPostSyncError));
        } else {
            hideProgressBar();
            showMappedError(this, error, "LoadPost");
        }
    }

    /**
     * Reloads whatever ok is, so the reload's own success or error decides the outcome.
     */
    private void onPostSynced(boolean ok) {
        Logger.d("%s.onSyncPostNext: result=%b", "HomeScreenPresenter", Boolean.valueOf(ok));
        addDisposable(postListUseCase.execute(deepLinkId)
                .subscribe(this::onPostLoaded, this::onPostLoadError));
    }

    private void onPostSyncError(Throwable error) {
        Logger.e(error, "%s.onSyncPostError", "HomeScreenPresenter");
        hideProgressBar();
        showMappedError(this, error, "SyncPost");
    }

    private void onSyncNotificationNext(Notification notification) {
        Logger.d("%s.onSyncNotificationNext notification=%s", "HomeScreenPresenter", notification);
        Product product = notification.getProduct();
        // Only notifications that carry a product start a showcase fetch, keyed by the product
        // author's id and its placement id.
        if (product != null) {
            addDisposable(showcaseSyncUseCase.execute(new FetchShowcaseUseCase.FetchShowcaseParams(product.getAuthor().getId(), product.getPlacement().getId()))
                    .subscribe(this::onSyncShowcaseNext, this::logSyncShowcaseError));
        }
    }

    private void logSyncNotificationError(Throwable error) {
        Logger.e(error, "%s.onSyncNotificationError", "HomeScreenPresenter");
    }

    private void onSyncShowcaseNext(boolean response) {
        Logger.d("%s.onSyncShowcaseNext result=%b", "HomeScreenPresenter", Boolean.valueOf(response));
    }

    private void logSyncShowcaseError(Throwable error) {
        Logger.e(error, "%s.onSyncShowcaseError", "HomeScreenPresenter");
    }

    private void logPushTokenNext(Boolean updated) {
        Logger.d("%s.onPostPushTokenNext: result=%s", "HomeScreenPresenter", updated);
        // The flag is set only when the server reports an update.
        if (updated) {
            badgeStorage.setFlag(true);
        }
    }

    private void logPushTokenError(Throwable error) {
        Logger.e(error, "%s.onPostPushTokenError", "HomeScreenPresenter");
    }

    private void onResolveNext(ObjectReference response) {
        Logger.d("%s.onResolveNext: response=%s", "HomeScreenPresenter", response);
        hideProgressBar();
        // A reference that is neither a profile nor a magazine only hides the progress bar.
        if (response.isProfile()) {
            openProfile(response.getId());
        } else if (response.isMagazine()) {
            openMagazine(PrefUtils.getProfileId(), response.getId());
        }
    }

    private void onResolveError(Throwable e) {
        Logger.e(e, "%s.onResolveError", "HomeScreenPresenter");
        hideProgressBar();
        showMappedError(this, e, "resolve");
    }

    @Override
    public void notifyResumed() {
        // The stored language is compared with the current locale; a null stored value counts as
        // different and causes a send.
        final String currentLang = PrefUtils.getLang();
        final String selectedLang = LocaleUtils2.getCurrentLanguageCode();
        if (selectedLang.equals(currentLang)) {
            Logger.d("sendCurrentLang: same: %s", selectedLang);
            return;
        }
        Logger.d("sendCurrentLang: %s -> %s", currentLang, selectedLang);
        ChangeAccountSettingsUseCase.ChangeAccountParams params = ChangeAccountSettingsUseCase.ChangeAccountParams.create(PrefUtils.getProfileIdOrEmpty(), selectedLang);
        // PrefUtils is updated only in onLangSent, so after a failed send the next resume tries
        // again.
        addDisposable(sendLangUseCase.execute(params)
                .subscribe(this::onLangSent, this::logSendLangError));
    }

    private void onLangSent(boolean ok) {
        Logger.d("sendCurrentLang: sent: %s", LocaleUtils2.getCurrentLanguageCode());
        // Stores the locale read at success time, not the value captured when the request was
        // built.
        PrefUtils.setLang(LocaleUtils2.getCurrentLanguageCode());
    }

    private void logSendLangError(Throwable error) {
        Logger.e(error, "%s.onSendCurrentLangError", "HomeScreenPresenter");
    }

    @Override
    public ScreenRouter getMenuRouter() {
        return router;
    }

    @Override
    public AppSettings getUserSettings() {
        return badgeStorage;
    }

    @Override
    public ru.terrakok.cicerone.Cicerone<ScreenKeyNavigator> getNavigationCicerone() {
        return navigationStack;
    }

    @Override
    public void bindProfileUpdates(Observable<Boolean> stream) {
        addDisposable(stream
                .subscribe(this::onProfileSetNext, this::onProfileSetError));
    }

    private void onProfileSetNext(boolean isAvatar) {
        Logger.d("%s.onProfileSetNext: isAvatar=%b", "HomeScreenPresenter", Boolean.valueOf(isAvatar));
        v.showProfileUpdateMessage(isAvatar);
    }

    private void onProfileSetError(Throwable error) {
        Logger.e(error, "%s.onProfileSetError", "HomeScreenPresenter");
        onError(ErrorMapper.getErrorCode(error));
    }

    @Override
    public void onTimeUpdated() {
        // Kept in a field so onActivityStop can dispose it; each emission is cast to
        // ObjectWrapper<Long>.
        utcTimeDisposable = utcTimeUseCase.execute(Unit.INSTANCE)
                .subscribe(utc -> onUtcTimeNext((ObjectWrapper<Long>) utc), this::onUtcTimeError);
    }

    @Override
    public void onActivityStart() {
        // Fetches the UTC time each time the activity starts.
        onTimeUpdated();
    }

    @Override
    public void onActivityStop() {
        if (utcTimeDisposable != null) {
            utcTimeDisposable.dispose();
        }
    }

    private void onUtcTimeNext(ObjectWrapper<Long> utc) {
        Logger.d("%s.onGetUtcTimeNext utc=%d", "HomeScreenPresenter", utc.getValue());
        // The server UTC value becomes the formatter's start time; onUtcTimeError sets it to null
        // instead.
        DateFormatterFactory.setStartMillis(utc.getValue());
    }

    private void onUtcTimeError(Throwable error) {
        Logger.e(error, "%s.onGetUtcTimeError", "HomeScreenPresenter");
        DateFormatterFactory.setStartMillis(null);
    }
}
