/*
 * Pairs an event name with its parameters; parameter values may be null.
 */
package all.me.core.analytics.tracker

data class AnalyticsEvent(val name: String, val params: Map<String, Any?>)
