/*
 * Builds a Gson-serialized ad campaign request and keeps budget, price, days and view count in
 * step. Fields marked @Expose form the payload. Budget, description and the gender set stay local.
 * genders mirrors the set, or is null when the set is empty.
 */
package all.me.app.net.model.ads

import all.me.app.model.ad.AdCampaign
import all.me.app.model.geo.LocationRect
import all.me.core.utils.annotation.InternalState

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.LinkedHashSet

import kotlin.math.roundToInt

class NewAcRequest : Serializable {
    @SerializedName("views")
    @Expose
    private var views: Int = 0

    @SerializedName("price")
    @Expose
    var price: Double = 0.0

    @SerializedName("days")
    @Expose
    var days: Int = 1

    @InternalState
    var budget: Double = 5.0

    /**
     * Treats budget as a daily amount: budget 5.0 over 3 days gives 15.0.
     */
    val totalBudget: Double
        get() = budget * days.toDouble()

    val totalCost: Double
        get() = views.toDouble() * price * days.toDouble()

    val priceRange: String
        get() {
            if (price <= 0.0 || totalBudget <= 0) {
                return ""
            }

            // Gives the views the whole budget buys, with the lower bound at 80%: budget 5.0 over
            // 2 days at price 0.5 gives 20.0, shown as "16 - 20".
            val maxViews = totalBudget / price
            val slightlyLess = maxViews * 0.8
            return slightlyLess.roundToInt().toString() + " - " + maxViews.roundToInt()
        }

    fun updateViews() {
        if (price == 0.0) return
        // Truncates toward zero, so budget 5.0 at price 2.0 gives 2 views.
        views = (budget / price).toInt()
    }

    fun updatePrice(newPrice: Double) {
        // With no prior price there is no view count to keep, so only the price changes.
        if (price == 0.0) { price = newPrice; return }
        // Keeps the views bought at the old price and reprices them: price 0.5 and budget 5.0 give
        // 10 views, so a new price 0.8 sets budget to 8.0.
        updateViews()
        price = newPrice
        budget = views.toDouble() * price
    }

    @InternalState
    private val genderSet: MutableSet<Int> = LinkedHashSet()

    // An empty selection is sent as no gender filter at all.
    private fun updateGenderSet() {
        // Assigns the live set itself, so later changes to genderSet show through genders.
        genders = if (genderSet.isEmpty()) null else genderSet
    }

    fun addGender(gender: Int) {
        // Removing first moves an existing value to the end of the insertion order.
        genderSet.removeAll { it == gender }
        genderSet.add(gender)
        genders = genderSet
        updateGenderSet()
    }

    fun removeGender(gender: Int) {
        genderSet.removeAll { it == gender }
        updateGenderSet()
    }

    val hasGenderMale: Boolean
        get() = genderSet.contains(0)

    val hasGenderFemale: Boolean
        get() = genderSet.contains(1)

    val hasGenderOther: Boolean
        get() = genderSet.contains(2)

    private fun setGenderSet(list: List<Int>) {
        genderSet.clear()
        genderSet.addAll(list)
        updateGenderSet()
    }

    fun copyFromCampaign(adCampaign: AdCampaign) {
        // The !! calls throw NullPointerException when id, description or locale is null.
        description = adCampaign.id!!
        buttonType = adCampaign.getFrequency()
        title = adCampaign.description!!
        // Reach also becomes days below, so totalBudget then equals the bid.
        budget = adCampaign.getBid() / adCampaign.getReach().toDouble()
        ageFrom = adCampaign.getPlacementType()
        ageTo = adCampaign.getLayout()
        price = adCampaign.getBudget()
        days = adCampaign.getReach()
        lang = adCampaign.getLabel()
        url = adCampaign.getLocale()!!
        post = adCampaign.getPost()?.id ?: ""
        val gender = adCampaign.getTargetIds()
        // A null target list leaves the current gender selection untouched.
        if (gender != null) {
            setGenderSet(gender)
        }
        geoPlace = adCampaign.destinationUrl
        views = adCampaign.getConversions()
    }

    @SerializedName("agefrom")
    @Expose
    var ageFrom: Int = 0

    @SerializedName("URL")
    @Expose
    var url: String = ""

    @SerializedName("gender")
    @Expose
    var genders: Set<Int>? = null
        private set

    @SerializedName("geoPlace")
    @Expose
    var geoPlace: String? = null

    @SerializedName("geo")
    @Expose
    var geo: LocationRect? = null

    @SerializedName("lang")
    @Expose
    var lang: String? = null

    @SerializedName("post")
    @Expose
    var post: String = ""

    @SerializedName("title")
    @Expose
    var title: String = ""


    @InternalState
    var description = ""

    @SerializedName("ageto")
    @Expose
    var ageTo: Int = 100

    @SerializedName("buttonType")
    @Expose
    var buttonType: Int = 0

    fun copy(): NewAcRequest {
        val newAcRequest = NewAcRequest()
        newAcRequest.price = price
        newAcRequest.budget = budget
        newAcRequest.post = post
        newAcRequest.geo = geo
        newAcRequest.geoPlace = geoPlace
        newAcRequest.description = description
        // setGenderSet fills the new request's own set, so the two requests do not share gender
        // state.
        newAcRequest.setGenderSet(genderSet.toList())
        newAcRequest.ageFrom = ageFrom
        newAcRequest.ageTo = ageTo
        newAcRequest.buttonType = buttonType
        newAcRequest.url = url
        newAcRequest.days = days
        newAcRequest.lang = lang
        newAcRequest.title = title
        newAcRequest.views = views
        return newAcRequest
    }
}
