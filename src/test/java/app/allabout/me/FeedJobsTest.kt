package app.allabout.me

import aam.allabout.me.app.App
import aam.allabout.me.presentation.ui.home.HomeActivity
import all.me.app.net.token.TokenStore
import all.me.app.utils.PrefUtils
import all.me.app.ui.widgets.MeBottomNavigationBar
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

    /** Stores a post of [me] on the server stand-in; returns its id. */
    private fun post(me: String, text: String): String {
        val c = URL(AppRun.server.baseUrl + "/users/$me/posts").openConnection() as HttpURLConnection
        c.requestMethod = "POST"; c.doOutput = true
        c.setRequestProperty("Authorization", "Bearer " + AppRun.server.tokenFor(me))
        c.setRequestProperty("Content-Type", "application/json")
        c.outputStream.use { it.write("{\"text\":\"$text\"}".toByteArray()) }
        check(c.responseCode == 200) { c.errorStream?.reader()?.readText().orEmpty() }
        return AppRun.server.posts(me).first()["_id"].asString
    }

    /** Waits until the screen shows [text] (the feed syncs in the background). */
    private fun shows(home: HomeActivity, text: String): Boolean {
        repeat(50) { AppRun.idle(); if (text in AppRun.texts(home.window.decorView)) return true }
        return false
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
}
