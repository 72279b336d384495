/*
 * Forwards Logger output to Crashlytics, sending the message and any throwable, but only once
 * Fabric has been initialized; earlier messages are dropped.
 */
package all.me.core.analytics.crashlytics

import android.util.Log
import com.orhanobut.logger.LogStrategy
import com.crashlytics.android.Crashlytics
import io.fabric.sdk.android.Fabric

class CrashlyticsLogStrategy : LogStrategy {

    /**
     * Passes no throwable, so only the message text is logged.
     */
    override fun log(priority: Int, tag: String?, message: String) = log(priority, tag, message, null)

    /**
     * Priority and tag are ignored, and only the message reaches Crashlytics.
     */
    fun log(priority: Int, tag: String?, message: String, throwable: Throwable?) {
        if (Fabric.isInitialized()) {
            Crashlytics.log(message)
            throwable?.let {
                Crashlytics.logException(it)
            }
        }
    }

    fun log(message: String) {
        log(Log.DEBUG, TAG, message, null)
    }

    companion object {
        private const val TAG = "CrashlyticsLogStrategy"
    }
}
