/*
 * Stores a feed item holding a post, a product or both. Gson fills post and product from JSON,
 * while productDb and postDb are ObjectBox ToOne relations built in the constructor and read
 * through the target getters. Equality checks id plus both relation targets, and hashing uses id
 * alone.
 */
package all.me.app.db_entity

import com.google.gson.annotations.SerializedName

import io.objectbox.BoxStore
import io.objectbox.annotation.Entity
import io.objectbox.relation.ToOne

@Entity
class NewsEntity : IdEntity {
    @JvmField @Transient var __boxStore: BoxStore? = null

    @SerializedName("post")
    var post: PostEntity? = null

    @SerializedName("product")
    var product: ProductEntity? = null

    lateinit var productDb: ToOne<ProductEntity>

    lateinit var postDb: ToOne<PostEntity>

    /**
     * Both relations are created here, so the lateinit productDb and postDb are set on every
     * instance built through this constructor.
     */
    constructor() : super() {
        productDb = ToOne(this, NewsEntity_.productRelation)
        postDb = ToOne(this, NewsEntity_.postRelation)
    }

    fun getPostTarget(): PostEntity? {
        return postDb.target
    }

    fun getProductTarget(): ProductEntity? {
        return productDb.target
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NewsEntity) return false

        if (id != other.id) return false
        if (postDb.target != other.postDb.target) return false
        return productDb.target == other.productDb.target
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }
}
