package aam.allabout.me.app

import all.me.app.utils.PrefUtils
import android.util.Log

class DevLogger : com.b.a.e() {
    private val mLogging: Boolean by lazy { PrefUtils.getBoolean("DEV_LOGGING", false) }

    override fun a(priority: Int, tag: String?, message: String, t: Throwable?) {
        // INFO and above always pass. VERBOSE and DEBUG pass only when DEV_LOGGING was true at
        // first use.
        if (priority >= Log.INFO || mLogging) {
            super.a(priority, tag, message, t)
        }
    }

}
