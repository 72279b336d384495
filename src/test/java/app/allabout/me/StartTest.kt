package app.allabout.me

import aam.allabout.me.app.App
import aam.allabout.me.presentation.ui.home.HomeActivity
import aam.allabout.me.presentation.ui.main.MainActivity
import all.me.app.net.token.TokenStore
import all.me.app.utils.PrefUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** J1: the app starts to the sign-in screen, or to home when a session is stored. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DevServerApp::class)
class StartTest {
    @Test
    fun signedOutUserLandsOnMain() {
        assertEquals(MainActivity::class.java, AppRun.launch().javaClass)
    }

    @Test
    fun storedSessionLandsOnHome() {
        val userId = AppRun.server.createUser("Ann Lee", "ann@example.com")
        KoinJavaComponent.get(TokenStore::class.java).token = AppRun.server.tokenFor(userId)
        PrefUtils.setProfileId(RuntimeEnvironment.getApplication() as App, userId)
        assertEquals(HomeActivity::class.java, AppRun.launch().javaClass)
    }
}
