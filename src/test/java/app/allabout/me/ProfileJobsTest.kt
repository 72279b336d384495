package app.allabout.me

import aam.allabout.me.app.App
import aam.allabout.me.presentation.mvp.AppScreenRouter
import aam.allabout.me.presentation.ui.home.HomeActivity
import all.me.app.net.token.TokenStore
import all.me.app.ui.widgets.MeBottomNavigationBar
import all.me.app.utils.PrefUtils
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import okhttp3.MediaType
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** People and profile (J29-J34): the real app against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DevServerApp::class)
class ProfileJobsTest {
    private val server get() = AppRun.server

    private fun launchAs(me: String): HomeActivity {
        get(TokenStore::class.java).token = server.tokenFor(me)
        PrefUtils.setProfileId(RuntimeEnvironment.getApplication() as App, me)
        return AppRun.launch() as HomeActivity
    }

    private fun signedIn(name: String): Pair<String, HomeActivity> {
        val me = server.createUser(name, name.replace(" ", ".").lowercase() + "@mail.test")
        return me to launchAs(me)
    }

    private fun seen(home: Activity, text: String): Boolean {
        repeat(100) {
            AppRun.idle()
            if (AppRun.texts(home.window.decorView).any { it.contains(text) }) return true
        }
        println("Screen texts: " + AppRun.texts(home.window.decorView))
        return false
    }

    /** Lets animations run: the clock moves on and each frame is drawn, as on a device. */
    private fun frames(home: Activity) {
        val canvas = Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888))
        repeat(40) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            home.window.decorView.draw(canvas)
        }
        AppRun.idle()
    }

    /** [userId] calls the stand-in as itself. */
    private fun call(userId: String, method: String, path: String, json: String?): String {
        val body = json?.let { RequestBody.create(MediaType.parse("application/json"), it) }
        val request = Request.Builder().url(server.baseUrl + "/" + path).method(method, body)
            .header("Authorization", "Bearer " + server.tokenFor(userId)).build()
        return OkHttpClient().newCall(request).execute().body()!!.string()
    }

    /** The shown view with [id] in the screen on top (each opened screen is the last child). */
    private fun <T : View> shown(home: Activity, id: Int): T {
        fun all(v: View): Sequence<View> = sequenceOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().flatMap { all(g.getChildAt(it)) } } ?: emptySequence())
        @Suppress("UNCHECKED_CAST")
        return all(home.window.decorView).last { it.id == id && it.isShown } as T
    }

    private fun counter(id: String, name: String) =
        server.user(id)!!.getAsJsonObject("counter").getAsJsonObject("users").get(name).asInt

    /** Waits for the stand-in's [name] counter of [id] to become [value]. */
    private fun counterBecomes(id: String, name: String, value: Int): Int {
        repeat(50) { if (counter(id, name) != value) AppRun.idle() }
        return counter(id, name)
    }

    /** Signed in as Anna, on Bo's profile, opened over my profile tab by the app's router. */
    private fun onBosProfile(): Triple<String, String, Activity> {
        val bo = server.createUser("Bo Chan", "bo@mail.test")
        val (me, home) = signedIn("Anna Lind")
        home.selectNavItem(MeBottomNavigationBar.ItemType.TYPE_PROFILE)
        assertTrue(seen(home, "Anna Lind"))
        get(AppScreenRouter::class.java).openProfile(bo)
        assertTrue(seen(home, "Bo Chan"))
        return Triple(me, bo, home)
    }

    /** J29: the profile tab shows my name. */
    @Test
    fun myProfileTabShowsMyName() {
        val (_, home) = signedIn("Anna Lind")
        home.selectNavItem(MeBottomNavigationBar.ItemType.TYPE_PROFILE)
        assertTrue(seen(home, "Anna Lind"))
    }

    /** J29: another user's profile shows their name (onBosProfile). */
    @Test
    fun anotherUsersProfileShowsTheirName() {
        onBosProfile()
    }

    /** Taps [text] in the menu sheet shown last. */
    private fun tapInSheet(text: String) {
        val root = (ShadowDialog.getLatestDialog() as Dialog).window!!.decorView
        fun find(v: View): View? = if (v is TextView && v.text.toString() == text) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().mapNotNull { find(g.getChildAt(it)) }.firstOrNull() }
        var v: View? = find(root)
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        v!!.performClick()
        AppRun.idle()
    }

    /** J30: follow from the profile reaches the server and the button changes; unfollow through its sheet. */
    @Test
    fun followAndUnfollowFromTheProfile() {
        val (_, bo, home) = onBosProfile()
        val button = shown<TextView>(home, R.id.followButton)
        val label = button.text.toString()
        button.performClick()
        assertEquals(1, counterBecomes(bo, "subscribers", 1))
        repeat(20) { if (button.text.toString() == label) AppRun.idle() }
        assertTrue(button.text.toString() != label)
        button.performClick()
        AppRun.idle()
        tapInSheet("User menu unsubscribe")
        assertEquals(0, counterBecomes(bo, "subscribers", 0))
    }

    /** J31: block from the profile's action sheet, then unblock with the profile's button. */
    @Test
    fun blockAndUnblockFromTheProfile() {
        val (me, _, home) = onBosProfile()
        shown<View>(home, R.id.actionView).performClick()
        AppRun.idle()
        tapInSheet("User menu block")
        assertEquals(1, counterBecomes(me, "blacklist", 1))
        val button = shown<TextView>(home, R.id.followButton)
        repeat(20) { if (button.text.toString() != "User profile action unblock") AppRun.idle() }
        assertEquals("User profile action unblock", button.text.toString())
        button.performClick()
        assertEquals(0, counterBecomes(me, "blacklist", 0))
    }

    /** J33: the subscribers counter on my profile opens the list of my subscribers. */
    @Test
    fun mySubscribersList() {
        val bo = server.createUser("Bo Chan", "bo@mail.test")
        val me = server.createUser("Anna Lind", "anna@mail.test")
        call(bo, "POST", "users/$me/subscription", "{}")
        val home = launchAs(me)
        home.selectNavItem(MeBottomNavigationBar.ItemType.TYPE_PROFILE)
        assertTrue(seen(home, "Anna Lind"))
        shown<View>(home, R.id.subscribersCount).performClick()
        assertTrue(seen(home, "Bo Chan"))
    }

    /** J34: a new status typed in the profile editor is saved to the server. */
    @Test
    fun editedStatusIsSavedToTheServer() {
        val (me, home) = signedIn("Anna Lind")
        home.selectNavItem(MeBottomNavigationBar.ItemType.TYPE_PROFILE)
        assertTrue(seen(home, "Anna Lind"))
        // the menu icon opens the profile menu; its edit item opens the editor once the menu has closed
        shown<View>(home, R.id.toolbarHomeItem).performClick()
        frames(home)
        shown<View>(home, R.id.profileMenuEdit).performClick()
        frames(home)
        shown<EditText>(home, R.id.statusText).setText("Out hiking")
        repeat(10) { AppRun.idle() }
        shown<View>(home, R.id.buttonSave).performClick()
        fun status() = server.user(me)!!.get("status")?.takeIf { !it.isJsonNull }?.asString
        repeat(50) { if (status() == null) AppRun.idle() }
        assertEquals("Out hiking", status())
    }

    /** J32: my account is private; Bo's request waits in my activity tab until I allow it there. */
    @Test
    fun approveAPendingSubscriber() {
        val bo = server.createUser("Bo Chan", "bo@mail.test")
        val me = server.createUser("Anna Lind", "anna@mail.test")
        call(me, "POST", "users/$me/settings/privacy", "{\"privacy\":0}")
        call(bo, "POST", "users/$me/subscription", "{}")
        val home = launchAs(me)
        home.selectNavItem(MeBottomNavigationBar.ItemType.TYPE_NOTIFICATION)
        assertTrue(seen(home, "Bo Chan"))
        val button = shown<TextView>(home, R.id.followButton)
        button.performClick()
        assertEquals(1, counterBecomes(me, "subscribers", 1))
    }


    /** Taps the shown text [text] (its nearest clickable parent). */
    private fun tap(home: Activity, text: String) {
        fun find(v: View): View? = if (v is TextView && v.text.toString() == text && v.isShown) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().mapNotNull { find(g.getChildAt(it)) }.firstOrNull() }
        var v: View? = find(home.window.decorView)
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        v!!.performClick()
    }

    /** J35: the people search (from the feed's toolbar) leads to finding friends from contacts; without contacts, the invite block offers my link to other apps. */
    @Test
    fun inviteFriendsFromTheRecommendations() {
        server.createUser("Bo Chan", "bo@mail.test") // the search lists people (not me): its invite row heads a list that is not empty
        val (me, home) = signedIn("Anna Lind")
        AppRun.idle()
        shown<View>(home, R.id.toolbarHomeItem).performClick()
        assertTrue(seen(home, "Recommend contacts open"))
        tap(home, "Recommend contacts open")
        AppRun.idle()
        shown<View>(home, R.id.inviteLayout).performClick()
        repeat(20) { AppRun.idle() }
        val chooser = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("/" + server.user(me)!!.get("name").asString))
    }

}
