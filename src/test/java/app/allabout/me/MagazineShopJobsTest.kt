package app.allabout.me

import app.allabout.me.AppRun.fingerClick
import app.allabout.me.AppRun.call
import app.allabout.me.AppRun.ids
import app.allabout.me.AppRun.result
import aam.allabout.me.presentation.ui.fragments.showcase.home.OpenShowcaseParams
import aam.allabout.me.presentation.ui.home.HomeActivity
import all.me.app.ui.widgets.buttons.MeFollowButton
import aam.allabout.me.presentation.ui.fragments.magazines.magazine.MagazineTabsFragment
import all.me.core.ui.widgets.edittext.static_edittext.MeStaticEditText
import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import androidx.fragment.app.Fragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** Magazines and the showcase: the real app against the server stand-in, signed in as Ann. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DevServerApp::class)
class MagazineShopJobsTest {
    private val ann = AppRun.server.createUser("Ann Shop", email = "ann@example.com").also { AppRun.signIn(it) }
    private lateinit var home: HomeActivity

    private fun magazine(owner: String, title: String): String =
        result(owner, "POST", "/magazines", "{\"title\":\"$title\",\"category\":1}").asJsonObject["_id"].asString

    /** Starts the app signed in as Ann and opens a screen in the shown tab, as the app's screen router does. */
    private fun open(key: String, param: Any? = null): Fragment {
        home = AppRun.launchAs(ann)
        return AppRun.open(home, key, param)
    }

    /** The screen on top in the shown tab. */
    private fun screen(): Fragment = AppRun.topScreen(home)

    /** Waits until the screen on top shows [text] (screens sync in the background). */
    private fun shows(text: String) = AppRun.shows(text) { screen().view!! }

    private fun shown() = AppRun.describe(screen())

    /** Taps the list row that shows [text], as a finger would. */
    private fun tap(text: String) = AppRun.tapRow(screen().view!!, text)

    /** Opens [owner]'s magazine [title] from the list of their magazines, as a link to it does. */
    private fun openMagazine(owner: String, title: String) {
        open("tag_screen_user_magazines", owner)
        assertTrue(shown(), shows(title))
        tap(title)
    }

    /** A user's showcase lists the product on sale. */
    @Test
    fun showcaseListsAProductOnSale() {
        val bob = AppRun.server.createUser("Bob Stone", "bob@example.com")
        call(bob, "POST", "/shop/products", "{\"title\":\"Red bicycle\",\"price\":12}")
        open("tag_screen_showcase", OpenShowcaseParams(bob, bob))
        assertTrue(shown(), shows("Red bicycle"))
    }

    /** The follow button in a magazine's header subscribes me to it. */
    @Test
    fun followButtonSubscribesToTheMagazine() {
        val bob = AppRun.server.createUser("Bob Stone", "bob@example.com")
        val mag = magazine(bob, "Bird Watch")
        openMagazine(bob, "Bird Watch")
        assertTrue(shown(), shows("Bird Watch"))
        screen().view!!.findViewById<MeFollowButton>(R.id.followButton).fingerClick()
        repeat(10) { AppRun.idle() }
        assertEquals(listOf(ann), ids(result(bob, "GET", "/magazines/$mag/subscriber")))
    }

    /** The members counter of a magazine opens its members, listing a subscriber by name. */
    @Test
    fun membersCounterListsASubscriber() {
        val bob = AppRun.server.createUser("Bob Stone", "bob@example.com")
        val carl = AppRun.server.createUser("Carl Reed", "carl@example.com")
        val mag = magazine(bob, "Chess Corner")
        call(carl, "POST", "/magazines/$mag/subscription")
        openMagazine(bob, "Chess Corner")
        assertTrue(shown(), shows("Chess Corner"))
        screen().view!!.findViewById<View>(R.id.text_members_count).fingerClick()
        assertTrue(shown(), shows("Carl Reed"))
    }

    /** My admin magazines list the magazine I made. */
    @Test
    fun myMagazinesListTheOneIMade() {
        magazine(ann, "Tea Club")
        open("tag_screen_user_admin_magazines", ann)
        assertTrue(shown(), shows("Tea Club"))
        assertTrue("the search is shown", screen().view!!.findViewById<View>(R.id.searchView).isShown)
    }

    /** A magazine opens with its title, the preview of its showcase and its articles. */
    @Test
    fun magazineShowsItsTitleShowcaseAndArticle() {
        val bob = AppRun.server.createUser("Bob Stone", "bob@example.com")
        val mag = magazine(bob, "Garden Notes")
        call(bob, "POST", "/magazines/$mag/posts", "{\"text\":\"Planting tulips\"}")
        call(bob, "POST", "/shop/products", "{\"title\":\"Seed packet\",\"price\":3,\"placement\":{\"_id\":\"$mag\",\"collection\":\"magazines\"}}")
        openMagazine(bob, "Garden Notes")
        assertTrue(shown(), shows("Garden Notes"))
        assertTrue(shown(), shows("Seed packet"))
        screen().view!!.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_view).scrollToPosition(4)
        assertTrue(shown(), shows("Planting tulips"))
    }

    /** The magazine editor, opened without a magazine, creates one from its title and opens it. */
    @Test
    fun editorCreatesAMagazineAndOpensIt() {
        val editor = open("tag_screen_edit_magazine").view!!
        editor.findViewById<MeStaticEditText>(R.id.magazine_title_edit).setText("River Sketches")
        pause()
        editor.findViewById<View>(R.id.magazine_create_button).fingerClick()
        repeat(50) { if (screen() !is MagazineTabsFragment) AppRun.idle() }
        assertTrue(shown(), screen() is MagazineTabsFragment && shows("River Sketches"))
        val mine = result(ann, "GET", "/users/$ann/magazines/administrators").asJsonArray
        assertEquals(listOf("River Sketches"), mine.map { it.asJsonObject["title"].asString })
    }

    /** Opens my magazine [title] from the list of the magazines I run. */
    private fun openMine(title: String) {
        open("tag_screen_user_admin_magazines", ann)
        assertTrue(shown(), shows(title))
        tap(title)
        assertTrue(shown(), shows(title))
    }

    /** The user takes a moment: the app's buttons drop a tap within 500 ms of uptime 0, where Robolectric's clock starts. */
    private fun pause() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /** Waits while [cond] holds (the app calls the server in the background). */
    private fun waitWhile(cond: () -> Boolean) = repeat(50) { if (cond()) AppRun.idle() }

    /** EDIT in my magazine's menu opens the editor on it; the new title and a cover from the camera that I save there reach the server, and the magazine still opens with its name. */
    @Test
    fun myMagazineIsEditedFromItsMenu() {
        val mag = magazine(ann, "Moss Club")
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA, true)
        openMine("Moss Club")
        screen().view!!.findViewById<View>(R.id.image_dots).fingerClick()
        AppRun.idle()
        AppRun.tap(AppRun.dialog(), home.getString(R.string.menu_action_edit))
        val editor = screen().view!!.findViewById<MeStaticEditText>(R.id.magazine_title_edit)
        waitWhile { editor.text.toString() != "Moss Club" }
        editor.setText("Moss Society")
        pause()
        screen().view!!.findViewById<View>(R.id.layout_action_change_cover_view).fingerClick()
        AppRun.idle()
        AppRun.tap(AppRun.dialog(), home.getString(R.string.profile_action_camera))
        val camera = shadowOf(home).nextStartedActivityForResult.intent
        home.contentResolver.openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)!!)!!
            .use { Bitmap.createBitmap(1200, 1600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(home).receiveResult(camera, Activity.RESULT_OK, null)
        AppRun.crop(home)
        pause()
        screen().view!!.findViewById<View>(R.id.magazine_edit_button).fingerClick()
        fun stored() = result(ann, "GET", "/magazines/$mag").asJsonArray[0].asJsonObject
        waitWhile { stored()["title"].asString == "Moss Club" }
        assertEquals("Moss Society", stored()["title"].asString)
        assertTrue(stored().has("cover"))
        waitWhile { screen().view?.findViewById<View>(R.id.magazine_edit_button) != null } // once saved, the app leaves the editor for its main tab
        AppRun.open(home, "tag_screen_user_admin_magazines", ann) // opened anew, as openMine does (without a restart)
        assertTrue(shown(), shows("Moss Society"))
        tap("Moss Society")
        assertTrue(shown(), shows("Moss Society"))
    }

    /** The "write" row of my magazine opens a new article; the text I send there is published in the magazine. */
    @Test
    fun anArticleWrittenInMyMagazineIsPublishedThere() {
        val mag = magazine(ann, "Pond Life")
        openMine("Pond Life")
        screen().view!!.findViewById<View>(R.id.magazine_write_layout_root).fingerClick()
        repeat(5) { AppRun.idle() }
        screen().view!!.findViewById<android.widget.EditText>(R.id.inputEditText).setText("Frogs are back")
        pause()
        screen().view!!.findViewById<View>(R.id.createButton).fingerClick()
        fun texts() = result(ann, "GET", "/magazines/$mag/posts").asJsonArray.map { it.asJsonObject["text"].asString }
        waitWhile { texts().isEmpty() }
        assertEquals(listOf("Frogs are back"), texts())
    }

    /** My deleted magazine stays in the list of the magazines I run and opens in its deleted state; its recover button brings it back. */
    @Test
    fun myDeletedMagazineIsRecovered() {
        val mag = magazine(ann, "Old Maps")
        call(ann, "DELETE", "/magazines/$mag")
        openMine("Old Maps")
        assertTrue(shown(), shows(home.getString(R.string.magazine_editor_action_recover)))
        pause()
        screen().view!!.findViewById<View>(R.id.shimmerButton).fingerClick()
        val bob = AppRun.server.createUser("Bob Stone", "bob@example.com")
        waitWhile { runCatching { call(bob, "GET", "/magazines/$mag") }.isFailure }
        assertEquals("Old Maps", result(bob, "GET", "/magazines/$mag").asJsonArray[0].asJsonObject["title"].asString)
    }
}
