package app.allabout.me

import app.allabout.me.AppRun.fingerClick
import app.allabout.me.AppRun.call
import app.allabout.me.AppRun.dialog
import app.allabout.me.AppRun.row
import app.allabout.me.AppRun.shows
import app.allabout.me.AppRun.shownView
import app.allabout.me.AppRun.tap
import aam.allabout.me.presentation.ui.home.HomeActivity
import all.me.app.model.ResourceIds
import all.me.app.ui.widgets.MeBottomNavigationBar
import all.me.core.locale.LocaleUtils
import all.me.core.ui.widgets.MePager
import android.app.Activity
import android.view.MotionEvent
import android.view.MotionEvent.ACTION_DOWN
import android.view.MotionEvent.ACTION_MOVE
import android.view.MotionEvent.ACTION_UP
import android.view.View
import android.view.ViewConfiguration
import android.widget.EditText
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocketListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Messaging through the screens, signed in as Anna against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DevServerApp::class)
class MessagingJobsTest {
    private val server get() = AppRun.server

    private fun signedIn(): Pair<String, HomeActivity> =
        server.createUser("Anna Lind", "anna@mail.test").let { it to AppRun.launchAs(it) }

    /** [from] opens a conversation with [users] (a group when [title] is set) and writes [text]; returns its id. */
    private fun chat(from: String, users: List<String>, text: String, title: String? = null): String {
        val group = title?.let { ",\"type\":\"group\",\"title\":\"$it\"" } ?: ""
        val reply = call(from, "POST", "/conversations", "{\"users\":[${users.joinToString { "\"$it\"" }}]$group}")
        val cid = Regex("\"_id\":\"(\\w+)\"").find(reply)!!.groupValues[1]
        call(from, "POST", "/conversations/messages", "{\"conversationId\":\"$cid\",\"type\":\"text\",\"text\":\"$text\"}")
        return cid
    }

    /** The chats page of the activity tab. */
    private fun openChats(home: HomeActivity) {
        home.selectNavItem(MeBottomNavigationBar.ItemType.TYPE_NOTIFICATION)
        AppRun.idle()
        home.findViewById<MePager>(R.id.mePager).currentItem = 1
    }

    /** The chats page lists a conversation the server holds, with the other user and the last message. */
    @Test
    fun chatsPageListsMyConversation() {
        val (me, home) = signedIn()
        chat(server.createUser("Bo Chan"), listOf(me), "Hello Anna")
        openChats(home)
        assertTrue(shows(home, "Bo Chan") && shows(home, "Hello Anna"))
    }

    /** Several chats are chosen by a long tap and a tap, deleted from the bottom bar; the server no longer lists me in them. */
    @Test
    fun severalChatsAreDeletedAtOnce() {
        val (me, home) = signedIn()
        val bo = server.createUser("Bo Chan")
        val hikers = chat(bo, listOf(me, server.createUser("Cy Dunn")), "Saturday?", "Hikers")
        val cooks = chat(bo, listOf(me, server.createUser("Di Eng")), "Soup tonight", "Cooks")
        openChats(home)
        assertTrue(shows(home, "Hikers") && shows(home, "Cooks"))
        tap(home.window.decorView, "Hikers", long = true)
        tap(home.window.decorView, "Cooks")
        home.findViewById<MeBottomNavigationBar>(R.id.bottom_navigation_bar_v2).selectItem(MeBottomNavigationBar.ItemType.TYPE_CHAT_ACTION_DELETE)
        AppRun.idle()
        tap(dialog(), home.getString(R.string.action_remove_post))
        repeat(50) { if (server.conversations(me).isNotEmpty()) AppRun.idle() }
        assertEquals(emptyList<String>(), server.conversations(me).map { it["_id"].asString }.filter { it == hikers || it == cooks })
    }

    /** A chat a finger swipes away asks whether to delete it; cancelled, its row is back in place. */
    @Test
    fun aSwipedChatComesBackWhenTheDeleteIsCancelled() {
        val (me, home) = signedIn()
        chat(server.createUser("Bo Chan"), listOf(me), "Hello Anna")
        openChats(home)
        assertTrue(shows(home, "Bo Chan"))
        val row = row(home.window.decorView, "Bo Chan")
        val y = IntArray(2).also { row.getLocationInWindow(it) }[1] + row.height / 2f
        val w = home.window.decorView.width.toFloat()
        drag(home, y, 0.8f * w, 0.4f * w, 0.1f * w) // openChats selects the page, the pager still shows the first: a finger brings it in
        // past the list's touch slop, short of the pager's, then on to the left
        drag(home, y, 0.9f * w, 0.9f * w - 1.5f * ViewConfiguration.get(home).scaledTouchSlop, 0.5f * w, 0.1f * w)
        tap(dialog(), home.getString(R.string.action_cancel_remove_post))
        AppRun.frames(home)
        assertEquals(0f, row.translationX)
    }

    /** A finger goes down at the first of [xs], moves through the others and lifts at the last; the screen then runs its animations. */
    private fun drag(home: Activity, y: Float, vararg xs: Float) {
        for ((i, x) in xs.withIndex())
            home.window.decorView.dispatchTouchEvent(MotionEvent.obtain(0, i * 40L, if (i == 0) ACTION_DOWN else if (i == xs.size - 1) ACTION_UP else ACTION_MOVE, x, y, 0))
        AppRun.frames(home)
    }

    /** Opens, from the chats page, the chat with [name] and waits for its message [text]. */
    private fun openChat(home: HomeActivity, name: String, text: String) {
        openChats(home)
        assertTrue(shows(home, name))
        tap(home.window.decorView, name)
        assertTrue(shows(home, text))
    }

    /** From the chats page into the chat with Bo: his message shows; a text I send shows and reaches the server. */
    @Test
    fun aTextSentInAChatShowsAndReachesTheServer() {
        val (me, home) = signedIn()
        val cid = chat(server.createUser("Bo Chan"), listOf(me), "Hello Anna")
        openChat(home, "Bo Chan", "Hello Anna")
        send(home, "Hi Bo")
        assertTrue(shows(home, "Hi Bo"))
        repeat(50) { if (server.messages(cid).size < 2) AppRun.idle() }
        assertEquals("Hi Bo", server.messages(cid).last()["text"].asString)
    }

    /** A message answered from its options goes out as a reply: the server holds it with its parent. */
    @Test
    fun aReplyReachesTheServerWithItsParent() {
        val (me, home) = signedIn()
        val cid = chat(server.createUser("Bo Chan"), listOf(me), "Lunch?")
        openChat(home, "Bo Chan", "Lunch?")
        tap(home.window.decorView, "Lunch?")
        tap(dialog(), home.getString(R.string.chat_message_menu_reply))
        send(home, "Yes")
        repeat(50) { if (server.messages(cid).size < 2) AppRun.idle() }
        assertEquals(server.messages(cid).first()["_id"], server.messages(cid).last()["parent"].asJsonObject["_id"])
    }

    /** Bo starts typing (his socket tells the stand-in, which relays it) while our chat is open: the chat says so. */
    @Test
    fun theOtherPersonTypingShowsInTheOpenChat() {
        val (me, home) = signedIn()
        val bo = server.createUser("Bo Chan")
        val cid = chat(bo, listOf(me), "Hello Anna")
        openChat(home, "Bo Chan", "Hello Anna")
        val socket = OkHttpClient().newWebSocket(Request.Builder().url(server.baseUrl + "/ws").build(), object : WebSocketListener() {})
        socket.send("{\"event\":\"system-authenticate\",\"body\":{\"token\":\"${server.tokenFor(bo)}\"}}")
        socket.send("{\"event\":\"conversation-user-typing-started\",\"body\":{\"conversationId\":\"$cid\"}}")
        assertTrue(shows(home, LocaleUtils.getString(ResourceIds.StringIds.chat_dialog_status_typing)))
        socket.close(1000, null)
    }

    private fun send(home: Activity, text: String) {
        (shownView(home.window.decorView, R.id.editText) as EditText).setText(text)
        shownView(home.window.decorView, R.id.btnSend)!!.fingerClick()
        AppRun.idle()
    }

    private fun follow(me: String, vararg users: String) = users.forEach { call(me, "POST", "/users/$it/subscription", "{}") }

    /** The chat (of my conversations on the server) whose last message is [text]. */
    private fun chatWith(me: String, text: String): String? {
        repeat(50) {
            server.conversations(me).map { it["_id"].asString }.firstOrNull { c -> server.messages(c).lastOrNull()?.get("text")?.asString == text }
                ?.let { return it }
            AppRun.idle()
        }
        return null
    }

    /** New message lists the people I follow; picking one opens a chat with them, and what I write reaches the server. */
    @Test
    fun aNewMessageGoesToThePersonPicked() {
        val (me, home) = signedIn()
        val bo = server.createUser("Bo Chan")
        follow(me, bo)
        openChats(home)
        shownView(home.window.decorView, R.id.toolbarRightMenuItem, sized = true)!!.fingerClick()
        assertTrue(shows(home, "Bo Chan"))
        tap(home.window.decorView, "Bo Chan")
        send(home, "Hi Bo")
        val cid = chatWith(me, "Hi Bo")
        assertTrue(cid != null && server.conversations(bo).any { it["_id"].asString == cid })
    }

    /** Picks a person in the member picker by the add button of their row. */
    private fun pick(home: Activity, name: String) {
        row(home.window.decorView, name).findViewById<View>(R.id.removeView).fingerClick()
        AppRun.idle()
    }

    /** New message, "group", two people, a name, done: the server holds the group with the three of us. */
    @Test
    fun aGroupChatIsCreated() {
        val (me, home) = signedIn()
        val bo = server.createUser("Bo Chan")
        val cy = server.createUser("Cy Dunn")
        follow(me, bo, cy)
        openChats(home)
        shownView(home.window.decorView, R.id.toolbarRightMenuItem, sized = true)!!.fingerClick()
        assertTrue(shows(home, "Cy Dunn"))
        tap(home.window.decorView, home.getString(R.string.dialog_group_chat_new_selected))
        assertTrue(shows(home, "Cy Dunn"))
        pick(home, "Bo Chan")
        pick(home, "Cy Dunn")
        tap(home.window.decorView, home.getString(R.string.next_title))
        (shownView(home.window.decorView, R.id.titleInputView) as EditText).setText("Hikers")
        AppRun.idle()
        tap(home.window.decorView, home.getString(R.string.general_done_simple))
        var group: com.google.gson.JsonObject? = null
        repeat(50) { group = group ?: server.conversations(me).firstOrNull { it["title"]?.takeIf { t -> !t.isJsonNull }?.asString == "Hikers" }; AppRun.idle() }
        assertEquals(setOf(me, bo, cy), group!!["users"].asJsonArray.map { u -> u.asJsonObject["_id"].asString }.toSet())
    }

    /** In a group chat the menu's info lists the members; leaving from the menu takes me out on the server. */
    @Test
    fun groupInfoListsTheMembersAndLeavingTakesMeOut() {
        val (me, home) = signedIn()
        val cid = chat(server.createUser("Bo Chan"), listOf(me, server.createUser("Cy Dunn")), "Welcome", "Hikers")
        openChat(home, "Hikers", "Welcome")
        shownView(home.window.decorView, R.id.toolbarRightMenuItem)!!.fingerClick()
        AppRun.idle()
        tap(dialog(), home.getString(R.string.conversation_info))
        assertTrue(shows(home, "Cy Dunn"))
        home.onBackPressed()
        AppRun.idle()
        shownView(home.window.decorView, R.id.toolbarRightMenuItem)!!.fingerClick()
        AppRun.idle()
        tap(dialog(), home.getString(R.string.conversation_leave))
        repeat(50) { if (server.conversations(me).any { it["_id"].asString == cid }) AppRun.idle() }
        assertTrue(server.conversations(me).none { it["_id"].asString == cid })
    }

    /** My group renamed from the menu's edit: the server holds the new title. */
    @Test
    fun aRenamedGroupsTitleReachesTheServer() {
        val (me, home) = signedIn()
        val cid = chat(me, listOf(server.createUser("Bo Chan"), server.createUser("Cy Dunn")), "Welcome", "Hikers")
        openChat(home, "Hikers", "Welcome")
        shownView(home.window.decorView, R.id.toolbarRightMenuItem)!!.fingerClick()
        AppRun.idle()
        tap(dialog(), home.getString(R.string.group_chat_menu_edit))
        val input = { shownView(home.window.decorView, R.id.titleInputView) as? EditText }
        AppRun.await("the group's title") { input()?.text.toString() == "Hikers" }
        input()!!.setText("Climbers")
        AppRun.idle()
        tap(home.window.decorView, home.getString(R.string.general_done_simple))
        val title = { server.conversations(me).first { it["_id"].asString == cid }["title"].asString }
        repeat(50) { if (title() != "Climbers") AppRun.idle() }
        assertEquals("Climbers", title())
    }

    /** The record button held over a second records a voice message; on release it is uploaded and sent. */
    @Test
    fun aVoiceMessageIsRecordedAndSent() {
        val (me, home) = signedIn()
        val cid = chat(server.createUser("Bo Chan"), listOf(me), "Say it")
        openChat(home, "Bo Chan", "Say it")
        press(home, 1200)
        repeat(50) { if (server.messages(cid).size < 2) AppRun.idle() }
        assertEquals("audio", server.messages(cid).last()["type"].asString)
        fun chatOf(fm: androidx.fragment.app.FragmentManager): allabout.me.presentation.ui.fragments.messages.chat.ChatMessagesFragment? =
            fm.fragments.firstNotNullOfOrNull { it as? allabout.me.presentation.ui.fragments.messages.chat.ChatMessagesFragment ?: chatOf(it.childFragmentManager) }
        val chat = chatOf(home.supportFragmentManager)!!
        AppRun.await("the send to end") { chat.getPendingUploads(cid).isEmpty() }
    }

    /** Holds the record button [ms] and lets go. */
    private fun press(home: Activity, ms: Long) {
        org.robolectric.Shadows.shadowOf(home.application).grantPermissions(android.Manifest.permission.RECORD_AUDIO)
        val posting = shownView(home.window.decorView, R.id.postingView)!!
        val d = home.resources.displayMetrics.density
        val x = posting.width - 25 * d
        val y = posting.height - 24 * d
        // the press starts recording at once; the main looper is not idled while its endless animations run
        posting.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0))
        Thread.sleep(ms)
        posting.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, x, y, 0))
    }

    /** A press under a second is discarded with its hint; nothing reaches the server. */
    @Test
    fun aTooShortVoicePressSendsNothing() {
        val (me, home) = signedIn()
        val cid = chat(server.createUser("Bo Chan"), listOf(me), "Say it")
        openChat(home, "Bo Chan", "Say it")
        press(home, 300)
        repeat(30) { AppRun.idle() }
        assertEquals(home.getString(R.string.chat_voice_message_early_hint), org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        assertEquals(1, server.messages(cid).size)
    }

    /** A message is forwarded from its options to another chat; the server delivers it there. */
    @Test
    fun aMessageIsForwardedToAnotherChat() {
        val (me, home) = signedIn()
        chat(server.createUser("Bo Chan"), listOf(me), "Meet at noon")
        val cyChat = chat(server.createUser("Cy Dunn"), listOf(me), "Hi Anna")
        openChat(home, "Bo Chan", "Meet at noon")
        tap(home.window.decorView, "Meet at noon")
        tap(dialog(), home.getString(R.string.chat_message_menu_forward))
        assertTrue(shows(home, "Cy Dunn"))
        tap(home.window.decorView, "Cy Dunn")
        shownView(home.window.decorView, R.id.sendButton)!!.fingerClick()
        repeat(50) { if (server.messages(cyChat).size < 2) AppRun.idle() }
        assertEquals("forward", server.messages(cyChat).last()["type"].asString)
    }
}
