/*
 * Product record that Gson fills from JSON and ObjectBox stores, with customer, placement and
 * author linked as to-one relations to AuthorEntity. The relation holders are built in init from
 * the ProductEntity_ relation info. The customer2, author2 and placement2 getters read their
 * targets on every access, so isMagazine follows whichever placement is linked at that moment.
 * Most JSON fields have private setters, while views, likes, comments, review and subStatus stay
 * writable. Equality ignores the relations, videos, category, dateSold, review and subStatus.
 */
package all.me.app.db_entity

import io.objectbox.BoxStore
import all.me.core.utils.annotation.Excluded
import all.me.core.utils.annotation.InternalState
import com.google.gson.annotations.SerializedName
import io.objectbox.relation.ToOne

class ProductEntity: ContentAuthors() {
    @JvmField @Transient var __boxStore: BoxStore? = null
    @SerializedName("text")
    var text = ""
        private set

    @SerializedName("title")
    var title = ""
        private set

    // Relations are set up by ObjectBox
    lateinit var customerDb: ToOne<AuthorEntity>
    lateinit var placementDb: ToOne<AuthorEntity>
    lateinit var authorDb: ToOne<AuthorEntity>

    /**
     * Without these assignments, reading customer2, author2 or placement2 would throw
     * UninitializedPropertyAccessException.
     */
    init {
        customerDb = ToOne(this, ProductEntity_.customerDbRelation)
        placementDb = ToOne(this, ProductEntity_.placementDbRelation)
        authorDb = ToOne(this, ProductEntity_.authorDbRelation)
    }

    val customer2: AuthorEntity?
        get() = this.customerDb.target

    val author2: AuthorEntity
        get() = this.authorDb.target

    val placement2: AuthorEntity
        get() = this.placementDb.target

    val isMagazine: Boolean
        get() = placement2.collection == "magazines"

    @SerializedName("images")
    var images: List<ImageSet> = emptyList()
        private set

    @SerializedName("videos")
    var videos: List<VideoEntity> = emptyList()
        private set

    @SerializedName("price")
    var price: Double = 0.toDouble()
        private set

    @SerializedName("date_created")
    var dateCreated: Long = 0
        private set

    @SerializedName("date_updated")
    var dateUpdated: Long = 0
        private set

    @SerializedName("date_of_sale")
    var dateSold: Long? = null
        private set

    @SerializedName("views")
    var views: Long = 0

    @SerializedName("status")
    var status = 0
        private set

    @SerializedName("category")
    var category: ShowcaseCategoryEntity? = null
        private set

    @SerializedName("geoPlace")
    var geoPlace: String? = null
        private set

    @SerializedName("priority")
    var priority = 0
        private set

    /**
     * Declared lateinit with no initializer, so reading it before something assigns it throws.
     */
    @Excluded
    @InternalState
    lateinit var categoryTitle: String

    @SerializedName("likes")
    var likes = 0

    @SerializedName("comments")
    var comments = 0

    @SerializedName("deleted")
    var deleted = false
        private set

    @SerializedName("review")
    var review: ProductReviewEntity? = null

    @SerializedName("event")
    var event = false
        private set

    @SerializedName("returned")
    var returned = false
        private set

    @SerializedName("subStatus")
    var subStatus: Long? = null

    @Excluded
    @InternalState
    var canViewRate = false

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Uses an is-check, so a subclass instance can compare equal to a ProductEntity.
        if (other !is ProductEntity) return false
        if (status != other.status) return false
        if (priority != other.priority) return false
        if (likes != other.likes) return false
        if (comments != other.comments) return false
        if (views != other.views) return false
        if (deleted != other.deleted) return false
        if (event != other.event) return false
        if (returned != other.returned) return false
        if (price != other.price) return false
        if (dateCreated != other.dateCreated) return false
        if (dateUpdated != other.dateUpdated) return false
        if (text != other.text) return false
        if (title != other.title) return false
        if (images != other.images) return false
        return geoPlace == other.geoPlace
    }

    /**
     * The hash depends on text and title alone, both of which equals compares.
     */
    override fun hashCode() = 31 * text.hashCode() + title.hashCode()
}
