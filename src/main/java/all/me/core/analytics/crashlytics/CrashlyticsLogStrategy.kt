package all.me.core.analytics.crashlytics

import android.util.Log
import com.b.a.d_2
import com.crashlytics.android.Crashlytics
import io.fabric.sdk.android.c_2

class CrashlyticsLogStrategy : d_2 {

    override fun a(priority: Int, tag: String?, message: String, throwable: Throwable?) {
        // Logs only when c_2.i() is true; otherwise everything is dropped. Priority and tag are
        // ignored.
        if (c_2.i()) {
            Crashlytics.log(message)
            throwable?.let {
                Crashlytics.logException(it)
            }
        }
    }

    /**
     * Passes no throwable, so only the message is logged.
     */
    fun log(message: String) {
        a(Log.DEBUG, TAG, message, null)
    }

    companion object {
        private const val TAG = "CrashlyticsLogStrategy"
    }
}
