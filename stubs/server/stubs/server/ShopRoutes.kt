/*
 * Server stand-in for the app's backend, which can't be had: the shop (ShowcaseApi) -
 * products of users and magazines, categories, likes, views, buying and returning with a
 * confirmation code (paid from the token balance), reviews, product comments and showcases.
 * Product status as the app reads it: 0 in moderation, 1 open, 2 rejected, 3 closed (sold).
 */
package stubs.server

internal fun Call.productOut(p: Product) = st.productJson(srv.base, p, uid)

private fun Call.product(): Product = st.products[p("pid")]?.takeIf { !it.deleted } ?: fail(404, "Product not found")

private fun Call.payCodeLength() = srv.config.i("transactionConfirmCodeLength") ?: 4

private fun Call.reviewOut(r: Review) = obj("_id" to r.id, "author" to st.authorJson(srv.base, r.author, uid),
    "target" to productOut(r.product), "seller" to st.authorJson(srv.base, r.product.author, uid), "rating" to r.rating, "deleted" to false,
    "date_created" to r.created, "date_updated" to r.created, "text" to r.text, "images" to r.images.mapNotNull { st.imageSet(srv.base, it) })

private fun Call.pcOut(c: ProductComment) = obj("_id" to c.id, "author" to st.authorJson(srv.base, c.author, uid), "deleted" to false,
    "text" to c.text, "productId" to c.product.id, "parent" to c.parent?.let { obj("_id" to it, "collection" to "comments") },
    "date_created" to c.created, "likes" to 0, "images" to c.images.mapNotNull { st.imageSet(srv.base, it) })

/** Moves tokens between users and books both sides, each with the payer as author and the payee as target. */
internal fun Call.transfer(from: User, to: User?, amount: Double, typeOut: Int, typeIn: Int, product: Product? = null, title: String? = null) {
    if (amount <= 0) fail(400, "Wrong amount")
    if (from.balance < amount) fail(400, "Balance too low")
    from.balance -= amount
    st.txns += Txn(newId(), from.id, typeOut, amount).also { it.target = to?.id; it.author = from.id; it.product = product; it.title = title }
    if (to != null) {
        to.balance += amount
        st.txns += Txn(newId(), to.id, typeIn, amount).also { it.target = to.id; it.author = from.id; it.product = product; it.title = title }
    }
}

private fun Call.showcase(owner: String, coll: String): Reply {
    val mine = st.products.values.filter { !it.deleted && it.placement == owner }
    val sellerReviews = st.reviews.filter { it.product.placement == owner }
    return ok(obj("_id" to owner, "collection" to coll,
        "products" to obj("all" to mine.size, "opened" to mine.count { it.status == 1 }, "closed" to mine.count { it.status == 3 },
            "rejected" to mine.count { it.status == 2 }, "showcaseProfit" to mine.filter { it.status == 3 && !it.returned }.sumOf { it.price }),
        "totalProducts" to obj("all" to mine.size, "opened" to mine.count { it.status == 1 }, "closed" to mine.count { it.status == 3 },
            "rejected" to mine.count { it.status == 2 }, "showcaseProfit" to mine.filter { it.status == 3 && !it.returned }.sumOf { it.price }),
        "customer" to obj("purchased" to st.products.values.count { it.customer == owner && !it.returned }),
        "receivedReviews" to sellerReviews.size,
        "sellerRating" to if (sellerReviews.isEmpty()) 0.0 else sellerReviews.map { it.rating }.average()))
}

internal fun StubServer.shopRoutes() {
    route("GET", "shop/categories") { skipPage(Store.categories) { it } }
    route("POST", "shop/products") {
        val b = json
        val place = b.o("placement") ?: obj("_id" to uid, "collection" to "users")
        val pid = place.s("_id") ?: uid
        val coll = place.s("collection") ?: "users"
        if (coll == "users" && pid != uid) fail(403, "Rights check failed")
        if (coll == "magazines") st.magazines[pid]?.takeIf { it.deleted == null && (it.owner == uid || uid in it.admins) } ?: fail(403, "Rights check failed")
        val p = Product(newId(), uid, pid, coll)
        p.title = b.s("title")?.trim()?.takeIf { it.isNotEmpty() } ?: fail(400, "Invalid title")
        p.price = b.d("price")?.takeIf { it > 0 } ?: fail(400, "Wrong Price")
        p.priority = b.i("priority") ?: 0
        p.category = b.s("category")?.also { c -> if (Store.categories.none { it.s("_id") == c }) fail(400, "Invalid category") }
        p.text = b.s("text"); p.geoPlace = b.s("geoPlace"); p.geoPoint = b.get("geoPoint")?.takeIf { it.isJsonArray }
        p.images = b.strs("images").onEach { if (it !in st.media) fail(400, "An images field have a wrong value") }
        p.videos = b.get("videos")?.takeIf { it.isJsonArray }
        st.products[p.id] = p
        ok(productOut(p))
    }
    route("GET", "shop/products/count") {
        val s = qi("status"); val u = q("userId") ?: uid
        ok(st.products.values.count { !it.deleted && (it.author == u || it.placement == u) && (s == null || it.status == s) })
    }
    route("GET", "shop/products") {
        val s = qi("status"); val title = q("title")?.trim()?.lowercase()?.takeIf { it.isNotEmpty() }
        val author = q("userId"); val mag = q("authorId") ?: q("magazineId"); val customer = q("customerId")
        var list = st.products.values.filter { p ->
            !p.deleted && (s == null || p.status == s) && (title == null || p.title.lowercase().contains(title)) &&
                (author == null || p.author == author && p.placementColl == "users") && (mag == null || p.placement == mag) &&
                (customer == null || p.customer == customer) && !st.blocks(p.author, uid)
        }.sortedByDescending { it.id }
        val at = qs("geoPoint[]").mapNotNull { it.toDoubleOrNull() }
        if (at.size == 2) list = list.sortedBy { p -> point(p.geoPoint)?.let { distance(at[0], at[1], it.first, it.second) } ?: Double.MAX_VALUE }
        if (q("sortby") == "price") list = list.sortedBy { it.price }
        skipPage(list) { productOut(it) }
    }
    route("GET", "shop/products/{pid}") { ok(productOut(product())) }
    route("DELETE", "shop/products/{pid}") {
        val p = product()
        if (p.author != uid) fail(403, "Not your product")
        p.deleted = true; ok(true)
    }
    route("POST", "shop/products/{pid}/view") { product().views++; ok(true) }
    route("GET", "shop/products/{pid}/likes") { skipPage(product().likes.mapNotNull { st.users[it] }.reversed()) { userOut(it) } }
    route("POST", "shop/products/{pid}/likes") {
        val p = product()
        if (!p.likes.add(uid)) fail(409, "Already have this status for an item")
        st.notify(p.author, uid, 23, "me_market", product = p)
        ok(true)
    }
    route("DELETE", "shop/products/{pid}/likes") {
        if (!product().likes.remove(uid)) fail(409, "You haven't this status for an item")
        ok(true)
    }
    route("GET", "shop/products/{pid}/buy") {
        val p = product()
        if (p.author == uid) fail(400, "Can't buy from yourself")
        if (p.status != 1) fail(400, "Wrong Status")
        if (user.balance < p.price) fail(400, "Balance too low")
        codeReply(srv.sendCode("buy:${p.id}", uid, length = payCodeLength()))
    }
    route("POST", "shop/products/{pid}/buy") {
        val p = product()
        srv.takeCode("buy:${p.id}", uid, json.s("code"))
        if (p.status != 1) fail(400, "Wrong Status")
        transfer(user, st.users[p.author], p.price, 8, 8, p, p.title)
        p.status = 3; p.customer = uid; p.sold = now(); p.updated = now()
        st.notify(p.author, uid, 26, "me_market", product = p)
        ok(true)
    }
    route("GET", "shop/products/{pid}/return") {
        val p = product()
        if (p.author != uid || p.customer == null) fail(403, "Wrong product")
        if (p.returned) fail(409, "Product returned")
        codeReply(srv.sendCode("return:${p.id}", uid, length = payCodeLength()))
    }
    route("POST", "shop/products/{pid}/return") {
        val p = product()
        srv.takeCode("return:${p.id}", uid, json.s("code"))
        if (p.author != uid || p.customer == null) fail(403, "Wrong product")
        if (p.returned) fail(409, "Product returned")
        transfer(user, st.users[p.customer!!] ?: fail(404, "User not found"), p.price, 9, 9, p, p.title)
        p.returned = true; p.updated = now()
        ok(true)
    }
    route("GET", "shop/showcase/users/{id}") { showcase(target().id, "users") }
    route("GET", "shop/showcase/magazines/{id}") { showcase(ownMag().id, "magazines") }

    route("GET", "shop/reviews") {
        val seller = q("sellerId"); val author = q("authorId"); val product = q("productId")
        skipPage(sorted(st.reviews.filter { r ->
            (seller == null || r.product.author == seller || r.product.placement == seller) && (author == null || r.author == author) &&
                (product == null || r.product.id == product)
        }) { it.id }) { reviewOut(it) }
    }
    route("POST", "shop/reviews") {
        val p = st.products[json.s("productId")]?.takeIf { !it.deleted } ?: fail(404, "Product not found")
        if (p.customer != uid) fail(403, "Wrong product")
        if (st.reviews.any { it.product == p }) fail(409, "Already created review")
        val r = Review(newId(), p, uid, (json.i("rating") ?: fail(400, "Wrong data")).coerceIn(1, 5))
        r.text = json.s("text"); r.images = json.strs("images").filter { it in st.media }
        st.reviews += r
        st.notify(p.author, uid, 25, "me_market", product = p)
        ok(reviewOut(r))
    }
    route("DELETE", "shop/reviews") {
        if (!st.reviews.removeAll { it.product.id == q("productId") && it.author == uid }) fail(404, "Review not found")
        ok(true)
    }
    route("GET", "shop/comments") {
        val p = st.products[q("product_id")]?.takeIf { !it.deleted } ?: fail(404, "Product not found")
        val list = st.productComments.values.filter { it.product == p }
        if (q("offset") != null) offsetPage(list, { it.id }) { pcOut(it) } else skipPage(sorted(list) { it.id }) { pcOut(it) }
    }
    route("POST", "shop/comments") {
        val p = st.products[json.s("product_id")]?.takeIf { !it.deleted } ?: fail(404, "Product not found")
        val c = ProductComment(newId(), p, uid)
        c.text = json.s("text"); c.images = json.strs("images").onEach { if (it !in st.media) fail(400, "An images field have a wrong value") }
        if (c.text.isNullOrBlank() && c.images.isEmpty()) fail(400, "Text field is required")
        c.parent = json.s("parent")?.also { if (it !in st.productComments) fail(404, "Comment not found") }
        st.productComments[c.id] = c
        st.notify(p.author, uid, 20, "me_market", product = p)
        ok(pcOut(c))
    }
    route("DELETE", "shop/comments/{cid}") {
        val c = st.productComments[p("cid")] ?: fail(404, "Comment not found")
        if (c.author != uid && c.product.author != uid) fail(403, "Rights check failed")
        st.productComments.remove(c.id); ok(true)
    }
}
