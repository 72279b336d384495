package app.allabout.me

import aam.allabout.me.app.App
import aam.allabout.me.presentation.ui.fragments.posts.adapter.holder.video.PostVideoHolder
import aam.allabout.me.presentation.ui.home.HomeActivity
import all.me.app.net.token.TokenStore
import all.me.app.utils.PrefUtils
import all.me.app.ui.widgets.MeBottomNavigationBar
import all.me.app.ui.widgets.buttons.MeCommentButton
import all.me.app.ui.widgets.buttons.MeLikeButton
import all.me.app.ui.widgets.buttons.MeSaveButton
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.ExoPlayer
import com.google.gson.JsonParser
import im.ene.toro.widget.Container
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.net.HttpURLConnection
import java.net.URL

/** Home, feeds and posts (J12-J28): the real app against the server stand-in, signed in as Ann. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DevServerApp::class)
class FeedJobsTest {
    private fun signIn(): String {
        val id = AppRun.server.createUser("Ann Lee", "ann@example.com")
        get(TokenStore::class.java).token = AppRun.server.tokenFor(id)
        PrefUtils.setProfileId(RuntimeEnvironment.getApplication() as App, id)
        return id
    }

    /** Sends [json] to [path] of the server stand-in as [me]. */
    private fun send(me: String, path: String, json: String) {
        val c = URL(AppRun.server.baseUrl + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"; c.doOutput = true
        c.setRequestProperty("Authorization", "Bearer " + AppRun.server.tokenFor(me))
        c.setRequestProperty("Content-Type", "application/json")
        c.outputStream.use { it.write(json.toByteArray()) }
        check(c.responseCode == 200) { c.errorStream?.reader()?.readText().orEmpty() }
    }

    /** Stores a post (or, with [postId], a comment) of [me] on the server stand-in; returns the post's id. */
    private fun post(me: String, text: String, postId: String? = null, more: String = ""): String {
        send(me, "/users/$me/posts" + (postId?.let { "/$it/comments" } ?: ""), "{\"text\":\"$text\"$more}")
        return AppRun.server.posts(me).first()["_id"].asString
    }

    /** Waits until the screen shows [text] (the feed syncs in the background). */
    private fun shows(home: HomeActivity, text: String): Boolean {
        repeat(50) { AppRun.idle(); if (text in AppRun.texts(home.window.decorView)) return true }
        return false
    }

    /** The first shown view of [cls] (with the id [id], if given) under [v]. */
    private fun <T : View> find(v: View, cls: Class<T>, id: Int = 0): T? = when {
        v.visibility != View.VISIBLE -> null
        cls.isInstance(v) && (id == 0 || v.id == id) -> cls.cast(v)
        v is ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { find(v.getChildAt(it), cls, id) }.firstOrNull()
        else -> null
    }

    /** J12: a post of mine on the server shows in the news feed when the app starts signed in. */
    @Test
    fun newsFeedShowsMyPostAfterStart() {
        post(signIn(), "Morning walk by the river")
        val home = AppRun.launch() as HomeActivity
        AppRun.idle()
        assertTrue(AppRun.texts(home.window.decorView).toString(), shows(home, "Morning walk by the river"))
    }

    /** J14: the hot tab lists the liked and commented posts, also of people I don't follow. */
    @Test
    fun hotTabShowsAPostOfSomeoneNotFollowed() {
        val bob = AppRun.server.createUser("Bob Stone", "bob@example.com")
        post(bob, "Sunset over the bay")
        signIn()
        val home = AppRun.launch() as HomeActivity
        home.selectNavItem(MeBottomNavigationBar.ItemType.TYPE_HOT)
        assertTrue(AppRun.texts(home.window.decorView).toString(), shows(home, "Sunset over the bay"))
    }

    /** J17: the comment button of a feed post opens the post with its comments. */
    @Test
    fun postOpenedFromTheFeedShowsItsComments() {
        val me = signIn()
        val postId = post(me, "Morning walk by the river")
        post(me, "Lovely place", postId)
        val home = AppRun.launch() as HomeActivity
        assertTrue(shows(home, "Morning walk by the river"))
        find(home.window.decorView, MeCommentButton::class.java)!!.performClick()
        assertTrue(shows(home, "Lovely place"))
        assertTrue(shows(home, "General comments1")) // the comments tab's title with its count
    }

    /** J23: a comment typed under an open post is sent to the server and listed. */
    @Test
    fun commentWrittenUnderAPostIsSentAndShown() {
        val postId = post(signIn(), "Morning walk by the river")
        val home = AppRun.launch() as HomeActivity
        assertTrue(shows(home, "Morning walk by the river"))
        find(home.window.decorView, MeCommentButton::class.java)!!.performClick()
        AppRun.idle()
        val panel = home.findViewById<View>(R.id.postingPanel)
        panel.findViewById<EditText>(R.id.editText).setText("Wish I was there")
        panel.findViewById<View>(R.id.btnSend).performClick()
        assertTrue(shows(home, "Wish I was there"))
        assertEquals("", panel.findViewById<EditText>(R.id.editText).text.toString())
        assertEquals(listOf("Wish I was there"), AppRun.server.comments(postId).map { it["text"].asString })
    }

    /** J21: the like button of a feed post likes it on the server; a second tap takes the like back. */
    @Test
    fun likeButtonLikesAndUnlikesAPost() {
        val me = signIn()
        post(me, "Morning walk by the river")
        val home = AppRun.launch() as HomeActivity
        assertTrue(shows(home, "Morning walk by the river"))
        fun likes(): Int { repeat(20) { AppRun.idle() }; return AppRun.server.posts(me).first()["likes"].asInt }
        find(home.window.decorView, MeLikeButton::class.java)!!.performClick()
        assertEquals(1, likes())
        find(home.window.decorView, MeLikeButton::class.java)!!.performClick()
        assertEquals(0, likes())
    }

    /** J15: the search of the news feed's toolbar finds a person by name, and on its next tab a magazine. */
    @Test
    fun searchFindsPeopleAndMagazines() {
        val dora = AppRun.server.createUser("Dora Quill")
        send(dora, "/magazines", "{\"title\":\"Quill Weekly\",\"category\":1}")
        signIn()
        val home = AppRun.launch() as HomeActivity
        AppRun.idle()
        find(home.window.decorView, View::class.java, R.id.toolbarHomeItem)!!.performClick()
        AppRun.idle()
        val search = find(home.window.decorView, all.me.core.ui.widgets.SearchView::class.java)!!
        find(search, EditText::class.java)!!.setText("quill")
        assertTrue(AppRun.texts(home.window.decorView).toString(), shows(home, "Dora Quill"))
        (search.parent as View).findViewById<all.me.core.ui.widgets.MePager>(R.id.mePager).currentItem = 1
        assertTrue(AppRun.texts(home.window.decorView).toString(), shows(home, "Quill Weekly"))
    }

    /** J19: the bottom bar's "+" opens a new post; typed and sent, it is stored and can be viewed. */
    @Test
    fun postWrittenIsSentAndShown() {
        val me = signIn()
        val home = AppRun.launch() as HomeActivity
        val plus = find(home.window.decorView, ViewGroup::class.java, MeBottomNavigationBar.ItemType.TYPE_CREATE_POST.labelRes)!!
        plus.getChildAt(0).performClick()
        AppRun.idle()
        find(home.window.decorView, EditText::class.java, R.id.inputEditText)!!.setText("First day at the new studio")
        find(home.window.decorView, View::class.java, R.id.createButton)!!.performClick()
        repeat(20) { AppRun.idle() }
        assertEquals(listOf("First day at the new studio"), AppRun.server.posts(me).map { it["text"].asString })
        find(home.window.decorView, View::class.java, R.id.viewButton)!!.performClick()
        assertTrue(AppRun.texts(home.window.decorView).toString(), shows(home, "First day at the new studio"))
    }

    /** J16: the place of an open post leads to what happens near it: a post of someone else made there. */
    @Test
    fun placeOfAPostShowsPostsNearIt() {
        val paris = ",\"geoPlace\":\"place_paris\",\"geoPoint\":[48.8566,2.3522]"
        post(AppRun.server.createUser("Eve Marsh"), "Cafe on the corner", more = paris)
        post(signIn(), "Morning walk by the Seine", more = paris)
        val home = AppRun.launch() as HomeActivity
        assertTrue(shows(home, "Morning walk by the Seine"))
        find(home.window.decorView, MeCommentButton::class.java)!!.performClick()
        assertTrue(AppRun.texts(home.window.decorView).toString(), shows(home, "Paris"))
        find(home.window.decorView, View::class.java, R.id.post_geo_address_view)!!.performClick()
        assertTrue(AppRun.texts(home.window.decorView).toString(), shows(home, "Cafe on the corner"))
    }

    /** J22: the save button of a post of someone I follow, in the news feed, saves it on the server. */
    @Test
    fun saveButtonSavesAPost() {
        val fay = AppRun.server.createUser("Fay Lin")
        post(fay, "Old map of the harbour")
        send(signIn(), "/users/$fay/subscription", "{}")
        val home = AppRun.launch() as HomeActivity
        assertTrue(shows(home, "Old map of the harbour"))
        assertEquals("Post actions save", find(home.window.decorView, MeSaveButton::class.java)!!.text.toString())
        find(home.window.decorView, MeSaveButton::class.java)!!.performClick()
        repeat(20) { AppRun.idle() }
        assertEquals(1, AppRun.server.posts(fay).first()["connects"].asInt)
        assertEquals("Post actions saved", find(home.window.decorView, MeSaveButton::class.java)!!.text.toString())
    }

    /** J12: a video post of mine plays in the news feed: Toro's container picks its row, ExoPlayer gets the post's video address. */
    @Test
    fun videoPostPlaysInTheNewsFeed() {
        val me = signIn()
        val clip = RequestBody.create(MediaType.parse("video/mp4"), javaClass.getResourceAsStream("/tide.mp4")!!.readBytes())
        fun call(path: String, body: RequestBody) = OkHttpClient().newCall(Request.Builder().url(AppRun.server.baseUrl + path)
            .header("Authorization", "Bearer " + AppRun.server.tokenFor(me)).post(body).build()).execute().body()!!.string().let { JsonParser().parse(it).asJsonObject["result"] }
        val id = call("/video/upload", MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("file", "tide.mp4", clip).build()).asJsonArray[0].asJsonObject["_id"].asString
        val video = call("/video/convert/$id", RequestBody.create(null, ByteArray(0))).asJsonObject
            .apply { add("cover", remove("covers").asJsonArray[0]) } // sent as the app sends it: the first cover
        post(me, "High tide at noon", more = ",\"video\":[$video]")
        val home = AppRun.launch() as HomeActivity
        assertTrue(AppRun.texts(home.window.decorView).toString(), shows(home, "High tide at noon"))
        val list = find(home.window.decorView, Container::class.java)!!
        val row = (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) }.filterIsInstance<PostVideoHolder>().single()
        val player = row.playerView.player as ExoPlayer
        assertEquals(video["mp4"].asJsonObject["uri"].asString, player.currentMediaItem!!.playbackProperties!!.uri.toString())
        repeat(50) { if (!player.isPlaying) AppRun.idle() }
        assertTrue(row.isPlaying() && player.isPlaying) // ready and playing; Robolectric has no video decoder, so no frame is drawn
        find(row.itemView, MeCommentButton::class.java)!!.performClick()
        repeat(10) { AppRun.idle() }
        val header = find(home.window.decorView, RecyclerView::class.java, R.id.headerRecyclerView)!!
        assertTrue(header.getChildViewHolder(header.getChildAt(0)) is PostVideoHolder) // the post viewer opens on its video row
    }
}
