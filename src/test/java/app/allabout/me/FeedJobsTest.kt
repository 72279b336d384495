package app.allabout.me

import app.allabout.me.AppRun.fingerClick
import app.allabout.me.AppRun.call
import app.allabout.me.AppRun.dialog
import app.allabout.me.AppRun.edit
import app.allabout.me.AppRun.post
import app.allabout.me.AppRun.row
import app.allabout.me.AppRun.shownView
import app.allabout.me.AppRun.shows
import app.allabout.me.AppRun.tap
import aam.allabout.me.presentation.ui.fragments.posts.adapter.holder.video.PostVideoHolder
import aam.allabout.me.presentation.ui.fragments.gallery.GalleryUtils
import aam.allabout.me.presentation.ui.fragments.auth.countries.adapter.CountryItemAdapter
import aam.allabout.me.presentation.ui.fragments.create_post.authors.adapter.AuthorsViewFactory
import aam.allabout.me.presentation.ui.home.HomeActivity
import allabout.me.presentation.ui.fragments.news.all.adapter.holders.VideoPostHolder
import all.me.app.ui.widgets.MeBottomNavigationBar
import all.me.app.ui.widgets.buttons.MeCommentButton
import all.me.app.ui.widgets.buttons.MeLikeButton
import all.me.app.ui.widgets.buttons.MeSaveButton
import all.me.core.ui.base.list.adapter.holders.error.ErrorHolder
import all.me.core.ui.base.list.adapter.holders.error.ErrorItem
import all.me.core.ui.widgets.MePager
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.media.MediaFormat
import android.media.MediaMetadataRetriever.METADATA_KEY_DURATION
import android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT
import android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION
import android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH
import android.net.Uri
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import im.ene.toro.widget.Container
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.net.URL

/** Home, feeds and posts: the real app against the server stand-in, signed in as Ann. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DevServerApp::class)
class FeedJobsTest {
    private val server get() = AppRun.server

    private fun signIn(): String = AppRun.signIn(server.createUser("Ann Lee", "ann@example.com"))

    /** Stores a comment of [me] under [postId] on the server stand-in. */
    private fun comment(me: String, postId: String, text: String) = call(me, "POST", "/users/$me/posts/$postId/comments", "{\"text\":\"$text\"}")

    /** The first shown view of [cls] (with the id [id], if given) under [v]. */
    private fun <T : View> find(v: View, cls: Class<T>, id: Int = 0): T? = when {
        v.visibility != View.VISIBLE -> null
        cls.isInstance(v) && (id == 0 || v.id == id) -> cls.cast(v)
        v is ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { find(v.getChildAt(it), cls, id) }.firstOrNull()
        else -> null
    }

    /** A post of mine on the server shows in the news feed when the app starts signed in. */
    @Test
    fun newsFeedShowsMyPostAfterStart() {
        post(signIn(), "Morning walk by the river")
        val home = AppRun.launch() as HomeActivity
        AppRun.idle()
        assertTrue(shows(home, "Morning walk by the river"))
    }

    /** The hot tab lists the liked and commented posts, also of people I don't follow. */
    @Test
    fun hotTabShowsAPostOfSomeoneNotFollowed() {
        val bob = server.createUser("Bob Stone", "bob@example.com")
        post(bob, "Sunset over the bay")
        signIn()
        val home = AppRun.launch() as HomeActivity
        home.selectNavItem(MeBottomNavigationBar.ItemType.TYPE_HOT)
        assertTrue(shows(home, "Sunset over the bay"))
    }

    /** The comment button of a feed post opens the post with its comments. */
    @Test
    fun postOpenedFromTheFeedShowsItsComments() {
        val me = signIn()
        val postId = post(me, "Morning walk by the river")
        comment(me, postId, "Lovely place")
        val home = AppRun.launch() as HomeActivity
        assertTrue(shows(home, "Morning walk by the river"))
        find(home.window.decorView, MeCommentButton::class.java)!!.fingerClick()
        assertTrue(shows(home, "Lovely place"))
        assertTrue(shows(home, "General comments1")) // the comments tab's title with its count
    }

    /** Opening a post without comments after one with a comment keeps that comment in the app's store. */
    @Test
    fun postWithoutCommentsLeavesAnotherPostsCommentStored() {
        val me = signIn()
        comment(me, post(me, "Morning walk by the river"), "Lovely place")
        post(me, "Quiet evening at home")
        val home = AppRun.launch() as HomeActivity
        for ((text, shown) in listOf("Morning walk by the river" to "Lovely place", "Quiet evening at home" to "General comments")) {
            assertTrue(shows(home, text))
            find(row(home.window.decorView, text), MeCommentButton::class.java)!!.fingerClick()
            assertTrue(shows(home, shown))
            if (shown == "Lovely place") home.onBackPressed()
        }
        repeat(5) { AppRun.idle() }
        val store = org.koin.java.KoinJavaComponent.get<io.objectbox.BoxStore>(io.objectbox.BoxStore::class.java, org.koin.core.qualifier.named<all.me.app.db_entity.BaseEntity>())
        assertEquals(listOf("Lovely place"), store.boxFor(all.me.app.db_entity.CommentEntity::class.java).all.map { it.text })
    }

    /** A comment typed under an open post is sent to the server and listed. */
    @Test
    fun commentWrittenUnderAPostIsSentAndShown() {
        val postId = post(signIn(), "Morning walk by the river")
        val home = AppRun.launch() as HomeActivity
        assertTrue(shows(home, "Morning walk by the river"))
        find(home.window.decorView, MeCommentButton::class.java)!!.fingerClick()
        AppRun.idle()
        val panel = home.findViewById<View>(R.id.postingPanel)
        panel.findViewById<EditText>(R.id.editText).setText("Wish I was there")
        panel.findViewById<View>(R.id.btnSend).fingerClick()
        assertTrue(shows(home, "Wish I was there"))
        assertEquals("", panel.findViewById<EditText>(R.id.editText).text.toString())
        assertEquals(listOf("Wish I was there"), server.comments(postId).map { it["text"].asString })
    }

    /** A long press on a comment opens its menu: my comment is removed on the server, another's reported. */
    @Test
    fun commentIsDeletedAndAnotherReportedFromItsMenu() {
        val me = signIn()
        val postId = post(me, "Morning walk by the river")
        comment(me, postId, "Lovely place")
        call(server.createUser("Bob Stone"), "POST", "/users/$me/posts/$postId/comments", "{\"text\":\"Buy cheap watches\"}")
        val home = AppRun.launch() as HomeActivity
        assertTrue(shows(home, "Morning walk by the river"))
        find(home.window.decorView, MeCommentButton::class.java)!!.fingerClick()
        assertTrue(shows(home, "Lovely place") && shows(home, "Buy cheap watches"))
        row(home.window.decorView, "Lovely place").fingerClick(long = true)
        AppRun.idle()
        tap(dialog(), home.getString(R.string.menu_action_remove))
        AppRun.await("the comment deleted") { server.comments(postId).none { it["text"].asString == "Lovely place" } }
        val bobs = server.comments(postId).single()["_id"].asString
        row(home.window.decorView, "Buy cheap watches").fingerClick(long = true)
        AppRun.idle()
        tap(dialog(), home.getString(R.string.user_menu_report))
        AppRun.await("the complaint stored") { server.complaints().any { it["target"].asString == bobs && it["collection"].asString == "comments" } }
    }

    /** Once a comment is reported, the empty comment field still can't be sent: its send button stays off. */
    @Test
    fun emptyCommentFieldStaysUnsendableAfterAReport() {
        val me = signIn()
        val postId = post(me, "Morning walk by the river")
        call(server.createUser("Bob Stone"), "POST", "/users/$me/posts/$postId/comments", "{\"text\":\"Buy cheap watches\"}")
        val home = AppRun.launch() as HomeActivity
        assertTrue(shows(home, "Morning walk by the river"))
        find(home.window.decorView, MeCommentButton::class.java)!!.fingerClick()
        assertTrue(shows(home, "Buy cheap watches"))
        val send = home.findViewById<View>(R.id.postingPanel).findViewById<View>(R.id.btnSend)
        assertFalse(send.isEnabled)
        row(home.window.decorView, "Buy cheap watches").fingerClick(long = true)
        AppRun.idle()
        tap(dialog(), home.getString(R.string.user_menu_report))
        AppRun.await("the complaint stored") { server.complaints().isNotEmpty() }
        repeat(5) { AppRun.idle() }
        assertFalse(send.isEnabled)
    }

    /** The like button of a feed post likes it on the server; a second tap takes the like back. */
    @Test
    fun likeButtonLikesAndUnlikesAPost() {
        val me = signIn()
        post(me, "Morning walk by the river")
        val home = AppRun.launch() as HomeActivity
        assertTrue(shows(home, "Morning walk by the river"))
        fun likes(): Int { repeat(20) { AppRun.idle() }; return server.posts(me).first()["likes"].asInt }
        find(home.window.decorView, MeLikeButton::class.java)!!.fingerClick()
        assertEquals(1, likes())
        find(home.window.decorView, MeLikeButton::class.java)!!.fingerClick()
        assertEquals(0, likes())
    }

    /** The search of the news feed's toolbar finds a person by name (the text typed a second time), on its next tab a magazine, and (location granted) on the last a product on sale. */
    @Test
    fun searchFindsPeopleMagazinesAndProducts() {
        val dora = server.createUser("Dora Quill")
        call(dora, "POST", "/magazines", "{\"title\":\"Quill Weekly\",\"category\":1}")
        call(dora, "POST", "/shop/products", "{\"title\":\"Quill pen set\",\"price\":7}")
        signIn()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val home = AppRun.launch() as HomeActivity
        AppRun.idle()
        shownView(home.window.decorView, R.id.toolbarHomeItem, sized = true)!!.fingerClick()
        AppRun.idle()
        val search = find(home.window.decorView, all.me.core.ui.widgets.SearchView::class.java)!!
        find(search, EditText::class.java)!!.setText("quilt") // no one, and then the name as the user mends it
        repeat(10) { AppRun.idle() }
        find(search, EditText::class.java)!!.setText("quill")
        assertTrue(shows(home, "Dora Quill"))
        val pager = (search.parent as View).findViewById<all.me.core.ui.widgets.MePager>(R.id.mePager)
        pager.currentItem = 1
        assertTrue(shows(home, "Quill Weekly"))
        pager.currentItem = 2 // products: the feed's shop block below lists them too, so only the pager's texts count
        assertTrue(shows("Quill pen set") { pager })
    }

    /** The bottom bar's "+" opens a new post; with text, a photo from the camera and a place from the locations screen it is sent and can be viewed. */
    @Test
    fun postWithPhotoAndPlaceIsSentAndShown() {
        val me = signIn()
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA, true)
        val home = AppRun.launch() as HomeActivity
        find(home.window.decorView, ViewGroup::class.java, MeBottomNavigationBar.ItemType.TYPE_CREATE_POST.labelRes)!!.getChildAt(0).fingerClick()
        AppRun.idle()
        assertFalse("Post posted success" in AppRun.texts(home.window.decorView)) // nothing posted yet
        find(home.window.decorView, EditText::class.java, R.id.inputEditText)!!.setText("Lunch on the terrace")
        home.findViewById<View>(R.id.cameraIconView).fingerClick()
        AppRun.idle()
        val camera = shadowOf(home).nextStartedActivityForResult.intent
        home.contentResolver.openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)!!)!!
            .use { Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(home).receiveResult(camera, Activity.RESULT_OK, null)
        AppRun.idle()
        home.findViewById<View>(R.id.geoIconView).fingerClick()
        AppRun.idle()
        edit(dialog())!!.setText("Paris")
        assertTrue(shows("Paris, France") { dialog() })
        tap(dialog(), "Paris, France")
        home.findViewById<View>(R.id.createButton).fingerClick()
        assertTrue(shows(home, "Post posted success"))
        val post = server.posts(me).single()
        assertEquals("Lunch on the terrace", post["text"].asString)
        assertEquals(1, post["images"].asJsonArray.size())
        assertEquals("place_paris", post["geoPlace"].asString)
        home.findViewById<View>(R.id.viewButton).fingerClick()
        assertTrue(shows(home, "General comments")) // the post viewer's comments tab
    }

    /** The new post's gallery strip keeps following the gallery's updates after the first. */
    @Test
    fun newPostsGalleryStripFollowsEachGalleryUpdate() {
        signIn()
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val home = AppRun.launch() as HomeActivity
        find(home.window.decorView, ViewGroup::class.java, MeBottomNavigationBar.ItemType.TYPE_CREATE_POST.labelRes)!!.getChildAt(0).fingerClick()
        fun following() = shadowOf(app).registeredReceivers.any { it.intentFilter.hasAction("gallery_update_intent_filter") }
        AppRun.await("the gallery strip to follow updates") { following() }
        repeat(2) { app.sendBroadcast(Intent("gallery_update_intent_filter")); repeat(5) { AppRun.idle() } }
        assertTrue(following())
    }

    /** The new post's video icon records a video (the camera's answer); kept whole in the trimmer, it goes up with the post and the stand-in holds the post with it. */
    @Test
    fun postWithRecordedVideoIsSentAndHeld() {
        val recorded = javaClass.getResourceAsStream("/tide.mp4")!!.readBytes()
        assertArrayEquals(recorded, postRecordedVideo(recorded, 1) {}) // the recorded clip, as the stand-in serves it
    }

    /** In the trimmer, a finger drags the recorded video's range bar (its right thumb to the middle, the first of its two seconds kept): the trimmer cuts the clip (VideoDurations.trim) and the cut clip goes up with the post. */
    @Test
    fun postWithCutRecordedVideoIsSentAndHeld() {
        val recorded = javaClass.getResourceAsStream("/tide2s.mp4")!!.readBytes()
        val samples = recorded.copyOfRange(recorded.size - 36, recorded.size) // its two pictures (26 and 10 bytes), the content of its mdat box
        val sent = postRecordedVideo(recorded, 2) { clip ->
            // the clip's one track as a device's extractor reads it
            ShadowMediaExtractor.addTrack(clip, MediaFormat.createVideoFormat("video/avc", 32, 32), samples)
            val bar = shownView(dialog(), R.id.timeLineBar, sized = true)!!
            for ((action, x) in listOf(MotionEvent.ACTION_DOWN to bar.width - 1f, MotionEvent.ACTION_MOVE to bar.width / 2f, MotionEvent.ACTION_UP to bar.width / 2f))
                bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, bar.height / 2f, 0))
            assertTrue(shows("0.0 sec - 1.0 sec") { dialog() }) // the selection the trimmer shows
        }
        // the file Robolectric's muxer wrote: the samples its extractor gave, without MP4 boxes (that extractor tells no sample
        // times, so which samples a device would keep is not tried here)
        assertArrayEquals(samples, sent)
    }

    /** Records [recorded] from the new post's video icon (the camera's answer; what a device reads from it, [seconds] s of a 32 x 32 picture, told to Robolectric's retriever and player), lets [trim] act in the trimmer on the clip, saves and posts; gives the post's video as the stand-in serves it. */
    private fun postRecordedVideo(recorded: ByteArray, seconds: Int, trim: (DataSource) -> Unit): ByteArray {
        val me = signIn()
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA, true)
        val home = AppRun.launch() as HomeActivity
        find(home.window.decorView, ViewGroup::class.java, MeBottomNavigationBar.ItemType.TYPE_CREATE_POST.labelRes)!!.getChildAt(0).fingerClick()
        AppRun.idle()
        home.findViewById<View>(R.id.videoIconView).fingerClick()
        var camera: Intent? = null
        AppRun.await("the camera") { shadowOf(home).nextStartedActivityForResult?.intent?.takeIf { it.action == MediaStore.ACTION_VIDEO_CAPTURE }?.also { camera = it } != null }
        val output = camera!!.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        home.contentResolver.openOutputStream(output)!!.use { it.write(recorded) }
        val clip = DataSource.toDataSource(File(GalleryUtils.allMeDir, output.lastPathSegment!!).path)
        mapOf(METADATA_KEY_DURATION to "${seconds}000", METADATA_KEY_VIDEO_WIDTH to "32", METADATA_KEY_VIDEO_HEIGHT to "32", METADATA_KEY_VIDEO_ROTATION to "0")
            .forEach { (key, value) -> ShadowMediaMetadataRetriever.addMetadata(clip, key, value) }
        ShadowMediaPlayer.addMediaInfo(clip, ShadowMediaPlayer.MediaInfo(seconds * 1000, 0))
        shadowOf(home).receiveResult(camera, Activity.RESULT_OK, null)
        AppRun.idle()
        trim(clip)
        tap(dialog(), home.getString(R.string.general_save))
        home.findViewById<View>(R.id.createButton).fingerClick()
        assertTrue(shows(home, "Post posted success"))
        val video = server.posts(me).single()["video"].asJsonArray.single().asJsonObject
        return URL(video["mp4"].asJsonObject["uri"].asString).readBytes()
    }

    /** The place of an open post leads to what happens near it: a post of someone else made there. */
    @Test
    fun placeOfAPostShowsPostsNearIt() {
        val paris = ",\"geoPlace\":\"place_paris\",\"geoPoint\":[48.8566,2.3522]"
        post(server.createUser("Eve Marsh"), "Cafe on the corner", more = paris)
        post(signIn(), "Morning walk by the Seine", more = paris)
        val home = AppRun.launch() as HomeActivity
        assertTrue(shows(home, "Morning walk by the Seine"))
        find(home.window.decorView, MeCommentButton::class.java)!!.fingerClick()
        assertTrue(shows(home, "Paris"))
        find(home.window.decorView, View::class.java, R.id.post_geo_address_view)!!.fingerClick()
        assertTrue(shows(home, "Cafe on the corner"))
    }

    /** A place without coordinates opens what happens near it as well, its posts and people tabs included. */
    @Test
    fun placeWithoutCoordinatesOpensItsNearbyScreen() {
        signIn()
        val home = AppRun.launch() as HomeActivity
        val screen = AppRun.open(home, "tag_screen_nearby_events", all.me.app.model.geo.GeoPlace("place_paris", "Paris", null).apply { name = "Île-de-France" })
        assertTrue(shows(home, "Paris"))
        // its arguments, as the saved state parcels them, give the place back
        val parcel = android.os.Parcel.obtain().apply { writeBundle(screen.requireArguments()); setDataPosition(0) }
        val place = parcel.readBundle(javaClass.classLoader)!!.getSerializable("arg_geo_place") as all.me.app.model.geo.GeoPlace
        assertEquals("Paris" to "Île-de-France", place.placeName to place.name)
    }

    /** A failed load of the list of post authors, or of countries, shows its error row there. */
    @Test
    fun authorAndCountryListsShowTheErrorRowOfAFailedLoad() {
        val home = AppRun.launch()
        val parent = android.widget.FrameLayout(home)
        for (factory in listOf(AuthorsViewFactory(), CountryItemAdapter())) {
            assertTrue(factory.createViewHolder(parent, factory.getItemType(ErrorItem(), 0)) is ErrorHolder)
        }
    }

    /** The save button of a post of someone I follow, in the news feed, saves it on the server. */
    @Test
    fun saveButtonSavesAPost() {
        val fay = server.createUser("Fay Lin")
        post(fay, "Old map of the harbour")
        call(signIn(), "POST", "/users/$fay/subscription", "{}")
        val home = AppRun.launch() as HomeActivity
        assertTrue(shows(home, "Old map of the harbour"))
        assertEquals("Post actions save", find(home.window.decorView, MeSaveButton::class.java)!!.text.toString())
        find(home.window.decorView, MeSaveButton::class.java)!!.fingerClick()
        repeat(20) { AppRun.idle() }
        assertEquals(1, server.posts(fay).first()["connects"].asInt)
        assertEquals("Post actions saved", find(home.window.decorView, MeSaveButton::class.java)!!.text.toString())
    }

    /** The test clip uploaded to the stand-in by [me] and converted: the video as the app sends it. */
    private fun clip(me: String): JsonObject {
        val upload = AppRun.upload(me, "/video/upload", "tide.mp4", "video/mp4", javaClass.getResourceAsStream("/tide.mp4")!!.readBytes())
        val id = JsonParser.parseString(upload).asJsonObject["result"].asJsonArray[0].asJsonObject["_id"].asString
        return AppRun.result(me, "POST", "/video/convert/$id").asJsonObject
            .apply { add("cover", remove("covers").asJsonArray[0]) } // sent as the app sends it: the first cover
    }

    /** A video post of mine plays in the news feed: Toro's container picks its row, ExoPlayer gets the post's video address. */
    @Test
    fun videoPostPlaysInTheNewsFeed() {
        val me = signIn()
        val video = clip(me)
        post(me, "High tide at noon", ",\"video\":[$video]")
        val home = AppRun.launch() as HomeActivity
        assertTrue(shows(home, "High tide at noon"))
        val list = find(home.window.decorView, Container::class.java)!!
        val row = (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) }.filterIsInstance<PostVideoHolder>().single()
        val player = row.playerView.player as ExoPlayer
        assertEquals(video["mp4"].asJsonObject["uri"].asString, player.currentMediaItem!!.playbackProperties!!.uri.toString())
        val playing = { row.isPlaying() && player.playWhenReady && player.playbackState >= Player.STATE_READY }
        repeat(50) { if (!playing()) AppRun.idle() }
        assertTrue(playing()) // ready (or, the clip being short, played to its end) and playing; Robolectric has no video decoder, so no frame is drawn
        find(row.itemView, MeCommentButton::class.java)!!.fingerClick()
        repeat(10) { AppRun.idle() }
        val header = find(home.window.decorView, RecyclerView::class.java, R.id.headerRecyclerView)!!
        assertTrue(header.getChildViewHolder(header.getChildAt(0)) is PostVideoHolder) // the post viewer opens on its video row
    }

    /** A product on sale with one video and no photo shows on the news tab's shop page on its video row. */
    @Test
    fun productWithAVideoShowsInTheNewsFeed() {
        val me = signIn()
        call(me, "POST", "/shop/products", "{\"title\":\"Tide clock\",\"price\":5,\"videos\":[${clip(me)}]}")
        val home = AppRun.launch() as HomeActivity
        AppRun.idle()
        (shownView(home.window.decorView, R.id.mePager) as MePager).currentItem = 1
        assertTrue(shows(home, "Tide clock"))
        val row = row(home.window.decorView, "Tide clock")
        assertTrue((row.parent as RecyclerView).getChildViewHolder(row) is VideoPostHolder)
    }
}
