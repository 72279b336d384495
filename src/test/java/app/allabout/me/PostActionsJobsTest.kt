package app.allabout.me

import app.allabout.me.AppRun.fingerClick
import app.allabout.me.AppRun.await
import app.allabout.me.AppRun.call
import app.allabout.me.AppRun.dialog
import app.allabout.me.AppRun.find
import app.allabout.me.AppRun.post
import app.allabout.me.AppRun.shows
import app.allabout.me.AppRun.shownView
import app.allabout.me.AppRun.tap
import aam.allabout.me.presentation.ui.home.HomeActivity
import all.me.app.ui.widgets.MeBottomNavigationBar
import android.Manifest
import android.app.DownloadManager
import android.content.ClipboardManager
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

/** The post options menu and the share sheet: the real app against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DevServerApp::class)
class PostActionsJobsTest {
    private val server get() = AppRun.server

    /** Stores a post of [who] with one photo (a 1200x1600 PNG, uploaded to the stand-in: cropped as a cover, it still has the 300 pixels a cover needs); returns its id. */
    private fun photoPost(who: String, text: String): String {
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(1200, 1600, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()
        val image = Regex("\"_id\":\"(\\w+)\"").find(AppRun.upload(who, "/image/upload", "a.png", "image/png", png))!!.groupValues[1]
        return AppRun.post(who, text, ",\"images\":[\"$image\"]")
    }

    /** The shown view [id] in the row of the post showing [text] (shop rows in the feed have their own). */
    private fun inRow(root: View, text: String, id: Int): View {
        var row = find(root, text)
        while (row != null && shownView(row, id) == null) row = row.parent as? View
        return checkNotNull(row?.let { shownView(it, id) }) { "no view ${root.resources.getResourceEntryName(id)} by '$text'" }
    }

    /** A finger's tap (down, up) on [v], for views that read touches rather than clicks. */
    private fun touch(v: View) {
        val t = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, v.width / 2f, v.height / 2f, 0))
        AppRun.idle()
    }

    private fun image(v: View): ImageView? = if (v is ImageView && v.isShown) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().mapNotNull { image(g.getChildAt(it)) }.firstOrNull() }

    /** Starts the app as [me], waits for [text] in the feed and opens that post's options menu. */
    private fun menuOf(me: String, text: String): HomeActivity {
        val home = AppRun.launchAs(me)
        assertTrue(shows(home, text))
        inRow(home.window.decorView, text, R.id.action_more_image_view).fingerClick()
        AppRun.idle()
        return home
    }

    /** My post's menu offers "remove"; confirmed, the post is deleted on the server. */
    @Test
    fun myPostIsDeletedFromItsMenu() {
        val me = server.createUser("Ann Lee")
        post(me, "Old news from the garden")
        val home = menuOf(me, "Old news from the garden")
        tap(dialog(), home.getString(R.string.menu_action_remove))
        tap(dialog(), home.getString(R.string.action_remove_post))
        await("the post deleted") { server.posts(me).isEmpty() }
    }

    /** My post's menu offers "edit"; the text changed and saved reaches the server. */
    @Test
    fun myPostIsEditedFromItsMenu() {
        val me = server.createUser("Ann Lee")
        post(me, "Fresh bread at noon")
        val home = menuOf(me, "Fresh bread at noon")
        tap(dialog(), home.getString(R.string.menu_action_edit))
        assertTrue(shows(home, "Fresh bread at noon"))
        (shownView(home.window.decorView, R.id.inputEditText) as EditText).setText("Fresh bread at one")
        shownView(home.window.decorView, R.id.createButton)!!.fingerClick()
        await("the post edited") { server.posts(me).first()["text"].asString == "Fresh bread at one" }
    }

    /** The menu of someone else's post offers "report"; the complaint about the post reaches the server. */
    @Test
    fun anotherUsersPostIsReported() {
        val bob = server.createUser("Bob Stone")
        val postId = post(bob, "Buy cheap watches here")
        val me = server.createUser("Ann Lee")
        call(me, "POST", "/users/$bob/subscription", "{}")
        val home = menuOf(me, "Buy cheap watches here")
        tap(dialog(), home.getString(R.string.user_menu_report))
        await("the complaint stored") { server.complaints().any { it["target"].asString == postId && it["collection"].asString == "posts" } }
    }

    /** The share button of a post opens the share sheet: "copy link" puts the post's link on the clipboard; a person picked and sent gets the post in a chat. */
    @Test
    fun postIsSharedToAChatAndItsLinkCopied() {
        val bob = server.createUser("Bob Stone")
        val me = server.createUser("Ann Lee")
        call(me, "POST", "/users/$bob/subscription", "{}")
        val postId = post(me, "Come see the new bridge")
        val home = AppRun.launchAs(me)
        assertTrue(shows(home, "Come see the new bridge"))
        inRow(home.window.decorView, "Come see the new bridge", R.id.post_share_button).fingerClick()
        assertTrue(shows(home, "Bob Stone"))
        tap(home.window.decorView, home.getString(R.string.share_post_link))
        val clip = home.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text.toString()
        assertTrue(clip, postId in clip)
        tap(home.window.decorView, "Bob Stone")
        await("the send button") { shownView(home.window.decorView, R.id.sendButton) != null }
        shownView(home.window.decorView, R.id.sendButton)!!.fingerClick()
        await("the post sent to Bob") { server.conversations(bob).isNotEmpty() }
    }

    /** Picks [action] in the menu of my photo post and crops the photo; it is saved as my [field], and my profile still opens with my name, no error (a profile it can't read shows my stored name, and an error). */
    private fun postPhotoBecomesMy(field: String, action: Int) {
        val me = server.createUser("Ann Lee")
        photoPost(me, "Me at the lake")
        val home = menuOf(me, "Me at the lake")
        tap(dialog(), home.getString(action))
        AppRun.crop(home)
        await("the $field saved") { server.user(me)!![field]?.isJsonNull == false }
        home.selectNavItem(MeBottomNavigationBar.ItemType.TYPE_PROFILE)
        assertTrue(shows(home, "Ann Lee"))
        val errors = listOf(home.getString(R.string.general_error_oops), home.getString(R.string.error_unknown))
        repeat(10) { AppRun.idle(); AppRun.texts(home.window.decorView).let { assertTrue(it.toString(), it.none { text -> text in errors }) } }
    }

    /** "set as avatar" in the menu of my photo post crops the photo and saves it as my avatar. */
    @Test
    fun postPhotoBecomesMyAvatar() = postPhotoBecomesMy("avatar", R.string.menu_action_set_as_avatar)

    /** "set as wallpaper" in the menu of my photo post crops the photo and saves it as my cover. */
    @Test
    fun postPhotoBecomesMyCover() = postPhotoBecomesMy("cover", R.string.menu_action_set_as_wallpaper)

    /** A post's photo opened full screen shows in the viewer ("1 of 1") and offers "download"; the image is handed to the download manager. */
    @Test
    fun postPhotoIsDownloaded() {
        val me = server.createUser("Ann Lee")
        photoPost(me, "Snow on the roofs")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        val home = AppRun.launchAs(me)
        assertTrue(shows(home, "Snow on the roofs"))
        repeat(2) { // the first tap opens the photo in the row, the second full screen
            touch(image(inRow(home.window.decorView, "Snow on the roofs", R.id.post_attachment_linear))!!)
            repeat(5) { AppRun.idle() }
        }
        assertTrue(shows("1 of 1") { dialog() })
        shownView(dialog(), R.id.toolbarRightMenuItem)!!.fingerClick()
        AppRun.idle()
        tap(dialog(), home.getString(R.string.media_download))
        val downloads = shadowOf(home.getSystemService(DownloadManager::class.java))
        await("the download enqueued") { downloads.requestCount == 1 }
    }
}
