package app.allabout.me

import aam.allabout.me.presentation.ui.home.HomeActivity
import aam.allabout.me.presentation.ui.main.MainActivity
import all.me.core.ui.widgets.edittext.CodeInputView
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import app.allabout.me.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The account jobs through the sign-in screens of the signed-out start. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DevServerApp::class)
class AccountJobsTest {
    /** Idles until [done] holds (network calls run on background threads). */
    private fun await(what: String, done: () -> Boolean) {
        repeat(150) { AppRun.idle(); if (done()) return }
        throw AssertionError("timed out waiting for $what")
    }

    private fun tap(a: Activity, id: Int) { AppRun.idle(); assertTrue(a.findViewById<View>(id).performClick()) }

    private fun type(a: Activity, id: Int, text: String) {
        fun edit(v: View): EditText? = v as? EditText ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().mapNotNull { edit(g.getChildAt(it)) }.firstOrNull() }
        edit(a.findViewById(id))!!.setText(text)
    }

    /** Enters the code the server stand-in sent to [login] on the code screen. */
    private fun enterCode(a: Activity, login: String) {
        await("the code screen") { a.findViewById<View>(R.id.codeInputView) != null }
        a.findViewById<CodeInputView>(R.id.codeInputView).setCode(AppRun.server.lastCode(login)!!)
    }

    private fun next(a: Activity): Activity {
        await("the next activity") { shadowOf(a).peekNextStartedActivity() != null }
        val intent = shadowOf(a).nextStartedActivity
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
    }

    /** J2: phone number, then the SMS code, ends on home. */
    @Test
    fun j2SignInWithPhoneAndSmsCode() {
        AppRun.server.createUser("Phone User", phone = "+12025550101")
        val main = AppRun.launch()
        assertEquals(MainActivity::class.java, main.javaClass)
        tap(main, R.id.signInPhoneButton)
        await("the phone screen") { main.findViewById<View>(R.id.primaryInputView) != null }
        type(main, R.id.primaryInputView, "2025550101")
        tap(main, R.id.submitInputButton)
        enterCode(main, "+12025550101")
        assertEquals(HomeActivity::class.java, next(main).javaClass)
    }
}
