/*
 * Models an ad campaign that Gson maps to and from JSON and ObjectBox stores, with ToOne relations
 * to a PostEntity and an AuthorEntity. The init block builds both relations from the generated
 * AdCampaignEntity_ metadata and gives the non-null strings and both lists empty starting values.
 * copyTimestampFrom lets the base class run first and then merges another campaign's plain fields
 * one by one through pickValue. equals and hashCode compare the author and every plain field, but
 * not the id or either relation box.
 */
package all.me.app.db_entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import io.objectbox.BoxStore
import io.objectbox.relation.ToOne
import all.me.app.db_entity.container.AuthoredEntity
import java.util.Objects

open class AdCampaignEntity() : AuthoredEntity() {
    /**
     * ObjectBox looks up this field to attach relations to the store; the JVM transient modifier
     * keeps it out of Gson serialization and out of the stored columns.
     */
    @JvmField
    @Transient
    var __boxStore: BoxStore? = null

    @Expose
    @SerializedName("title")
    var title: String
        private set

    /**
     * Serialized under target_db and kept apart from post, which is a plain field under the key
     * target and is the one that equals, hashCode and copyTimestampFrom use.
     */
    @Expose
    @SerializedName("target_db")
    var postDb: ToOne<PostEntity>
        private set

    @Expose
    @SerializedName("target")
    var post: PostEntity? = null

    @Expose
    @SerializedName("price")
    var price = 0.0
        private set

    /**
     * Unlike most fields here, its setter is public, so callers can change state after
     * construction; it takes part in equals and hashCode.
     */
    @Expose
    @SerializedName("state")
    var state: String

    @Expose
    @SerializedName("date")
    var date = 0L
        private set

    @Expose
    @SerializedName("viewsTotal")
    var viewsTotal = 0
        private set

    @Expose
    @SerializedName("viewsToday")
    var viewsToday = 0
        private set

    @Expose
    @SerializedName("viewsCounted")
    var viewsCounted = 0
        private set

    @Expose
    @SerializedName("balance")
    var balance = 0.0
        private set

    @Expose
    @SerializedName("budget")
    var budget = 0.0
        private set

    @Expose
    @SerializedName("days")
    var days = 0
        private set

    @Expose
    @SerializedName("views")
    var views = 0
        private set

    @Expose
    @SerializedName("buttonType")
    var buttonType = 0
        private set

    @Expose
    @SerializedName("URL")
    var url: String
        private set

    /**
     * Has no Expose, so a Gson instance that serializes only exposed fields leaves the author
     * relation out.
     */
    @SerializedName("author_db")
    var authorDb: ToOne<AuthorEntity>
        private set

    /**
     * Starts as an empty mutable list from init; it is declared nullable, so Gson can still store
     * null here when the JSON holds null.
     */
    @Expose
    @SerializedName("gender")
    var gender: List<Int>?
        private set

    @Expose
    @SerializedName("agefrom")
    var ageFrom = 0
        private set

    @Expose
    @SerializedName("ageto")
    var ageTo = 0
        private set

    @Expose
    @SerializedName("lang")
    var lang: String? = null
        private set

    @Expose
    @SerializedName("magsCategory")
    var magsCategory: List<Int>?
        private set

    @Expose
    @SerializedName("geoPlace")
    var geoPlace: String? = null
        private set

    /**
     * Runs after every property declaration above and has to assign title, state, url, gender,
     * magsCategory and both relations, because their declarations have no initializer.
     */
    init {
        // AdCampaignEntity_ is ObjectBox's generated metadata class; each ToOne is bound to this
        // instance and one relation property.
        postDb = ToOne(this, AdCampaignEntity_.postRelation)
        authorDb = ToOne(this, AdCampaignEntity_.authorRelation)
        title = ""
        state = ""
        url = ""

        gender = mutableListOf()
        magsCategory = mutableListOf()
    }

    /**
     * Reads the author through the ObjectBox relation, so the result comes from the relation's
     * target and not from a JSON field.
     */
    override fun loadAuthor() = authorDb?.target

    /**
     * Reads the post through the stored relation, unlike the post field, which holds what Gson
     * parsed from target.
     */
    fun getLinkedPost() = postDb?.target

    /**
     * Throws ClassCastException if obj is not an AdCampaignEntity; only the plain fields are
     * merged, while postDb and authorDb stay as they are.
     */
    override fun <T : BaseEntity> copyTimestampFrom(obj: T) {
        super.copyTimestampFrom(obj)
        val entity = obj as AdCampaignEntity
        title = pickValue(title, entity.title)
        // The explicit cast means a pickValue result that is not a PostEntity fails here at
        // runtime.
        post = pickValue(post, entity.post) as PostEntity?
        price = pickValue(price, entity.price)
        state = pickValue(state, entity.state)
        date = pickValue(date, entity.date)
        viewsTotal = pickValue(viewsTotal, entity.viewsTotal)
        viewsToday = pickValue(viewsToday, entity.viewsToday)
        viewsCounted = pickValue(viewsCounted, entity.viewsCounted)
        balance = pickValue(balance, entity.balance)
        budget = pickValue(budget, entity.budget)
        days = pickValue(days, entity.days)
        views = pickValue(views, entity.views)
        buttonType = pickValue(buttonType, entity.buttonType)
        url = pickValue(url, entity.url)
        gender = pickValue(gender, entity.gender)
        ageFrom = pickValue(ageFrom, entity.ageFrom)
        ageTo = pickValue(ageTo, entity.ageTo)
        lang = pickValue(lang, entity.lang)
        magsCategory = pickValue(magsCategory, entity.magsCategory)
        geoPlace = pickValue(geoPlace, entity.geoPlace)
    }

    /**
     * The label authorDb prints the inherited author value and the label target prints post, not
     * the relation boxes.
     */
    override fun toString(): String = "AdCampaignEntity(title=$title, authorDb=$author, target=$post, price=$price, state=$state, date=$date, viewsTotal=$viewsTotal, viewsToday=$viewsToday, viewsCounted=$viewsCounted, balance=$balance, budget=$budget, days=$days, views=$views, buttonType=$buttonType, url=$url, gender=$gender, agefrom=$ageFrom, ageto=$ageTo, lang=$lang, magsCategory=$magsCategory, geoPlace=$geoPlace)"

    /**
     * Hashes the fields that equals compares, so they must not change while the object sits in a hash-based collection.
     */
    override fun hashCode(): Int {
        return Objects.hash(author, title, post, price, state, date, viewsTotal, viewsToday, viewsCounted, balance, budget, days, views, buttonType, url, gender, ageFrom, ageTo, lang, magsCategory, geoPlace)
    }

    /**
     * Because of the javaClass check, a subclass instance never equals an AdCampaignEntity. Since
     * the id, postDb and authorDb are not compared, two stored campaigns with different ids but
     * the same values are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as AdCampaignEntity

        if (author != other.author) return false
        if (title != other.title) return false
        if (post != other.post) return false
        if (price != other.price) return false
        if (state != other.state) return false
        if (date != other.date) return false
        if (viewsTotal != other.viewsTotal) return false
        if (viewsToday != other.viewsToday) return false
        if (viewsCounted != other.viewsCounted) return false
        if (balance != other.balance) return false
        if (budget != other.budget) return false
        if (days != other.days) return false
        if (views != other.views) return false
        if (buttonType != other.buttonType) return false
        if (url != other.url) return false
        // Lists compare element by element, so an empty list and null are not equal.
        if (gender != other.gender) return false
        if (ageFrom != other.ageFrom) return false
        if (ageTo != other.ageTo) return false
        if (lang != other.lang) return false
        if (magsCategory != other.magsCategory) return false
        if (geoPlace != other.geoPlace) return false

        return true
    }
}
