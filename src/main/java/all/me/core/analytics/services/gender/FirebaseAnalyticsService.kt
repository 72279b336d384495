/*
 * Maps AnalyticsService calls onto Firebase Analytics. Events become Bundles, and every profile
 * call first sets the Firebase user ID to the profile ID, then writes one string user property. A
 * birth date is reduced to an age in whole years before it is sent.
 */
package all.me.core.analytics.services.gender

import all.me.core.analytics.models.Gender
import all.me.core.analytics.services.AnalyticsType
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.Calendar

class FirebaseAnalyticsService(
        private val firebaseAnalytics: FirebaseAnalytics
) : AbstractAnalyticsService() {
    override val type = AnalyticsType.FIREBASE

    companion object {
        private const val GENDER_VAR = "Gender"
    }

    override fun logEvent(event: String, params: Map<String, Any>) {
        val bundle = params.entries.fold(Bundle()) { b, (key, value) -> b.putAny(key, value) }
        // Also sends the whole parameter map's toString() text under a fixed extra key.
        bundle.putString("firebase_event_origin", params.toString())
        firebaseAnalytics.logEvent(event, bundle)
    }

    private fun calculateAge(year: Int?, month: Int?, day: Int?): String {
        // Any missing part yields an empty string, which setBirthDate still stores as Age.
        if (year == null || month == null || day == null) return ""

        val calcDOB = Calendar.getInstance()
        val now = Calendar.getInstance()
        // Calendar months are zero-based, so month must follow that numbering here.
        calcDOB.set(year, month, day)
        var age = now.get(Calendar.YEAR) - calcDOB.get(Calendar.YEAR)
        // Subtracts one when this year's birthday has not come yet: for today as day 100 of 2024
        // and a birth on day 150 of 1990, the age is 34, then 33.
        if (now.get(Calendar.DAY_OF_YEAR) < calcDOB.get(Calendar.DAY_OF_YEAR)) {
            age--
        }
        return age.toString()
    }

    override fun setUserName(profileId: String, name: String) {
        // The name argument is not sent; only the user ID is set.
        firebaseAnalytics.setUserId(profileId)
    }

    override fun setBirthDate(profileId: String, year: Int?, month: Int?, day: Int?) {
        firebaseAnalytics.setUserId(profileId)
        firebaseAnalytics.setUserProperty("Age", calculateAge(year, month, day))
    }

    override fun setGender(profileId: String, gender: Gender) {
        firebaseAnalytics.setUserId(profileId)
        firebaseAnalytics.setUserProperty(GENDER_VAR, gender.name)
    }

    override fun setUserProperty(profileId: String, event: String, param: Any) {
        firebaseAnalytics.setUserId(profileId)
        firebaseAnalytics.setUserProperty(event, param.toString())
    }
}
