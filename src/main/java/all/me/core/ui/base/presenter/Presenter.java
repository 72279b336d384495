/*
 * Contract for a presenter of view type V, covering creation, attach and detach of the view, state
 * saving, subscription tracking, and access to the routers, analytics and data source.
 */
package all.me.core.ui.base.presenter;

import all.me.core.analytics.AnalyticsLifecycle;
import all.me.core.domain.RxDataSource;
import all.me.core.navigation.router.ScreenRouter;

import android.os.Bundle;

public interface Presenter<V> {

    void onCreate(Bundle savedInstanceState);

    void addDisposable(io.reactivex.disposables.Disposable disposable);

    void attachView(V view);

    /**
     * onReady and onPause default to no-ops. Every other method must be implemented.
     */
    default void onReady() {

    }

    void onSaveState(Bundle savedInstanceState);

    default void onPause() {

    }

    void detachView();

    void onDestroy();

    ru.terrakok.cicerone.Router getRouter();

    ScreenRouter getScreenRouter();

    AnalyticsLifecycle getAnalytics();

    RxDataSource getDomainRepository();

    /**
     * Returns false unless an implementer overrides it; BasePresenter does not.
     */
    default boolean isHostActivity() {
        return false;
    }
}
