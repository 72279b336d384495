/*
 * Wraps a feed entry that holds a post, a product or both. Position is passed through to them, and
 * two entries match only when both their post ids and their product ids are equal.
 */
package all.me.app.model

import all.me.app.model.post.Post
import all.me.app.model.product.Product

data class NewsItem(val post : Post? = null, val product : Product? = null) : PositionedItem<NewsItem> {

    private var position: Int = 0

    /**
     * Reads the post first, then the product, and falls back to 0 when neither is present. The
     * stored position field is never read here.
     */
    override fun getPosition(): Int {
        return post?.getPosition() ?: product?.getPosition() ?: 0
    }

    override fun setPosition(position: Int) {
        this.position = position
        post?.setPosition(position)
        product?.setPosition(position)
    }

    override fun isSameItem(other : NewsItem) = post?.id == other.post?.id && product?.id == other.product?.id

    override fun toString() = "News(post=$post, product=$product)"
}
