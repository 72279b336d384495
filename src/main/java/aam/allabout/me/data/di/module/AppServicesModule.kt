/*
 * Koin singletons build the logging chain. Three log strategies are combined into one
 * AggregateLogger, which the Logger library's AndroidLogAdapter receives as its format strategy.
 */
package aam.allabout.me.data.di.module

import aam.allabout.me.app.AggregateLogger
import aam.allabout.me.app.DevLogger
import aam.allabout.me.app.FileLogger
import all.me.core.analytics.crashlytics.CrashlyticsLogStrategy
import com.orhanobut.logger.FormatStrategy
import com.orhanobut.logger.LogAdapter
import com.orhanobut.logger.LogStrategy
import com.orhanobut.logger.LogcatLogStrategy
import org.koin.dsl.module

val appServicesModule = module {
    // DevLogger is registered under the LogcatLogStrategy type, and the aggregate below resolves
    // it by that type.
    single<LogcatLogStrategy> { DevLogger() }
    single { FileLogger() }
    single { CrashlyticsLogStrategy() }
    single<FormatStrategy> {
        val allLoggers: Array<out LogStrategy> =
            arrayOf(
                get<LogcatLogStrategy>(),
                get<FileLogger>(),
                get<CrashlyticsLogStrategy>()
            )

        // The spread operator passes the array as varargs, keeping the order logcat, file,
        // Crashlytics.
        AggregateLogger(*allLoggers)
    }
    single<LogAdapter> { com.orhanobut.logger.AndroidLogAdapter(get<FormatStrategy>()) }
}
