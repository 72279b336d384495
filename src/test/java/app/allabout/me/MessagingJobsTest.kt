package app.allabout.me

import aam.allabout.me.app.App
import aam.allabout.me.presentation.ui.home.HomeActivity
import all.me.app.net.token.TokenStore
import all.me.app.ui.widgets.MeBottomNavigationBar
import all.me.app.utils.PrefUtils
import all.me.core.ui.widgets.MePager
import android.app.Activity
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
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Messaging (J36-J42) through the screens, signed in as Anna against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DevServerApp::class)
class MessagingJobsTest {
    private val server get() = AppRun.server

    private fun signedIn(): Pair<String, HomeActivity> {
        val me = server.createUser("Anna Lind", "anna@mail.test")
        KoinJavaComponent.get(TokenStore::class.java).token = server.tokenFor(me)
        PrefUtils.setProfileId(RuntimeEnvironment.getApplication() as App, me)
        return me to AppRun.launch() as HomeActivity
    }

    /** Calls the stand-in as [userId]; returns the reply. */
    private fun call(userId: String, method: String, path: String, json: String?): String {
        val body = json?.let { RequestBody.create(MediaType.parse("application/json"), it) }
        val request = Request.Builder().url(server.baseUrl + "/" + path).method(method, body)
            .header("Authorization", "Bearer " + server.tokenFor(userId)).build()
        return OkHttpClient().newCall(request).execute().body()!!.string()
    }

    /** [from] opens a conversation with [users] and writes [text]; returns its id. */
    private fun chat(from: String, users: List<String>, text: String): String {
        val reply = call(from, "POST", "conversations", "{\"users\":[${users.joinToString { "\"$it\"" }}]}")
        val cid = Regex("\"_id\":\"(\\w+)\"").find(reply)!!.groupValues[1]
        call(from, "POST", "conversations/messages", "{\"conversationId\":\"$cid\",\"type\":\"text\",\"text\":\"$text\"}")
        return cid
    }

    /** The chats page of the activity tab. */
    private fun openChats(home: HomeActivity) {
        home.selectNavItem(MeBottomNavigationBar.ItemType.TYPE_NOTIFICATION)
        AppRun.idle()
        home.findViewById<MePager>(R.id.mePager).currentItem = 1
    }

    private fun shows(home: Activity, text: String): Boolean {
        repeat(100) { AppRun.idle(); if (AppRun.texts(home.window.decorView).any { it.contains(text) }) return true }
        println("Screen texts: " + AppRun.texts(home.window.decorView))
        return false
    }

    /** The shown view with exactly this text. */
    private fun find(root: View, text: String): View? = if (root is TextView && root.text.toString() == text && root.isShown) root
        else (root as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().mapNotNull { find(g.getChildAt(it), text) }.firstOrNull() }

    /** Taps the row or button that shows [text], as a finger would: the nearest view that takes it. */
    private fun tap(root: View, text: String) {
        var v = find(root, text)
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        checkNotNull(v) { "nothing to tap at '$text' in " + AppRun.texts(root) }.performClick()
        AppRun.idle()
    }

    /** J36: the chats page lists a conversation the server holds, with the other user and the last message. */
    @Test
    fun chatsPageListsMyConversation() {
        val (me, home) = signedIn()
        chat(server.createUser("Bo Chan"), listOf(me), "Hello Anna")
        openChats(home)
        assertTrue(shows(home, "Bo Chan") && shows(home, "Hello Anna"))
    }

    /** J37: from the chats page into the chat with Bo: his message shows; a text I send shows and reaches the server. */
    @Test
    fun aTextSentInAChatShowsAndReachesTheServer() {
        val (me, home) = signedIn()
        val cid = chat(server.createUser("Bo Chan"), listOf(me), "Hello Anna")
        openChats(home)
        assertTrue(shows(home, "Bo Chan"))
        tap(home.window.decorView, "Bo Chan")
        assertTrue(shows(home, "Hello Anna"))
        home.findViewById<EditText>(R.id.editText).setText("Hi Bo")
        home.findViewById<View>(R.id.btnSend).performClick()
        assertTrue(shows(home, "Hi Bo"))
        repeat(50) { if (server.messages(cid).size < 2) AppRun.idle() }
        assertEquals("Hi Bo", server.messages(cid).last()["text"].asString)
    }
}
