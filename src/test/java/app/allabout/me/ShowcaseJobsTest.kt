package app.allabout.me

import app.allabout.me.AppRun.call
import app.allabout.me.AppRun.ids
import app.allabout.me.AppRun.result
import aam.allabout.me.presentation.ui.fragments.showcase.home.OpenShowcaseParams
import aam.allabout.me.presentation.ui.home.HomeActivity
import android.view.View
import androidx.fragment.app.Fragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The showcase (J52-J59): products viewed, liked, sold, bought, returned and reviewed through the real app, signed in as Ann. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DevServerApp::class)
class ShowcaseJobsTest {
    private val ann = AppRun.server.createUser("Ann Buyer", email = "ann.buyer@example.com")
    private val bob = AppRun.server.createUser("Bob Seller", email = "bob.seller@example.com")
    private lateinit var home: HomeActivity

    private fun product(seller: String, title: String, price: Int): String =
        result(seller, "POST", "/shop/products", "{\"title\":\"$title\",\"price\":$price}").asJsonObject["_id"].asString

    /** Starts the app signed in as [user] and opens a screen in the shown tab, as the app's screen router does. */
    private fun open(key: String, param: Any? = null, user: String = ann): Fragment {
        home = AppRun.launchAs(user)
        return AppRun.open(home, key, param)
    }

    /** The screen on top in the shown tab. */
    private fun screen(): Fragment = AppRun.topScreen(home)

    /** Waits until the screen on top shows [text] (screens sync in the background). */
    private fun shows(text: String) = AppRun.shows(text) { screen().view!! }

    private fun shown() = AppRun.describe(screen())

    /** Touches [v] down and up, as a finger's tap. */
    private fun touch(v: View) {
        for (action in listOf(android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP))
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, 1f, 1f, 0))
        repeat(5) { AppRun.idle() }
    }

    /** Opens [seller]'s showcase and from it the product [title] in the viewer, as a tap on it does. */
    private fun openProduct(seller: String, title: String, user: String = ann): Fragment {
        open("tag_screen_showcase", OpenShowcaseParams(seller, seller), user)
        assertTrue(shown(), shows(title))
        touch(screen().view!!.findViewById(R.id.firstProductView))
        assertTrue(shown(), screen() is allabout.me.presentation.ui.fragments.showcase.viewer.ProductViewerFragment && shows(title))
        return screen()
    }

    /** J52: a product opens from the showcase in the viewer with its title, and its like button likes it. */
    @Test
    fun productViewerShowsAndLikesAProduct() {
        val pid = product(bob, "Green lamp", 7)
        val viewer = openProduct(bob, "Green lamp")
        viewer.view!!.findViewById<View>(R.id.likeButton).performClick()
        repeat(10) { AppRun.idle() }
        assertEquals(listOf(ann), ids(result(bob, "GET", "/shop/products/$pid/likes")))
    }

    /** J55: the buy button leads to paying, which asks for the code the server sent and, with it, buys the product from my tokens. */
    @Test
    fun productIsBoughtWithTokensAfterTheCode() {
        val pid = product(bob, "Blue kettle", 12)
        AppRun.server.credit(ann, 50.0)
        openProduct(bob, "Blue kettle").view!!.findViewById<View>(R.id.buyButton).performClick()
        AppRun.await("the payment screen") { screen() is aam.allabout.me.presentation.ui.fragments.showcase.payment.PaymentFragment }
        assertTrue(shown(), shows("Blue kettle"))
        screen().view!!.findViewById<View>(R.id.buttonPay).performClick()
        AppRun.enterCode(home, ann)
        AppRun.await("the purchase") { result(bob, "GET", "/shop/products/$pid").asJsonObject["status"].asInt == 2 }
        assertEquals(38.0, AppRun.server.user(ann)!!["balance"].asDouble, 0.001)
    }

    /** J59: "more" on my showcase's ads opens my products by category, which fetch the one I just put on sale. */
    @Test
    fun myProductsListTheOneOnSale() {
        open("tag_screen_showcase", OpenShowcaseParams(ann, ann))
        assertTrue(shown(), shows("Ann Buyer"))
        product(ann, "Wool scarf", 9)
        screen().view!!.findViewById<View>(R.id.moreTextView).performClick()
        AppRun.await("my products") { screen() is aam.allabout.me.presentation.ui.fragments.showcase.my_products.MyProductsTabsFragment }
        assertTrue(shown(), shows("Wool scarf"))
    }
}
