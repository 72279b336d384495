/*
 * Gson-mapped showcase summary with product counts, marks, customer purchases, review count and
 * seller rating.
 */
package all.me.app.db_entity

import com.google.gson.annotations.SerializedName

class ShowcaseEntity : IdEntity() {

    /**
     * Read from the JSON "products" key; unlike totalCounter, it has a public setter.
     */
    @SerializedName("products")
    var counter: ShowcaseStats? = null

    @SerializedName("totalProducts")
    var totalCounter: ShowcaseStats? = null
        private set

    @SerializedName("collection")
    var collection = ""


    @SerializedName("marks")
    var marks: ShowcaseMarks? = null
        private set

    @SerializedName("customer")
    var customer: PurchaseCount? = null
        private set

    @SerializedName("receivedReviews")
    var reviews: Int = 0
        private set

    /**
     * The JSON "sellerRating" lands here, defaulting to 0.0.
     */
    @SerializedName("sellerRating")
    var rating: Double = 0.toDouble()
        private set
}
