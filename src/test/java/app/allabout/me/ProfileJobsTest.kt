package app.allabout.me

import app.allabout.me.AppRun.fingerClick
import app.allabout.me.AppRun.call
import app.allabout.me.AppRun.dialog
import app.allabout.me.AppRun.frames
import app.allabout.me.AppRun.shows
import app.allabout.me.AppRun.shownView
import app.allabout.me.AppRun.tap
import aam.allabout.me.presentation.mvp.AppScreenRouter
import aam.allabout.me.presentation.ui.home.HomeActivity
import all.me.app.ui.widgets.MeBottomNavigationBar
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** People and profile: the real app against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DevServerApp::class)
class ProfileJobsTest {
    private val server get() = AppRun.server

    private fun signedIn(name: String): Pair<String, HomeActivity> =
        server.createUser(name, name.replace(" ", ".").lowercase() + "@mail.test").let { it to AppRun.launchAs(it) }

    private fun counter(id: String, name: String) =
        server.user(id)!!.getAsJsonObject("counter").getAsJsonObject("users").get(name).asInt

    /** Waits for the stand-in's [name] counter of [id] to become [value]. */
    private fun counterBecomes(id: String, name: String, value: Int): Int {
        repeat(50) { if (counter(id, name) != value) AppRun.idle() }
        return counter(id, name)
    }

    /** Signed in as Anna, on Bo's profile, opened over my profile tab by the app's router. */
    private fun onBosProfile(setUp: (String) -> Unit = {}): Triple<String, String, Activity> {
        val bo = server.createUser("Bo Chan", "bo@mail.test").also(setUp)
        val (me, home) = signedIn("Anna Lind")
        home.selectNavItem(MeBottomNavigationBar.ItemType.TYPE_PROFILE)
        assertTrue(shows(home, "Anna Lind"))
        get(AppScreenRouter::class.java).openProfile(bo)
        assertTrue(shows(home, "Bo Chan"))
        return Triple(me, bo, home)
    }

    /** The profile tab shows my name. */
    @Test
    fun myProfileTabShowsMyName() {
        val (_, home) = signedIn("Anna Lind")
        home.selectNavItem(MeBottomNavigationBar.ItemType.TYPE_PROFILE)
        assertTrue(shows(home, "Anna Lind"))
    }

    /** Another user's profile shows their name (onBosProfile), status and posts. */
    @Test
    fun anotherUsersProfileShowsTheirNameStatusAndPosts() {
        val (_, _, home) = onBosProfile { bo ->
            call(bo, "POST", "/users/$bo/settings/profile", "{\"status\":\"Out hiking\"}")
            AppRun.post(bo, "Morning walk by the river")
        }
        assertTrue(shows(home, "Out hiking"))
        assertTrue(shows(home, "Morning walk by the river"))
    }

    /** Follow from the profile reaches the server and the button changes; unfollow through its sheet. */
    @Test
    fun followAndUnfollowFromTheProfile() {
        val (_, bo, home) = onBosProfile()
        val button = shownView(home.window.decorView, R.id.followButton) as TextView
        val label = button.text.toString()
        button.fingerClick()
        assertEquals(1, counterBecomes(bo, "subscribers", 1))
        repeat(20) { if (button.text.toString() == label) AppRun.idle() }
        assertTrue(button.text.toString() != label)
        button.fingerClick()
        AppRun.idle()
        tap(dialog(), "User menu unsubscribe")
        assertEquals(0, counterBecomes(bo, "subscribers", 0))
    }

    /** Block from the profile's action sheet, then unblock with the profile's button. */
    @Test
    fun blockAndUnblockFromTheProfile() {
        val (me, _, home) = onBosProfile()
        shownView(home.window.decorView, R.id.actionView)!!.fingerClick()
        AppRun.idle()
        tap(dialog(), "User menu block")
        assertEquals(1, counterBecomes(me, "blacklist", 1))
        val button = shownView(home.window.decorView, R.id.followButton) as TextView
        repeat(20) { if (button.text.toString() != "User profile action unblock") AppRun.idle() }
        assertEquals("User profile action unblock", button.text.toString())
        button.fingerClick()
        assertEquals(0, counterBecomes(me, "blacklist", 0))
    }

    /** The subscribers counter on my profile opens the list of my subscribers. */
    @Test
    fun mySubscribersList() {
        val bo = server.createUser("Bo Chan", "bo@mail.test")
        val me = server.createUser("Anna Lind", "anna@mail.test")
        call(bo, "POST", "/users/$me/subscription", "{}")
        val home = AppRun.launchAs(me)
        home.selectNavItem(MeBottomNavigationBar.ItemType.TYPE_PROFILE)
        assertTrue(shows(home, "Anna Lind"))
        shownView(home.window.decorView, R.id.subscribersCount)!!.fingerClick()
        assertTrue(shows(home, "Bo Chan"))
    }

    /** A new status typed in the profile editor is saved to the server. */
    @Test
    fun editedStatusIsSavedToTheServer() {
        val (me, home) = signedIn("Anna Lind")
        home.selectNavItem(MeBottomNavigationBar.ItemType.TYPE_PROFILE)
        assertTrue(shows(home, "Anna Lind"))
        // the menu icon opens the profile menu; its edit item opens the editor once the menu has closed
        shownView(home.window.decorView, R.id.toolbarHomeItem)!!.fingerClick()
        frames(home)
        shownView(home.window.decorView, R.id.profileMenuEdit)!!.fingerClick()
        frames(home)
        (shownView(home.window.decorView, R.id.statusText) as EditText).setText("Out hiking")
        repeat(10) { AppRun.idle() }
        shownView(home.window.decorView, R.id.buttonSave)!!.fingerClick()
        fun status() = server.user(me)!!.get("status")?.takeIf { !it.isJsonNull }?.asString
        repeat(50) { if (status() == null) AppRun.idle() }
        assertEquals("Out hiking", status())
    }

    /** My account is private; Bo's request waits in my activity tab until I allow it there. */
    @Test
    fun approveAPendingSubscriber() {
        val (me, home) = pendingRequestInMyActivityTab()
        val button = shownView(home.window.decorView, R.id.followButton) as TextView
        button.fingerClick()
        assertEquals(1, counterBecomes(me, "subscribers", 1))
    }

    /** "show all" of the requests box in my activity tab opens the requests screen with its title. */
    @Test
    fun pendingSubscribersShowAllOpensTheirScreen() {
        val (_, home) = pendingRequestInMyActivityTab()
        shownView(home.window.decorView, R.id.subscribersShowAll, sized = true)!!.fingerClick()
        assertTrue(shows(home, "Subscribers title text"))
    }

    /** My account is private and Bo asked to subscribe: my activity tab opens, showing his request. */
    private fun pendingRequestInMyActivityTab(): Pair<String, HomeActivity> {
        val bo = server.createUser("Bo Chan", "bo@mail.test")
        val me = server.createUser("Anna Lind", "anna@mail.test")
        call(me, "POST", "/users/$me/settings/privacy", "{\"privacy\":0}")
        call(bo, "POST", "/users/$me/subscription", "{}")
        val home = AppRun.launchAs(me)
        home.selectNavItem(MeBottomNavigationBar.ItemType.TYPE_NOTIFICATION)
        assertTrue(shows(home, "Bo Chan"))
        return me to home
    }

    /** The people search (from the feed's toolbar) leads to finding friends from contacts; without contacts, the invite block offers my link to other apps. */
    @Test
    fun inviteFriendsFromTheRecommendations() {
        server.createUser("Bo Chan", "bo@mail.test") // the search lists people (not me): its invite row heads a list that is not empty
        val (me, home) = signedIn("Anna Lind")
        AppRun.idle()
        shownView(home.window.decorView, R.id.toolbarHomeItem)!!.fingerClick()
        assertTrue(shows(home, "Recommend contacts open"))
        tap(home.window.decorView, "Recommend contacts open")
        shownView(home.window.decorView, R.id.inviteLayout)!!.fingerClick()
        repeat(20) { AppRun.idle() }
        val chooser = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("/" + server.user(me)!!.get("name").asString))
    }
}
