/*
 * Acts as an uncaught-exception handler. It stores a heap dump on out-of-memory errors and then
 * passes them on, only logs RxJava UndeliverableExceptions, and hands everything else to the
 * earlier default handler.
 */
package aam.allabout.me.util

import com.orhanobut.logger.Logger
import io.reactivex.exceptions.UndeliverableException

object CrashHandler : Thread.UncaughtExceptionHandler {

    /**
     * This is read when the object is first initialised, so it is whatever default handler existed
     * at that moment.
     */
    private val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()

    override fun uncaughtException(thread: Thread, ex: Throwable) {
        Logger.d("ExceptionsHandler.uncaughtException: $ex")
        when {
            ex is OutOfMemoryError || ex.cause is OutOfMemoryError -> {
                AppUtils.storeHeapDump("app_dump_oom")
            }
            ex is UndeliverableException -> {
                Logger.e(ex, "ExceptionsHandler.uncaughtException")
                return
            }
        }
        defaultHandler.uncaughtException(thread, ex)
    }
}
