/*
 * Server stand-in for the app's backend, which can't be had: sign-in and sign-up by phone,
 * e-mail, password or social token, e-mail / phone confirmation and change, sign-out and the
 * token exchange (AuthApi, AuthInterceptor). A code step answers {result: true, code}; the
 * verify step answers a JWT whose payload _id is the user's id.
 */
package stubs.server

private val countries = listOf(
    "United States" to "1", "United Kingdom" to "44", "Germany" to "49", "France" to "33", "Spain" to "34",
    "Italy" to "39", "Russia" to "7", "Ukraine" to "380", "India" to "91", "Vietnam" to "84")

private val emailRe = Regex("""^[^@\s]+@[^@\s]+\.[^@\s]+$""")

internal fun Call.email(): String {
    val e = json.s("email")?.trim()?.lowercase() ?: fail(400, "email field have a wrong value")
    if (!emailRe.matches(e)) fail(400, "Invalid email")
    return e
}

/** "tel:<digits>", the phone's key; checks the phone and the country (the dial code the app sends beside a national number). */
internal fun Call.phone(): String {
    val d = Store.digits(json.s("phone") ?: "")
    if (d.length !in 5..15) fail(400, "Invalid phone")
    if (json.s("country").isNullOrBlank()) fail(400, "Invalid country")
    return "tel:" + (if (json.s("phone")!!.trim().startsWith("+")) d else Store.digits(json.s("country")!!) + d)
}

/** Phone-auth calls are signed by the app (x-duid, x-sign); their presence is required. */
private fun Call.signed() {
    if (header("x-duid").isNullOrEmpty() || header("x-sign").isNullOrEmpty()) fail(400, "Bad request")
}

internal fun Call.codeReply(code: String) = Reply(json = obj("result" to true, "code" to code))

private fun Call.signedIn(u: User): Reply {
    if (u.deleted != null) fail(500, "User deleted")
    u.lastActive = now()
    return ok(srv.issue(u.id))
}

internal fun StubServer.authRoutes() {
    route("GET", "jwt/auth/phone/whitelist", true) { ok(countries.map { obj("name" to it.first, "icc" to it.second) }) }

    // phone
    route("POST", "jwt/auth/phone/signin", true) {
        signed(); val tel = phone()
        st.userByPhone(tel) ?: fail(404, "User not found")
        codeReply(srv.sendCode("phone-signin", tel))
    }
    route("POST", "jwt/auth/phone/signin/verify", true) {
        signed(); val tel = phone()
        srv.takeCode("phone-signin", tel, json.s("code"))
        signedIn(st.userByPhone(tel) ?: fail(404, "User not found"))
    }
    route("POST", "jwt/auth/phone/signup", true) {
        signed(); val tel = phone()
        if (st.userByPhone(tel) != null) fail(409, "Phone exists")
        if (json.s("fullName").isNullOrBlank()) fail(400, "fullName field have a wrong value")
        codeReply(srv.sendCode("phone-signup", tel, json))
    }
    route("POST", "jwt/auth/phone/signup/verify", true) {
        signed(); val tel = phone()
        val p = srv.takeCode("phone-signup", tel, json.s("code"))
        if (st.userByPhone(tel) != null) fail(409, "Phone exists")
        signedIn(srv.newUser(p.data.s("fullName") ?: "", phone = "+" + tel.removePrefix("tel:"), country = json.s("country"), lang = p.data.s("lang")))
    }
    route("POST", "jwt/auth/phone/confirm") {
        signed(); val tel = phone()
        if (st.userByPhone(tel)?.let { it != user } == true) fail(409, "Phone exists")
        codeReply(srv.sendCode("phone-confirm:$uid", tel))
    }
    route("POST", "jwt/auth/phone/confirm/verify") {
        signed(); val tel = phone()
        srv.takeCode("phone-confirm:$uid", tel, json.s("code"))
        user.phone = "+" + tel.removePrefix("tel:"); user.country = json.s("country"); user.phoneConfirmed = now()
        ok(true)
    }
    // change: a code to the current phone, then one to the new phone
    route("POST", "jwt/auth/phone/update") {
        signed(); val tel = phone()
        if (st.userByPhone(tel) != null) fail(409, "Phone exists")
        val current = user.phone?.let { "tel:" + Store.digits(it) } ?: tel
        codeReply(srv.sendCode("phone-update:$uid", current, obj("new" to tel)))
    }
    route("POST", "jwt/auth/phone/update/verify") {
        signed(); val tel = phone()
        val current = user.phone?.let { "tel:" + Store.digits(it) } ?: tel
        val p = srv.takeCode("phone-update:$uid", current, json.s("code"))
        if (p.data.s("new") != tel) fail(400, "Wrong data")
        codeReply(srv.sendCode("phone-update-new:$uid", tel))
    }
    route("POST", "jwt/auth/phone/update/confirm") {
        signed(); val tel = phone()
        srv.takeCode("phone-update-new:$uid", tel, json.s("code"))
        if (st.userByPhone(tel) != null) fail(409, "Phone exists")
        user.phone = "+" + tel.removePrefix("tel:"); user.country = json.s("country"); user.phoneConfirmed = now()
        ok(true)
    }

    // e-mail
    route("POST", "jwt/auth/email/checkout", true) {
        val u = st.userByEmail(email())
        ok(obj("exists" to (u != null), "confirmed" to (u?.emailConfirmed != null)))
    }
    route("POST", "jwt/auth/email/signin", true) {
        val e = email()
        st.userByEmail(e) ?: fail(404, "User not found")
        codeReply(srv.sendCode("email-signin", e))
    }
    route("POST", "jwt/auth/email/signin/verify", true) {
        val e = email()
        srv.takeCode("email-signin", e, json.s("code"))
        val u = st.userByEmail(e) ?: fail(404, "User not found")
        if (u.emailConfirmed == null) u.emailConfirmed = now()
        signedIn(u)
    }
    route("POST", "jwt/user/signin/", true) {
        val e = email()
        val u = st.userByEmail(e) ?: fail(404, "User not found")
        if (u.password == null || u.password != json.s("password")) fail(400, "Invalid password")
        signedIn(u)
    }
    route("POST", "jwt/auth/email/signup", true) {
        val e = email()
        if (st.userByEmail(e) != null) fail(409, "Email exists")
        if (json.s("fullName").isNullOrBlank()) fail(400, "fullName field have a wrong value")
        codeReply(srv.sendCode("email-signup", e, json))
    }
    route("POST", "jwt/auth/email/signup/verify", true) {
        val e = email()
        val p = srv.takeCode("email-signup", e, json.s("code"))
        if (st.userByEmail(e) != null) fail(409, "Email exists")
        signedIn(srv.newUser(p.data.s("fullName") ?: "", email = e, lang = p.data.s("lang")))
    }
    route("POST", "jwt/auth/email/confirm") {
        val e = email()
        if (st.userByEmail(e)?.let { it != user } == true) fail(409, "Email exists")
        codeReply(srv.sendCode("email-confirm:$uid", e))
    }
    route("POST", "jwt/auth/email/confirm/verify") {
        val e = email()
        srv.takeCode("email-confirm:$uid", e, json.s("code"))
        user.email = e; user.emailConfirmed = now()
        ok(true)
    }
    route("POST", "jwt/auth/email/update") {
        val e = email()
        if (st.userByEmail(e) != null) fail(409, "Email exists")
        codeReply(srv.sendCode("email-update:$uid", user.email ?: e, obj("new" to e)))
    }
    route("POST", "jwt/auth/email/update/verify") {
        val e = email()
        val p = srv.takeCode("email-update:$uid", user.email ?: e, json.s("code"))
        if (p.data.s("new") != e) fail(400, "Wrong data")
        codeReply(srv.sendCode("email-update-new:$uid", e))
    }
    route("POST", "jwt/auth/email/update/confirm") {
        val e = email()
        srv.takeCode("email-update-new:$uid", e, json.s("code"))
        if (st.userByEmail(e) != null) fail(409, "Email exists")
        user.email = e; user.emailConfirmed = now()
        ok(true)
    }
    route("POST", "jwt/user/recover/", true) {
        val e = email()
        val u = st.userByEmail(e) ?: fail(404, "User not found")
        val pass = (1..10).map { "abcdefghjkmnpqrstuvwxyz23456789"[srv.random.nextInt(31)] }.joinToString("")
        u.password = pass
        srv.log("password mail to $e: $pass")
        st.lastCodes[e] = pass
        ok(true)
    }
    route("POST", "jwt/user/confirm/email") {
        val e = user.email ?: fail(400, "User has no confirmed email")
        srv.sendCode("email-confirm:$uid", e)
        ok(true)
    }

    // social: the SDK's token can't be checked here, so it stands for the account
    route("POST", "jwt/auth/social/signin", true) {
        val type = json.s("type")
        if (type != "facebook" && type != "google") fail(400, "Invalid social auth type")
        val token = json.s("token")?.takeIf { it.isNotBlank() } ?: fail(400, "Invalid $type user token")
        val key = "$type:$token"
        val known = st.users.values.firstOrNull { it.social == key }
        val u = known ?: srv.newUser("$type user").also { it.social = key }
        if (u.deleted != null) fail(500, "User deleted")
        Reply(json = obj("result" to srv.issue(u.id), "first_auth" to (known == null)))
    }

    route("POST", "jwt/user/signout") {
        token?.let { st.revoked += it; st.tokens.remove(it) }
        ok(true)
    }
    route("POST", "jwt/user/exchange/", true) {
        val id = token?.takeIf { it !in st.revoked }?.let { srv.jwt.userOf(it) }?.takeIf { st.users[it]?.deleted == null }
            ?: fail(401, "Unauthorized")
        st.revoked += token!!
        Reply(json = obj("result" to srv.issue(id)))
    }
}
