/*
 * Forwards each tracker call to the services array, keeping a service when its type is among the
 * requested types or, when none are requested, only when its type is YANDEX_METRICA. Every method
 * first checks isEnabled, then filters and calls the matching service method in array order.
 * Events with an empty name are logged as errors and reach no service.
 */
package all.me.core.analytics.tracker

import all.me.core.analytics.models.Gender
import all.me.core.analytics.services.AnalyticsService
import all.me.core.analytics.services.AnalyticsType
import all.me.core.utils.AppPreferences
import com.orhanobut.logger.Logger

/**
 * Analytics event tracker with known list of services
 * listed in [AnalyticsType]
 */
class AnalyticsTrackerImpl(
    private val corePrefUtils: AppPreferences,
    private val services: Array<@JvmSuppressWildcards AnalyticsService>,
    private val additionalParamsService: AnalyticsService)
    : AnalyticsTracker {


    companion object {
        private const val EMPTY_EVENT_NAME_MESSAGE = "AnalyticsTrackerImpl.trackEvent event name is empty"
    }

    override fun trackEvent(event: AnalyticsEvent, vararg analytics: AnalyticsType) {
        // Logging happens before the enabled check, so every call is logged.
        Logger.d("AnalyticsTrackerImpl.trackEvent $event ${analytics.contentToString()}")
        if (isEnabled()) {
            // For example, an event named "" logs the error and returns without calling any
            // service.
            when (event.name.isEmpty()) {
                true -> {
                    Logger.e(EMPTY_EVENT_NAME_MESSAGE)
                }
                else -> {
                    // With the four services wired by the module and no types given, the event
                    // reaches only those whose type is YANDEX_METRICA; passing YANDEX_METRICA plus
                    // another type reaches services of both types.
                    services
                        .filter {
                            // Services whose type is among the requested types pass. With no
                            // requested types, only services whose type is YANDEX_METRICA pass.
                            when {
                                analytics.isEmpty() -> it.type == AnalyticsType.YANDEX_METRICA
                                else -> it.type in analytics
                            }
                        }
                        .forEach {
                            // The cast is unchecked and erased at runtime, so null parameter
                            // values reach logEvent as they are.
                            it.logEvent(event.name, @Suppress("UNCHECKED_CAST") (event.params as Map<String, Any>))
                        }
                }
            }
        }
    }

    override fun trackUserEvent(userId: String, name: String, vararg analytics: AnalyticsType) {
        if (isEnabled()) {
            services
                .filter {
                    // Same filter as trackEvent: only services of the requested types receive the
                    // user name.
                    when {
                        analytics.isEmpty() -> it.type == AnalyticsType.YANDEX_METRICA
                        else -> it.type in analytics
                    }
                }
                .forEach { it.setUserName(userId, name) }
        }
    }

    override fun setUserBirthdate(profileId: String, year: Int?, month: Int?, day: Int?, vararg analytics: AnalyticsType) {
        if (isEnabled()) {
        // Null year, month or day values are passed on unchanged; no service is skipped because of
        // them.
        services
            .filter {
                // Same filter as trackEvent for the birthdate.
                when {
                    analytics.isEmpty() -> it.type == AnalyticsType.YANDEX_METRICA
                    else -> it.type in analytics
                }
            }
            .forEach { it.setBirthDate(profileId, year, month, day) }
        }
    }

    override fun setUserGender(profileId: String, gender: Gender, vararg analytics: AnalyticsType) {
        if (isEnabled()) {
        services
            .filter {
                // Same filter as trackEvent for gender.
                when {
                    analytics.isEmpty() -> it.type == AnalyticsType.YANDEX_METRICA
                    else -> it.type in analytics
                }
            }
            .forEach { it.setGender(profileId, gender) }
        }

    }

    override fun trackParamEvent(profileId: String , event: String, param: Any, vararg analyticsTypes: AnalyticsType) {
        if (isEnabled()) {
        // The event string is used as the property name and param as its value for each matching
        // service.
        services
            .filter {
                // Same filter as trackEvent for user properties.
                when {
                    analyticsTypes.isEmpty() -> it.type == AnalyticsType.YANDEX_METRICA
                    else -> it.type in analyticsTypes
                }
            }
            .forEach { it.setUserProperty(profileId, event, param) }
        }

    }

    /**
     * Returns true unconditionally, so no call is ever blocked by the enabled check.
     */
    private fun isEnabled() = true
}
