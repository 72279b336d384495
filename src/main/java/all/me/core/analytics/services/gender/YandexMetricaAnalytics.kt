/*
 * Reports events and user-profile attributes to Yandex Metrica through its static API. Each
 * profile call sets the profile ID, builds a UserProfile holding one attribute and reports it.
 * Event maps are passed through unchanged.
 */
package all.me.core.analytics.services.gender

import all.me.core.analytics.models.Gender
import all.me.core.analytics.services.AnalyticsType
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.profile.GenderAttribute
import com.yandex.metrica.profile.Attribute
import com.yandex.metrica.profile.UserProfile

class YandexMetricaAnalytics : AbstractAnalyticsService() {
    override val type = AnalyticsType.YANDEX_METRICA

    companion object {}

    override fun logEvent(event: String, params: Map<String, Any>) {
        YandexMetrica.reportEvent(event, params)
    }

    /**
     * One-to-one mapping onto the SDK's gender enum. Because this when is exhaustive, a new Gender
     * value will not compile until it is added here.
     */
    private fun Gender.toYandexGender(): GenderAttribute.Gender =
            when (this) {
                Gender.MALE -> GenderAttribute.Gender.MALE
                Gender.FEMALE -> GenderAttribute.Gender.FEMALE
                Gender.OTHER -> GenderAttribute.Gender.OTHER
            }

    // The given name is not sent; a dash is reported in its place.
    override fun setUserName(profileId: String, name: String) {
        YandexMetrica.setUserProfileID(profileId)
        val profile = UserProfile.newBuilder()
                .apply(Attribute.name().withValue("\u2014"))
                .build()
        YandexMetrica.reportUserProfile(profile)
    }

    override fun setBirthDate(profileId: String, year: Int?, month: Int?, day: Int?) {
        // Unlike the Firebase service, a partial date sends nothing and leaves the profile ID
        // unchanged.
        if (year == null || month == null || day == null) return
        YandexMetrica.setUserProfileID(profileId)
        val profile = UserProfile.newBuilder()
                .apply(Attribute.birthDate().withBirthDate(year, month, day))
                .build()
        YandexMetrica.reportUserProfile(profile)
    }

    override fun setGender(profileId: String, gender: Gender) {
        YandexMetrica.setUserProfileID(profileId)
        val profile = UserProfile.newBuilder()
                .apply(Attribute.gender().withValue(gender.toYandexGender()))
                .build()
        YandexMetrica.reportUserProfile(profile)
    }

    override fun setUserProperty(profileId: String, event: String, param: Any) {
        // Only String, Int and Boolean become custom attributes, and an Int is sent as a double,
        // so 5 becomes 5.0. Other types yield null.
        val property = when (param) {
            is String -> Attribute.customString(event).withValue(param)
            is Int -> Attribute.customNumber(event).withValue(param.toDouble())
            is Boolean -> Attribute.customBoolean(event).withValue(param)
            else -> null
        }
        // On null nothing is reported and the profile ID is not set.
        if (property != null) {
            YandexMetrica.setUserProfileID(profileId)
            YandexMetrica.reportUserProfile(
                    UserProfile.newBuilder().apply(property).build()
            )
        }
    }
}
