/*
 * Server stand-in for the app's backend, which can't be had: magazines (MagazineApi) -
 * create, read, edit, delete and recover, search / nearby / random, the magazines of a user,
 * subscriptions (requests for closed ones), subscribers and moderators. Their posts, likes and
 * comments are served by PostRoutes.
 */
package stubs.server

private fun Call.magOut(m: Magazine) = st.magJson(srv.base, m, uid)

private fun Call.staff(m: Magazine, ownerOnly: Boolean = false) {
    if (uid != m.owner && (ownerOnly || uid !in m.admins)) fail(403, "Rights check failed")
}

private fun Call.applyGroup(m: Magazine) {
    val b = json
    if (b.has("title")) m.title = b.s("title")?.trim()?.takeIf { it.isNotEmpty() } ?: fail(400, "title field have a wrong value")
    if (b.has("name")) b.s("name")?.let { n ->
        if (!Regex("[A-Za-z0-9_.]{3,30}").matches(n)) fail(400, "name field have a wrong value")
        st.byName(n)?.let { if (it !== m) fail(409, "Name already taken") }
        m.name = n
    }
    if (b.has("category")) m.category = b.i("category") ?: fail(400, "category field have a wrong value")
    if (b.has("privacy")) m.privacy = b.i("privacy") ?: m.privacy
    fun img(k: String) = b.s(k)?.also { if (it !in st.media) fail(400, "Images not found") }
    if (b.has("avatar")) m.avatar = img("avatar")
    if (b.has("cover")) m.cover = img("cover")
    if (b.has("url")) m.url = b.s("url")
    if (b.has("description")) m.description = b.s("description")
    if (b.has("details")) m.details = b.s("details")
    if (b.has("comments")) m.comments = b.i("comments")
    if (b.has("geoPoint")) m.geoPoint = b.get("geoPoint").takeIf { it.isJsonArray }
    if (b.has("geoPlace")) m.geoPlace = b.s("geoPlace")
}

private fun Call.search(list: List<Magazine>, mine: Boolean = false): List<Magazine> {
    val s = q("search")?.trim()?.lowercase()?.takeIf { it.isNotEmpty() }
    val cat = qi("category")
    return sorted(list.filter { m ->
        (m.deleted == null || mine && m.owner == uid) && !st.blocks(m.owner, uid) && (s == null || m.title.lowercase().contains(s) || m.name.lowercase().contains(s)) &&
            (cat == null || m.category == cat)
    }) { it.id }
}

internal fun StubServer.magazineRoutes() {
    route("GET", "magazines/random") {
        val all = st.magazines.values.filter { it.deleted == null && it.privacy != 0 && uid !in it.blacklist }.shuffled(srv.random)
        ok(all.take(qi("limit") ?: 20).map { magOut(it) })
    }
    route("GET", "users/{id}/magazines/administrators") {
        val u = target()
        skipPage(search(st.magazines.values.filter { it.owner == u.id || u.id in it.admins }, mine = true)) { magOut(it) }
    }
    route("GET", "users/{id}/magazines/all") {
        val u = target()
        skipPage(search(st.magazines.values.filter { u.id == it.owner || u.id in it.admins || u.id in it.moders || u.id in it.subscribers })) { magOut(it) }
    }
    route("GET", "magazines") {
        val lat = q("lat")?.toDoubleOrNull(); val lng = q("lng")?.toDoubleOrNull()
        if (lat != null && lng != null) {
            val r = q("radius")?.toDoubleOrNull() ?: 5000.0
            return@route skipPage(st.magazines.values.filter { m ->
                m.deleted == null && point(m.geoPoint)?.let { distance(lat, lng, it.first, it.second) <= r } == true }) { magOut(it) }
        }
        skipPage(search(st.magazines.values.toList())) { magOut(it) }
    }
    route("POST", "magazines") {
        val m = Magazine(newId(), uid)
        if (json.s("title").isNullOrBlank()) fail(400, "title field have a wrong value")
        if (json.i("category") == null) fail(400, "category field have a wrong value")
        applyGroup(m)
        if (m.name.isEmpty()) {
            val stem = m.title.lowercase().filter { it in 'a'..'z' || it in '0'..'9' }.ifEmpty { "magazine" }.take(20)
            var n = 1; m.name = stem
            while (st.byName(m.name) != null) m.name = stem + (++n)
        }
        st.magazines[m.id] = m
        ok(magOut(m))
    }
    route("GET", "magazines/{id}") {
        val m = st.magazines[p("id")] ?: fail(404, "Magazine not found")
        if (m.deleted != null && m.owner != uid) fail(404, "Magazine deleted")
        if (uid in m.blacklist) fail(403, "Rights check failed")
        ok(listOf(magOut(m)))
    }
    route("POST", "magazines/{id}/settings") { val m = mag(); staff(m); applyGroup(m); ok(true) }
    route("POST", "magazines/{id}") {
        val m = st.magazines[p("id")] ?: fail(404, "Magazine not found")
        staff(m, true)
        m.deleted = null; ok(true)
    }
    route("DELETE", "magazines/{id}") {
        val m = mag(); staff(m, true)
        if (st.products.values.any { it.placement == m.id && it.status == 1 && !it.deleted }) fail(409, "Magazine has active products")
        m.deleted = now()
        (m.subscribers + m.admins + m.moders).forEach { st.notify(it, uid, 9, "magazines", magazine = m.id) }
        ok(true)
    }
    route("POST", "magazines/{id}/subscription") {
        val m = mag()
        if (uid in m.blacklist) fail(403, "Target have user in blacklist")
        if (uid in m.subscribers || uid in m.suspended || uid == m.owner) fail(409, "User have subscribed to target")
        if (m.privacy == 0 && uid !in m.invited) m.suspended += uid else { m.subscribers += uid; m.invited -= uid }
        ok(true)
    }
    route("DELETE", "magazines/{id}/subscription") {
        val m = mag()
        if (!m.subscribers.remove(uid) && !m.suspended.remove(uid)) fail(409, "User haven't target in subscriptions")
        m.admins -= uid; m.moders -= uid
        ok(true)
    }
    route("GET", "magazines/{id}/subscriber") {
        val m = mag()
        if (!st.canSee(uid, m.id)) fail(403, "Rights check failed")
        val f = q("fullName")?.trim()?.lowercase()?.takeIf { it.isNotEmpty() }
        val g = qi("gender")
        skipPage(m.subscribers.mapNotNull { st.users[it] }.filter { u ->
            u.deleted == null && (f == null || u.fullName.lowercase().contains(f)) && (g == null || u.gender == g) }) { userOut(it) }
    }
    route("GET", "magazines/{id}/moders") {
        val m = mag()
        val f = q("fullName")?.trim()?.lowercase()?.takeIf { it.isNotEmpty() }
        skipPage((m.admins + m.moders).mapNotNull { st.users[it] }.filter { f == null || it.fullName.lowercase().contains(f) }) { userOut(it) }
    }
}
