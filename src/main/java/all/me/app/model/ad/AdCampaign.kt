/*
 * Holds one ad campaign's mutable settings and metrics. Only the id is given at construction, and
 * all other fields are filled through setters. Identity rests on the id alone. State is a free
 * string that three checks compare against "resolved", "finished" and "closed". needsLocation and
 * isPostSafe derive flags from the destination URL, the location and the linked post.
 */
package all.me.app.model.ad

import all.me.app.model.Author
import all.me.app.model.geo.GeoPlace
import all.me.app.model.post.Post

class AdCampaign(val id : String) {

    var description: String = ""
        set(value) {
            field = value
        }
    private var author: Author? = null
    private var post: Post? = null
    private var budget: Double = 0.0
    /**
     * Starts empty, so isResolved, isFinished and isClosed are all false until setState is called.
     */
    private var state: String = ""
    private var timestamp: Long = 0
    private var priority: Int = 0
    private var clicks: Int = 0
    private var limit: Int = 0
    private var spend: Double = 0.0
    private var bid: Double = 0.0
    private var reach: Int = 0
    private var conversions: Int = 0
    private var frequency: Int = 0
    private var locale: String = ""
    private var targetIds: List<Int>? = null
    private var placementType: Int = 0
    private var layout: Int = 0
    private var label: String? = null
    private var excludedIds: List<Int>? = null
    var destinationUrl: String? = null
    var location: GeoPlace? = null

    fun setAuthor(author: Author?) {
        this.author = author
    }

    fun setPost(post: Post?) {
        this.post = post
    }

    fun getPost(): Post? {
        return post
    }

    fun setBudget(budget: Double) {
        this.budget = budget
    }

    fun getBudget(): Double {
        return budget
    }

    fun setState(state: String) {
        this.state = state
    }

    fun getState(): String {
        return state
    }

    fun setTimestamp(timestamp: Long) {
        this.timestamp = timestamp
    }

    fun getTimestamp(): Long {
        return timestamp
    }

    fun setPriority(priority: Int) {
        this.priority = priority
    }

    fun setClicks(clicks: Int) {
        this.clicks = clicks
    }

    fun setLimit(limit: Int) {
        this.limit = limit
    }

    fun setSpend(spend: Double) {
        this.spend = spend
    }

    fun setBid(bid: Double) {
        this.bid = bid
    }

    fun getBid(): Double {
        return bid
    }


    fun setReach(reach: Int) {
        this.reach = reach
    }

    fun getReach(): Int {
        return reach
    }

    fun setConversions(conversions: Int) {
        this.conversions = conversions
    }

    fun getConversions(): Int {
        return conversions
    }

    fun setFrequency(frequency: Int) {
        this.frequency = frequency
    }

    fun getFrequency(): Int {
        return frequency
    }

    fun setLocale(locale: String) {
        this.locale = locale
    }

    fun getLocale(): String {
        return locale
    }

    fun setTargetIds(targetIds: List<Int>?) {
        this.targetIds = targetIds
    }

    fun getTargetIds(): List<Int>? {
        return targetIds
    }

    fun setPlacementType(placementType: Int) {
        this.placementType = placementType
    }

    fun getPlacementType(): Int {
        return placementType
    }

    fun setLayout(layout: Int) {
        this.layout = layout
    }

    fun getLayout(): Int {
        return layout
    }

    fun setLabel(label: String?) {
        this.label = label
    }

    fun getLabel(): String? {
        return label
    }

    fun setExcludedIds(excludedIds: List<Int>?) {
        this.excludedIds = excludedIds
    }

    /**
     * Two campaigns with id "a1" are equal even if their budget or state differ, so they collapse
     * into one entry in sets and as map keys.
     */
    override fun equals(other: Any?): Boolean {
        return this === other || other is AdCampaign && id == other.id
    }

    /**
     * Hashes only the id, matching equals.
     */
    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun toString(): String {
        return "AdCampaign(id=$id)"
    }

    /**
     * True only when a destination URL is set and no location is set yet. With a URL and a null
     * location it gives true. If the URL is missing or a location is already set, it gives false.
     */
    fun needsLocation() = destinationUrl != null && location == null

    /**
     * Exact, case-sensitive match, so "Resolved" does not count.
     */
    fun isResolved() = state == "resolved"

    fun isFinished() = state == "finished"
    fun isClosed() = state == "closed"

    /**
     * With no post this returns true. With a post it returns that post's isLiked value.
     */
    fun isPostSafe() = post?.isLiked ?: true
}
