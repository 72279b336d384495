/*
 * Gives activity presenters shared plumbing resolved from the global Koin context at construction:
 * the Cicerone router, screen router, analytics, data source, config and a shared activity-result
 * subject. attachView stores the view, tracks a session start, starts a remote settings fetch and
 * installs the view's navigator. detachView undoes the view, session and navigator parts. A
 * fetched config is applied to the ConfigProvider before the view is told through
 * onRemoteConfigComplete. onDestroy disposes the composite, so any subscription added afterwards
 * through addDisposable is disposed at once.
 */
package aam.allabout.me.presentation.mvp

import aam.allabout.me.util.result.ActivityResult
import all.me.app.analytics.AnalyticsTracker
import all.me.app.domain.usecase.config.FetchSettingsUseCase
import all.me.app.net.config.ConfigProvider
import all.me.app.net.model.config.ConfigResponse
import all.me.core.domain.RxDataSource
import android.os.Bundle
import com.orhanobut.logger.Logger
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import org.koin.core.Koin
import org.koin.core.KoinComponent
import org.koin.core.context.GlobalContext
import org.koin.core.get
import org.koin.core.qualifier.TypeQualifier
import ru.terrakok.cicerone.Cicerone
import ru.terrakok.cicerone.Router

abstract class BasePresenter<V : ActivityView> : ResultPresenter<V>, KoinComponent {
    private var view: V? = null
    /**
     * These properties call get() during construction, so Koin must be started with these
     * definitions before any presenter is created, or construction throws.
     */
    private val cicerone: Cicerone<Router> = get(TypeQualifier(Router::class))
    private val navigator: AppScreenRouter = get()
    private val analytics: AnalyticsTracker = get()
    private val activityResultSubject: PublishSubject<ActivityResult> = get()
    private val domain: RxDataSource = get()
    private var configStorage: ConfigProvider = get()
    private var disposables: CompositeDisposable = CompositeDisposable()
    private var remoteConfigDisposable: Disposable? = null
    private var remoteConfigUseCase: FetchSettingsUseCase = get()

    override fun getScreenRouter(): AppScreenRouter = navigator

    override fun getRouter(): Router = cicerone.router

    override fun getAnalytics(): AnalyticsTracker = analytics

    override fun getDomainRepository(): RxDataSource = domain

    open fun isViewAttached(): Boolean = view != null

    override fun attachView(view: V) {
        this.view = view
        analytics.trackSessionStart()
        // The subscription goes into disposables, which detachView leaves alone. A fetch can
        // therefore finish after detach: the config is still applied, and the null view is
        // skipped.
        remoteConfigUseCase.execute(Unit)
            .subscribe(::onRemoteConfigAvailable, ::onRemoteConfigError)
            .let { addDisposable(it) }
        cicerone.navigatorHolder.setNavigator(view.navigator)
    }

    override fun detachView() {
        this.view = null
        analytics.trackSessionEnd()
        // Only the fallback fetch started in onRemoteConfigError is cancelled here.
        this.remoteConfigDisposable?.dispose()
        this.remoteConfigDisposable = null
        cicerone.navigatorHolder.removeNavigator()
    }

    override fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    override fun onCreate(state: Bundle) {

    }

    override fun onSaveState(state: Bundle) {}

    override fun onDestroy() {
        disposables.dispose()
        remoteConfigDisposable?.dispose()
        remoteConfigDisposable = null
    }

    override fun onActivityResult(activityResult: ActivityResult) {
        // A PublishSubject delivers only to current subscribers, so a result that arrives with no
        // subscriber is dropped.
        activityResultSubject.onNext(activityResult)
    }

    /**
     * Points every get() in this class at the global Koin context.
     */
    override fun getKoin(): Koin {
        return GlobalContext.get().koin
    }

    companion object {

    }

    private fun onRemoteConfigAvailable(remoteConfig: ConfigResponse) {
        Logger.d("AbstractActivityPresenter.onRemoteConfigAvailable remoteConfig=$remoteConfig")

        // The config is applied before the view is notified, and even when no view is attached.
        configStorage.applyConfig(remoteConfig)
        view?.onRemoteConfigComplete()
    }


    private fun onRemoteConfigError(throwable: Throwable) {
        Logger.e(throwable, "AbstractActivityPresenter.onRemoteConfigError")
        // A failure falls back to one fetch of the remote config, stored here; success only
        // notifies the view, and its failure is logged (the next attach fetches again).
        remoteConfigDisposable = configStorage.fetchConfig().subscribe({ view?.onRemoteConfigComplete() }, { Logger.e(it, "AbstractActivityPresenter.onRemoteConfigError") })
    }
}
