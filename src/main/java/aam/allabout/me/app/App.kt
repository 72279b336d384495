/*
 * Handles process-wide startup and lifecycle. onCreate initializes only when the process name
 * equals the package name. It then sets up crash reporting, Koin, preferences, cache TTLs,
 * logging, locale and the AppPresenter, in an order where later steps read what earlier ones set.
 * Process lifecycle events start and stop the presenter's connectivity watching, and memory
 * callbacks trim Glide and player caches. The class also acts as AppSettings, FragmentMarker and
 * profile listener, so connectivity reads, badge counts, restart, reset and navigation go through
 * it, while the companion holds flags that screens set.
 */
package aam.allabout.me.app

import aam.allabout.me.flavor.FlavorButtons
import aam.allabout.me.flavor.FlavorModules
import aam.allabout.me.flavor.FlavorSettings
import aam.allabout.me.presentation.ui.fragments.gallery.GalleryUtils
import aam.allabout.me.util.AppUtils
import aam.allabout.me.util.CrashHandler
import aam.allabout.me.util.PushNotifications
import aam.allabout.me.util.RxErrorHandlers
import all.me.app.ui.error.AppShowErrorHelper
import all.me.app.utils.PrefUtils
import all.me.core.db_entity.CacheConfig
import all.me.core.locale.LocaleUtils2
import all.me.core.ui.base.fragment.FragmentMarker
import all.me.core.ui.widgets.buttons.BackgroundTypeHelper
import all.me.core.utils.ErrorMessageConfig
import all.me.core.utils.StringSetProvider
import all.me.core.utils.settings.AppSettings
import android.app.ActivityManager
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.Intent
import android.os.Process
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDexApplication
import com.orhanobut.logger.Logger
import com.bumptech.glide.Glide
import com.crashlytics.android.Crashlytics
import com.google.android.gms.security.ProviderInstaller
import com.miguelbcr.ui.rx_paparazzo2.RxPaparazzo
import im.ene.toro.exoplayer.ToroExo
import io.fabric.sdk.android.Fabric
import io.reactivex.Observable
import me.leolin.shortcutbadger.ShortcutBadger
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.java.KoinJavaComponent

open class App : MultiDexApplication(), PrefUtils.ProfileChangeListener, FragmentMarker, AppSettings, LifecycleObserver {

    companion object {

        @JvmField
        var isMainActivityStarted: Boolean = false

        private var foreground: Boolean = false

        @JvmField
        var isHomeActivityStarted: Boolean = false

        private var activityCreated: Boolean = false

        fun setActivityCreated(created: Boolean) {
            activityCreated = created
        }

        /**
         * True once an activity has been created, so connectivity changes have a screen to reach.
         */
        fun isActivityCreated(): Boolean {
            return activityCreated
        }

        @JvmStatic
        fun setForeground(foreground: Boolean) {
            Companion.foreground = foreground
        }

        fun isForeground(): Boolean {
            return foreground
        }
    }


    /**
     * Assigned only by initPresenter in the main process; any member that reads it before then
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var presenter: AppPresenter

    /**
     * Both connectivity members delegate to the presenter, so they need initPresenter to have run.
     */
    override val isConnected: Boolean
        get() = presenter.isInternetConnected
    override val observeConnected: Observable<Boolean>
        get() = presenter.connectivitySubject
    override var isActive: Boolean = false
    override var isVisible: Boolean = false

    /**
     * True while the sign-in (MainActivity) or the home activity is started.
     */
    override val isReady: Boolean
        get() = isMainActivityStarted || isHomeActivityStarted

    override fun setEnabled(enabled: Boolean) {
        isActive = enabled
    }

    override fun setFlag(flag: Boolean) {
        isVisible = flag
    }

    override
    fun onCreate() {
        super.onCreate()
        if (isMainProcess) {
            this.initApp()
        }
    }

    private
    fun initApp() {
        Fabric.with(this, Crashlytics())
        ErrorMessageConfig.errorMessageProvider = { AppShowErrorHelper.getErrorTextFromThrowable(it!!) }
        StringSetProvider.factory = { hashSetOf("pref_apl_open_first", "pref_apl_login_date", "pref_apl_logout_date") }

        // Koin must start before initPresenter fetches AppPresenter from it. PrefUtils must be
        // initialized before the later steps that read preferences, including the language code
        // and the Crashlytics user tag.
        this.initKoin()
        PrefUtils.init(this@App)
        this.initButtons()
        this.initDatabase()
        this.initLogging()
        Logger.d("App.onCreate: 8.4.1, 1738")
        this.installSecurityProvider()
        net.danlew.android.joda.JodaTimeAndroid.init(this)
        LocaleUtils2.initialize(this@App, PrefUtils.getLanguageCode())
        GalleryUtils.init(this)
        this.initPresenter()
        RxPaparazzo.register(this@App).withFileProviderAuthority("app.allabout.me.file_provider").withFileProviderPath("all.me")
        AppUtils.initGoogleMap(this)

        // CrashHandler is installed only when the developer flag DEV_MEMORY_DUMP is true;
        // otherwise the existing default handler stays in place.
        if (PrefUtils.getBoolean("DEV_MEMORY_DUMP", false)) {
            Logger.d("App.setDefaultUncaughtExceptionHandler")
            Thread.setDefaultUncaughtExceptionHandler(CrashHandler)
        } else {
            Logger.d("App: skip setDefaultUncaughtExceptionHandler")
        }

        Logger.d("App: onCreate DONE")
        // Sets the Crashlytics user once at startup; Fabric was started at the top of initApp, so
        // Crashlytics is ready.
        onProfileChanged()
        RxErrorHandlers.setupUndeliverableHandler()
        // Registered last, so the lifecycle callbacks below find the presenter already assigned.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this@App)

    }

    /**
     * ON_START arrives when the first activity of the process starts, and the presenter resumes
     * watching connectivity.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onEnterForeground() {
        Logger.d("App.onEnterForeground")
        presenter.observeInternetState()
    }

    /**
     * ON_STOP arrives after the last activity stops; the safe call skips disposal when the
     * presenter holds no subscription.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onEnterBackground() {
        Logger.d("App.onEnterBackground")
        presenter.disposable?.dispose()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResumed() {
        Logger.d("App.onResumed")
        presenter.onAppResumed()
    }

    private fun initKoin() {
        startKoin {
            androidContext(this@App)
            modules(FlavorModules.modules)
        }

    }

    private fun initButtons() {
        BackgroundTypeHelper.setTypes(FlavorButtons.buttons)

    }

    private fun initDatabase() {
        // Both TTLs read the same DEV_DB_VALID key. When it is stored, they share that one value;
        // when it is absent, each keeps its CacheConfig default.
        var shortTtl = PrefUtils.getInt("DEV_DB_VALID", CacheConfig.shortTtlMinutes)
        var longTtl = PrefUtils.getInt("DEV_DB_VALID", CacheConfig.longTtlMinutes)
        CacheConfig.setTtlMinutes(shortTtl, longTtl)
    }

    private fun initLogging() {
        var enabled = PrefUtils.getBoolean("DEV_LOGGING", false)
        FlavorSettings.setDebugMode(enabled)
    }

    override fun onLowMemory() {
        Logger.d("App.onLowMemory")
        super.onLowMemory()
        // Drops Glide's whole in-memory cache.
        Glide.get(this).clearMemory()
    }

    override fun onTrimMemory(level: Int) {
        Logger.d("App.onTrimMemory: $level")
        super.onTrimMemory(level)
        // RUNNING_CRITICAL (15) empties Glide's memory cache entirely. Levels 16 to 39, such as
        // UI_HIDDEN (20), are raised to BACKGROUND (40) before Glide trims. Other levels, such as
        // RUNNING_LOW (10) or COMPLETE (80), pass through unchanged.
        if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
            Glide.get(this).clearMemory()
        } else {
            var adjustedLevel = if (level in (ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL + 1) until ComponentCallbacks2.TRIM_MEMORY_BACKGROUND) ComponentCallbacks2.TRIM_MEMORY_BACKGROUND else level
            Glide.get(this).trimMemory(adjustedLevel)
        }
        // From BACKGROUND (40) upward, ToroExo's player resources are cleaned up as well.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_BACKGROUND) {
            ToroExo.with(this).cleanUp()
        }
    }

    override fun onProfileChanged() {
        // Runs at startup and as the PrefUtils.ProfileChangeListener callback, so crash reports
        // carry the current device-user tag.
        var deviceUserTag = PrefUtils.buildDeviceUserTag(this)
        Logger.d("App.crashlyticsUserId $deviceUserTag")
        Crashlytics.setUserIdentifier(deviceUserTag)
    }

    override fun setValue(newCount: Int) {
        // Sets the launcher icon badge to newCount; reset passes 0 to clear it.
        ShortcutBadger.applyCount(this, newCount)
    }

    private fun initPresenter() {
        this.presenter = KoinJavaComponent.get(AppPresenter::class.java)

        val filesDir = filesDir

        // filesDir is handed to the presenter before attachView registers this App as its view.
        presenter.filesDir = filesDir
        presenter.attachView(this)
    }

    override fun refresh() {
        Logger.d("App: restart")
        var packageManager = packageManager
        var intent = packageManager.getLaunchIntentForPackage(baseContext.packageName)
        // If the package has no launch intent, nothing is restarted.
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
        }
    }

    override fun reset() {
        var thread = Thread.currentThread()
        Logger.d("App.deleteAllData thread=" + thread.name)

        // Notifications and the badge are cleared before the presenter logs out.
        this.clearAppData()
        setValue(0)
        presenter.logout()
    }

    private fun clearAppData() {
        PushNotifications.cancelAllNotifications(this)
    }

    private fun installSecurityProvider() {
        try {
            ProviderInstaller.installIfNeeded(this)
        } catch (e: Exception) { // to handle GooglePlayServicesRepairableException etc
            // The failure is logged and swallowed, so startup continues without the updated
            // provider.
            Logger.e(e, "ProviderInstaller")
        }

    }

    override fun getContext(): Context {
        return applicationContext
    }

    override fun release() {
        // Replaces the presenter router's back stack with a new root screen.
        presenter.router.newRootScreen("tag_screen_main", 401)
    }

    // Only the main process runs the app initialization
    private val isMainProcess: Boolean
        get() = packageName == currentProcessName

    private val currentProcessName: String?
        get() {
            val pid = Process.myPid()
            // Finds this process's name by matching its pid in ActivityManager's list of running
            // app processes.
            return (getSystemService(ACTIVITY_SERVICE) as? ActivityManager)
                ?.runningAppProcesses
                ?.find { process -> process.pid == pid }
                ?.processName
        }

}
