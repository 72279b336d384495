/*
 * Stores one notification that Gson reads from JSON and ObjectBox persists. Fields named with Api
 * come straight from the JSON, while the Db fields are ObjectBox ToMany and ToOne relations
 * created in the constructor and read through the getters. Equality checks id, type, flags,
 * category, two of the dates and the Api lists; hashing uses id alone, so equal notifications
 * always share a hash.
 */
package all.me.app.db_entity

import com.google.gson.annotations.SerializedName

import io.objectbox.BoxStore
import io.objectbox.annotation.Entity
import io.objectbox.relation.ToMany
import io.objectbox.relation.ToOne

@Entity
class NotificationEntity : IdEntity {
    @JvmField @Transient var __boxStore: BoxStore? = null

    @SerializedName("type")
    var type: Int = 0

    @SerializedName("grouped")
    var grouped: Boolean = false
        private set

    @SerializedName("blockType")
    var blockType: String = ""

    @SerializedName("category")
    var category: String = ""

    @SerializedName("date_created")
    var dateCreated: Long = 0L
        private set

    /**
     * dateSorted is not compared in equals, unlike dateCreated and dateUpdated.
     */
    @SerializedName("date_sorted")
    var dateSorted: Long = 0L
        private set

    @SerializedName("date_updated")
    var dateUpdated: Long = 0L
        private set

    @SerializedName("read")
    var read: Boolean = false
        private set

    @SerializedName("userCount")
    var userCount: Int? = null
        private set

    @SerializedName("users")
    var usersApi: List<UserEntity>? = null
        private set

    /**
     * Read from the users_db key, which differs from the users key used by usersApi; equals
     * compares usersApi but not this list.
     */
    @SerializedName("users_db")
    var users: List<UserEntity>? = null

    @SerializedName("posts")
    var postsApi: List<PostEntity>? = null
        private set

    @SerializedName("magazines")
    var magazinesApi: List<MagazineEntity>? = null
        private set

    @SerializedName("comments")
    var commentsApi: List<CommentEntity>? = null

    @SerializedName("productComment")
    var productCommentApi: ProductCommentEntity? = null

    @SerializedName("product")
    var productApi: ProductEntity? = null

    /**
     * With no SerializedName, Gson maps this under the field name adCampaign; the ac key fills
     * adCampaignList instead.
     */
    var adCampaign: IdTitleEntity? = null

    @SerializedName("ac")
    var adCampaignList: List<IdTitleEntity>? = null
        private set

    /**
     * A mutable list is created for each instance, so callers can add ids without a null check.
     */
    var userIds = mutableListOf<Long>()

    lateinit var magazinesDb: ToMany<MagazineEntity>

    lateinit var postsDb: ToMany<PostEntity>

    lateinit var commentDb: ToOne<CommentEntity>

    lateinit var productCommentDb: ToOne<ProductCommentEntity>

    lateinit var productDb: ToOne<ProductEntity>

    constructor() : super() {
        magazinesDb = ToMany(this, NotificationEntity_.magazinesDbRelation)
        postsDb = ToMany(this, NotificationEntity_.postsDbRelation)
        commentDb = ToOne(this, NotificationEntity_.commentDbRelation)
        productCommentDb = ToOne(this, NotificationEntity_.productCommentDbRelation)
        productDb = ToOne(this, NotificationEntity_.productDbRelation)
    }

    /**
     * Returns the ToMany relation itself, which is a List, rather than a copy, so it reflects
     * later changes to the relation.
     */
    fun getPostsDbList(): List<PostEntity> {
        return postsDb
    }

    fun getMagazinesDbList(): List<MagazineEntity> {
        return magazinesDb
    }

    fun getProductDbTarget(): ProductEntity? {
        return productDb.target
    }

    /**
     * Leaves out dateSorted, users, commentsApi, productCommentApi, productApi, both ad campaign
     * fields and every Db relation, so two notifications that differ only in those fields are
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other is NotificationEntity) {
            if (id == other.id &&
                type == other.type &&
                grouped == other.grouped &&
                blockType == other.blockType &&
                category == other.category &&
                dateCreated == other.dateCreated &&
                dateUpdated == other.dateUpdated &&
                read == other.read &&
                userCount == other.userCount &&
                usersApi == other.usersApi &&
                postsApi == other.postsApi &&
                magazinesApi == other.magazinesApi
            ) {
                return true
            }
        }
        return false
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }
}
