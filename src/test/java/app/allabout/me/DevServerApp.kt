package app.allabout.me

import aam.allabout.me.app.App
import all.me.app.utils.PrefUtils

/**
 * The real App, started the way a developer starts it against a local backend: before App.onCreate
 * it stores the app's own developer setting (DEV_SERVER=6, DEV_SERVER_LOCAL_ADDRESS) that points
 * every service at the server stand-in, which [AppRun] starts on 127.0.0.1.
 */
class DevServerApp : App() {
    override fun onCreate() {
        PrefUtils.init(this)
        PrefUtils.put("DEV_SERVER", 6)
        PrefUtils.put("DEV_SERVER_LOCAL_ADDRESS", AppRun.server.baseUrl)
        super.onCreate()
    }
}
