/*
 * Builds the app's use cases through Koin from the same modules the app uses, points them at a
 * StubServer on a local address, and runs each use case's Rx pipeline to completion under
 * Robolectric. Each test signs in through the phone or e-mail code flow, reading the code the
 * server recorded, then calls use cases in the order the app would: create or change data, sync it
 * into the ObjectBox store, then read it back from the store. Assertions compare what the use
 * cases return with the server's own state (server.st, server.posts, server.comments and similar).
 * Koin is started fresh before each test and stopped after it, and the server is shut down after
 * each test, so tests share no state.
 */
package all.me.app.domain

import all.me.app.AppPart
import aam.allabout.me.data.di.module.appModule
import aam.allabout.me.util.StatusNames
import all.me.app.analytics.di.appAnalyticsModule
import all.me.app.data.di.dataModule
import all.me.app.db_entity.di.databaseModule
import all.me.app.domain.di.appDomainModule
import all.me.app.domain.usecase.auth.SignInPhoneVerifyUseCase
import all.me.app.domain.usecase.ad.campaigns.AdCampaignListUseCase
import all.me.app.domain.usecase.ad.campaigns.CreateAdCampaignUseCase
import all.me.app.domain.usecase.ad.campaigns.SyncAdCampaignsUseCase
import all.me.app.domain.usecase.auth.SignInUseCase
import all.me.app.domain.usecase.auth.CheckEmailUseCase
import all.me.app.domain.usecase.auth.EmailCodeLoginUseCase
import all.me.app.domain.usecase.auth.RegisterUseCase
import all.me.app.domain.usecase.auth.SignInWithEmailUseCase
import all.me.app.domain.usecase.auth.VerifyEmailCodeUseCase
import all.me.app.domain.usecase.currency.CreateTransactionUseCase
import all.me.app.domain.usecase.currency.SendCurrency
import all.me.app.domain.usecase.currency.TransactionListUseCase
import all.me.app.domain.usecase.currency.SyncTransactionsUseCase
import all.me.app.db_entity.BaseEntity
import all.me.app.db_entity.internal.SearchEntity
import io.objectbox.BoxStore
import org.koin.core.qualifier.named
import all.me.app.domain.usecase.user.ChangeSettingsUseCase
import all.me.app.domain.usecase.user.SettingsListUseCase
import all.me.app.domain.usecase.user.SyncSettingsUseCase
import all.me.app.domain.usecase.user.SyncUserUseCase
import all.me.app.domain.usecase.user.UserDetailsUseCase
import all.me.app.domain.usecase.comments.CommentsListUseCase
import all.me.app.domain.usecase.comments.CreateCommentUseCase
import all.me.app.domain.usecase.comments.SyncCommentsUseCase
import all.me.app.domain.usecase.magazine.CreateMagazineUseCase
import all.me.app.domain.usecase.magazine.DeleteMagazineUseCase
import all.me.app.domain.usecase.magazine.MagazineDetailUseCase
import all.me.app.domain.usecase.magazine.MagazineRequest
import all.me.app.domain.usecase.magazine.RecoverMagazineUseCase
import all.me.app.domain.usecase.magazine.SyncMagazineUseCase
import all.me.app.domain.usecase.messages.LoadMessagesUseCase
import all.me.app.domain.usecase.messages.MessagesSendUseCase
import all.me.app.domain.usecase.messages.SendMessageUseCase
import all.me.app.domain.usecase.messages.SyncMessagesUseCase
import all.me.app.domain.usecase.messages.conversations.GetOrCreateDialogUseCase
import all.me.app.domain.usecase.nearby.NewsUseCase
import all.me.app.domain.usecase.messages.conversations.SyncConversationsUseCase
import all.me.app.domain.usecase.messages.conversations.ConversationsListUseCase
import all.me.app.domain.usecase.posts.SyncPostUseCase
import all.me.app.domain.usecase.posts.GetPostUseCase
import all.me.app.domain.usecase.posts.like.LikeUserPostUseCase
import all.me.app.domain.usecase.posts.like.LikePostUseCase
import all.me.app.domain.usecase.notification.GetNotifications
import all.me.app.domain.usecase.notification.UpdateNotificationSettings
import all.me.app.domain.usecase.nearby.SyncNewsUseCase
import all.me.app.net.model.user.CreateCommentRequest
import all.me.app.domain.usecase.posts.v2.CreateOrUpdatePostRequestParams
import all.me.app.domain.usecase.posts.v2.CreateOrUpdatePostUseCase
import all.me.app.domain.usecase.showcase.LikeProductUseCase
import all.me.app.domain.usecase.showcase.ProductDetailUseCase
import all.me.app.domain.usecase.showcase.create.CreateProductRequestParams
import all.me.app.domain.usecase.showcase.create.CreateProductUseCase
import all.me.app.model.product.ProductPlacementParams
import all.me.app.net.model.ads.NewAcRequest
import all.me.app.net.model.showcase.CreateProductRequest
import all.me.app.net.di.netModule
import all.me.app.net.error.ErrorCode
import all.me.app.net.error.ErrorMapper
import all.me.app.net.token.TokenStore
import all.me.app.utils.BitFlags
import all.me.app.utils.PrefUtils
import all.me.app.utils.di.AppKoinModule
import all.me.core.analytics.di.coreAnalyticsModule
import all.me.core.domain.di.coreDomainModule
import all.me.core.locale.LocaleUtils2
import all.me.core.utils.di.coreUtilsModule
import all.me.core.utils.settings.AppSettings
import android.app.Application
import android.os.Looper
import io.reactivex.Observable
import io.reactivex.observers.TestObserver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.KoinComponent
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.get
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.Store
import stubs.server.StubServer

/**
 * The use cases as appDomainModule builds them over dataModule, netModule and the database, against the
 * server stand-in (DEV_SERVER=6). The App is not in the build yet: the test stands in for its AppSettings part.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UseCaseFamiliesTest : KoinComponent {
    /**
     * A new server per test instance; JUnit creates one instance per test method, so each test
     * starts with no users, posts or codes.
     */
    private val server = StubServer()

    /**
     * Supplies the AppSettings and singleton definitions that the listed modules need, and writes
     * the server's address into the preferences.
     */
    private val part = AppPart()

    /**
     * Runs before each test; the preferences must point at the server before any use case makes a
     * call.
     */
    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        // Writes the dev-server preferences before startKoin, so the network singletons read the
        // server's address when they are first resolved.
        part.pointAt(server)
        runCatching { LocaleUtils2.initialize(app, null) } // the App's part; its string-array asset is not in the build
        startKoin {
            androidContext(app)
            // part.module comes last and is declared with override = true, so its definitions of
            // AppSettings, TokenStore, CryptoUtils and the log strategy take the place of any
            // earlier definitions of the same types.
            modules(listOf(coreAnalyticsModule, coreDomainModule, coreUtilsModule, databaseModule, netModule, dataModule,
                appAnalyticsModule, appDomainModule, AppKoinModule.koinModule, appModule,
                part.module))
        }
    }

    /**
     * Runs after each test, including after a failed one.
     */
    @After
    fun tearDown() {
        // Clears the global Koin context; without this, the next test's startKoin would fail
        // because a context is already running.
        stopKoin()
        server.shutdown()
    }

    /** Runs a use case's observable to its end; results are observed on the main looper, as in the app. */
    private fun <T> Observable<T>.await(): Result<List<T>> = test().settle()

    /**
     * Polls in 10 ms steps and idles the paused main looper between polls, so values posted to the
     * main thread are delivered; at most about 3000 polls before the 30 s check throws.
     */
    private fun <T> TestObserver<T>.settle(): Result<List<T>> {
        val end = System.currentTimeMillis() + 30_000
        while (!awaitTerminalEvent(10, java.util.concurrent.TimeUnit.MILLISECONDS)) {
            check(System.currentTimeMillis() < end) { "no end after 30 s" }
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Only the first error becomes the failure; on success, every value emitted is returned in
        // order, so .single() in the tests asserts exactly one emission.
        return if (errorCount() > 0) Result.failure(errors()[0]) else Result.success(values())
    }

    @Test
    fun phoneSignInStoresTheSessionAndAWrongCodeStoresNothing() {
        // createUser returns the server-side id of the new user; the phone is stored in a spaced
        // form, while lastCode below is looked up by the digits with the country prefix.
        val id = server.createUser("Ann Lee", phone = "+44 7700 900123")
        // Asks the server to send a code; the result is only checked for success.
        get<SignInUseCase>().execute(SignInUseCase.SignInParams("7700900123", "44", "en")).await().getOrThrow()
        val code = server.lastCode("+447700900123")!!

        val verify = get<SignInPhoneVerifyUseCase>()
        // "0000x" is never a code the server issued, so this call must fail with WRONG_CODE and
        // leave no token behind.
        val wrong = verify.execute(SignInPhoneVerifyUseCase.VerifyPhoneCodeParams("7700900123", "44", "0000x")).await()
        assertEquals(ErrorCode.WRONG_CODE, ErrorMapper.getErrorCode(wrong.exceptionOrNull()!!))
        assertTrue(get<TokenStore>().token.isNullOrEmpty())

        // With the issued code, the use case stores the profile id, the token and the profile name
        // in preferences.
        verify.execute(SignInPhoneVerifyUseCase.VerifyPhoneCodeParams("7700900123", "44", code)).await().getOrThrow()
        assertEquals(id, PrefUtils.getProfileId())
        assertTrue(get<TokenStore>().token!!.isNotEmpty())
        // The stored profile name is "annlee", derived by the server from the full name "Ann Lee".
        assertEquals("annlee", PrefUtils.getProfileName())
    }

    /**
     * Throws a NullPointerException when the Result is a success, so use it only on calls that are
     * expected to fail.
     */
    private fun <T> Result<List<T>>.errorCode() = ErrorMapper.getErrorCode(exceptionOrNull()!!)

    /** Signs Ann in by phone as in the first test; returns her id. */
    private fun signIn(): String {
        val id = server.createUser("Ann Lee", phone = "+44 7700 900123")
        get<SignInUseCase>().execute(SignInUseCase.SignInParams("7700900123", "44", "en")).await().getOrThrow()
        get<SignInPhoneVerifyUseCase>().execute(SignInPhoneVerifyUseCase.VerifyPhoneCodeParams("7700900123", "44",
            server.lastCode("+447700900123")!!)).await().getOrThrow()
        return id
    }

    /**
     * Posts on the user's own page ("users") with no media or extras; a non-null postId edits that
     * post instead of creating a new one.
     */
    private fun post(me: String, text: String, postId: String? = null) = get<CreateOrUpdatePostUseCase>()
        .execute(CreateOrUpdatePostRequestParams(me, "users", postId, text, null, null, null, null)).await()

    @Test
    fun postingCreatesAndEditsAndAMissingPostFails() {
        val me = signIn()
        // The single emission is a pair: the created post and a flag that it was sent to the
        // server.
        val (created, sent) = post(me, "Hello").getOrThrow().single()
        assertTrue(sent)
        assertEquals(listOf("Hello"), server.posts(me).map { it["text"].asString })
        // Editing keeps one post on the server with the new text, rather than adding a second
        // post.
        post(me, "Hello again", created!!.id).getOrThrow()
        assertEquals(listOf("Hello again"), server.posts(me).map { it["text"].asString })
        // The id names no post on the server, so the edit is refused with POST_NOT_FOUND.
        assertEquals(ErrorCode.POST_NOT_FOUND, post(me, "x", "000000000000000000000000").errorCode())
    }

    @Test
    fun productIsPutUpReadAndLikedAndElsewhereRefused() {
        val me = signIn()
        // The product needs a category that already exists in the server's store.
        val category = Store.categories[0]["_id"].asString
        // place is the id of the page the product is placed on, under the "users" kind.
        fun create(place: String) = get<CreateProductUseCase>().execute(CreateProductRequestParams(emptyList(), emptyList(),
            CreateProductRequest("Blue", "Lamp", 9.5, 0, category, "", listOf(), ProductPlacementParams(place, "users")))).await()
        val id = create(me).getOrThrow().single()
        // ProductDetailUseCase keeps observing the store, so take(1) is needed for the stream to
        // complete.
        assertEquals("Lamp", get<ProductDetailUseCase>().execute(id).take(1).await().getOrThrow().single().title)
        get<LikeProductUseCase>().execute(LikeProductUseCase.LikeParams(id, true)).await().getOrThrow()
        assertEquals(setOf(me), server.st.products[id]!!.likes)
        // Placing a product on another user's page (Bo's) is refused with RIGHTS_CHECK_FAILED.
        assertEquals(ErrorCode.RIGHTS_CHECK_FAILED, create(server.createUser("Bo Chan")).errorCode())
    }

    @Test
    fun campaignNeedsAnAdvertiserThenIsCreatedAndListedAsOpen() {
        val me = signIn()
        val postId = post(me, "Buy").getOrThrow().single().first!!.id
        // The campaign promotes the post just created, with a budget of 1.0 at a price of 0.01.
        fun create() = get<CreateAdCampaignUseCase>().execute(NewAcRequest().apply { post = postId; title = "Spring"; price = 0.01; budget = 1.0 }).await()
        // A user who is not an advertiser cannot create a campaign.
        assertEquals(ErrorCode.BUSINESS_PROFILE_DISABLED, create().errorCode())
        server.st.users[me]!!.advertiser = true
        // Credits 5.0, more than the campaign's budget of 1.0.
        server.credit(me, 5.0)
        create().getOrThrow()
        // The same list of states is given to the sync and to the list query, so the stored
        // campaigns match the query.
        val open = StatusNames.statesFor(0)
        get<SyncAdCampaignsUseCase>().execute(SyncAdCampaignsUseCase.SyncParams(me, open, 0, 20)).await().getOrThrow()
        // The list is read from the store and keeps observing it, so take(1) ends the stream after
        // the first page.
        val listed = get<AdCampaignListUseCase>().execute(AdCampaignListUseCase.AdCampaignQuery(open, pageSize = 20)).take(1).await().getOrThrow().single()
        assertEquals(listOf("Spring"), listed.map { it.description })
    }

    @Test
    fun newsFeedSyncsMyPostAndReadsItBack() {
        val me = signIn()
        val postId = post(me, "Hello").getOrThrow().single().first!!.id
        // refresh = true asks for a fresh first page rather than a continuation.
        get<SyncNewsUseCase>().execute(SyncNewsUseCase.SyncNewsParams(0, 0, refresh = true)).await().getOrThrow()
        val news = get<NewsUseCase>().execute(NewsUseCase.NewsParams(0, 0)).await().getOrThrow().single()
        assertEquals(listOf(postId), news.map { it.post?.id })
    }

    @Test
    fun commentsSyncedArePagedFromTheStoreWithTheRepliedAuthor() {
        val me = signIn()
        val postId = post(me, "Hello").getOrThrow().single().first!!.id
        // A non-null parent makes the comment a reply to that comment.
        fun comment(text: String, parent: String?) = get<CreateCommentUseCase>().execute(CreateCommentUseCase.RequestParams(me, postId,
            "users", null, CreateCommentRequest(text, emptyList(), parent))).await().getOrThrow()
        comment("Nice", null)
        // The reply's parent is the server id of the first comment, "Nice".
        comment("Thanks", server.comments(postId).single()["_id"].asString)
        get<SyncCommentsUseCase>().execute(SyncCommentsUseCase.Params(me, postId, "users", null, 20, true)).await().getOrThrow()
        val read = get<CommentsListUseCase>().execute(CommentsListUseCase.CommentsListParams(postId, 0, 20)).await().getOrThrow().single()
        // The reply carries the name of the author it replies to (Ann herself here); the top-level
        // comment has no parent author.
        assertEquals(listOf("Nice" to null, "Thanks" to "Ann Lee"), read.map { it.text to it.parentAuthorName })
    }

    @Test
    fun chatMessageSentThenSyncedIsListedOnce() {
        signIn()
        val cid = get<GetOrCreateDialogUseCase>().execute(server.createUser("Bo Chan")).await().getOrThrow().single()
        // Creates the message locally first; its local id is then sent, so the server copy can be
        // matched to it.
        val local = get<MessagesSendUseCase>().execute(MessagesSendUseCase.Params(cid, "text", null, "Hi")).await().getOrThrow().single()
        get<SendMessageUseCase>().execute(SendMessageUseCase.RequestParams(cid, null, local.id, "Hi", null, null)).await().getOrThrow()
        get<SyncMessagesUseCase>().execute(SyncMessagesUseCase.Params(cid, 0, 20, true)).await().getOrThrow()
        val listed = get<LoadMessagesUseCase>().execute(LoadMessagesUseCase.Params(cid, 0, 20)).await().getOrThrow().single()
        // After the sync the list holds one message with the server's id, so the local copy was
        // replaced rather than kept beside it.
        assertEquals(listOf(server.messages(cid).single()["_id"].asString to "Hi"), listed.map { it.id to it.text })
        // the page after the one message is empty
        assertEquals(emptyList<Any>(), get<LoadMessagesUseCase>().execute(LoadMessagesUseCase.Params(cid, 1, 20)).await().getOrThrow().single())
    }

    @Test
    fun magazineCreatedIsShownOnceItsScreenSyncsItAndRecoveredOnceDeleted() {
        signIn()
        // Builds the magazine with sort order 1 and limit 1.
        val request = MagazineRequest.Builder(null, "Cats", 0, null, null).withSortOrder(1).withLocale("All about cats").withLimit(1)
            .apply { setSessionToken("Animals") }.build()
        val id = get<CreateMagazineUseCase>().execute(request).await().getOrThrow().single().id
        // Subscribes before the sync so the first emission comes from the store after the sync has
        // written the magazine; it is settled only after the sync.
        val shown = get<MagazineDetailUseCase>().observe(id).take(1).test()
        get<SyncMagazineUseCase>().execute(SyncMagazineUseCase.SyncMagazineParams(id)).await().getOrThrow()
        val magazine = shown.settle().getOrThrow().single()
        assertEquals("Cats" to "All about cats", magazine.title to magazine.shortName)
        get<DeleteMagazineUseCase>().execute(id).await().getOrThrow()
        // Recovering a deleted magazine emits true once.
        assertEquals(listOf(true), get<RecoverMagazineUseCase>().execute(id).await().getOrThrow())
    }

    @Test
    fun emailSignInWithTheEmailedCodeStoresTheSession() {
        val id = server.createUser("Ann Lee", email = "ann@example.org")
        // The check reports that the address belongs to an existing user before the code is
        // requested.
        assertTrue(get<CheckEmailUseCase>().execute("ann@example.org").await().getOrThrow().single().exists)
        get<SignInWithEmailUseCase>().execute(SignInWithEmailUseCase.Params("ann@example.org", "en")).await().getOrThrow()
        get<VerifyEmailCodeUseCase>().execute(VerifyEmailCodeUseCase.VerifyEmailCodeParams("ann@example.org",
            server.lastCode("ann@example.org")!!)).await().getOrThrow()
        assertEquals(id, PrefUtils.getProfileId())
        assertTrue(get<TokenStore>().token!!.isNotEmpty())
    }

    @Test
    fun emailSignUpWithTheEmailedCodeCreatesTheUserAndSignsIn() {
        // Registers an address that no user has yet; the server sends a code to it.
        get<RegisterUseCase>().execute(RegisterUseCase.RegisterParams("cy@example.org", "Cy Dee", "en")).await().getOrThrow()
        get<EmailCodeLoginUseCase>().execute(EmailCodeLoginUseCase.EmailCodeParams("cy@example.org",
            server.lastCode("cy@example.org")!!)).await().getOrThrow()
        // The new user's id is found by e-mail on the server and must match the profile stored on
        // sign-in.
        val id = server.userId("cy@example.org")!!
        assertEquals(id, PrefUtils.getProfileId())
        assertEquals("Cy Dee", server.user(id)!!["fullName"].asString)
    }

    @Test
    fun walletTransferIsConfirmedByCodeThenBalanceAndHistoryShowIt() {
        val me = signIn()
        val bo = server.createUser("Bo Chan")
        server.credit(me, 5.0)
        // The amount goes in as the text "2,5" with a decimal comma; the emitted value is the code
        // that CreateTransactionUseCase then confirms together with the amount as the number 2.5.
        val code = get<SendCurrency>().execute(SendCurrency.SendCurrencyParams(target = bo, amount = "2,5")).await().getOrThrow().single()
        get<CreateTransactionUseCase>().execute(CreateTransactionUseCase.CreateTransactionParams(code, 2.5)).await().getOrThrow()
        // Bo had no credit, so after the confirmed transfer his server balance is exactly 2.5.
        assertEquals(2.5, server.st.users[bo]!!.balance, 0.0)

        get<SyncUserUseCase>().execute(SyncUserUseCase.SyncUserParams(me)).await().getOrThrow()
        assertEquals(2.5, get<UserDetailsUseCase>().execute(me).take(1).await().getOrThrow().single().latitude, 0.0)
        // the history is stored in the background: the screen observes it, as here
        val history = get<TransactionListUseCase>().observe(Unit).filter { it.size == 2 }.take(1).test()
        // Runs the sync after subscribing to history, which completes once the store holds two
        // transactions.
        get<SyncTransactionsUseCase>().execute(SyncTransactionsUseCase.TransactionListParams()).await().getOrThrow()
        // The stored history holds the same ids as the server's transactions for this user,
        // compared as sets so their order does not matter.
        assertEquals(server.st.txns.filter { it.user == me }.map { it.id }.toSet(), history.settle().getOrThrow().single().map { it.id }.toSet())
    }

    @Test
    fun notificationSyncedIsListedOnce() {
        val me = signIn()
        server.st.notify(me, server.createUser("Bo Chan"), 5, "subscriptions")
        // The same type and page size are passed to the sync and to the list, so the listed rows
        // are the synced ones.
        get<UpdateNotificationSettings>().execute(UpdateNotificationSettings.UpdateNotificationParams("not_fixed", 2, 0, 20, null, null, true))
            .await().getOrThrow()
        val listed = get<GetNotifications>().execute(GetNotifications.NotificationListParams("not_fixed", 2, 20)).await().getOrThrow().single()
        // Compared as ordered lists, so the store keeps the server's order and holds each
        // notification once.
        assertEquals(server.notifications(me).map { it["_id"].asString }, listed.map { it.id })
    }

    @Test
    fun postOpenedAfterASyncShowsItsAuthor() {
        val me = signIn()
        val postId = post(me, "Hello").getOrThrow().single().first!!.id
        // Syncs the post and its author into the store before GetPostUseCase reads it back from
        // there.
        get<SyncPostUseCase>().execute(SyncPostUseCase.SyncPostParams(me, postId, "users")).await().getOrThrow()
        val read = get<GetPostUseCase>().execute(postId).await().getOrThrow().single()
        // The text is compared against read.sourceUrl, the field this entity returns it in.
        assertEquals(Triple(postId, "Hello", me), Triple(read.id, read.sourceUrl, read.author?.id))
    }

    @Test
    fun conversationsListNamesTheOtherUserAndTheLastMessage() {
        signIn()
        val cid = get<GetOrCreateDialogUseCase>().execute(server.createUser("Bo Chan")).await().getOrThrow().single()
        val local = get<MessagesSendUseCase>().execute(MessagesSendUseCase.Params(cid, "text", null, "Hi")).await().getOrThrow().single()
        get<SendMessageUseCase>().execute(SendMessageUseCase.RequestParams(cid, null, local.id, "Hi", null, null)).await().getOrThrow()
        // forceRefresh reloads the first page even though the store may already hold it.
        get<SyncConversationsUseCase>().execute(SyncConversationsUseCase.SyncConversationsParams(fromId = 0, limit = 20, forceRefresh = true))
            .await().getOrThrow()
        val list = get<ConversationsListUseCase>().execute(ConversationsListUseCase.ConversationsQueryParams(fromId = 0, limit = 20)).await().getOrThrow().single()
        // A dialog's title is the other user's name, and its last message is the one just sent.
        assertEquals(listOf(Triple(cid, "Bo Chan", "Hi")), list.map { Triple(it.id, it.title, it.lastMessage?.text) })
    }

    @Test
    fun postLikedThenSyncedStaysLiked() {
        val me = signIn()
        val postId = post(me, "Hello").getOrThrow().single().first!!.id
        // Likes the post as me; null is passed for the third parameter, and true means like.
        get<LikeUserPostUseCase>().execute(LikePostUseCase.LikePostParams(postId, me, null, true)).await().getOrThrow()
        // The server records exactly one like, by me.
        assertEquals(setOf(me), server.st.posts[postId]!!.likes)
        // the like puts me on the post's likers, kept under the post's tag
        val likers = get<BoxStore>(named<BaseEntity>()).boxFor(SearchEntity::class.java).all.filter { it.tag == "USERS_POST_LIKES.$postId" }
        // The liked post's tag holds exactly one id, mine.
        assertEquals(1, likers.single().itemsIds.size)
        // Syncing afterwards must not lose the like that was stored locally.
        get<SyncPostUseCase>().execute(SyncPostUseCase.SyncPostParams(me, postId, "users")).await().getOrThrow()
        val read = get<GetPostUseCase>().execute(postId).await().getOrThrow().single()
        // the viewer's like is flag 128 of the post's sub-status (Post.createdAt), as the app's own like sets it
        assertTrue(BitFlags.hasFlag128(read.createdAt))
    }

    @Test
    fun pushSettingsSyncedStayStoredWhenTheServerIsDown() {
        val me = signIn()
        // Turns off the "likes" setting for me on the server.
        get<ChangeSettingsUseCase>().execute(ChangeSettingsUseCase.ChangeSettingsParams(me, "likes", false, false)).await().getOrThrow()
        get<SyncSettingsUseCase>().execute(me).await().getOrThrow()
        val stored = get<SettingsListUseCase>().execute(Unit).await().getOrThrow().single().map { it.pushEnabled }
        // At least one synced setting now has push turned off.
        assertTrue(false in stored)
        server.shutdown()
        // With the server down the sync fails, and the next line checks that the failure leaves
        // the stored settings as they were.
        assertTrue(get<SyncSettingsUseCase>().execute(me).await().isFailure)
        assertEquals(stored, get<SettingsListUseCase>().execute(Unit).await().getOrThrow().single().map { it.pushEnabled })
    }
}
