/*
 * Product review that Gson fills from JSON and ObjectBox stores, holding the reviewed product, the
 * seller and the author as to-one relations. The LinkedEntity load overrides return the current
 * relation targets, which are null when nothing is linked. Equality and hashing cover only the
 * scalar fields and images, never the relations.
 */
package all.me.app.db_entity

import io.objectbox.BoxStore
import com.google.gson.annotations.SerializedName
import io.objectbox.relation.ToOne

class ProductReviewEntity : LinkedEntity() {
    @JvmField @Transient var __boxStore: BoxStore? = null

    // Relations are set up by ObjectBox
    lateinit var productDb: ToOne<ProductEntity>

    override fun loadProduct(): ProductEntity? = productDb.target

    lateinit var sellerDb: ToOne<AuthorEntity>

    override fun loadSeller(): AuthorEntity? = sellerDb.target

    lateinit var authorDb: ToOne<AuthorEntity>

    override fun loadAuthor(): AuthorEntity? = authorDb.target

    /**
     * Builds the holders from ProductReviewEntity_ relation info; without this the load methods
     * would hit uninitialized lateinit properties.
     */
    init {
        productDb = ToOne(this, ProductReviewEntity_.productDbRelation)
        sellerDb = ToOne(this, ProductReviewEntity_.sellerDbRelation)
        authorDb = ToOne(this, ProductReviewEntity_.authorDbRelation)
    }

    @SerializedName("rating")
    var rating = 0
        private set
    @SerializedName("deleted")
    var deleted = false
        private set
    @SerializedName("date_created")
    var dateCreated = 0L
        private set
    @SerializedName("date_updated")
    var dateUpdated = 0L
        private set
    @SerializedName("text")
    var text = ""
        private set
    @SerializedName("images")
    var images = emptyList<ImageSet>()
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Exact class match, so subclass instances never compare equal.
        if (javaClass != other?.javaClass) return false

        other as ProductReviewEntity

        if (rating != other.rating) return false
        if (deleted != other.deleted) return false
        if (dateCreated != other.dateCreated) return false
        if (dateUpdated != other.dateUpdated) return false
        if (text != other.text) return false
        if (images != other.images) return false

        return true
    }

    override fun hashCode(): Int {
        // Starts from rating and folds in each field times 31; rating 5 with deleted false gives
        // 31*5 + 1237 = 1392 before the dates are added.
        var result = rating
        result = 31 * result + deleted.hashCode()
        result = 31 * result + dateCreated.hashCode()
        result = 31 * result + dateUpdated.hashCode()
        result = 31 * result + text.hashCode()
        result = 31 * result + images.hashCode()
        return result
    }

}
