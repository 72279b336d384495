package app.allabout.me

import aam.allabout.me.app.App
import all.me.app.net.socket.SocketManager
import all.me.app.utils.PrefUtils
import android.content.ComponentCallbacks2
import androidx.core.content.FileProvider
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/**
 * The real App, started the way a developer starts it against a local backend: before App.onCreate
 * it stores the app's own developer setting (DEV_SERVER=6, DEV_SERVER_LOCAL_ADDRESS) that points
 * every service at the server stand-in, which [AppRun] starts on 127.0.0.1. Koin stops with the
 * application, so that the next test's App starts it again; its sockets close first, or they stay
 * open through the later tests of the run (and socket.io's shared OkHttp client runs 64 at most).
 */
class DevServerApp : App() {
    override fun onCreate() {
        // a phone has been up a while when its app starts: Robolectric's clock starts 100 ms after boot and moves a frame at a time,
        // and DebouncedOnClickListener drops a tap made less than 500 ms after boot (the new post's video icon was tapped at 475 to 790 ms)
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1))
        PrefUtils.init(this)
        PrefUtils.putInt("DEV_SERVER", 6)
        PrefUtils.putString("DEV_SERVER_LOCAL_ADDRESS", AppRun.server.baseUrl)
        super.onCreate()
    }

    override fun onTerminate() {
        // The test's screens close (each but the last one was stopped when the next started), so no screen of it is laid out in the next test.
        AppRun.started.onEach { if (it === AppRun.started.last()) it.pause().stop(); if (!it.get().isDestroyed) it.destroy() }.clear()
        onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_COMPLETE) // as Android trims an app in the background: Toro's pooled players are released, so none (its timing left in this test) plays in the next
        GlobalContext.getOrNull()?.koin?.get<SocketManager>()?.disconnect()
        stopKoin()
        // FileProvider keeps the roots it read (this test's folders) in a static cache that a new process starts without
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.set(null, HashMap<Any, Any>())
        super.onTerminate()
    }
}
