package app.allabout.me

import app.allabout.me.AppRun.fingerClick
import app.allabout.me.AppRun.call
import app.allabout.me.AppRun.shownView
import aam.allabout.me.app.App
import aam.allabout.me.presentation.service.AAMFirebaseMessagingService
import aam.allabout.me.presentation.ui.dev.DevSettingsActivity
import aam.allabout.me.presentation.ui.home.DeepLinkActivity
import aam.allabout.me.presentation.ui.fragments.posts.viewer.PostViewerFragment
import aam.allabout.me.presentation.ui.home.HomeActivity
import aam.allabout.me.presentation.ui.share.ShareActivity
import aam.allabout.me.presentation.ui.share.ShareActivityWrapper
import aam.allabout.me.util.PushNotifications
import all.me.app.ui.widgets.MeBottomNavigationBar
import all.me.app.utils.PrefUtils
import all.me.core.ui.widgets.MePager
import all.me.core.ui.widgets.autolinklibrary.AutoLinkTextView
import android.Manifest
import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import com.google.firebase.messaging.RemoteMessage
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/** Discovery and the ways in from outside the app, signed in as Ann. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DevServerApp::class)
class OutsideJobsTest {
    private val app get() = RuntimeEnvironment.getApplication() as App

    private fun signIn(): String = AppRun.signIn(AppRun.server.createUser("Ann Lee", "ann@example.com"))

    /** Idles (letting time pass) until [get] gives a value. */
    private fun <T : Any> await(what: String, get: () -> T?): T {
        repeat(60) { ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS); AppRun.idle(); get()?.let { return it } }
        throw AssertionError("timed out waiting for $what")
    }

    /** Waits until some text on the screen contains [text]. */
    private fun shows(a: Activity, text: String) = await("\"$text\" on the screen") { AppRun.texts(a.window.decorView).any { text in it }.takeIf { it } }

    /** The one notification the app has posted. */
    private fun posted(): Notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()

    /** Opens the app by [link] as the system does: the link activity, then the screens it starts; it ends on home. */
    private fun openedBy(link: Intent): Activity =
        AppRun.follow(Robolectric.buildActivity(DeepLinkActivity::class.java, link).setup()).also { assertEquals(HomeActivity::class.java, it.javaClass) }

    /** Bob Stone follows Ann; the server stand-in notifies her. */
    private fun bobFollows(ann: String) = AppRun.server.createUser("Bob Stone", "bob@example.com").also { call(it, "POST", "/users/$ann/subscription", "{}") }

    /** Someone followed me; the activity tab lists it. */
    @Test
    fun activityTabShowsANewFollower() {
        bobFollows(signIn())
        val home = AppRun.launch() as HomeActivity
        home.selectNavItem(MeBottomNavigationBar.ItemType.TYPE_NOTIFICATION)
        shows(home, "Bob Stone")
    }

    /** The news tab's second page lists what people sell. */
    @Test
    fun shopItemsInTheNewsTab() {
        val bob = AppRun.server.createUser("Bob Stone", "bob@example.com")
        call(bob, "POST", "/shop/products", "{\"title\":\"Sourdough loaf\",\"price\":3}")
        signIn()
        val home = AppRun.launch() as HomeActivity
        AppRun.idle()
        (shownView(home.window.decorView, R.id.mePager) as MePager).currentItem = 1
        shows(home, "Sourdough loaf")
    }

    /**
     * A follow push is posted in its channel with the sender's text; tapping it opens the app on the
     * activity tab. The push arrives through the handler the app's messaging service hands each category to.
     */
    @Test
    fun followPushIsShownAndItsTapOpensTheActivityTab() {
        bobFollows(signIn())
        val push = mapOf("type" to "notification", "notificationType" to "5", "_id" to "n1", "title" to "Bob Stone", "body" to "follows you")
        assertEquals(2, PushNotifications.getPushParams(push).category)
        PushNotifications.showFollowNotification(push)
        val shown = posted()
        assertEquals("follows_channel_id", shown.channelId)
        assertEquals("Bob Stone", shown.extras.getString(Notification.EXTRA_TITLE))
        val home = openedBy(shadowOf(shown.contentIntent).savedIntent)
        shows(home, "Bob Stone")
    }

    /** A web link to the app's events page opens the hot tab, with a post of someone I don't follow. */
    @Test
    fun eventsLinkOpensTheHotTab() {
        val bob = AppRun.server.createUser("Bob Stone", "bob@example.com")
        call(bob, "POST", "/users/$bob/posts", "{\"text\":\"Sunset over the bay\"}")
        signIn()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/events")).setPackage(app.packageName)
        val info = app.packageManager.resolveActivity(link, 0)!!.activityInfo
        assertEquals(DeepLinkActivity::class.java.name, info.name)
        val home = openedBy(link.setClassName(app, info.name))
        shows(home, "Sunset over the bay")
    }

    /** A web link to a post opens the post in the viewer. */
    @Test
    fun postLinkOpensThePostViewer() = postLinkOpensTheViewer("")

    /** A shared post link that carries a query string opens that post in the viewer. */
    @Test
    fun sharedPostLinkWithAQueryOpensThePostViewer() = postLinkOpensTheViewer("?share=true")

    /** Signed in, a web link to Bob's post ending in [suffix] opens the post in the viewer. */
    private fun postLinkOpensTheViewer(suffix: String) {
        val post = AppRun.post(AppRun.server.createUser("Bob Stone", "bob@example.com"), "Sunset over the bay")
        signIn()
        val home = openedBy(Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/post/$post$suffix")).setClassName(app, DeepLinkActivity::class.java.name))
        fun viewer(fm: FragmentManager): Fragment? = fm.fragments.firstOrNull { it is PostViewerFragment && it.view?.isShown == true }
            ?: fm.fragments.asSequence().mapNotNull { viewer(it.childFragmentManager) }.firstOrNull()
        await("the post in the viewer") { viewer((home as HomeActivity).supportFragmentManager)?.view?.let { v -> AppRun.texts(v).takeIf { t -> t.any { "Sunset over the bay" in it } } } }
    }

    /** A photo shared from another app opens the new-post screen over home, where a place is picked. */
    @Test
    fun sharedPhotoOpensNewPost() {
        signIn()
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val photo = File(app.cacheDir, "walk.jpg").apply { writeBytes(ByteArray(16)) }
        val send = Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(photo))
            .setClassName(app, ShareActivityWrapper::class.java.name)
        val wrapper = Robolectric.buildActivity(ShareActivityWrapper::class.java, send).setup().get()
        // The wrapper starts home, then the share screen, with one intent it re-targets (the test's record keeps the last target).
        shadowOf(wrapper).nextStartedActivity
        val next = shadowOf(wrapper).nextStartedActivity
        assertEquals(ShareActivity::class.java.name, next.component!!.className)
        val share = Robolectric.buildActivity(ShareActivity::class.java, next).setup().get()
        AppRun.idle()
        assertTrue(share.supportFragmentManager.fragments.map { it.javaClass.simpleName }.toString(),
            share.supportFragmentManager.findFragmentById(R.id.fragmentContainer) is app.allabout.me.presentation.ui.fragments.create_post.CreatePostFragment)
        // a place picked for the post stays in the screen's state, with what follows it, once parcelled
        val create = share.supportFragmentManager.findFragmentById(R.id.fragmentContainer)!!
        create.onActivityResult(666, Activity.RESULT_OK, Intent().putExtra("selected_geo_place", all.me.app.model.geo.GeoPlace("place_paris", "Paris", null)))
        AppRun.idle()
        val parcel = android.os.Parcel.obtain().apply { writeBundle(Bundle().also { create.onSaveInstanceState(it) }); setDataPosition(0) }
        val params = parcel.readBundle(javaClass.classLoader)!!.getSerializable("key_create_params") as app.allabout.me.presentation.ui.fragments.create_post.CreatePostUiParams
        assertEquals("Paris" to emptyList<Any>(), params.geoPlace?.placeName to params.videos)
    }

    /** The developer settings open by their intent action; picking another backend stores it. */
    @Test
    fun devSettingsSwitchBackend() {
        val open = Intent(DevSettingsActivity.ACTION).setPackage(app.packageName)
        val info = app.packageManager.resolveActivity(open, 0)!!.activityInfo
        assertEquals(DevSettingsActivity::class.java.name, info.name)
        val dev = Robolectric.buildActivity(DevSettingsActivity::class.java, open.setClassName(app, info.name)).setup().get()
        assertTrue(dev.findViewById<RadioButton>(R.id.server_local).isChecked)
        dev.findViewById<RadioButton>(R.id.server_test).fingerClick()
        await("the new backend stored") { PrefUtils.getInt(DevSettingsActivity.DEV_SERVER, 0).takeIf { it == DevSettingsActivity.SERVER_TEST } }
    }

    /** When the remote config names a newer version, the app asks to update and opens the store. */
    @Test
    fun newerVersionPromptsAnUpdate() {
        signIn()
        AppRun.server.config.addProperty("current_app_version_code", Int.MAX_VALUE)
        try {
            val home = AppRun.launch()
            val prompt = await("the update prompt") { ShadowDialog.getLatestDialog() }.window!!.decorView
            assertTrue(AppRun.texts(prompt).toString(), AppRun.texts(prompt).contains(app.getString(R.string.version_update_title_text)))
            assertTrue(prompt.findViewById<View>(R.id.modalBtnPositive).fingerClick())
            assertEquals("market://details?id=" + app.packageName, shadowOf(home).nextStartedActivity.dataString)
        } finally {
            AppRun.server.config.addProperty("current_app_version_code", 0)
        }
    }

    /** While home is open, a new follower arrives over the socket and the activity tab shows a badge. */
    @Test
    fun liveNotificationShowsTheBadge() {
        val ann = signIn()
        val home = AppRun.launch() as HomeActivity
        val badge = home.findViewById<View>(MeBottomNavigationBar.ItemType.TYPE_BADGE.labelRes)
        AppRun.idle()
        assertTrue(badge.visibility != View.VISIBLE)
        bobFollows(ann)
        await("the badge") { badge.takeIf { it.visibility == View.VISIBLE } }
    }

    /** A chat push handed to the app's messaging service is posted in the chats channel and reported delivered. */
    @Test
    fun chatPushThroughTheMessagingServiceIsShownAndDelivered() {
        val ann = signIn()
        val bob = AppRun.server.createUser("Bob Stone", "bob@example.com")
        call(bob, "POST", "/conversations", "{\"users\":[\"$ann\"]}")
        val chat = AppRun.server.conversations(bob).single { ann in it.toString() }["_id"].asString
        call(bob, "POST", "/conversations/messages", "{\"conversationId\":\"$chat\",\"type\":\"text\",\"text\":\"Lunch at noon?\"}")
        val message = AppRun.server.messages(chat).last()["_id"].asString
        val push = Bundle().apply {
            mapOf("type" to "message", "_id" to message, "dialog" to chat, "title" to "Bob Stone", "body" to "Lunch at noon?").forEach { (k, v) -> putString(k, v) }
        }
        Robolectric.setupService(AAMFirebaseMessagingService::class.java).onMessageReceived(RemoteMessage(push))
        val shown = posted()
        assertEquals("messages_channel_id", shown.channelId)
        assertEquals("Lunch at noon?", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        await("the delivery report") { AppRun.server.messages(chat).last()["delivered"].toString().takeIf { ann in it } }
    }

    /** Signs in, posts [text] with a link to [site] and taps the link in the feed; returns home. */
    private fun tapPostedLink(text: String, site: String): Activity {
        val ann = signIn()
        call(ann, "POST", "/users/$ann/posts", "{\"text\":\"$text\"}")
        val home = AppRun.launch() as HomeActivity
        fun link(v: View): AutoLinkTextView? = (v as? AutoLinkTextView)?.takeIf { it.isShown && site in it.text }
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().mapNotNull { link(g.getChildAt(it)) }.firstOrNull() }
        val link = await("the post's link") { link(home.window.decorView) }
        (link.text as Spanned).getSpans(0, link.text.length, ClickableSpan::class.java).single().onClick(link)
        return home
    }

    /** A link in a post to a site off the app's list warns first, then opens in the browser. */
    @Test
    fun outsideLinkWarnsThenOpens() {
        val home = tapPostedLink("Our menu: https://bakery.example/menu", "bakery.example")
        val prompt = await("the warning") { ShadowDialog.getLatestDialog() }.window!!.decorView
        assertTrue(AppRun.texts(prompt).toString(), AppRun.texts(prompt).contains(app.getString(R.string.external_link_modal_title)))
        assertTrue(prompt.findViewById<View>(R.id.modalBtnPositive).fingerClick())
        assertEquals("https://bakery.example/menu", shadowOf(home).nextStartedActivity.dataString)
    }

    /** A link to a site on the app's list (the stand-in's own host) opens in the browser without the warning. */
    @Test
    fun listedLinkOpensWithoutWarning() {
        val site = AppRun.server.baseUrl + "/about"
        val home = tapPostedLink("Our site: $site", "127.0.0.1")
        assertEquals(site, shadowOf(home).nextStartedActivity?.dataString)
        assertEquals(null, ShadowDialog.getLatestDialog())
    }
}
