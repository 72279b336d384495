/*
 * Server stand-in for the app's backend, which can't be had: posts of users and magazines
 * (UserApi / MagazineApi share the shape), their likes, connects and comments, the home feed
 * (NewsApi) and the hot / nearby posts (EventApi).
 */
package stubs.server

/** The user or magazine a post path names; write = may post there. */
private fun Call.ownerFor(kind: String, write: Boolean = false): String {
    if (kind == "users") return (if (write) self() else target()).id
    val m = if (write) mag() else ownMag()
    if (write && uid != m.owner && uid !in m.admins && uid !in m.moders) fail(403, "Rights check failed")
    return m.id
}

internal fun Call.mag(): Magazine = st.magazines[p("id")]?.takeIf { it.deleted == null } ?: fail(404, "Magazine not found")
/** As [mag], but a deleted magazine still reads for its owner (who may recover it). */
internal fun Call.ownMag(): Magazine = st.magazines[p("id")]?.takeIf { it.deleted == null || it.owner == uid } ?: fail(404, "Magazine not found")

private fun Call.postOf(owner: String): Post {
    val post = st.posts[p("pid")]?.takeIf { it.owner == owner && !it.deleted } ?: fail(404, "Post not found")
    if (!st.canSee(uid, owner) || st.blocks(post.writer, uid)) fail(403, "Rights check failed")
    return post
}

internal fun Call.postOut(p: Post) = st.postJson(srv.base, p, me?.id)

private fun Call.images(): List<String> = json.strs("images").onEach { if (it !in st.media) fail(400, "Images not found") }

private fun Call.applyPost(p: Post) {
    val text = json.s("text"); val imgs = images()
    val video = json.get("video")?.takeIf { it.isJsonArray && it.asJsonArray.size() > 0 }
    if (text.isNullOrBlank() && imgs.isEmpty() && video == null) fail(400, "Text field is required")
    if (text != null && text.length > 20000) fail(400, "Text too long")
    p.text = text; p.images = imgs; p.video = video
    p.geoPoint = json.get("geoPoint")?.takeIf { it.isJsonArray }; p.geoPlace = json.s("geoPlace")
}

private fun StubServer.postRoutesFor(kind: String) {
    val base = "$kind/{id}/posts"
    route("POST", base) {
        val owner = ownerFor(kind, true)
        val post = Post(newId(), owner, kind, uid)
        applyPost(post)
        st.posts[post.id] = post
        sio.emitRoom("users#$uid#posts", "users#$uid#posts", post.id)
        ok(post.id)
    }
    route("GET", base) {
        val owner = ownerFor(kind)
        if (!st.canSee(uid, owner) || st.blocks(owner, uid)) fail(403, "Rights check failed")
        offsetPage(st.visiblePosts(owner), { it.id }) { postOut(it) }
    }
    // a post link's sync names the post as its own owner ({pid}/posts/{pid}): the post is found by its id
    route("GET", "$base/{pid}") { ok(listOf(postOut(postOf(st.posts[p("pid")]?.owner?.takeIf { p("id") == p("pid") } ?: ownerFor(kind))))) }
    route("POST", "$base/{pid}") {
        val post = postOf(ownerFor(kind))
        if (post.writer != uid) fail(403, "Rights check failed")
        applyPost(post); ok(true)
    }
    route("DELETE", "$base/{pid}") {
        val owner = ownerFor(kind); val post = postOf(owner)
        val m = st.magazines[owner]
        if (post.writer != uid && owner != uid && m?.owner != uid && uid !in m?.admins.orEmpty()) fail(403, "Rights check failed")
        post.deleted = true; ok(true)
    }
    for ((what, type) in listOf("likes" to 4, "connects" to 3)) {
        val set = { p: Post -> if (what == "likes") p.likes else p.connects }
        route("POST", "$base/{pid}/$what") {
            val post = postOf(ownerFor(kind))
            if (!set(post).add(uid)) fail(409, "Already have this status for an item")
            st.notify(post.writer, uid, type, what, post = post)
            ok(true)
        }
        route("DELETE", "$base/{pid}/$what") {
            if (!set(postOf(ownerFor(kind))).remove(uid)) fail(409, "You haven't this status for an item")
            ok(true)
        }
        route("GET", "$base/{pid}/$what") {
            skipPage(set(postOf(ownerFor(kind))).mapNotNull { st.users[it] }.filter { it.deleted == null }.reversed()) { userOut(it) }
        }
    }
    route("GET", "$base/{pid}/comments") {
        offsetPage(postOf(ownerFor(kind)).comments.filter { !it.deleted }, { it.id }) { st.commentJson(srv.base, it, uid) }
    }
    route("POST", "$base/{pid}/comments") {
        val post = postOf(ownerFor(kind))
        if (st.magazines[post.owner]?.comments == 0 && uid != post.writer) fail(403, "Forbidden")
        val c = Comment(newId(), post, uid)
        c.text = json.s("text"); c.images = images()
        if (c.text.isNullOrBlank() && c.images.isEmpty()) fail(400, "Text field is required")
        val parent = json.s("parent")?.let { pid -> post.comments.firstOrNull { it.id == pid && !it.deleted } ?: fail(404, "Comment not found") }
        c.parent = parent?.id
        post.comments += c; st.comments[c.id] = c
        st.notify(post.writer, uid, 0, "comments", post = post, comment = c)
        parent?.let { if (it.author != post.writer) st.notify(it.author, uid, 1, "comments", post = post, comment = c) }
        ok(c.id)
    }
    route("GET", "$base/{pid}/comments/{cid}") {
        val c = postOf(ownerFor(kind)).comments.firstOrNull { it.id == p("cid") && !it.deleted } ?: fail(404, "Comment not found")
        ok(listOf(st.commentJson(srv.base, c, uid)))
    }
    route("DELETE", "$base/{pid}/comments/{cid}") {
        val owner = ownerFor(kind); val post = postOf(owner)
        val c = post.comments.firstOrNull { it.id == p("cid") && !it.deleted } ?: fail(404, "Comment not found")
        if (c.author != uid && post.writer != uid && owner != uid && st.magazines[owner]?.owner != uid) fail(403, "Rights check failed")
        c.deleted = true; ok(true)
    }
}

/** Posts the viewer may see, of anyone. */
private fun Call.openPosts() = st.posts.values.filter { !it.deleted && st.canSee(uid, it.owner) && !st.blocks(it.writer, uid) && !st.blocks(uid, it.writer) }

internal fun StubServer.postRoutes() {
    postRoutesFor("users")
    postRoutesFor("magazines")

    // home feed: my posts, the people I follow and the magazines I read (+ products if asked); each item has its _id (the app keys its news rows by it)
    route("POST", "news") {
        val cols = json.strs("collections").ifEmpty { listOf("posts") }
        val mags = st.magazines.values.filter { uid in it.subscribers || it.owner == uid }.map { it.id }.toSet()
        val sources = st.following[uid].orEmpty() + uid + mags
        val items = ArrayList<Pair<String, Any>>()
        if ("posts" in cols) openPosts().filter { it.owner in sources || it.writer in sources }.forEach { items += it.id to it }
        if ("products" in cols) st.products.values.filter { !it.deleted && it.status == 1 && it.author in sources }.forEach { items += it.id to it }
        skipPage(items.sortedByDescending { it.first }) { (id, x) ->
            if (x is Post) obj("_id" to id, "post" to postOut(x)) else obj("_id" to id, "product" to st.productJson(srv.base, x as Product, uid))
        }
    }
    route("GET", "news/products") {
        skipPage(sorted(st.products.values.filter { !it.deleted && it.status == 1 }) { it.id }) { obj("_id" to it.id, "product" to st.productJson(srv.base, it, uid)) }
    }
    // hot posts (most liked and commented), or the posts near a point
    route("GET", "events") {
        val lat = q("lat")?.toDoubleOrNull(); val lng = q("lng")?.toDoubleOrNull()
        val posts = openPosts()
        if (lat != null && lng != null) {
            val r = q("radius")?.toDoubleOrNull() ?: 5000.0
            return@route skipPage(posts.filter { p -> point(p.geoPoint)?.let { distance(lat, lng, it.first, it.second) <= r } == true }
                .sortedByDescending { it.id }) { postOut(it) }
        }
        skipPage(posts.sortedWith(compareByDescending<Post> { it.likes.size + 2 * it.comments.count { c -> !c.deleted } + it.connects.size }
            .thenByDescending { it.id })) { postOut(it) }
    }
}
