/*
 * Carries the identity of a showcase owner between screens: a user id, an optional magazine id and
 * several flags. Five constructors fill it from a User, a Magazine, a single Author, a product and
 * magazine Author pair, or raw ids. Only those constructors write the fields, because the setters
 * are private. buildRequest turns the object into ProductPlacementParams. It picks the magazines
 * collection when magazineId is set and users otherwise, and uses placementId as the id.
 */
package aam.allabout.me.presentation.ui.fragments.showcase.home

import all.me.app.model.Author
import all.me.app.model.magazine.Magazine
import all.me.app.model.product.ProductPlacementParams
import all.me.app.model.stats.User
import all.me.app.model.utils.isAdmin
import all.me.app.model.utils.closed
import all.me.app.model.utils.isClosed
import all.me.app.model.utils.isModer
import all.me.app.model.utils.isOwner
import all.me.app.utils.UrlUtils
import java.io.Serializable

class OpenShowcaseParams : Serializable {
    /**
     * Computed on first read and then cached: it is magazineId when that is non-null, else userId.
     */
    val placementId: String by lazy { magazineId ?: userId }

    var userId: String = ""
        private set

    var isVerified: Boolean = false
        private set

    var magazineId: String? = null
        private set

    var isMagazineVerified: Boolean = false
        private set

    /**
     * Defaults to true, so the (authorId, placementId) constructor, which never sets it, leaves it
     * true.
     */
    var isOwnUser: Boolean = true
        private set

    var hasMagazine: Boolean = false
        private set

    var isFeatured: Boolean = false
        private set

    var isArchived: Boolean = false
        private set

    constructor(user: User) {
        this.userId = user.id
        this.isVerified = user.isClosed()
        this.isOwnUser = user.isCurrentUser
    }

    constructor(magazine: Magazine) {
        this.userId = magazine.author.id
        this.isVerified = magazine.author.closed
        this.magazineId = magazine.id
        this.isMagazineVerified = magazine.isClosed()
        this.isOwnUser = magazine.isRestricted
        this.hasMagazine = magazine.isPrivate
        this.isFeatured = magazine.isFrozen
        this.isArchived = magazine.isSuspended
    }

    constructor(userAuthor: Author) {
        this.userId = userAuthor.id
        this.isVerified = userAuthor.closed
        this.isOwnUser = UrlUtils.isCurrentUser(userAuthor.id)
    }

    constructor(productAuthor: Author, magazineAuthor: Author) {
        this.userId = productAuthor.id
        this.isVerified = productAuthor.closed
        this.magazineId = magazineAuthor.id
        this.isMagazineVerified = magazineAuthor.closed
        this.isOwnUser = magazineAuthor.isOwner
        this.hasMagazine = magazineAuthor.isOwner
        this.isFeatured = magazineAuthor.isAdmin
        this.isArchived = magazineAuthor.isModer
    }

    /**
     * Equal ids mean the placement is the author's own. For example, "a1" with "a1" gives
     * magazineId null and hasMagazine false, while "a1" with "m7" gives magazineId "m7" and
     * hasMagazine true.
     */
    constructor(authorId: String, placementId: String) {
        this.userId = authorId
        this.magazineId = if (authorId == placementId) null else placementId
        this.hasMagazine = magazineId != null
    }

    fun buildRequest(): ProductPlacementParams {
        // For example, magazineId "m7" yields ("m7", "magazines"), and a null magazineId yields
        // (userId, "users").
        val collection = if (magazineId != null) "magazines" else "users"
        return ProductPlacementParams(placementId, collection)
    }
}
