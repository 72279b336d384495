/*
 * Logcat strategy that always passes INFO and above, and passes lower priorities only when the
 * DEV_LOGGING preference is true.
 */
package aam.allabout.me.app

import all.me.app.utils.PrefUtils
import android.util.Log

class DevLogger : com.orhanobut.logger.LogcatLogStrategy() {
    private val mLogging: Boolean by lazy { PrefUtils.getBoolean("DEV_LOGGING", false) }

    override fun log(priority: Int, tag: String?, message: String) {
        if (priority >= Log.INFO || mLogging) {
            super.log(priority, tag, message)
        }
    }

}
