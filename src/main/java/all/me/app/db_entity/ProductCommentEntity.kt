/*
 * Stores a product comment that Gson reads from JSON and ObjectBox persists, with its author and
 * parent held as ToOne relations created in the constructor. loadAuthor fulfils the AuthoredEntity
 * contract from the author relation. Equality compares the content fields and the author relation
 * object, and hashCode folds a subset of those same fields.
 */
package all.me.app.db_entity

import all.me.app.db_entity.container.AuthoredEntity
import com.google.gson.annotations.SerializedName

import io.objectbox.BoxStore
import io.objectbox.annotation.Entity
import io.objectbox.relation.ToOne

@Suppress("unused")
@Entity
class ProductCommentEntity : AuthoredEntity {

    @JvmField @Transient var __boxStore: BoxStore? = null

    @SerializedName("deleted")
    var deleted = false
        private set

    @SerializedName("text")
    var text: String = ""
        private set

    @SerializedName("productId")
    var productId: String = ""

    @SerializedName("parent")
    var parent: ParentEntity? = null

    @SerializedName("date_created")
    var dateCreated: Long = 0L
        private set

    @SerializedName("likes")
    var likes: Int = 0

    @SerializedName("images")
    var images: List<ImageSet> = emptyList()
        private set

    lateinit var authorDb: ToOne<AuthorEntity>

    lateinit var parentDb: ToOne<ParentEntity>

    constructor() {
        authorDb = ToOne(this, ProductCommentEntity_.authorRelation)
        parentDb = ToOne(this, ProductCommentEntity_.parentRelation)
    }

    override fun loadAuthor(): AuthorEntity {
        return authorDb.target
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Compares the exact runtime class, so an instance of a subclass never equals a
        // ProductCommentEntity.
        if (javaClass != other?.javaClass) return false

        other as ProductCommentEntity

        if (deleted != other.deleted) return false
        if (likes != other.likes) return false
        if (text != other.text) return false
        if (productId != other.productId) return false
        if (dateCreated != other.dateCreated) return false
        if (images != other.images) return false
        // parent, parentDb and dateCreated are not compared, and authorDb is compared as a
        // relation object rather than through its target.
        if (authorDb != other.authorDb) return false
        return true
    }

    override fun hashCode(): Int {
        // This is a 31-multiplier fold. With deleted false (hash 1237) and likes 2, the first two
        // steps give 31*1237+2 = 38349.
        var result = deleted.hashCode()
        // Every field hashed here is also checked in equals, so equal comments always hash the
        // same; dateCreated is compared but left out of the hash.
        result = 31 * result + likes
        result = 31 * result + text.hashCode()
        result = 31 * result + productId.hashCode()
        result = 31 * result + images.hashCode()
        result = 31 * result + authorDb.hashCode()
        return result
    }
}
