package all.me.core.ui.base.presenter;

import all.me.core.analytics.place.PlaceResolver;
import all.me.core.analytics.place.PlaceStorage;
import all.me.core.domain.RxDataSource;
import all.me.core.navigation2.ScreenRouter;
import all.me.core.net.exception.NetworkException;
import all.me.core.ui.base.fragment.BaseFragmentView;
import all.me.core.ui.base.fragment.ErrorHandler;
import all.me.core.utils.LocationPermissionChecker;

import android.os.Bundle;

public abstract class BasePresenter<V extends BaseFragmentView>
        implements ErrorHandler, Presenter<V>, Logger, org.koin.core.c_2 {

  protected RxDataSource domainRepository = org.koin.java.a_2.b(RxDataSource.class);
  protected LocationPermissionChecker appHelper = org.koin.java.a_2.b(LocationPermissionChecker.class);

  protected V view;


  protected d.a.a.f router = org.koin.java.a_2.b(d.a.a.f.class);

  protected PlaceStorage tracker = org.koin.java.a_2.b(PlaceStorage.class);
  /**
   * Final and created once, so one container serves every attach and detach cycle.
   */
  protected final io.reactivex.disposables.a_2 disposables = new io.reactivex.disposables.a_2();

  @Override
  public final void addDisposable(io.reactivex.disposables.b_2 disposable) {
    disposables.a(disposable);
  }

  protected abstract ScreenRouter getLogger();

  protected abstract PlaceResolver getScreenNameMapper();

  @Override
  public final RxDataSource getDomainRepository() {
    return domainRepository;
  }

  @Override
  public void onCreate2(Bundle savedInstanceState) {
  }

  @Override
  public void attachView(V view) {
    // The view is stored before place tracking, so an overriding shouldTrackPlace can already read
    // it.
    this.view = view;


    if (shouldTrackPlace()) {
      updateCurrentPlace();
    }
  }

  @Override
  public void onSaveState(Bundle savedInstanceState) {
  }

  @Override
  public void detachView() {
    // The view is cleared first, so hasView() is false from here on. detachView calls c() and
    // onDestroy2 calls a() on the same container.
    this.view = null;
    disposables.c();
  }

  @Override
  public void onDestroy2() {
    disposables.a();
    // After this, getDomainRepository() returns null.
    domainRepository = null;
  }

  public final boolean hasView() {
    return view != null;
  }

  @Override
  public final void log(String id, Object message) {
    // getLogger() is called again on each log call.
    getLogger().log(id, message);
  }

  public void logDebug(String id, Object message) {
    getLogger().logDebug(id, message);
  }

  @Override
  public void flush() {
    getLogger().flush();
  }

  @Override
  public void onError2(NetworkException e) {
    // Forwards to the view without a null check, so call only while hasView() is true.
    view.onError2(e);
  }

  @Override
  public void onErrorNotified(NetworkException e) {
    view.onErrorNotified(e);
  }

  @Override
  public d.a.a.f getRouter() {
    return router;
  }

  @Override
  public org.koin.core.a_2 bb_() {
    return org.koin.core.a.a_2.a().a();
  }

  /**
   * Subclasses return false to skip place tracking in attachView.
   */
  protected boolean shouldTrackPlace() {
    return true;
  }

  private void updateCurrentPlace() {
    // The place changes only when a previous screen name exists. A null name leaves the tracked
    // place as it was.
    String previousScreenName = getEventLogger().getPreviousScreenName();
    if (previousScreenName != null) {
      String resolvedScreenName = getScreenNameMapper().resolve(previousScreenName);
      tracker.setCurrentPlace(resolvedScreenName);
    }
  }
}
