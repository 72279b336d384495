/*
 * Hands out PermissionRequesters for an activity or fragment, each an AnalyticsScreenTracker, and
 * wraps the fragment one as a location PermissionsWrapper. Both tracker constructors resolve an
 * AnalyticsTracker through Koin's get, so Koin must be started before any create call.
 */
package aam.allabout.me.util

import all.me.app.analytics.AnalyticsTracker
import all.me.core.utils.PermissionRequester
import all.me.core.utils.PermissionsWrapper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.koin.core.get

interface TrackingProvider {

    companion object factory {
        fun create(activity: FragmentActivity): PermissionRequester {
            return AnalyticsScreenTracker(activity)
        }

        fun create(fragment: Fragment): PermissionRequester {
            return AnalyticsScreenTracker(fragment)
        }

        /**
         * The location permission of the fragment's screen.
         */
        fun createPermissionsWrapper(fragment: Fragment): PermissionsWrapper {
            // One requester is made per wrapper, and isGranted and request ask it again on every
            // call, so no answer is cached.
            val requester = create(fragment)
            return object : PermissionsWrapper {
                override fun isGranted() = requester.isLocationPermissionGranted()
                override fun request() = requester.requestLocationPermission()
            }
        }
    }

    private class AnalyticsScreenTracker : PermissionRequester.BasePermissionRequester {
        private val analytics: AnalyticsTracker
        constructor(activity : FragmentActivity) : super(activity) {
            analytics = get()
        }

        constructor(fragment: Fragment) : super(fragment) {
            analytics = get()
        }
    }
}
