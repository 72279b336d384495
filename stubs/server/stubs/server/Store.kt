/*
 * Server stand-in for the app's backend, which can't be had: the in-memory state (users,
 * relations, posts, comments, media, magazines, chats, notifications, shop, money, ads) and
 * the JSON shapes the app's @SerializedName models read, computed per requesting user.
 */
package stubs.server

import com.google.gson.JsonElement
import com.google.gson.JsonObject

internal class User(val id: String, val created: Long = now()) {
    var name = ""; var fullName = ""
    var email: String? = null; var phone: String? = null; var country: String? = null
    var password: String? = null; var lang = "en"; var gender: Int? = null; var bDate: String? = null
    var privacy = 1; var status: String? = null; var avatar: String? = null; var cover: String? = null
    val images = arrayOfNulls<String>(3); val topMagazines = arrayOfNulls<String>(2)
    var geoPoint: JsonElement? = null; var geoPlace: String? = null
    var emailConfirmed: Long? = null; var phoneConfirmed: Long? = null; var noMailing = 0
    var deleted: Long? = null; var advertiser = false; var beneficiary = false
    var balance = 0.0; var frozen = 0.0; var feeBalance = 0.0; var promoStatus = 0; var wallet: String? = null; var contract: String? = null
    var social: String? = null
    val push = LinkedHashSet<String>(); var pushSettings: JsonObject? = null
    var lastActive = created
}

internal class Post(val id: String, val owner: String, val coll: String, val writer: String, val created: Long = now()) {
    var text: String? = null; var images: List<String> = emptyList(); var video: JsonElement? = null
    var geoPoint: JsonElement? = null; var geoPlace: String? = null; var deleted = false
    val likes = LinkedHashSet<String>(); val connects = LinkedHashSet<String>()
    val comments = ArrayList<Comment>()
}

internal class Comment(val id: String, val post: Post, val author: String, val created: Long = now()) {
    var text: String? = null; var images: List<String> = emptyList(); var parent: String? = null; var deleted = false
}

internal class Media(val id: String, val bytes: ByteArray, val mime: String, val name: String, val w: Int, val h: Int)

internal class Magazine(val id: String, val owner: String, val created: Long = now()) {
    var name = ""; var title = ""; var category: Int? = null; var privacy = 1; var url: String? = null
    var description: String? = null; var details: String? = null; var avatar: String? = null; var cover: String? = null
    var comments: Int? = null; var geoPoint: JsonElement? = null; var geoPlace: String? = null; var deleted: Long? = null
    val subscribers = LinkedHashSet<String>(); val admins = LinkedHashSet<String>(); val moders = LinkedHashSet<String>()
    val blacklist = LinkedHashSet<String>(); val suspended = LinkedHashSet<String>(); val invited = LinkedHashSet<String>()
}

internal class Chat(val id: String, val group: Boolean, val author: String, val created: Long = now()) {
    var title: String? = null; var avatar: String? = null
    val users = LinkedHashSet<String>(); val joined = HashMap<String, Long>()
    val messages = ArrayList<Msg>()
}

internal class Msg(val id: String, val chat: Chat, val author: String, val type: String, val created: Long = now()) {
    var text: String? = null; var localId: String? = null; var images: List<String> = emptyList()
    var audio: String? = null; var parent: Msg? = null; var forward: Msg? = null; var post: Post? = null
    val delivered = LinkedHashSet<String>(); val seen = LinkedHashSet<String>()
    val hiddenFor = HashSet<String>(); var deletedAll = false
}

internal class Note(val id: String, val to: String, val type: Int, val category: String, val created: Long = now()) {
    val blockType get() = if (type == 6 || type == 8) "fixed" else "not_fixed"
    var read = false
    val users = ArrayList<String>(); val posts = ArrayList<Post>(); val comments = ArrayList<Comment>()
    val magazines = ArrayList<String>(); var product: Product? = null
}

internal class Product(val id: String, val author: String, val placement: String, val placementColl: String, val created: Long = now()) {
    var title = ""; var text: String? = null; var price = 0.0; var priority = 0; var category: String? = null
    var geoPlace: String? = null; var geoPoint: JsonElement? = null; var images: List<String> = emptyList()
    var videos: JsonElement? = null; var status = 1; var customer: String? = null; var sold: Long? = null
    var updated = created; var views = 0; var deleted = false; var returned = false
    val likes = LinkedHashSet<String>()
}

internal class Review(val id: String, val product: Product, val author: String, val rating: Int, val created: Long = now()) {
    var text: String? = null; var images: List<String> = emptyList()
}

internal class ProductComment(val id: String, val product: Product, val author: String, val created: Long = now()) {
    var text: String? = null; var images: List<String> = emptyList(); var parent: String? = null
}

internal class Txn(val id: String, val user: String, val type: Int, val amount: Double, val created: Long = now()) {
    var state = "done"; var target: String? = null; var author: String? = null; var title: String? = null; var acId: String? = null
    var product: Product? = null; var address: String? = null
}

internal class Campaign(val id: String, val owner: String, val post: Post, val req: JsonObject, val created: Long = now()) {
    var state = "resolved"; var views = 0; var clicks = 0; var jumps = 0; var spent = 0.0
    val viewers = ArrayList<String>()
}

/** A code sent to an address (the SMS / mail that can't be sent), with what its step carries. */
internal class Pending(val code: String, val data: JsonObject, val expires: Long = now() + 15 * 60_000)

internal class Store {
    val users = LinkedHashMap<String, User>()
    val tokens = HashMap<String, String>()
    val revoked = HashSet<String>()
    val expired = HashSet<String>()   // refused by the API, still taken by the exchange
    val pending = HashMap<String, Pending>()
    val lastCodes = HashMap<String, String>()
    val following = HashMap<String, LinkedHashSet<String>>()   // from -> to
    val requests = HashMap<String, LinkedHashSet<String>>()    // from -> to (closed profiles)
    val blocked = HashMap<String, LinkedHashSet<String>>()     // from -> to
    val posts = LinkedHashMap<String, Post>()
    val comments = HashMap<String, Comment>()
    val media = HashMap<String, Media>()
    val files = HashMap<String, Media>()
    val magazines = LinkedHashMap<String, Magazine>()
    val chats = LinkedHashMap<String, Chat>()
    val messages = HashMap<String, Msg>()
    val notes = LinkedHashMap<String, Note>()
    val products = LinkedHashMap<String, Product>()
    val reviews = ArrayList<Review>()
    val productComments = LinkedHashMap<String, ProductComment>()
    val txns = ArrayList<Txn>()
    val campaigns = LinkedHashMap<String, Campaign>()
    val contacts = HashMap<String, MutableList<JsonObject>>()
    val complaints = ArrayList<JsonObject>()
    val places = LinkedHashMap<String, JsonObject>()

    fun set(m: HashMap<String, LinkedHashSet<String>>, a: String) = m.getOrPut(a) { LinkedHashSet() }
    fun follows(a: String, b: String) = following[a]?.contains(b) == true
    fun requested(a: String, b: String) = requests[a]?.contains(b) == true
    fun blocks(a: String, b: String) = blocked[a]?.contains(b) == true
    fun followers(u: String) = users.values.filter { follows(it.id, u) && it.deleted == null }
    fun followees(u: String) = following[u].orEmpty().mapNotNull { users[it] }.filter { it.deleted == null }

    fun byName(n: String) = users.values.firstOrNull { it.name.equals(n, true) }
        ?: magazines.values.firstOrNull { it.name.equals(n, true) && it.deleted == null }

    fun userByEmail(e: String) = users.values.firstOrNull { it.email.equals(e.trim(), true) }
    fun userByPhone(p: String) = digits(p).let { d -> users.values.firstOrNull { it.phone != null && digits(it.phone!!) == d } }

    /** Bits one way: 8 subscribed, 2 request sent, 1 blacklisted. */
    fun bits(a: String?, b: String): Long {
        if (a == null) return 0
        return (if (follows(a, b)) 8L else 0) or (if (requested(a, b)) 2L else 0) or (if (blocks(a, b)) 1L else 0)
    }

    fun canSee(viewer: String?, owner: String): Boolean {
        val u = users[owner] ?: return magazines[owner]?.let { it.privacy != 0 || viewer in it.subscribers || viewer == it.owner } ?: false
        return u.privacy != 0 || viewer == owner || (viewer != null && follows(viewer, owner))
    }

    fun visiblePosts(owner: String) = posts.values.filter { it.owner == owner && !it.deleted }
    fun unreadMessages(u: String) = chats.values.filter { u in it.users }.sumOf { c -> c.messages.count { it.author != u && u !in it.seen && visible(it, u) } }
    fun visible(m: Msg, u: String) = !m.deletedAll && u !in m.hiddenFor

    // ---- shapes ----

    fun imageSet(base: String, id: String?): JsonObject? {
        val m = media[id ?: return null] ?: return null
        fun size(s: String) = obj("url" to "${base}static/${m.id}/$s", "width" to m.w, "height" to m.h)
        return obj("_id" to m.id, "mini" to size("mini"), "small" to size("small"), "medium" to size("medium"), "big" to size("big"))
    }

    fun avatar(base: String, id: String?): JsonObject? {
        val m = media[id ?: return null] ?: return null
        fun size(s: String) = obj("uri" to "${base}static/${m.id}/$s")
        return obj("big" to size("big"), "medium" to size("medium"), "small" to size("small"), "mini" to size("mini"))
    }

    /** A cover: the avatar's shape with, unlike an avatar, its image's `_id` (the app reads it as CoverEntity, which needs the id). */
    fun cover(base: String, id: String?): JsonObject? = avatar(base, id)?.also { it.addProperty("_id", id) }

    fun subStatus(viewer: String?, u: String) = listOf(bits(viewer, u), if (viewer == null) 0L else bits(u, viewer))

    fun magStatus(viewer: String?, m: Magazine): Long {
        if (viewer == null) return 0
        // the owner holds the admin and moder rights too (the app offers EDIT to admins and the "write" row to moders)
        return (if (viewer == m.owner) 64L else 0) or (if (viewer == m.owner || viewer in m.admins) 32L else 0) or
            (if (viewer == m.owner || viewer in m.admins || viewer in m.moders) 16L else 0) or
            (if (viewer in m.subscribers) 8L else 0) or (if (viewer in m.suspended) 2L else 0) or (if (viewer in m.blacklist) 1L else 0)
    }

    fun userJson(base: String, u: User, viewer: String?): JsonObject {
        val self = viewer == u.id
        val unreadNotes = notes.values.filter { it.to == u.id && !it.read }
        val mags = magazines.values.filter { it.deleted == null }
        return obj(
            "_id" to u.id, "name" to u.name, "defaultName" to u.name, "fullName" to u.fullName, "privacy" to u.privacy,
            "avatar" to avatar(base, u.avatar), "cover" to cover(base, u.cover),
            "activity" to obj("status" to if (online(u.id)) "online" else "offline", "lastActiveAt" to u.lastActive),
            "counter" to obj(
                "magazines" to obj(
                    "owner" to mags.count { it.owner == u.id }, "admin" to mags.count { u.id in it.admins },
                    "moder" to mags.count { u.id in it.moders }, "inBlacklist" to mags.count { u.id in it.blacklist },
                    "subscriptions" to mags.count { u.id in it.subscribers }, "suspended" to mags.count { u.id in it.suspended },
                    "invited" to mags.count { u.id in it.invited }),
                "users" to obj(
                    "subscribers" to followers(u.id).size, "subscriptions" to followees(u.id).size,
                    "suspended" to requests[u.id].orEmpty().size, "inSuspended" to requests.count { u.id in it.value },
                    "blacklist" to blocked[u.id].orEmpty().size, "inBlacklist" to blocked.count { u.id in it.value }),
                "messages" to if (self) unreadMessages(u.id) else null,
                "notifications" to if (self) unreadNotes.size else null,
                "posts" to visiblePosts(u.id).size),
            "gender" to u.gender, "role" to 0, "deleted" to (u.deleted != null), "date_deleted" to u.deleted, "verified" to false,
            "showed_email" to if (self) u.email else null, "showed_phone" to if (self) u.phone?.removePrefix("+") else null,
            "top" to obj("magazines" to u.topMagazines.filterNotNull(), "images" to u.images.filterNotNull().mapNotNull { imageSet(base, it) }),
            "status" to u.status, "location" to u.geoPlace?.let { places[it]?.s("formatted_address") },
            "confirmed" to if (self) obj("email" to u.emailConfirmed, "phone" to u.phoneConfirmed) else null,
            "noMailing" to if (self) u.noMailing else null, "lang" to u.lang, "subStatus" to subStatus(viewer, u.id),
            "bDate" to u.bDate, "collection" to "users", "geoPoint" to u.geoPoint, "geoPlace" to u.geoPlace,
            "applications" to obj("adReceiver" to obj("status" to mapOf(-1 to "rejected", 1 to "active", 2 to "confirmed")[u.promoStatus])),
            "ETHwallet" to if (self) u.wallet else null, "balance" to if (self) u.balance else null,
            "feeBalance" to if (self) u.feeBalance else null, "frozen" to if (self) u.frozen else null,
            "state" to ((if (u.advertiser) 1 else 0) or (if (u.beneficiary) 2 else 0)), "promo_status" to u.promoStatus)
    }

    /** AuthorEntity: a user or a magazine. */
    fun authorJson(base: String, id: String, viewer: String?): JsonObject? {
        users[id]?.let { u ->
            return obj("_id" to u.id, "collection" to "users", "name" to u.name, "defaultName" to u.name, "fullName" to u.fullName,
                "avatar" to avatar(base, u.avatar), "cover" to cover(base, u.cover), "gender" to u.gender, "privacy" to u.privacy,
                "subStatus" to subStatus(viewer, u.id), "deleted" to (u.deleted != null))
        }
        val m = magazines[id] ?: return null
        return obj("_id" to m.id, "collection" to "magazines", "name" to m.name, "defaultName" to m.name, "title" to m.title,
            "fullName" to m.title, "avatar" to avatar(base, m.avatar), "cover" to cover(base, m.cover), "privacy" to m.privacy,
            "subStatus" to listOf(magStatus(viewer, m), 0L), "comments" to m.comments, "deleted" to (m.deleted != null))
    }

    /** The owner flag (64) of a post, set for the one who wrote it: the app offers edit and delete by it. */
    private fun own(p: Post, viewer: String?) = if (viewer != null && viewer == p.writer) 64L else 0L

    fun postJson(base: String, p: Post, viewer: String?): JsonObject = obj(
        "_id" to p.id, "author" to authorJson(base, p.owner, viewer),
        "parent" to obj("_id" to p.owner, "collection" to p.coll, "date_created" to p.created, "author" to authorJson(base, p.writer, viewer)),
        "likes" to p.likes.size, "connects" to p.connects.size, "comments" to p.comments.count { !it.deleted },
        "date_created" to p.created, "date_evented" to p.created, "type" to (if (p.video != null) 3 else if (p.images.isNotEmpty()) 1 else 0), "sealed" to false, "deleted" to p.deleted,
        "size" to p.images.size, "subStatus" to (own(p, viewer) or (if (viewer in p.likes) 128L else 0L) or (if (viewer in p.connects) 256L else 0L)), // the app's owner/like/connect flags
        "text" to p.text, "images" to p.images.mapNotNull { imageSet(base, it) }, "video" to p.video,
        "geoPoint" to p.geoPoint, "geoPlace" to p.geoPlace,
        // an original post is its own origin (the app counts a post whose origin differs as a repost)
        "origin" to obj("_id" to p.id, "collection" to p.coll, "date_created" to p.created, "author" to authorJson(base, p.owner, viewer),
            "subStatus" to (own(p, viewer) or (if (viewer in p.likes) 128L else 0L) or (if (viewer in p.connects) 256L else 0L))), // the app reads "saved" and "mine" from the origin
        "ac" to campaigns.values.lastOrNull { it.post == p }?.let { obj("_id" to it.id, "state" to it.state) })

    fun commentJson(base: String, c: Comment, viewer: String?): JsonObject {
        val parent = c.parent?.let { comments[it] }
        return obj("_id" to c.id, "author" to authorJson(base, c.author, viewer),
            "parent" to parent?.let { pc -> obj("_id" to pc.id, "collection" to "comments", "date_created" to pc.created,
                "author" to authorJson(base, pc.author, viewer)) },
            "target" to obj("_id" to c.post.id, "collection" to "posts", "author" to authorJson(base, c.post.owner, viewer)),
            "images" to c.images.mapNotNull { imageSet(base, it) }, "likes" to 0, "deleted" to c.deleted,
            "date_created" to c.created, "text" to c.text, "subStatus" to 0)
    }

    fun magJson(base: String, m: Magazine, viewer: String?) = obj(
        "_id" to m.id, "author" to authorJson(base, m.owner, viewer), "name" to m.name, "verified" to false, "defaultName" to m.name,
        "avatar" to avatar(base, m.avatar), "cover" to cover(base, m.cover), "category" to m.category, "date_created" to m.created,
        "title" to m.title, "details" to m.details, "description" to m.description, "posts" to visiblePosts(m.id).size,
        "comments" to m.comments, "subscribers" to m.subscribers.size, "blacklist" to m.blacklist.size, "admins" to m.admins.size,
        "moders" to m.moders.size, "suspended" to m.suspended.size, "invited" to m.invited.size, "privacy" to m.privacy,
        "url" to m.url, "deleted" to (m.deleted != null), "date_deleted" to m.deleted, "subStatus" to magStatus(viewer, m),
        "collection" to "magazines", "geoPoint" to m.geoPoint, "geoPlace" to m.geoPlace)

    fun fileJson(base: String, id: String?): JsonObject? = files[id]?.let {
        obj("_id" to it.id, "name" to it.name, "uri" to "${base}static/${it.id}/file", "size" to it.bytes.size, "mimetype" to it.mime)
    }

    fun msgJson(base: String, m: Msg, viewer: String?, depth: Int = 0): JsonObject = obj(
        "_id" to m.id, "author" to authorJson(base, m.author, viewer), "localId" to m.localId, "conversationId" to m.chat.id,
        "createdAt" to m.created, "delivered" to m.delivered.toList(), "seen" to m.seen.toList(), "text" to m.text, "type" to m.type,
        "images" to m.images.mapNotNull { imageSet(base, it) }, "audio" to fileJson(base, m.audio),
        "post" to m.post?.let { postJson(base, it, viewer) },
        "forward" to m.forward?.takeIf { depth < 2 }?.let { msgJson(base, it, viewer, depth + 1) },
        "parent" to m.parent?.takeIf { depth < 2 }?.let { msgJson(base, it, viewer, depth + 1) },
        "deleted" to obj("self" to (viewer in m.hiddenFor), "all" to m.deletedAll))

    fun chatJson(base: String, c: Chat, viewer: String): JsonObject {
        val shown = c.messages.filter { visible(it, viewer) }
        return obj("_id" to c.id, "author" to authorJson(base, c.author, viewer), "title" to c.title,
            "avatar" to imageSet(base, c.avatar), "isGroup" to c.group,
            "meta" to obj("user" to viewer, "dialog" to c.id, "messages" to shown.size,
                "unread" to shown.count { it.author != viewer && viewer !in it.seen }, "date_join" to (c.joined[viewer] ?: c.created),
                "lastMsg" to shown.lastOrNull()?.let { msgJson(base, it, viewer) }),
            "users" to c.users.mapNotNull { users[it] }.map { userJson(base, it, viewer) })
    }

    fun noteJson(base: String, n: Note) = obj(
        "_id" to n.id, "type" to n.type, "grouped" to (n.users.size > 1), "blockType" to n.blockType, "category" to n.category,
        "date_created" to n.created, "date_sorted" to n.created, "date_updated" to n.created, "read" to n.read,
        "userCount" to n.users.size, "users" to n.users.mapNotNull { users[it] }.map { userJson(base, it, n.to) },
        "posts" to n.posts.map { postJson(base, it, n.to) }, "comments" to n.comments.map { commentJson(base, it, n.to) },
        "magazines" to n.magazines.mapNotNull { magazines[it] }.map { magJson(base, it, n.to) },
        "product" to n.product?.let { productJson(base, it, n.to) })

    fun productJson(base: String, p: Product, viewer: String?): JsonObject = obj(
        "_id" to p.id, "author" to authorJson(base, p.author, viewer), "customer" to p.customer?.let { authorJson(base, it, viewer) },
        "placement" to authorJson(base, p.placement, viewer), "text" to p.text, "title" to p.title,
        "images" to p.images.mapNotNull { imageSet(base, it) }, "videos" to p.videos, "price" to p.price,
        "date_created" to p.created, "date_updated" to p.updated, "date_of_sale" to p.sold, "views" to p.views, "status" to p.status,
        "category" to p.category?.let { c -> categories.firstOrNull { it.s("_id") == c } ?: obj("_id" to c) },
        "geoPlace" to p.geoPlace, "priority" to p.priority, "likes" to p.likes.size,
        "comments" to productComments.values.count { it.product == p }, "deleted" to p.deleted,
        "review" to reviews.firstOrNull { it.product == p }?.let { obj("_id" to it.id, "rating" to it.rating, "text" to it.text, "date_created" to it.created) }, "returned" to p.returned,
        "subStatus" to if (viewer in p.likes) 1 else 0)

    // ---- notifications & presence (sockets report through these) ----

    var onNote: (Note) -> Unit = {}
    var online: (String) -> Boolean = { false }

    fun notify(to: String, from: String, type: Int, category: String, post: Post? = null, comment: Comment? = null,
               magazine: String? = null, product: Product? = null) {
        if (to == from || users[to]?.deleted != null || blocks(to, from)) return
        val n = Note(newId(), to, type, category)
        n.users += from; post?.let { n.posts += it }; comment?.let { n.comments += it }; magazine?.let { n.magazines += it }
        n.product = product
        notes[n.id] = n
        onNote(n)
    }

    companion object {
        fun digits(s: String) = s.filter { it.isDigit() }

        // keys as the app's strings name them; each category has its picture (the app maps the first)
        val categories = listOf("tech", "clothes", "utensils", "services", "misc").mapIndexed { i, k ->
            obj("_id" to newId(), "title_localise_key" to "shop_category_$k", "description_localise_key" to "shop_category_${k}_desc",
                "images" to listOf(obj("url" to "static/category_$k")), "meta" to obj("sort" to i))
        }
    }
}
