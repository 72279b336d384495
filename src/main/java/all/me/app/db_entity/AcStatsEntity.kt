/*
 * Holds statistics counters that Gson maps to and from JSON: gender buckets, engagement counts
 * (views, URL jumps, likes, connects, comments, subscriptions) and age ranges. Every counter
 * defaults to zero and has a private setter, so outside code fills it only through the secondary
 * constructors or through Gson's reflective field access. The id constructor stores the id through
 * setHexId, and the full constructor chains to it before copying each count.
 */
package all.me.app.db_entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

open class AcStatsEntity() : IdEntity() {

    /**
     * The gender buckets are kept under the keys gender_null and gender_0 to gender_2, and their
     * values are stored as received.
     */
    @Expose
    @SerializedName("gender_null")
    var genderNull: Int = 0
        private set

    @Expose
    @SerializedName("gender_0")
    var gender0: Int = 0
        private set

    @Expose
    @SerializedName("gender_1")
    var gender1: Int = 0
        private set

    @Expose
    @SerializedName("gender_2")
    var gender2: Int = 0
        private set

    @Expose
    @SerializedName("views")
    var views: Int = 0
        private set

    @Expose
    @SerializedName("jumpsToURL")
    var jumpsToURL: Int = 0
        private set

    @Expose
    @SerializedName("likes")
    var likes: Int = 0
        private set

    @Expose
    @SerializedName("connects")
    var connects: Int = 0
        private set

    @Expose
    @SerializedName("comments")
    var comments: Int = 0
        private set

    @Expose
    @SerializedName("subscriptions")
    var subscriptions: Int = 0
        private set

    /**
     * The JSON keys contain hyphens, which Kotlin identifiers cannot, so the field names use
     * underscores and SerializedName carries the real key.
     */
    @Expose
    @SerializedName("age_0-17")
    var age_0_17: Int = 0
        private set

    @Expose
    @SerializedName("age_18-20")
    var age_18_20: Int = 0
        private set

    @Expose
    @SerializedName("age_21-25")
    var age_21_25: Int = 0
        private set

    @Expose
    @SerializedName("age_26-30")
    var age_26_30: Int = 0
        private set

    @Expose
    @SerializedName("age_31-35")
    var age_31_35: Int = 0
        private set

    @Expose
    @SerializedName("age_36-40")
    var age_36_40: Int = 0
        private set

    @Expose
    @SerializedName("age_41-50")
    var age_41_50: Int = 0
        private set

    @Expose
    @SerializedName("age_51-100")
    var age_51_100: Int = 0
        private set

    /**
     * Sets the id only through IdEntity's setHexId; every counter keeps its zero default.
     */
    constructor(id: String) : this() {
        setHexId(id)
    }

    /**
     * Chains to the id constructor first, so setHexId runs before the counters are assigned; the
     * parameters are all positional Ints, so two swapped arguments still compile.
     */
    constructor(
            id: String,
            genderNull: Int,
            gender0: Int,
            gender1: Int,
            gender2: Int,
            views: Int,
            jumpsToURL: Int,
            likes: Int,
            connects: Int,
            comments: Int,
            subscriptions: Int,
            age_0_17: Int,
            age_18_20: Int,
            age_21_25: Int,
            age_26_30: Int,
            age_31_35: Int,
            age_36_40: Int,
            age_41_50: Int,
            age_51_100: Int
    ) : this(id) {
        this.genderNull = genderNull
        this.gender0 = gender0
        this.gender1 = gender1
        this.gender2 = gender2
        this.views = views
        this.jumpsToURL = jumpsToURL
        this.likes = likes
        this.connects = connects
        this.comments = comments
        this.subscriptions = subscriptions
        this.age_0_17 = age_0_17
        this.age_18_20 = age_18_20
        this.age_21_25 = age_21_25
        this.age_26_30 = age_26_30
        this.age_31_35 = age_31_35
        this.age_36_40 = age_36_40
        this.age_41_50 = age_41_50
        this.age_51_100 = age_51_100
    }

}
