/*
 * Base presenter that holds the attached view, a container of Rx subscriptions, and collaborators
 * pulled from Koin during construction: the data source, connectivity checker, router and place
 * storage. Calls run onCreate, which restores a saved Bundle, then attachView, which may record
 * the analytics place, then detachView, which drops the view and clears subscriptions, and finally
 * onDestroy. Navigation goes through getScreenRouter(), and errors are passed on to the view.
 */
package all.me.core.ui.base.presenter;

import all.me.core.analytics.place.PlaceResolver;
import all.me.core.analytics.place.PlaceStorage;
import all.me.core.domain.RxDataSource;
import all.me.core.net.exception.NetworkException;
import all.me.core.ui.base.fragment.BaseFragmentView;
import all.me.core.ui.base.fragment.ErrorHandler;
import all.me.core.utils.ConnectivityChecker;

import android.os.Bundle;

public abstract class BasePresenter<V extends BaseFragmentView>
        implements ErrorHandler, Presenter<V>, ScreenNavigation, org.koin.core.KoinComponent {

  /**
   * These initializers resolve from the global Koin context when the presenter is constructed, so
   * Koin must already be started.
   */
  protected RxDataSource domainRepository = org.koin.java.KoinJavaComponent.get(RxDataSource.class);
  protected ConnectivityChecker connectivityChecker = org.koin.java.KoinJavaComponent.get(ConnectivityChecker.class);

  protected V view;


  private ru.terrakok.cicerone.Router router = org.koin.java.KoinJavaComponent.get(ru.terrakok.cicerone.Router.class);

  protected PlaceStorage tracker = org.koin.java.KoinJavaComponent.get(PlaceStorage.class);
  protected final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

  @Override
  public final void addDisposable(io.reactivex.disposables.Disposable disposable) {
    disposables.add(disposable);
  }

  protected abstract PlaceResolver getPlaceResolver();

  @Override
  public final RxDataSource getDomainRepository() {
    return domainRepository;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // A null Bundle means a fresh start, so onRestoreState runs only when state was saved.
    if (savedInstanceState != null) {
      onRestoreState(savedInstanceState);
    }
  }

  protected void onRestoreState(Bundle state) {
  }

  @Override
  public void attachView(V view) {
    this.view = view;


    // Runs on every attach, so a reattached view updates the tracked place again.
    if (shouldTrackPlace()) {
      updateCurrentPlace();
    }
  }

  @Override
  public void onSaveState(Bundle savedInstanceState) {
  }

  @Override
  public void detachView() {
    // The view is cleared first, so hasView() is false from here on. detachView calls clear() and
    // onDestroy calls dispose() on the same container.
    this.view = null;
    disposables.clear();
  }

  @Override
  public void onDestroy() {
    // Unlike clear in detachView, dispose makes the container dispose anything added later at
    // once; domainRepository is nulled, so getDomainRepository returns null from here on.
    disposables.dispose();
    domainRepository = null;
  }

  public V getView() {
    return view;
  }

  public final boolean hasView() {
    return view != null;
  }

  @Override
  public final void navigateTo(String screenKey, Object data) {
    // getScreenRouter() is called again on each navigateTo call.
    getScreenRouter().navigateTo(screenKey, data);
  }

  public void replaceScreen(String screenKey, Object data) {
    getScreenRouter().replaceScreen(screenKey, data);
  }

  @Override
  public void exit() {
    getScreenRouter().exit();
  }

  @Override
  public void onError(NetworkException e) {
    // A view must be attached, since view is used here without a null check; onErrorNotified below
    // has the same requirement.
    view.onError(e);
  }

  @Override
  public void onErrorNotified(NetworkException e) {
    view.onErrorNotified(e);
  }

  @Override
  public ru.terrakok.cicerone.Router getRouter() {
    return router;
  }

  @Override
  public org.koin.core.Koin getKoin() {
    return org.koin.core.context.GlobalContext.get().getKoin();
  }

  protected boolean shouldTrackPlace() {
    return true;
  }

  private void updateCurrentPlace() {
    // Only a non-null previous screen name is resolved through the subclass PlaceResolver and
    // stored as the current place; otherwise the stored place is left unchanged.
    String previousScreenName = getScreenRouter().getPreviousScreenName();
    if (previousScreenName != null) {
      String resolvedScreenName = getPlaceResolver().resolve(previousScreenName);
      tracker.setCurrentPlace(resolvedScreenName);
    }
  }
}
