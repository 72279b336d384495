/*
 * Server stand-in for the app's backend, which can't be had: users (UserApi). Profile reads,
 * search and nearby, account / profile / privacy / push settings, followers and follow
 * requests, blacklist, business flags, export, delete and restore, and resolve.
 */
package stubs.server

import com.google.gson.JsonObject

internal fun Call.target(): User = st.users[p("id")] ?: fail(404, "User not found")

internal fun Call.self(): User = target().also { if (it.id != uid) fail(403, "Rights check failed") }

internal fun Call.userOut(u: User) = st.userJson(srv.base, u, me?.id)

private fun age(u: User): Int? = u.bDate?.take(4)?.toIntOrNull()?.let { java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - it }

/** The search / gender / age filters the user lists share. */
private fun Call.filtered(list: List<User>): List<User> {
    val search = (q("search") ?: q("fullName"))?.trim()?.lowercase()?.takeIf { it.isNotEmpty() }
    val gender = qi("gender"); val from = qi("agefrom"); val to = qi("ageto")
    return list.filter { u ->
        u.deleted == null && (search == null || u.fullName.lowercase().contains(search) || u.name.lowercase().contains(search)) &&
            (gender == null || u.gender == gender) && (from == null || (age(u) ?: -1) >= from) && (to == null || (age(u) ?: 999) <= to)
    }
}

private fun defaultPush(): JsonObject {
    val cats = listOf("likes", "comments", "subscriptions", "private_messages", "group_chats", "magazines", "ad_campaigns",
        "moderator_actions", "me_market", "me_wallet")
    return obj("all_on" to true, "all_sound_on" to true, "categories" to cats.associateWith { obj("on" to true, "sound_on" to true) })
}

internal fun StubServer.follow(me: User, t: User) {
    if (t.id == me.id) fail(400, "Can't target yourself")
    if (st.blocks(t.id, me.id)) fail(403, "Target have user in blacklist")
    if (st.follows(me.id, t.id) || st.requested(me.id, t.id)) fail(409, "User have subscribed to target")
    if (t.privacy == 0) {
        st.set(st.requests, me.id) += t.id
        st.notify(t.id, me.id, 6, "subscriptions")
    } else {
        st.set(st.following, me.id) += t.id
        st.notify(t.id, me.id, 5, "subscriptions")
    }
}

internal fun StubServer.userRoutes() {
    route("GET", "users/{id}") {
        val u = target()
        val fields = qs("fields")
        if (fields.isEmpty()) return@route ok(listOf(userOut(u)))
        // a projection: the counters the home badges read
        val mine = u.id == uid
        val notes = st.notes.values.filter { it.to == u.id && !it.read }
        val counter = obj(
            "messages" to if (mine) st.unreadMessages(u.id) else 0,
            "notification" to obj("general" to notes.count { it.blockType == "not_fixed" }, "fixed" to notes.count { it.blockType == "fixed" }))
        ok(listOf(obj("_id" to u.id, "counter" to counter)))
    }
    route("GET", "users") {
        val lat = q("lat")?.toDoubleOrNull(); val lng = q("lng")?.toDoubleOrNull()
        val all = st.users.values.filter { it.id != uid }
        if (lat != null && lng != null) {
            val radius = q("radius")?.toDoubleOrNull() ?: 5000.0
            val near = all.filter { u -> u.deleted == null && point(u.geoPoint)?.let { distance(lat, lng, it.first, it.second) <= radius } == true }
            return@route skipPage(near.sortedBy { u -> point(u.geoPoint)!!.let { distance(lat, lng, it.first, it.second) } }) { userOut(it) }
        }
        skipPage(sorted(filtered(all)) { it.id }) { userOut(it) }
    }
    route("GET", "resolve/{id}") {
        val key = p("id").removePrefix("@")
        st.users[key]?.let { return@route ok(obj("_id" to it.id, "collection" to "users")) }
        st.magazines[key]?.let { return@route ok(obj("_id" to it.id, "collection" to "magazines")) }
        when (val x = st.byName(key)) {
            is User -> ok(obj("_id" to x.id, "collection" to "users"))
            is Magazine -> ok(obj("_id" to x.id, "collection" to "magazines"))
            else -> fail(404, "Not Found")
        }
    }

    route("POST", "users/{id}/settings/account") {
        val u = self(); val b = json
        b.s("fullName")?.let { if (it.isBlank()) fail(400, "fullName field have a wrong value"); u.fullName = it.trim() }
        b.s("name")?.let { n ->
            if (!Regex("[A-Za-z0-9_.]{3,30}").matches(n)) fail(400, "name field have a wrong value")
            st.byName(n)?.let { if (it !== u) fail(409, "Name already taken") }
            u.name = n
        }
        b.s("email")?.let { e ->
            if (!Regex("""^[^@\s]+@[^@\s]+\.[^@\s]+$""").matches(e)) fail(400, "email field have a wrong value")
            st.userByEmail(e)?.let { if (it !== u) fail(409, "Email exists") }
            if (!e.equals(u.email, true)) { u.email = e.lowercase(); u.emailConfirmed = null }
        }
        b.s("password")?.let { pw ->
            if (u.password != null && u.password != b.s("oldPass")) fail(400, "oldPass field have a wrong value")
            if (pw.length < 6) fail(400, "Invalid password")
            u.password = pw
        }
        b.i("noMailing")?.let { u.noMailing = it }
        b.s("bDate")?.let { if (!Regex("""\d{4}-\d{2}-\d{2}.*""").matches(it)) fail(400, "bDate field have a wrong value"); u.bDate = it }
        b.i("gender")?.let { u.gender = it }
        b.s("lang")?.let { u.lang = it }
        ok(true)
    }
    route("POST", "users/{id}/settings/profile") {
        val u = self(); val b = json
        fun img(k: String): String? = b.s(k)?.also { if (it !in st.media) fail(400, "Images not found") }
        if (b.has("status")) u.status = b.s("status")
        if (b.has("avatar")) u.avatar = img("avatar")
        if (b.has("cover")) u.cover = img("cover")
        for (i in 0..2) if (b.has("images.$i")) u.images[i] = img("images.$i")
        for (i in 0..1) if (b.has("magazines.$i")) u.topMagazines[i] = b.s("magazines.$i")
        if (b.has("geoPoint")) u.geoPoint = b.get("geoPoint").takeIf { it.isJsonArray }
        if (b.has("geoPlace")) u.geoPlace = b.s("geoPlace")
        ok(true)
    }
    route("POST", "users/{id}/settings/privacy") {
        val u = self()
        u.privacy = json.i("privacy") ?: fail(400, "Wrong Privacy")
        if (u.privacy != 0) st.requests.forEach { (from, to) -> if (to.remove(u.id)) st.set(st.following, from) += u.id }
        ok(true)
    }
    route("POST", "users/{id}/push/firebase") { self().push += (json.s("token") ?: fail(400, "Bad request")); ok(true) }
    route("DELETE", "users/{id}/push/firebase") { ok(self().push.remove(json.s("token") ?: "")) }
    route("GET", "users/{id}/settings/notifications/push") { ok(self().pushSettings ?: defaultPush()) }
    route("POST", "users/{id}/settings/notifications/push/{cat}") {
        val u = self()
        val s = u.pushSettings ?: defaultPush().also { u.pushSettings = it }
        val v = obj("on" to (json.b("on") ?: true), "sound_on" to (json.b("sound_on") ?: true))
        when (p("cat")) {
            "all" -> { s.addProperty("all_on", v.b("on")); s.addProperty("all_sound_on", v.b("sound_on")) }
            else -> s.o("categories")!!.add(p("cat"), v)
        }
        ok(true)
    }
    route("POST", "users/{id}/settings/advertiser") { self().advertiser = true; ok(true) }
    route("DELETE", "users/{id}/settings/advertiser") {
        val u = self()
        if (st.campaigns.values.any { it.owner == u.id && it.state == "resolved" }) fail(409, "User has active ac")
        u.advertiser = false; ok(true)
    }
    route("POST", "users/{id}/settings/beneficiary") { self().beneficiary = true; ok(true) }
    route("DELETE", "users/{id}/settings/beneficiary") {
        val u = self()
        if (st.products.values.any { it.author == u.id && it.status == 1 && !it.deleted }) fail(409, "Has active products")
        u.beneficiary = false; ok(true)
    }
    route("POST", "users/{id}/settings/export") {
        val u = self()
        Reply(json = obj("result" to true, "user" to userOut(u),
            "posts" to st.visiblePosts(u.id).map { st.postJson(srv.base, it, uid) }, "email" to u.email))
    }
    route("DELETE", "users/{id}") {
        val u = self()
        u.deleted = now()
        if (jsonEl?.let { it.isJsonPrimitive && it.asBoolean } == true) {
            u.email = null; u.phone = null; u.social = null
            st.tokens.filterValues { it == u.id }.keys.forEach { st.revoked += it }
        }
        ok(true)
    }
    route("POST", "users/{id}/restore") { self().deleted = null; ok(true) }

    // followers, follows, requests, blacklist
    route("GET", "users/{id}/subscriber") {
        val u = target()
        if (!st.canSee(uid, u.id)) fail(403, "Rights check failed")
        skipPage(filtered(st.followers(u.id))) { userOut(it) }
    }
    route("GET", "users/{id}/subscription") {
        val u = target()
        if (!st.canSee(uid, u.id)) fail(403, "Rights check failed")
        skipPage(filtered(st.followees(u.id))) { userOut(it) }
    }
    route("POST", "users/{id}/subscription") { srv.follow(user, target()); ok(true) }
    route("DELETE", "users/{id}/subscription") {
        val t = target()
        if (st.following[uid]?.remove(t.id) != true && st.requests[uid]?.remove(t.id) != true) fail(409, "User haven't target in subscriptions")
        ok(true)
    }
    // a follow request to me: approve (POST) or decline / withdraw (DELETE)
    route("POST", "users/{id}/suspended") {
        val t = target()
        if (st.requests[t.id]?.remove(uid) != true) fail(409, "Target haven't suspended to user")
        st.set(st.following, t.id) += uid
        st.notify(t.id, uid, 7, "subscriptions")
        ok(true)
    }
    route("DELETE", "users/{id}/suspended") {
        val t = target()
        val a = st.requests[t.id]?.remove(uid) == true
        val b = st.requests[uid]?.remove(t.id) == true
        if (!a && !b) fail(409, "Target haven't suspended to user")
        ok(true)
    }
    route("POST", "users/{id}/blacklist") {
        val t = target()
        if (t.id == uid) fail(400, "Can't target yourself")
        if (!st.set(st.blocked, uid).add(t.id)) fail(409, "Already have this status for an item")
        listOf(st.following, st.requests).forEach { it[uid]?.remove(t.id); it[t.id]?.remove(uid) }
        ok(true)
    }
    route("DELETE", "users/{id}/blacklist") {
        if (st.blocked[uid]?.remove(target().id) != true) fail(409, "You haven't this status for an item")
        ok(true)
    }
}
