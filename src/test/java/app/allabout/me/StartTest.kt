/*
 * Launches the app through AppRun against DevServerApp and checks which activity class comes up
 * first: MainActivity with no session, HomeActivity after a server user is created and signed in.
 */
package app.allabout.me

import aam.allabout.me.presentation.ui.home.HomeActivity
import aam.allabout.me.presentation.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The app starts to the sign-in screen, or to home when a session is stored. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DevServerApp::class)
class StartTest {
    @Test
    fun signedOutUserLandsOnMain() {
        assertEquals(MainActivity::class.java, AppRun.launch().javaClass)
    }

    @Test
    fun storedSessionLandsOnHome() {
        // signIn runs before launch so the session is already stored when the app picks its first
        // screen.
        AppRun.signIn(AppRun.server.createUser("Ann Lee", "ann@example.com"))
        assertEquals(HomeActivity::class.java, AppRun.launch().javaClass)
    }
}
