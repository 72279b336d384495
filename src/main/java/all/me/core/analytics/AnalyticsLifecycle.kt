/*
 * Declares the onStart hook, which BaseAnalytics implements as a no-op.
 */
package all.me.core.analytics

interface AnalyticsLifecycle {
    fun onStart()
}
