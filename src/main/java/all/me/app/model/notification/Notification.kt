/*
 * Carries one notification: its id, type, grouping, read state, display date, counts and the
 * users, posts, magazines, ad campaign and product it refers to, keyed as an Entity by its id. It
 * exposes first elements of those lists as shortcuts and compares by every constructor field.
 */
package all.me.app.model.notification

import all.me.app.model.ad.AdCampaign
import all.me.app.model.magazine.Magazine
import all.me.app.model.post.Post
import all.me.app.model.product.Product
import all.me.app.model.stats.User
import all.me.core.ad.Entity

class Notification(
    private val id_: String,
    val type: Int,
    private val grouped: Boolean,
    val blockType: String,
    private val category: String,
    private val read: Boolean,
    val displayDate: String,
    val userCount: Int,
    val users: List<User>?,
    private val posts: List<Post>?,
    private val magazines: List<Magazine>?,
    val adCampaign: AdCampaign?,
    val product: Product?
) : Entity(id_) {

    /**
     * These shortcuts are computed once at construction; each is null when its list is null or too
     * short, e.g. secondUserName needs at least two users.
     */
    val firstPost = posts?.firstOrNull()
    /**
     * Holds the first user's id.
     */
    val firstUserName = users?.firstOrNull()?.id
    val secondUserName = users?.getOrNull(1)?.id
    val firstMagazine = magazines?.firstOrNull()
    private val firstPostTitle =
        firstPost?.title


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Notification) return false

        // Derived shortcut values are left out, as they follow from users, posts and magazines.
        if (id_ != other.id_) return false
        if (type != other.type) return false
        if (grouped != other.grouped) return false
        if (blockType != other.blockType) return false
        if (category != other.category) return false
        if (read != other.read) return false
        if (displayDate != other.displayDate) return false
        if (userCount != other.userCount) return false
        // Lists compare element by element in order, so the same posts in another order differ.
        if (users != other.users) return false
        if (posts != other.posts) return false
        if (magazines != other.magazines) return false
        if (adCampaign != other.adCampaign) return false
        if (product != other.product) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id_.hashCode()
        // Int fields are mixed in directly and booleans as 1 or 0; null lists and objects add 0,
        // and overflow just wraps.
        result = 31 * result + type
        result = 31 * result + (if (grouped) 1 else 0)
        result = 31 * result + blockType.hashCode()
        result = 31 * result + category.hashCode()
        result = 31 * result + (if (read) 1 else 0)
        result = 31 * result + displayDate.hashCode()
        result = 31 * result + userCount
        result = 31 * result + (users?.hashCode() ?: 0)
        result = 31 * result + (posts?.hashCode() ?: 0)
        result = 31 * result + (magazines?.hashCode() ?: 0)
        result = 31 * result + (adCampaign?.hashCode() ?: 0)
        result = 31 * result + (product?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Notification(id_=$id_, type=$type, grouped=$grouped, blockType=$blockType, category=$category, read=$read, displayDate=$displayDate, userCount=$userCount, users=$users, posts=$posts, magazines=$magazines, adCampaign=$adCampaign, product=$product)"
    }

}
