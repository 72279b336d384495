/*
 * Application-level presenter that prepares the process when attached. It fetches a URL whitelist
 * into preferences, installs the log adapter, wipes the on-disk ObjectBox store when the stored
 * version is below OBJECT_BOX_VERSION, forces the lazily injected db cleaner to resolve, runs its
 * cleanup and records two analytics events. Separately, observeInternetState feeds connectivity
 * changes into isInternetConnected and connectivitySubject. logout clears tokens, preferences,
 * database and socket. filesDir must be assigned before attachView, since both ObjectBox steps
 * build paths under it.
 */
package aam.allabout.me.app

import aam.allabout.me.presentation.mvp.ScreenRouter
import all.me.app.analytics.AnalyticsTracker
import all.me.app.domain.usecase.user.GetUrlsUseCase
import all.me.app.model.UrlSet as LinksWhiteList
import all.me.app.net.socket.SocketManager
import all.me.app.utils.PrefUtils
import all.me.core.analytics.AnalyticsLifecycle
import all.me.core.db_entity.CompositeDbCleaner
import all.me.core.domain.RxDataSource
import all.me.core.ui.base.fragment.FragmentMarker
import all.me.core.ui.base.presenter.Presenter
import all.me.core.utils.CompositeResettable
import all.me.core.utils.CompositeTokenRefresher
import all.me.core.utils.settings.AppSettings
import android.os.Bundle
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate
import io.reactivex.subjects.PublishSubject
import org.koin.core.KoinComponent
import org.koin.core.inject
import java.io.File
import kotlin.system.exitProcess

class AppPresenter(private val tokenManager: CompositeTokenRefresher,
                   private val prefs: CompositeResettable,
                   private val schedulerProvider: RxDataSource,
                   private val app: AppSettings,
                   private val logAdapter: com.orhanobut.logger.LogAdapter,
                   private val getLinksWhiteListUseCase: GetUrlsUseCase,
                   private val appAnalytics: AnalyticsTracker,
                   private val activityRouter: ru.terrakok.cicerone.Router,
                   private val socketService: SocketManager) : Presenter<FragmentMarker>, KoinComponent {

    /**
     * A PublishSubject replays nothing, so late subscribers miss earlier states and should read
     * isInternetConnected for the current value.
     */
    val connectivitySubject = PublishSubject.create<Boolean>()
    /**
     * The setter is private so that only observeInternetState can replace the live connectivity
     * subscription.
     */
    var disposable: Disposable? = null
        private set

    /**
     * Stays true until the first emission passes the filter; the setter logs every assignment, not
     * only actual changes.
     */
    var isInternetConnected = true
        set(internetConnected) {
            com.orhanobut.logger.Logger.d("AppPresenter.internet state: " + if (internetConnected) "connected" else "disconnected")
            field = internetConnected
        }
    /**
     * Ensures markOpenStarted is sent once per presenter, however many times the app resumes.
     */
    private var hasStarted = false
    lateinit var filesDir: File

    /**
     * Koin resolves this lazily on first access, so the ordering inside attachView decides when
     * resolution happens.
     */
    private val dbCleanHelper: CompositeDbCleaner by inject()

    override fun attachView(view: FragmentMarker) {
        // Passing an error handler means a failed fetch is only logged, and the stored whitelist
        // keeps its previous value.
        val subscription = getLinksWhiteListUseCase.execute(Unit)
                .subscribe(this::onLinksWhiteListNext, this::onLinksWhiteListError)
        addDisposable(subscription)
        com.orhanobut.logger.Logger.addLogAdapter(logAdapter)
        // Runs before anything touches dbCleanHelper, so stale store files are removed before the
        // helper is first resolved.
        checkObjectBoxVersion()
        recoverObjectBoxCrash()
        dbCleanHelper.cleanup()
        appAnalytics.trackOpenFirst()

        appAnalytics.trackLoad()
    }

    fun observeInternetState() {
        // Disposing first means repeated calls replace the subscription rather than stacking
        // parallel ones.
        disposable?.dispose()
        // Connectivity is observed on the loadCount scheduler, and the field is updated there. The
        // subject is then fed on the loadItems scheduler. Emissions are dropped while App reports
        // no created activity.
        disposable =  com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork.observeInternetConnectivity()
                .subscribeOn(schedulerProvider.loadCount())
                .filter(ActivityCreatedPredicate)
                .doOnNext { isInternetConnected = it }
                .observeOn(schedulerProvider.loadItems())
                .subscribe(Consumer<Boolean> { connectivitySubject.onNext(it) }, LogErrorConsumer)
    }

    fun onAppResumed() {
        // On the first call the flag is set and the event is sent; every later call does nothing.
        if (!hasStarted) {
            hasStarted = true
            appAnalytics.markOpenStarted()

        }
    }

    override fun onPause() {

    }

    override fun onDestroy() {

    }

    override fun detachView() {

    }

    override fun onCreate(state: Bundle?) {

    }

    override fun onSaveState(state: Bundle?) {

    }

    override fun addDisposable(d: Disposable) {

    }

    private fun onLinksWhiteListNext(linksWhiteList: LinksWhiteList) {
        PrefUtils.setLinksWhiteList(linksWhiteList.urls)
        PrefUtils.refreshLinksWhiteListLastUpdate()
    }

    private fun onLinksWhiteListError(e: Throwable) {
        com.orhanobut.logger.Logger.e(e, "AppPresenter.onLinksWhiteListError")
    }

    /**
     * Example: a stored version of 2 is below 3, so the objectbox directory is deleted and 3 is
     * saved, and later launches only log. If the delete returns false or throws, the version is
     * not saved and the wipe is attempted again on the next attach.
     */
    private fun checkObjectBoxVersion() {
        val version = PrefUtils.getObjectboxVersion()
        com.orhanobut.logger.Logger.d("AppPresenter.check ObjectBox version $version")
        if (version < OBJECT_BOX_VERSION) {
            com.orhanobut.logger.Logger.d("AppPresenter.deleting ObjectBox")
            try {
                val deleteFiles = deleteRecursively(File(filesDir, "objectbox"))
                if (deleteFiles) {
                    PrefUtils.setObjectboxVersion(OBJECT_BOX_VERSION)
                    com.orhanobut.logger.Logger.d("AppPresenter.drop ObjectBox. new version $OBJECT_BOX_VERSION")
                } else {
                    com.orhanobut.logger.Logger.d("AppPresenter.ObjectBox. delete files result = false")
                }
            } catch (ignored: Throwable) {
                ignored.printStackTrace()
                com.orhanobut.logger.Logger.d("AppPresenter.ObjectBox. delete failed")
            }
        } else {
            com.orhanobut.logger.Logger.d("AppPresenter.ObjectBox already valid version $version")
        }
    }

    // Resolving the db helper opens ObjectBox; if that fails, the store is wiped and the process exits
    private fun recoverObjectBoxCrash() {
        try {
            // This bare expression only forces the lazy delegate to resolve, so any Throwable
            // thrown during resolution lands in the catch. If the delete returns false, the method
            // simply returns.
            dbCleanHelper
        } catch (e: Throwable) {
            e.printStackTrace()
            com.orhanobut.logger.Logger.e(e, "AppPresenter.avoidObjectBoxCrashesInProd")
            try {
                val deleteResult = deleteRecursively(File(filesDir, "objectbox"))
                if (deleteResult) {
                    com.orhanobut.logger.Logger.d("AppPresenter.avoidObjectBoxCrashesInProd restart app to init ObjectBox")
                    exitProcess(0)
                } else {
                    com.orhanobut.logger.Logger.d("AppPresenter.avoidObjectBoxCrashesInProd delete ObjectBox result = false")
                }
            } catch (exceptionDuringDelete: Throwable) {
                com.orhanobut.logger.Logger.e(exceptionDuringDelete, "AppPresenter.avoidObjectBoxCrashesInProd delete failed")
            }

        }
    }

    /**
     * Children are deleted first because File.delete fails on a non-empty directory. Their results
     * are ignored, so the return value reflects only f itself; a directory holding an undeletable
     * file therefore yields false.
     */
    private fun deleteRecursively(f: File): Boolean {
        if (f.isDirectory) {
            for (subFile in f.listFiles()) {
                deleteRecursively(subFile)
            }
        }
        return try {
            f.delete()
        } catch (ignored: Throwable) {
            ignored.printStackTrace()
            false
        }
    }

    /**
     * The emitted connectivity value is ignored; only App's activity state decides whether it
     * passes.
     */
    private object ActivityCreatedPredicate : Predicate<Boolean> {
        override fun test(aBoolean: Boolean): Boolean {
            return App.isActivityCreated()
        }
    }

    /**
     * After an error the Rx stream has terminated, so connectivity updates stop until
     * observeInternetState is called again.
     */
    private object LogErrorConsumer : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            com.orhanobut.logger.Logger.e("AppPresenter.initNetworkConnectedState error")
        }
    }

    override fun getRouter(): ru.terrakok.cicerone.Router {
        return activityRouter
    }

    /**
     * Both of these throw on every call, so the presenter base must not use them at application
     * scope.
     */
    override fun getScreenRouter(): ScreenRouter {
        throw IllegalStateException("Application should not use Fragment router")
    }

    override fun getAnalytics(): AnalyticsLifecycle {
        throw IllegalStateException("Application should not track core events")
    }

    /**
     * The same source that supplies the connectivity schedulers is also handed out as the domain
     * repository.
     */
    override fun getDomainRepository(): RxDataSource {
        return schedulerProvider
    }

    fun logout() {
        tokenManager.refreshTokens()
        prefs.reset()
        dbCleanHelper.removeAll()
        socketService.disconnect()
    }


    companion object {

        /**
         * Stored versions below this trigger a one-time store wipe; raising it forces every
         * existing install to wipe once.
         */
        private const val OBJECT_BOX_VERSION = 3
    }
}
