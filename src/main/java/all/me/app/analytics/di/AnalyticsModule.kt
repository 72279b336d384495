/*
 * Registers Koin singletons for place resolution and analytics tracking.
 */
package all.me.app.analytics.di

import all.me.app.analytics.AppAnalytics
import all.me.app.analytics.AnalyticsTracker
import all.me.app.analytics.place.AppPlace
import all.me.app.analytics.place.DefaultAppPlace
import all.me.core.analytics.AnalyticsLifecycle
import org.koin.core.module.Module
import org.koin.dsl.module

val appAnalyticsModule: Module = module {
    single<AppPlace> { DefaultAppPlace() }
    // The lifecycle binding resolves to the same tracker singleton, so both types share one
    // AppAnalytics instance.
    single<AnalyticsLifecycle> { get<AnalyticsTracker>() }
    single<AnalyticsTracker> { AppAnalytics() }
}
