/*
 * Registers Koin singletons for analytics: one wrapper per SDK (AppsFlyer, Firebase, Facebook,
 * Yandex Metrica), the tracker that fans calls out to them, a key-value store and a place store.
 * SDK setup runs inside each single's factory, so it happens when that singleton is first
 * resolved. Resolving the tracker therefore pulls in and sets up all four wrappers first. The
 * Yandex wrapper is one shared instance, handed to the tracker both inside the service array and
 * as a separate argument.
 */
package all.me.core.analytics.di

import all.me.core.analytics.place.PlaceStorage
import all.me.core.analytics.place.PlaceStorageImpl
import all.me.core.analytics.services.AnalyticsService
import all.me.core.analytics.services.gender.AppsFlyerAnalytics
import all.me.core.analytics.services.gender.FacebookAnalytics
import all.me.core.analytics.services.gender.FirebaseAnalyticsService
import all.me.core.analytics.services.gender.YandexMetricaAnalytics
import all.me.core.analytics.storage.PreferenceStorage
import all.me.core.analytics.storage.SharedPreferenceStorage
import all.me.core.analytics.tracker.AnalyticsTracker
import all.me.core.analytics.tracker.AnalyticsTrackerImpl
import all.me.core.utils.StringSetProvider
import com.appsflyer.AppsFlyerLib
import com.facebook.appevents.AppEventsLogger
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.iid.FirebaseInstanceId
import com.ironz.binaryprefs.BinaryPreferencesBuilder
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.YandexMetricaConfig
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

val coreAnalyticsModule: Module = module {
    single {
        val application = androidApplication()
        val appsFlyerLib = AppsFlyerLib.getInstance()
        appsFlyerLib
            .run {
                setGCMProjectNumber("YOUR_GCM_PROJECT_NUMBER")
                init("YOUR_APPSFLYER_DEV_KEY", null)
                startTracking(application)

                // The uninstall token is sent only when both the instance and its current token
                // are non-null; otherwise this step is skipped.
                FirebaseInstanceId.getInstance()?.apply {
                    token?.let {
                        updateServerUninstallToken(application, it)
                    }
                }

                // The wrapper is the value of run, so it becomes the singleton.
                AppsFlyerAnalytics(androidContext(), appsFlyerLib)
            }
    }

    single {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(androidContext())

        FirebaseAnalyticsService(firebaseAnalytics)
    }

    single {
        val appEventsLogger = AppEventsLogger.newLogger(androidContext())

        FacebookAnalytics(appEventsLogger)
    }

    single {
        val configBuilder = YandexMetricaConfig.newConfigBuilder("YOUR_YANDEX_METRICA_API_KEY")
            .build()

        // Activation runs before the wrapper is built, so the SDK is ready by the time the wrapper
        // can be resolved.
        YandexMetrica.activate(androidContext(), configBuilder)

        YandexMetricaAnalytics()
    }

    single<AnalyticsTracker> {
        // The first argument is resolved by type from the graph, matching the tracker's
        // AppPreferences parameter.
        AnalyticsTrackerImpl(
            get(),
            arrayOf<AnalyticsService>(
                get<AppsFlyerAnalytics>(),
                get<FirebaseAnalyticsService>(),
                get<FacebookAnalytics>(),
                get<YandexMetricaAnalytics>()
            ),
            get<YandexMetricaAnalytics>()
        )
    }

    single<PreferenceStorage> {
        SharedPreferenceStorage(
            BinaryPreferencesBuilder(androidContext())
                .name("AnalyticsStorage")
                .build(),
            StringSetProvider.factory() as HashSet<String>
        )
    }

    single<PlaceStorage> { PlaceStorageImpl() }
}
