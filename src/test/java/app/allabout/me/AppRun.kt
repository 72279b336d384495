package app.allabout.me

import aam.allabout.me.app.App
import aam.allabout.me.presentation.ui.home.HomeActivity
import aam.allabout.me.presentation.ui.home.MenuContainerFragment
import all.me.app.net.token.TokenStore
import all.me.app.utils.PrefUtils
import all.me.core.ui.widgets.edittext.CodeInputView
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.yalantis.ucrop.UCropActivity
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import stubs.server.StubServer
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.TimeUnit

/**
 * Runs the app as a user would: the launcher intent, then every activity that the app starts in
 * turn; reads what the screen shows, and acts on it as a finger would. The job test classes share these helpers.
 */
object AppRun {
    val server: StubServer by lazy { StubServer().also { it.start() } }

    fun launch(): Activity {
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClassName("app.allabout.me", "aam.allabout.me.presentation.ui.splash.SplashActivity")
        return follow(Robolectric.buildActivity(Class.forName(launcher.component!!.className) as Class<Activity>, launcher).setup())
    }

    /** Starts each activity that [from] started (pausing the one it leaves, as Android does), until one starts no other. */
    fun follow(from: ActivityController<out Activity>): Activity {
        var current = from
        started.add(from)
        while (true) {
            idle()
            val next = shadowOf(current.get()).nextStartedActivity ?: return current.get()
            current.pause().stop()
            val cls = Class.forName(next.component!!.className) as Class<Activity>
            current = Robolectric.buildActivity(cls, next).setup().also { started.add(it) }
        }
    }

    /** The activities [follow] started in this test; the test's end closes them ([DevServerApp.onTerminate]). */
    val started = ArrayList<ActivityController<out Activity>>()

    fun idle() {
        repeat(5) { ShadowLooper.idleMainLooper(); Thread.sleep(20) }
    }

    fun texts(root: View): List<String> {
        val out = ArrayList<String>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && v.text.isNotBlank()) out.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    /** Stores [user]'s session as a sign-in does (a user from server.createUser); returns [user]. */
    fun signIn(user: String): String {
        KoinJavaComponent.get(TokenStore::class.java).token = server.tokenFor(user)
        PrefUtils.setProfileId(RuntimeEnvironment.getApplication() as App, user)
        return user
    }

    /** Starts the app signed in as [user]: it opens on home. */
    fun launchAs(user: String): HomeActivity {
        signIn(user)
        return launch() as HomeActivity
    }

    /** The home tab on show. */
    fun shownTab(home: HomeActivity): MenuContainerFragment =
        home.supportFragmentManager.fragments.filterIsInstance<MenuContainerFragment>().first { it.isVisible }

    /** The screen on top in the home tab on show. */
    fun topScreen(home: HomeActivity): Fragment = shownTab(home).childFragmentManager.findFragmentById(R.id.menu_container)!!

    /** Opens the screen [key] in the home tab on show, as the app's screen router does; returns it. */
    fun open(home: HomeActivity, key: String, param: Any? = null): Fragment {
        shownTab(home).presenter.router.navigateTo(key, param)
        idle()
        return topScreen(home)
    }

    /** The class of screen [f] and the texts it shows (for failure messages). */
    fun describe(f: Fragment): String = f.javaClass.simpleName + texts(f.view!!)

    /** Calls the server stand-in as [user]; returns its answer (a call it refuses fails). */
    fun call(user: String, method: String, path: String, body: String? = null): String {
        val c = URL(server.baseUrl + path).openConnection() as HttpURLConnection
        c.requestMethod = method
        c.setRequestProperty("Authorization", "Bearer " + server.tokenFor(user))
        if (body != null) { c.doOutput = true; c.setRequestProperty("Content-Type", "application/json"); c.outputStream.use { it.write(body.toByteArray()) } }
        check(c.responseCode == 200) { c.errorStream?.reader()?.readText().orEmpty() }
        return c.inputStream.reader().readText()
    }

    /** Uploads [bytes] as the form's file [name] of media [type] to [path] as [user]; returns the stand-in's answer. */
    fun upload(user: String, path: String, name: String, type: String, bytes: ByteArray): String {
        val form = MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("file", name, RequestBody.create(MediaType.parse(type), bytes)).build()
        val request = Request.Builder().url(server.baseUrl + path).header("Authorization", "Bearer " + server.tokenFor(user)).post(form).build()
        return OkHttpClient().newCall(request).execute().body()!!.string()
    }

    /** The "result" of the stand-in's answer to [call]. */
    fun result(user: String, method: String, path: String, body: String? = null): JsonElement =
        JsonParser.parseString(call(user, method, path, body)).asJsonObject["result"]

    /** The ids of a JSON list of the stand-in's records. */
    fun ids(list: JsonElement) = list.asJsonArray.map { it.asJsonObject["_id"].asString }

    /** Stores a post of [user] (with the JSON fields [more], e.g. `,"images":[...]`) on the stand-in; returns its id. */
    fun post(user: String, text: String, more: String = ""): String {
        call(user, "POST", "/users/$user/posts", "{\"text\":\"$text\"$more}")
        return server.posts(user).first()["_id"].asString
    }

    /** Lets the crop screen that [a] started crop the picked photo (uCrop's stand-in crops it centred) and hands its answer back to [a]. */
    fun crop(a: Activity) {
        var request: Intent? = null
        await("the crop screen") { shadowOf(a).nextStartedActivityForResult?.also { request = it.intent } != null }
        val result = shadowOf(Robolectric.buildActivity(UCropActivity::class.java, request).setup().get())
        shadowOf(a).receiveResult(request, result.resultCode, result.resultIntent)
    }

    /** Idles until [done] holds (the app works on background threads). */
    fun await(what: String, tries: Int = 150, done: () -> Boolean) {
        repeat(tries) { idle(); if (done()) return }
        throw AssertionError("timed out waiting for $what")
    }

    /** Idles until a text under [root] (read anew each time) contains [text]. */
    fun shows(text: String, tries: Int = 100, root: () -> View): Boolean {
        repeat(tries) { idle(); if (texts(root()).any { text in it }) return true }
        println("Screen texts: " + texts(root()))
        return false
    }

    /** Idles until a text on [a]'s screen contains [text]. */
    fun shows(a: Activity, text: String) = shows(text) { a.window.decorView }

    /** The shown view whose text is [text] (unless [exact], contains it), the topmost first (a screen opened over another lies after it). */
    fun find(root: View, text: String, exact: Boolean = true): View? =
        if (root is TextView && root.isShown && (if (exact) root.text.toString() == text else text in root.text)) root
        else (root as? ViewGroup)?.let { g -> (g.childCount - 1 downTo 0).asSequence().mapNotNull { find(g.getChildAt(it), text, exact) }.firstOrNull() }

    /** The shown view [id], the topmost first (screens below stay in the tree); [sized]: one with a height. */
    fun shownView(root: View, id: Int, sized: Boolean = false): View? =
        if (root.id == id && root.isShown && (!sized || root.height > 0)) root
        else (root as? ViewGroup)?.let { g -> (g.childCount - 1 downTo 0).asSequence().mapNotNull { shownView(g.getChildAt(it), id, sized) }.firstOrNull() }

    /** Taps (or long-taps) what shows [text] as a finger would: the nearest view that takes it. */
    fun tap(root: View, text: String, long: Boolean = false) {
        var v = find(root, text)
        while (v != null && !(if (long) v.isLongClickable else v.hasOnClickListeners())) v = v.parent as? View
        checkNotNull(v) { "nothing to tap at '$text' in " + texts(root) }
        v.fingerClick(long)
        idle()
    }

    /** Clicks (or long-clicks) this view as a finger would: only a shown, enabled view with a width and a height takes it (performClick alone acts on a disabled one, or one of no size, too). */
    fun View.fingerClick(long: Boolean = false): Boolean {
        if (!isLaidOut || isLayoutRequested) idle() // a window just opened is laid out first
        check(isShown && isEnabled) { (if (isShown) "a disabled" else "a hidden") + " view can't be tapped: " + texts(rootView) }
        check(width > 0 && height > 0) { "a view of no size ($width x $height) can't be tapped: " + texts(rootView) }
        return if (long) performLongClick() else performClick()
    }

    /** The list row (a child of a RecyclerView) that shows [text] (unless [exact], a text containing it). */
    fun row(root: View, text: String, exact: Boolean = true): View {
        var v = checkNotNull(find(root, text, exact)) { "no row '$text' in " + texts(root) }
        while (v.parent !is RecyclerView) v = v.parent as View
        return v
    }

    /** Taps the list row that shows a text containing [text], as a finger would. */
    fun tapRow(root: View, text: String) {
        row(root, text, exact = false).fingerClick()
        repeat(5) { idle() }
    }

    /** Enters, in the code field [id] of the screen shown over [a], the code the server stand-in last sent to [login]. */
    fun enterCode(a: Activity, login: String, id: Int = R.id.codeEditText) {
        await("the code screen") { a.findViewById<View>(id) != null && server.lastCode(login) != null }
        a.findViewById<CodeInputView>(id).setCode(server.lastCode(login)!!)
    }

    /** The first text field under [v]. */
    fun edit(v: View): EditText? = v as? EditText ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().mapNotNull { edit(g.getChildAt(it)) }.firstOrNull() }

    /** The dialog or sheet shown last. */
    fun dialog(): View = ShadowDialog.getLatestDialog().window!!.decorView

    /** Lets animations run: the clock moves on and each frame is drawn, as on a device. */
    fun frames(a: Activity) {
        val canvas = Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888))
        repeat(40) { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); a.window.decorView.draw(canvas) }
        idle()
    }

    fun screenshot(activity: Activity, file: File) {
        val root = activity.window.decorView
        val w = if (root.width > 0) root.width else 480
        val h = if (root.height > 0) root.height else 800
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
