/*
 * Builds the network layer through Koin with the database and analytics modules, points it at a
 * StubServer through the dev-server preferences, and calls the API services directly, blocking on
 * their observables. The helpers sign in by e-mail with the code the server recorded and store the
 * returned JWT in TokenStore, which later calls then send. The tests check the response envelope
 * and paging, how failures map to exception types and ErrorCode values, the token exchange and
 * retry, and an ObjectBox round trip of a fetched post. AppPart records refresh, reset and release
 * in calls, so tests assert which of them the network layer triggered and in what order.
 */
package all.me.app.net

import all.me.app.AppPart
import all.me.app.analytics.di.appAnalyticsModule
import all.me.app.db_entity.AuthorEntity
import all.me.app.db_entity.BaseEntity
import all.me.app.db_entity.PostEntity
import all.me.app.db_entity.di.databaseModule
import all.me.app.net.api.AppService
import all.me.app.net.api.auth.AuthRepository
import all.me.app.net.di.netModule
import all.me.app.net.error.ErrorCode
import all.me.app.net.error.ErrorMapper
import all.me.app.net.images.ImagesService
import all.me.app.net.model.auth.EmailCodeVerification
import all.me.app.net.model.auth.EmailLanguageRequest
import all.me.app.net.model.push.SocialSignInRequest
import all.me.app.net.model.user.PostBody
import all.me.app.net.paging.ApiResponse
import all.me.app.net.token.TokenStore
import all.me.app.net.user.UserApiService
import all.me.app.utils.PrefUtils
import all.me.core.analytics.di.coreAnalyticsModule
import all.me.core.utils.di.coreUtilsModule
import all.me.core.net.exception.ClientException
import all.me.core.net.exception.ResponseException
import all.me.core.net.exception.ServerException
import android.app.Application
import com.google.gson.Gson
import io.objectbox.BoxStore
import io.reactivex.Observable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.KoinComponent
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.get
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import retrofit2.Response
import stubs.server.StubServer
import java.io.File
import java.util.Base64

/**
 * The network layer as netModule builds it (AppServiceImpl, its OkHttp interceptors and Gson),
 * pointed at the server stand-in through the dev-server setting (DEV_SERVER=6).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class) // App itself is not in the build yet
class NetLayerTest : KoinComponent {
    private val server = StubServer()
    private val app = AppPart()

    @Before
    fun setUp() {
        // The address must be in the preferences before Koin builds the network singletons.
        app.pointAt(server)
        startKoin {
            androidContext(RuntimeEnvironment.getApplication())
            modules(listOf(netModule, appAnalyticsModule, coreAnalyticsModule, coreUtilsModule, databaseModule, app.module))
        }
    }

    @After
    fun tearDown() {
        stopKoin()
        server.shutdown()
    }

    /**
     * A getter, so each use resolves the service from the Koin context of the running test.
     */
    private val users get() = get<UserApiService>()

    /** Signs in by e-mail with the code the stand-in "sent", and keeps the token as the app does. */
    private fun signIn(email: String): String {
        val auth = get<AuthRepository>()
        auth.signInEmail(EmailLanguageRequest(email, "en")).blockingFirst()
        // The server keeps the last code it issued for each address; the test reads it instead of
        // an e-mail.
        val session = auth.signInEmailVerify(EmailCodeVerification(email, server.lastCode(email)!!)).blockingFirst()
        // The test stores the token itself; later calls through UserApiService carry it.
        get<TokenStore>().setToken(session.jwtToken)
        return session.profileId
    }

    private fun newUser(): String {
        server.createUser("Ann Lee", "ann@example.com")
        return signIn("ann@example.com")
    }

    private fun post(uid: String, text: String, build: PostBody.() -> Unit = {}): String =
        users.createPost(uid, PostBody().apply { this.text = text; build() }).blockingFirst()

    /**
     * Turns a failing observable into its Throwable; if the observable emits a value instead, the
     * cast throws ClassCastException and the test fails.
     */
    private fun <T : Any> error(o: Observable<T>): Throwable = o.map<Any> { it }.onErrorReturn { it }.blockingFirst() as Throwable

    @Test
    fun signInTokenCarriesTheUserIdInItsPayload() {
        val id = server.createUser("Ann Lee", "ann@example.com")
        assertEquals(id, signIn("ann@example.com"))
        // the social sign-in reads the same payload and takes first_auth from the envelope
        val auth = get<AuthRepository>()
        // Two social sign-ins with the same provider token resolve to the same profile; only the
        // first one has remember set.
        val first = auth.signInSocial(SocialSignInRequest("g-token", "google")).blockingFirst()
        val again = auth.signInSocial(SocialSignInRequest("g-token", "google")).blockingFirst()
        assertEquals(first.profileId, again.profileId)
        assertEquals("google user", server.user(first.profileId)!!.get("fullName").asString)
        assertTrue(first.remember && !again.remember)
    }

    @Test
    fun envelopeGivesResultAndNextPageAndA2xxErrorIsAFailure() {
        val uid = newUser()
        val older = post(uid, "one")
        val newer = post(uid, "two")
        // With a limit of 1 the newest post comes first, and next.offset is the id of the last
        // item on the page.
        val page1 = users.getUserPosts(uid, null, 1).blockingFirst()
        assertEquals(listOf(newer), page1.items.map { it.id })
        assertEquals(newer, page1.meta.next!!.offset)
        // getUserPosts sends its second argument as the offset query
        val page2 = users.getUserPosts(uid, page1.meta.next!!.offset, 1).blockingFirst()
        assertEquals(listOf(older), page2.items.map { it.id })
        // No next page once the oldest post has been returned.
        assertNull(page2.meta.next)

        // The envelope carries a result together with an error text, and handleResponse treats it
        // as a ResponseException with RESPONSE_UNKNOWN even though the HTTP response succeeded.
        val body = Gson().fromJson("""{"result": true, "error": "Oops"}""", ApiResponse::class.java) as ApiResponse<Boolean>
        val failure = error(get<AppService>().handleResponse(Response.success(body)))
        assertTrue(failure is ResponseException)
        assertEquals(ErrorCode.RESPONSE_UNKNOWN, ErrorMapper.getErrorCode(failure))
    }

    @Test
    fun failuresMapToCodesAndADeletedUserIsMarked() {
        server.createUser("Ann Lee", "ann@example.com")
        val auth = get<AuthRepository>()
        auth.signInEmail(EmailLanguageRequest("ann@example.com", "en")).blockingFirst()
        val wrong = error(auth.signInEmailVerify(EmailCodeVerification("ann@example.com", "00000x")))
        assertTrue(wrong is ClientException)
        assertEquals(ErrorCode.WRONG_CODE, ErrorMapper.getErrorCode(wrong))

        val uid = signIn("ann@example.com")
        // After deletion, any authorized call fails with USER_DELETED, sets the deleted flag in
        // preferences and calls refresh once.
        users.deleteUser(uid, false).blockingFirst()
        val deleted = error(users.createPost(uid, PostBody().apply { text = "hi" }))
        assertTrue(deleted is ServerException)
        assertEquals(ErrorCode.USER_DELETED, ErrorMapper.getErrorCode(deleted))
        assertTrue(PrefUtils.isDeleted())
        assertEquals(listOf("refresh"), app.calls)
    }

    @Test
    fun expiredTokenIsExchangedAndTheCallRetried() {
        val uid = newUser()
        val old = get<TokenStore>().token
        // After the server expires the old token, the call gets a new token and retries, without
        // any of the settings callbacks being called.
        server.expire(old)
        assertEquals(uid, users.getUser(uid, null).blockingFirst().id)
        val fresh = get<TokenStore>().token
        assertNotEquals(old, fresh)
        assertTrue(app.calls.isEmpty())

        // a token the exchange refuses (revoked by signing out) ends in a client error that resets
        // and releases the app's settings
        get<AuthRepository>().logout().blockingFirst()
        // Once signed out, the token exchange is refused, so the call fails with ClientException
        // and reset then release are called in that order.
        assertTrue(error(users.getUser(uid, null)) is ClientException)
        assertEquals(listOf("reset", "release"), app.calls)
    }

    @Test
    fun postRoundTripsThroughTheServerAndTheStore() {
        val uid = newUser()
        val png = File(RuntimeEnvironment.getApplication().cacheDir, "dot.png").apply {
            // Writes the embedded Base64 bytes to a cache file that the upload then reads.
            writeBytes(Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg=="))
        }
        val image = get<ImagesService>().uploadImage(png.path).blockingFirst().objectId
        // Sets the image id, a coordinate pair and a place id on the post body.
        post(uid, "Hello, world") { images = listOf(image); geoPoint = listOf(55.75, 37.62); geoPlace = "place-1" }
        val got = users.getUserPosts(uid, null, 10).blockingFirst().items.single()
        assertEquals("Hello, world", got.text)
        assertEquals(listOf(55.75, 37.62), got.geoPoint)
        assertEquals(uid, got.author.id)
        assertEquals(image, got.images.single().id)

        val box = get<BoxStore>(named<BaseEntity>())
        try {
            // The hex ids must be set before put so the entities can be stored; the author is put
            // first so the post's relation can point at a stored author.
            got.setHexId(got.id)
            got.author.setHexId(got.author.id)
            box.boxFor(AuthorEntity::class.java).put(got.author)
            got.authorDb.setTarget(got.author)
            box.boxFor(PostEntity::class.java).put(got)
            val back = box.boxFor(PostEntity::class.java).get(got.primaryId)
            assertEquals(got.id, back.id)
            assertEquals(got.text, back.text)
            assertEquals(got.geoPoint, back.geoPoint)
            assertEquals(got.geoPlace, back.geoPlace)
            assertEquals(got.dateCreated, back.dateCreated)
            assertEquals(got.images.single().big.url, back.images.single().big.url)
            assertEquals("Ann Lee", back.authorDb.target.fullName)
        } finally {
            // The store is closed in finally, so it is released even when an assertion fails.
            box.close()
        }
    }
}
