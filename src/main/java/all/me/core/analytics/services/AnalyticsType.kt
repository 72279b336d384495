/*
 * Identifies which analytics backend an AnalyticsService implementation targets.
 */
package all.me.core.analytics.services

enum class AnalyticsType {
    APPS_FLAYER,
    FACEBOOK,
    FIREBASE,
    YANDEX_METRICA
}
