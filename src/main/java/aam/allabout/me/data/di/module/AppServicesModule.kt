package aam.allabout.me.data.di.module

import aam.allabout.me.app.AggregateLogger
import aam.allabout.me.app.DevLogger
import aam.allabout.me.app.FileLogger
import all.me.core.analytics.crashlytics.CrashlyticsLogStrategy
import com.b.a.b_2
import com.b.a.c_2
import com.b.a.d_2
import com.b.a.e
import org.koin.dsl.module

val appServicesModule = module {
    single<e> { DevLogger() }
    single { FileLogger() }
    single { CrashlyticsLogStrategy() }
    single<b_2> {
        // Pulls the registered singletons, so the aggregate shares its logger instances with
        // anything injecting them directly.
        val allLoggers: Array<out d_2> =
            arrayOf(
                get<e>(),
                get<FileLogger>(),
                get<CrashlyticsLogStrategy>()
            )

        AggregateLogger(*allLoggers)
    }
    // Wraps the one shared aggregate.
    single<c_2> { com.b.a.a_2(get<b_2>()) }
}
