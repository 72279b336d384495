package all.me.app

import all.me.app.net.token.AppTokenManager
import all.me.app.net.token.TokenStore
import all.me.app.utils.CryptoUtils
import all.me.app.utils.PrefUtils
import all.me.core.analytics.crashlytics.CrashlyticsLogStrategy
import all.me.core.utils.settings.AppSettings
import android.content.Context
import io.reactivex.Observable
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import org.robolectric.RuntimeEnvironment
import stubs.server.StubServer

/**
 * The App's part, while the App itself is not in the build: the application as AppSettings (the network is up;
 * refresh, reset and release are recorded in [calls]), and the singles its modules give (TokenStore, CryptoUtils,
 * the Crashlytics log strategy). [pointAt] sets the app's own dev-server setting (DEV_SERVER=6) to the stand-in.
 */
class AppPart : AppSettings, PrefUtils.ProfileChangeListener {
    val calls = ArrayList<String>()

    override fun setValue(value: Int) {}
    override fun setEnabled(enabled: Boolean) {}
    override val isConnected = true
    override val observeConnected: Observable<Boolean> = Observable.just(true)
    override fun setFlag(flag: Boolean) {}
    override var isActive = true
    override var isVisible = true
    override val isReady = true
    override fun refresh() { calls += "refresh" }
    override fun reset() { calls += "reset" }
    override fun getContext(): Context = RuntimeEnvironment.getApplication()
    override fun release() { calls += "release" }
    override fun onProfileChanged() {}

    val module = module(override = true) {
        single<AppSettings> { this@AppPart }
        single<TokenStore> { AppTokenManager() }
        single { CryptoUtils(androidContext()) }
        single { CrashlyticsLogStrategy() }
    }

    fun pointAt(server: StubServer) {
        PrefUtils.init(RuntimeEnvironment.getApplication())
        PrefUtils.putInt("DEV_SERVER", 6)
        PrefUtils.putString("DEV_SERVER_LOCAL_ADDRESS", server.start().removeSuffix("/"))
    }
}
