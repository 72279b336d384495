/*
 * Sets a global RxJava error handler that only logs errors no subscriber could receive. Call
 * setupUndeliverableHandler at startup. Because the consumer does not rethrow, these errors do not
 * reach the thread's uncaught-exception handler.
 */
package aam.allabout.me.util

import all.me.core.net.exception.ApiErrorException
import all.me.core.net.exception.NoConnectivityException
import com.orhanobut.logger.Logger
import io.reactivex.exceptions.UndeliverableException
import io.reactivex.functions.Consumer
import io.reactivex.plugins.RxJavaPlugins
import java.net.UnknownHostException

object RxErrorHandlers {
    fun setupUndeliverableHandler() {
        // RxJavaPlugins keeps a single handler, so this replaces any set before, and a later call
        // replaces this one.
        RxJavaPlugins.setErrorHandler(UndeliverableErrorConsumer)
    }

    private object UndeliverableErrorConsumer : Consumer<Throwable> {

        override fun accept(throwable: Throwable) {
            handleUndeliverable(throwable)
        }

        private fun handleUndeliverable(e: Throwable) {
            // UndeliverableExceptions are sorted by cause. No-connectivity and unknown-host causes
            // share one network message, ApiErrorException gets its own, and any other cause or
            // non-undeliverable error is logged as it is.
            when (e) {
                is UndeliverableException -> {
                    when (e.cause) {
                        is NoConnectivityException -> {
                            Logger.e(
                                    RuntimeException("No network connection for canceled request", e),
                                    "RxUtils.initUndeliveredExceptionHandling no network exception"
                            )
                        }
                        is UnknownHostException -> {
                            Logger.e(
                                    RuntimeException("No network connection for canceled request", e),
                                    "RxUtils.initUndeliveredExceptionHandling no network exception"
                            )
                        }
                        is ApiErrorException -> {
                            Logger.e(
                                RuntimeException("ApiErrorException for canceled request", e),
                                    "RxUtils.initUndeliveredExceptionHandling ApiErrorException"
                            )
                        }
                        else -> {
                            Logger.e(e, "RxErrorHandler: undeliveredException")
                        }
                    }
                }
                else -> Logger.e(e, "RxErrorHandler: undeliveredException")
            }
        }
    }
}
