/*
 * Server stand-in for the app's backend, which can't be had: the token wallet (TransactionApi,
 * WalletApi: transfers, history, wallet address, withdraw, disconnect; each money step first
 * sends a confirmation code) and ads (AdService: campaigns with budget and targeting, the ads a
 * feed shows, clicks, jumps and stats). Transaction types as the app reads them: 0 ad budget (fee),
 * 1 ad refund, 2 ad income, 3 withdraw, 4 deposit, 5 transfer, 8 purchase, 9 purchase refund.
 */
package stubs.server

import com.google.gson.JsonObject

private const val VIEW_PRICE = 0.01

private fun Call.address() = "0x" + (1..40).map { "0123456789abcdef"[srv.random.nextInt(16)] }.joinToString("")

private fun Call.payCode(purpose: String, data: JsonObject = JsonObject()) =
    codeReply(srv.sendCode(purpose, uid, data, srv.config.i("transactionConfirmCodeLength") ?: 4))

private fun Call.amount(v: String?): Double = v?.toDoubleOrNull()?.takeIf { it > 0 } ?: fail(400, "Wrong amount")

private fun Call.txnOut(t: Txn) = obj("_id" to t.id, "modified" to t.created, "start" to t.created, "state" to t.state, "amount" to t.amount,
    "type" to t.type, "title" to t.title, "author" to t.author?.let { st.authorJson(srv.base, it, uid) }, "acId" to t.acId, "acTitle" to t.acId?.let { st.campaigns[it]?.req?.s("title") },
    "ac" to t.acId?.let { obj("_id" to it, "title" to st.campaigns[it]?.req?.s("title")) },
    "target" to t.target?.let { st.authorJson(srv.base, it, uid) }, "product" to t.product?.let { productOut(it) },
    "blockChainDataAddress" to t.address)

private fun Call.campaign(): Campaign = st.campaigns[p("ac")]?.takeIf { it.owner == p("id") } ?: fail(404, "Ac not found")

private fun Call.acOut(c: Campaign): JsonObject {
    val r = c.req
    val budget = (r.i("views") ?: 0) * (r.d("price") ?: VIEW_PRICE)
    val today = now() - 86_400_000L
    return obj("_id" to c.id, "title" to r.s("title"), "target" to postOut(c.post), "price" to r.d("price"), "state" to c.state,
        "date" to c.created, "viewsTotal" to c.views, "viewsToday" to c.viewers.size.let { if (c.created > today) it else 0 },
        "viewsCounted" to c.views, "balance" to budget - c.spent, "budget" to budget, "days" to r.i("days"), "views" to r.i("views"),
        "buttonType" to r.get("buttonType"), "URL" to r.s("URL"), "gender" to r.get("gender"), "agefrom" to r.i("agefrom"),
        "ageto" to r.i("ageto"), "lang" to r.get("lang"), "magsCategory" to r.get("magsCategory"), "geoPlace" to r.s("geoPlace"))
}

private fun age(u: User?) = u?.bDate?.take(4)?.toIntOrNull()?.let { java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - it }

/** A campaign whose budget is used up or whose days have run out ends. */
private fun Store.settle(c: Campaign) {
    if (c.state != "resolved") return
    val views = c.req.i("views") ?: 0
    val days = c.req.i("days") ?: 0
    if (c.views >= views || now() > c.created + days * 86_400_000L) c.state = "finished"
}

internal fun StubServer.moneyRoutes() {
    route("GET", "billing/transactions") {
        val t = st.users[q("target")]?.takeIf { it.deleted == null } ?: fail(404, "Target not found")
        if (t.id == uid) fail(400, "Can't target yourself")
        val a = amount(q("amount"))
        if (user.balance < a) fail(400, "Balance too low")
        payCode("send", obj("target" to t.id, "amount" to a, "type" to q("type")))
    }
    route("POST", "billing/transactions") {
        val p = srv.takeCode("send", uid, json.s("code"))
        val a = p.data.d("amount")!!
        if (json.d("amount")?.let { it != a } == true) fail(400, "Wrong amount")
        transfer(user, st.users[p.data.s("target")] ?: fail(404, "Target not found"), a, 5, 5)
        ok(true)
    }
    route("GET", "billing/transactions/ac") {
        val c = st.campaigns[q("ac")]?.takeIf { it.owner == uid } ?: fail(404, "Ac not found")
        payCode("ac", obj("ac" to c.id))
    }
    route("POST", "billing/transactions/ac") {
        val p = srv.takeCode("ac", uid, json.s("code"))
        val c = st.campaigns[p.data.s("ac")] ?: fail(404, "Ac not found")
        val a = amount(json.s("amount"))
        transfer(user, null, a, 0, 0, title = c.req.s("title"))
        st.txns.last().acId = c.id
        c.req.addProperty("views", (c.req.i("views") ?: 0) + (a / (c.req.d("price") ?: VIEW_PRICE)).toInt())
        if (c.state == "finished") c.state = "resolved"
        ok(true)
    }
    route("GET", "billing/transactions/history") {
        val types = qs("types[]").mapNotNull { it.toIntOrNull() }
        offsetPage(st.txns.filter { it.user == uid && (types.isEmpty() || it.type in types) }, { it.id }) { txnOut(it) }
    }
    route("GET", "billing/info") {
        val u = user
        if (u.contract == null) u.contract = address()
        ok(obj("input_tokens_address" to u.contract, "verification_contract_address" to u.contract))
    }
    route("POST", "billing/wallet") {
        val u = user
        if (u.wallet != null) fail(409, "Wallet has been confirmed")
        if (u.contract == null) u.contract = address()
        u.wallet = address()
        ok(obj("amount" to 0.001, "verification_contract_address" to u.contract))
    }
    route("GET", "billing/withdraw") {
        if (user.wallet == null) fail(400, "Wallet not confirmed")
        if (st.txns.any { it.user == uid && it.type == 3 && it.state == "pending" }) fail(409, "User already has active withdraw transaction")
        val a = amount(q("amount"))
        if (user.balance < a) fail(400, "Balance too low")
        payCode("withdraw", obj("amount" to a))
    }
    route("POST", "billing/withdraw") {
        val p = srv.takeCode("withdraw", uid, json.s("code"))
        val a = p.data.d("amount")!!
        transfer(user, null, a, 3, 3, title = "withdraw")
        st.txns.last().address = user.wallet
        ok(true)
    }
    route("GET", "billing/wallet/delete") {
        val w = user.wallet ?: fail(400, "Wallet not confirmed")
        if (!w.equals(q("address"), true)) fail(400, "Wrong target")
        payCode("wallet-delete", obj("address" to w))
    }
    route("POST", "billing/wallet/delete") {
        val p = srv.takeCode("wallet-delete", uid, json.s("code"))
        if (!p.data.s("address").equals(json.s("address"), true)) fail(400, "Wrong target")
        user.wallet = null; ok(true)
    }

    // ads
    route("GET", "users/{id}/ac/settings") { self(); ok(obj("price" to VIEW_PRICE)) }
    route("POST", "users/{id}/ac") {
        val u = self(); val r = json
        if (!u.advertiser) fail(403, "User has not activated advertiser profile")
        val post = st.posts[r.s("post")]?.takeIf { !it.deleted && it.writer == uid } ?: fail(404, "Post not available for user")
        if (st.campaigns.values.any { it.post == post && it.state == "resolved" }) fail(409, "Post has active ac")
        if (r.s("title").isNullOrBlank()) fail(400, "Invalid title")
        val views = r.i("views")?.takeIf { it > 0 } ?: fail(400, "Invalid views")
        if ((r.i("days") ?: 0) <= 0) fail(400, "Invalid days")
        if (r.i("buttonType") !in 0..3) fail(400, "Invalid buttonType") // the index of the ad's button text
        val price = r.d("price") ?: VIEW_PRICE
        if (price != VIEW_PRICE) fail(400, "Price does not match")
        val from = r.i("agefrom"); val to = r.i("ageto")
        if (from != null && to != null && from > to) fail(400, "Invalid age")
        val c = Campaign(newId(), uid, post, r.deepCopy())
        transfer(u, null, views * price, 0, 0, title = r.s("title"))
        st.txns.last().acId = c.id
        st.campaigns[c.id] = c
        ok(acOut(c))
    }
    route("GET", "users/{id}/ac") {
        self()
        val states = qs("state[]")
        st.campaigns.values.forEach { st.settle(it) }
        skipPage(sorted(st.campaigns.values.filter { it.owner == uid && (states.isEmpty() || it.state in states) }) { it.id }) { acOut(it) }
    }
    route("GET", "users/{id}/ac/{ac}") { self(); ok(listOf(acOut(campaign()))) }
    route("DELETE", "users/{id}/ac/{ac}") {
        self(); val c = campaign()
        if (c.state == "resolved") {
            val left = (c.req.i("views") ?: 0) * (c.req.d("price") ?: VIEW_PRICE) - c.spent
            if (left > 0) { user.balance += left; st.txns += Txn(newId(), uid, 1, left).also { it.acId = c.id; it.title = c.req.s("title") } }
        }
        c.state = "closed"; ok(true)
    }
    route("GET", "users/{id}/ac/{ac}/stats") {
        self(); val c = campaign()
        val viewers = c.viewers.map { st.users[it] }
        fun ages(a: Int, b: Int) = viewers.count { v -> age(v)?.let { it in a..b } == true }
        ok(obj("views" to c.views, "jumpsToURL" to c.jumps, "likes" to c.post.likes.size, "connects" to c.post.connects.size,
            "comments" to c.post.comments.count { !it.deleted }, "subscriptions" to st.followers(c.owner).count { it.id in c.viewers },
            "gender_null" to viewers.count { it?.gender == null }, "gender_0" to viewers.count { it?.gender == 0 },
            "gender_1" to viewers.count { it?.gender == 1 }, "gender_2" to viewers.count { it?.gender == 2 },
            "age_0-17" to ages(0, 17), "age_18-24" to ages(18, 24), "age_25-34" to ages(25, 34), "age_35-50" to ages(35, 50),
            "age_51-100" to ages(51, 100)))
    }
    // the ads a feed shows (newest first): others' active campaigns whose targeting fits me; each one served counts a view
    // (and earns its price as ad income when I am a confirmed ad receiver)
    route("GET", "users/{id}/ad") {
        val me = self()
        val a = age(me)
        val ads = st.campaigns.values.filter { c ->
            st.settle(c)
            val r = c.req
            val genders = r.get("gender")?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asInt }.orEmpty()
            c.state == "resolved" && c.owner != uid && !c.post.deleted && !st.blocks(c.owner, uid) &&
                (genders.isEmpty() || me.gender in genders) &&
                (r.i("agefrom") == null || (a != null && a >= r.i("agefrom")!!)) && (r.i("ageto") == null || (a != null && a <= r.i("ageto")!!))
        }
        ads.forEach { c -> c.views++; c.spent += c.req.d("price") ?: VIEW_PRICE; c.viewers += uid; if (me.promoStatus == 2) me.feeBalance += c.req.d("price") ?: VIEW_PRICE }
        ok(sorted(ads) { it.id }.map { c ->
            obj("_id" to c.id, "date" to c.created, "origin" to obj("_id" to c.post.id, "collection" to "posts", "target" to postOut(c.post)), "state" to c.state,
                "buttonType" to c.req.get("buttonType"), "URL" to c.req.s("URL"), "counted" to true)
        })
    }
    route("POST", "users/{id}/ad/{ad}") { self(); (st.campaigns[p("ad")] ?: fail(404, "Ad not found")).clicks++; ok(true) }
    route("POST", "users/{id}/ad/{ad}/jump") { self(); (st.campaigns[p("ad")] ?: fail(404, "Ad not found")).jumps++; ok(true) }
}
