package app.allabout.me

import app.allabout.me.AppRun.fingerClick
import app.allabout.me.AppRun.await
import app.allabout.me.AppRun.frames
import app.allabout.me.AppRun.shownView
import aam.allabout.me.app.App
import aam.allabout.me.presentation.ui.home.HomeActivity
import aam.allabout.me.presentation.ui.main.MainActivity
import all.me.app.net.error.ErrorCode
import all.me.app.net.token.TokenStore
import all.me.app.ui.error.AppShowErrorHelper
import all.me.app.ui.widgets.MeBottomNavigationBar
import all.me.app.utils.PrefUtils
import all.me.app.utils.ServerSettings
import all.me.core.locale.LocaleStringFormatter
import all.me.core.locale.LocaleUtils
import all.me.core.ui.widgets.edittext.CodeInputView
import android.app.Activity
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.text.Spanned
import android.text.style.ClickableSpan
import android.webkit.WebView
import android.widget.TextView
import app.allabout.me.R
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import androidx.test.platform.app.InstrumentationRegistry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The account jobs through the sign-in screens of the signed-out start. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DevServerApp::class)
class AccountJobsTest {
    private fun tap(a: Activity, id: Int) { AppRun.idle(); assertTrue(a.findViewById<View>(id).fingerClick()) }

    private fun type(a: Activity, id: Int, text: String) = AppRun.edit(a.findViewById(id))!!.setText(text)

    /** Enters the code the server stand-in sent to [login] on the code screen. */
    private fun enterCode(a: Activity, login: String) = AppRun.enterCode(a, login, R.id.codeInputView)

    private fun next(a: Activity): Activity {
        await("the next activity") { shadowOf(a).peekNextStartedActivity() != null }
        val intent = shadowOf(a).nextStartedActivity
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().also { AppRun.started.add(it) }.get()
    }

    /** Phone number, then the SMS code, ends on home. */
    @Test
    fun signInWithPhoneAndSmsCode() {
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

    /** A code pasted after one digit was typed fills the field from its first slot and signs in. */
    @Test
    fun smsCodePastedAfterATypedDigitSignsIn() {
        val main = codeScreen("Paste User", "+12025550102")
        main.findViewById<CodeInputView>(R.id.codeInputView).dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_7))
        enterCode(main, "+12025550102")
        assertEquals(HomeActivity::class.java, next(main).javaClass)
    }

    /** Signs [phone] (+1 and ten digits) in on a fresh start, for a new user [name], up to the SMS code screen. */
    private fun codeScreen(name: String, phone: String): Activity {
        AppRun.server.createUser(name, phone = phone)
        val main = AppRun.launch()
        tap(main, R.id.signInPhoneButton)
        await("the phone screen") { main.findViewById<View>(R.id.primaryInputView) != null }
        type(main, R.id.primaryInputView, phone.removePrefix("+1"))
        tap(main, R.id.submitInputButton)
        await("the code screen") { main.findViewById<View>(R.id.codeInputView) != null }
        return main
    }

    /** Opens the e-mail sign-in screen of a fresh start and submits [email]. */
    private fun submitEmail(email: String): Activity {
        val main = AppRun.launch()
        tap(main, R.id.signInEmailButton)
        await("the e-mail screen") { main.findViewById<View>(R.id.primaryInputView) != null }
        type(main, R.id.primaryInputView, email)
        tap(main, R.id.submitInputButton)
        return main
    }

    /** A confirmed e-mail, then the mailed code, ends on home. */
    @Test
    fun signInWithEmailAndCode() {
        AppRun.server.createUser("Mail User", email = "mail@example.com")
        val main = submitEmail("mail@example.com")
        enterCode(main, "mail@example.com")
        assertEquals(HomeActivity::class.java, next(main).javaClass)
    }

    /** An e-mail not yet confirmed asks for the password, which ends on home. */
    @Test
    fun signInWithEmailAndPassword() {
        val id = AppRun.server.createUser("Pass User", email = "pass@example.com")
        AppRun.server.st.users[id]!!.apply { emailConfirmed = null; password = "secret12" }
        val main = submitEmail("pass@example.com")
        await("the password screen") { main.findViewById<View>(R.id.forgotPassword) != null }
        type(main, R.id.inputEditText, "secret12")
        tap(main, R.id.submitInputButton)
        assertEquals(HomeActivity::class.java, next(main).javaClass)
    }

    /** "forgot password" on the password screen has a new password mailed and says so. */
    @Test
    fun recoverPassword() {
        val id = AppRun.server.createUser("Lost User", email = "lost@example.com")
        AppRun.server.st.users[id]!!.emailConfirmed = null
        val main = submitEmail("lost@example.com")
        await("the password screen") { main.findViewById<View>(R.id.forgotPassword) != null }
        tap(main, R.id.forgotPassword)
        await("the password info screen") { main.findViewById<View>(R.id.forgotPasswordInfoText) != null }
        assertEquals(AppRun.server.lastCode("lost@example.com"), AppRun.server.st.users[id]!!.password)
    }

    /** Name and phone, then the SMS code, show the hints; going through them ends on home. */
    @Test
    fun signUpWithPhoneThenHints() {
        val main = AppRun.launch()
        tap(main, R.id.signUpPhoneButton)
        await("the sign-up screen") { main.findViewById<View>(R.id.phoneView) != null }
        type(main, R.id.primaryInputView, "Nina Park")
        type(main, R.id.phoneView, "2025550177")
        tap(main, R.id.submitInputButton)
        enterCode(main, "+12025550177")
        await("the hints") { main.findViewById<View>(R.id.nextButton) != null }
        assertEquals("Nina Park", AppRun.server.user(AppRun.server.userId("+12025550177")!!)!!["fullName"].asString)
        repeat(3) { assertEquals("${it + 1}/4", main.findViewById<TextView>(R.id.counterView).text.toString()); tap(main, R.id.nextButton) }
        tap(main, R.id.nextButton)
        assertEquals(HomeActivity::class.java, next(main).javaClass)
    }

    /** Name and e-mail, then the mailed code, show the hints; skipping them ends on home. */
    @Test
    fun signUpWithEmail() {
        val main = AppRun.launch()
        tap(main, R.id.signUpEmailButton)
        await("the sign-up screen") { main.findViewById<View>(R.id.emailEditText) != null }
        type(main, R.id.primaryInputView, "Omar Diaz")
        type(main, R.id.emailEditText, "omar@example.com")
        tap(main, R.id.submitInputButton)
        enterCode(main, "omar@example.com")
        await("the hints") { main.findViewById<View>(R.id.skipButton) != null }
        tap(main, R.id.skipButton)
        assertEquals(HomeActivity::class.java, next(main).javaClass)
        assertEquals("Omar Diaz", AppRun.server.user(AppRun.server.userId("omar@example.com")!!)!!["fullName"].asString)
    }

    /** The terms and privacy links of the sign-up screen open their pages. */
    @Test
    fun termsAndPrivacyOpen() {
        val main = AppRun.launch()
        tap(main, R.id.signUpPhoneButton)
        await("the sign-up screen") { main.findViewById<View>(R.id.policyView) != null }
        for ((link, page) in listOf(R.string.check_policy to R.string.terms_of_use_url_android, R.string.check_privacy to R.string.privacy_policy_url_android)) {
            val policy = main.findViewById<TextView>(R.id.policyView)
            val text = policy.text as Spanned
            val span = text.getSpans(0, text.length, ClickableSpan::class.java).first { text.subSequence(text.getSpanStart(it), text.getSpanEnd(it)).toString() == LocaleUtils.getString(link) }
            span.onClick(policy)
            await("the page") { main.findViewById<WebView>(R.id.web_view_page) != null }
            val url = shadowOf(main.findViewById<WebView>(R.id.web_view_page)).lastLoadedUrl
            assertEquals(LocaleStringFormatter.getFormattedString(page, ServerSettings.serverEndpoints.webHost), url)
            main.onBackPressed()
            await("the sign-up screen again") { main.findViewById<View>(R.id.web_view_page) == null }
        }
    }

    /** An e-mail nobody registered stays on the e-mail screen with its own message. */
    @Test
    fun unknownEmailIsRefusedOnTheEmailScreen() {
        val main = submitEmail("nobody@example.com")
        val message = LocaleUtils.getString(R.string.error_user_log_in_unknown_email)
        await("the unknown e-mail message") { message in AppRun.texts(main.window.decorView) }
        assertNull(shadowOf(main).peekNextStartedActivity())
    }

    /** A wrong SMS code is cleared and its message shown; no session is stored. */
    @Test
    fun wrongSmsCodeShowsItsMessageAndSignsNobodyIn() {
        val main = codeScreen("Code User", "+12025550188")
        val code = AppRun.server.lastCode("+12025550188")!!
        main.findViewById<CodeInputView>(R.id.codeInputView).setCode(code.map { '0' + (it - '0' + 1) % 10 }.joinToString(""))
        val message = AppShowErrorHelper.getErrorText(ErrorCode.WRONG_CODE)
        await("the wrong-code message") { main.findViewById<TextView>(R.id.errorTextView).text.toString() == message }
        assertTrue(KoinJavaComponent.get(TokenStore::class.java).token.isNullOrEmpty())
        assertNull(shadowOf(main).peekNextStartedActivity())
    }

    /** Log out from the profile menu returns to the sign-in screen; the session is gone on both sides. */
    @Test
    fun logOutFromTheProfileMenu() {
        val id = AppRun.server.createUser("Out User", email = "out@example.com")
        val token = AppRun.server.tokenFor(id)
        KoinJavaComponent.get(TokenStore::class.java).token = token
        PrefUtils.setProfileId(RuntimeEnvironment.getApplication() as App, id)
        val home = AppRun.launch() as HomeActivity
        home.selectNavItem(MeBottomNavigationBar.ItemType.TYPE_PROFILE)
        await("my name in the profile menu") { home.findViewById<TextView>(R.id.profileMenuName)?.text?.isNotBlank() == true }
        // the menu icon opens the drawer; the log out item is sent once the drawer has closed (frames: its animation runs)
        shownView(home.window.decorView, R.id.toolbarHomeItem)!!.fingerClick()
        frames(home)
        shownView(home.window.decorView, R.id.profileMenuLogOut)!!.fingerClick()
        frames(home)
        // home leaves the screen as the sign-in activity comes up
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home)
        assertEquals(MainActivity::class.java, next(home).javaClass)
        assertTrue(KoinJavaComponent.get(TokenStore::class.java).token.isNullOrEmpty())
        assertTrue(token in AppRun.server.st.revoked)
    }

    /** Google's sign-in hands back an account; its token signs a new user in, who sees the hints first. */
    @Test
    fun signInWithGoogle() {
        val main = AppRun.launch()
        tap(main, R.id.googleButton)
        await("Google's sign-in screen") { shadowOf(main).peekNextStartedActivityForResult()?.requestCode == 10000 }
        val request = shadowOf(main).nextStartedActivityForResult
        // what Google's sign-in screen returns for a chosen account (zaa: the SDK reads an account from its JSON form)
        val account = GoogleSignInAccount.zaa("{\"id\":\"g-8\",\"tokenId\":\"google-id-token-8\",\"email\":\"g8@example.com\",\"expirationTime\":\"0\",\"grantedScopes\":[],\"obfuscatedIdentifier\":\"g-8\"}")
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, Intent().putExtra("googleSignInAccount", account))
        await("the hints") { main.findViewById<View>(R.id.nextButton) != null }
        assertTrue(AppRun.server.st.users.values.any { it.social == "google:google-id-token-8" })
    }
}
