package app.allabout.me

import aam.allabout.me.app.App
import aam.allabout.me.presentation.ui.fragments.showcase.home.OpenShowcaseParams
import aam.allabout.me.presentation.ui.home.HomeActivity
import aam.allabout.me.presentation.ui.home.MenuContainerFragment
import all.me.app.net.token.TokenStore
import all.me.app.utils.PrefUtils
import android.view.View
import androidx.fragment.app.Fragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.net.HttpURLConnection
import java.net.URL
import app.allabout.me.AppRun.fingerClick

/** The showcase: products viewed, liked, sold, bought, returned and reviewed through the real app, signed in as Ann. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DevServerApp::class)
class ShowcaseJobsTest {
    private val ann = AppRun.server.createUser("Ann Buyer", email = "ann.buyer@example.com")
    private val bob = AppRun.server.createUser("Bob Seller", email = "bob.seller@example.com")
    private lateinit var home: HomeActivity
    private lateinit var tab: MenuContainerFragment

    /** Calls the stand-in as [user]; returns the reply's result. */
    private fun call(user: String, method: String, path: String, body: String? = null): com.google.gson.JsonElement {
        val c = URL(AppRun.server.baseUrl + path).openConnection() as HttpURLConnection
        c.requestMethod = method
        c.setRequestProperty("Authorization", "Bearer " + AppRun.server.tokenFor(user))
        if (body != null) { c.doOutput = true; c.setRequestProperty("Content-Type", "application/json"); c.outputStream.use { it.write(body.toByteArray()) } }
        check(c.responseCode == 200) { c.errorStream?.reader()?.readText().orEmpty() }
        return com.google.gson.JsonParser().parse(c.inputStream.reader().readText()).asJsonObject["result"]
    }

    private fun product(seller: String, title: String, price: Int): String =
        call(seller, "POST", "/shop/products", "{\"title\":\"$title\",\"price\":$price}").asJsonObject["_id"].asString

    private fun ids(list: com.google.gson.JsonElement) = list.asJsonArray.map { it.asJsonObject["_id"].asString }

    /** Starts the app signed in as [user] and opens a screen in the shown tab, as the app's screen router does. */
    private fun open(key: String, param: Any? = null, user: String = ann): Fragment {
        KoinJavaComponent.get(TokenStore::class.java).token = AppRun.server.tokenFor(user)
        PrefUtils.setProfileId(RuntimeEnvironment.getApplication() as App, user)
        home = AppRun.launch() as HomeActivity
        tab = home.supportFragmentManager.fragments.filterIsInstance<MenuContainerFragment>().first { it.isVisible }
        tab.presenter.router.navigateTo(key, param)
        AppRun.idle()
        return screen()
    }

    /** The screen on top in the shown tab. */
    private fun screen(): Fragment = tab.childFragmentManager.findFragmentById(R.id.menu_container)!!

    /** Waits until the screen on top shows [text] (screens sync in the background). */
    private fun shows(text: String): Boolean {
        repeat(50) { AppRun.idle(); if (AppRun.texts(screen().view!!).any { text in it }) return true }
        return false
    }

    private fun shown() = screen().javaClass.simpleName + AppRun.texts(screen().view!!)

    /** Taps the list row that shows [text], as a finger would. */
    private fun tap(text: String) {
        fun find(v: View): View? = if (v is android.widget.TextView && text in v.text) v
            else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        var row = find(screen().view!!)!!
        while (row.parent !is androidx.recyclerview.widget.RecyclerView) row = row.parent as View
        row.fingerClick()
        repeat(5) { AppRun.idle() }
    }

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
        waitFor("the product in the viewer") { screen() is allabout.me.presentation.ui.fragments.showcase.viewer.ProductViewerFragment && AppRun.find(screen().view!!, title) != null }
        return screen()
    }

    /** A product opens from the showcase in the viewer with its title and comment; its like button likes it, and its likes tab lists me. */
    @Test
    fun productViewerShowsAndLikesAProduct() {
        val pid = product(bob, "Green lamp", 7)
        call(bob, "POST", "/shop/comments", "{\"product_id\":\"$pid\",\"text\":\"Still boxed\"}")
        val viewer = openProduct(bob, "Green lamp")
        assertTrue(shown(), shows("Still boxed"))
        viewer.view!!.findViewById<View>(R.id.likeButton).fingerClick()
        repeat(10) { AppRun.idle() }
        assertEquals(listOf(ann), ids(call(bob, "GET", "/shop/products/$pid/likes")))
        var tab = AppRun.find(viewer.view!!, "Post tab liked", exact = false)!!
        while (!tab.isClickable) tab = tab.parent as View
        tab.fingerClick()
        assertTrue(shown(), shows("Ann Buyer"))
    }

    /** Idles until [done] holds. */
    private fun waitFor(what: String, done: () -> Boolean) {
        repeat(100) { AppRun.idle(); if (done()) return }
        throw AssertionError("timed out waiting for $what: " + shown())
    }

    /** The buy button leads to paying, which asks for the code the server sent and, with it, buys the product from my tokens. */
    @Test
    fun productIsBoughtWithTokensAfterTheCode() {
        val pid = product(bob, "Blue kettle", 12)
        AppRun.server.credit(ann, 50.0)
        openProduct(bob, "Blue kettle").view!!.findViewById<View>(R.id.buyButton).fingerClick()
        waitFor("the payment screen") { screen() is aam.allabout.me.presentation.ui.fragments.showcase.payment.PaymentFragment }
        assertTrue(shown(), shows("Blue kettle"))
        screen().view!!.findViewById<View>(R.id.buttonPay).fingerClick()
        waitFor("the code screen") { home.findViewById<View>(R.id.codeEditText) != null && AppRun.server.lastCode(ann) != null }
        home.findViewById<all.me.core.ui.widgets.edittext.CodeInputView>(R.id.codeEditText).setCode(AppRun.server.lastCode(ann)!!)
        waitFor("the purchase") { call(bob, "GET", "/shop/products/$pid").asJsonObject["status"].asInt == 3 }
        assertEquals(38.0, AppRun.server.user(ann)!!["balance"].asDouble, 0.001)
    }

    /** "more" on my showcase's ads opens my products by category, which fetch the one I just put on sale. */
    @Test
    fun myProductsListTheOneOnSale() {
        open("tag_screen_showcase", OpenShowcaseParams(ann, ann))
        assertTrue(shown(), shows("Ann Buyer"))
        product(ann, "Wool scarf", 9)
        screen().view!!.findViewById<View>(R.id.moreTextView).fingerClick()
        waitFor("my products") { screen() is aam.allabout.me.presentation.ui.fragments.showcase.my_products.MyProductsTabsFragment }
        assertTrue(shown(), shows("Wool scarf"))
    }

    /** Bob's product [title] that Ann has bought with her tokens (on the stand-in); returns its id. */
    private fun boughtByAnn(title: String, price: Int): String {
        val pid = product(bob, title, price)
        AppRun.server.credit(ann, price.toDouble())
        call(ann, "GET", "/shop/products/$pid/buy")
        call(ann, "POST", "/shop/products/$pid/buy", "{\"code\":\"${AppRun.server.lastCode(ann)}\"}")
        return pid
    }

    /** Opens [user]'s showcase and from its blocks the product [title] in the viewer; waits for its action button [labelRes]. */
    private fun productAction(user: String, title: String, labelRes: Int): View {
        open("tag_screen_showcase", OpenShowcaseParams(user, user), user)
        fun list(v: View): androidx.recyclerview.widget.RecyclerView? = v as? androidx.recyclerview.widget.RecyclerView
            ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { list(g.getChildAt(it)) } }
        val blocks = list(screen().view!!)!!
        AppRun.await(title) { (0 until blocks.adapter!!.itemCount).any { blocks.scrollToPosition(it); AppRun.idle(); AppRun.find(blocks, title) != null } }
        var row = AppRun.find(blocks, title)!!
        while (row.id != R.id.firstProductView) row = row.parent as View
        touch(row)
        val label = home.getString(labelRes)
        val button = { screen().view!!.findViewById<android.widget.TextView>(R.id.actionButton) }
        waitFor("the $label button") { button()?.let { it.isShown && label in it.text } == true }
        return button()
    }

    /** The seller's refund of a sold product, confirmed in its dialog, asks for the code the server sent and, with it, gives the buyer the price back. */
    @Test
    fun soldProductIsRefundedToTheBuyer() {
        val pid = boughtByAnn("Red teapot", 6)
        productAction(bob, "Red teapot", R.string.shop_refund).fingerClick()
        AppRun.tap(AppRun.dialog(), home.getString(R.string.shop_refund_message_confirm))
        waitFor("the code screen") { home.findViewById<View>(R.id.codeEditText) != null && AppRun.server.lastCode(bob) != null }
        home.findViewById<all.me.core.ui.widgets.edittext.CodeInputView>(R.id.codeEditText).setCode(AppRun.server.lastCode(bob)!!)
        waitFor("the refund") { call(bob, "GET", "/shop/products/$pid").asJsonObject["returned"].asBoolean }
        assertEquals(6.0, AppRun.server.user(ann)!!["balance"].asDouble, 0.001)
    }

    /** "leave feedback" on a bought product opens the review form; stars and a text, done, reach the server. */
    @Test
    fun buyerReviewsTheSeller() {
        val pid = boughtByAnn("Old radio", 4)
        productAction(ann, "Old radio", R.string.shop_ad_main_leave_feedback).fingerClick()
        waitFor("the review form") { screen() is allabout.me.presentation.ui.fragments.showcase.product_review_creation.ProductReviewFragment }
        screen().view!!.findViewById<android.widget.RatingBar>(R.id.ratingBar).rating = 4f
        screen().view!!.findViewById<all.me.core.ui.widgets.edittext.static_edittext.MeStaticEditText>(R.id.commentView).setText("Works fine")
        screen().view!!.findViewById<View>(R.id.nextButton).fingerClick()
        waitFor("the review") { call(bob, "GET", "/shop/reviews?productId=$pid").asJsonArray.size() == 1 }
        assertEquals("Works fine", call(bob, "GET", "/shop/reviews?productId=$pid").asJsonArray[0].asJsonObject["text"].asString)
    }

    /** A tap on the rating of Bob's showcase opens his reviews, which show Ann's. */
    @Test
    fun sellersReviewsShowABuyersReview() {
        val pid = boughtByAnn("Brass bell", 3)
        call(ann, "POST", "/shop/reviews", "{\"productId\":\"$pid\",\"rating\":5,\"text\":\"Rings loud\"}")
        open("tag_screen_showcase", OpenShowcaseParams(bob, bob))
        assertTrue(shown(), shows(home.getString(R.string.shop_ad_main_rating) + ": 5"))
        tap(home.getString(R.string.shop_ad_main_rating))
        waitFor("the reviews") { screen() is aam.allabout.me.presentation.ui.fragments.showcase.reviews.ReviewsFragment }
        assertTrue(shown(), shows("Rings loud"))
    }

    /** "+" on my showcase, a category, the form filled, a place searched and picked: the product reaches the server with them. */
    @Test
    fun productIsPutOnSaleWithAChosenPlace() {
        open("tag_screen_showcase", OpenShowcaseParams(ann, ann))
        assertTrue(shown(), shows("Ann Buyer"))
        AppRun.shownView(screen().view!!.findViewById(R.id.toolbar), R.id.toolbarRightMenuItem)!!.fingerClick()
        val form = filledForm()
        form.findViewById<View>(R.id.locationTextView).fingerClick()
        pickParis(form)
        assertTrue("the form is valid", form.findViewById<View>(R.id.saveButton).isEnabled)
        form.findViewById<View>(R.id.saveButton).fingerClick()
        waitFor("the product on the server") { AppRun.result(ann, "GET", "/shop/products?userId=$ann").asJsonArray.size() == 1 }
        val p = AppRun.result(ann, "GET", "/shop/products?userId=$ann").asJsonArray[0].asJsonObject
        assertEquals(listOf("Red bicycle", "Two wheels, one bell", "25.0", "place_paris"), listOf("title", "text", "price", "geoPlace").map { p[it].asString })
    }

    /** Save tapped before a place is chosen opens the places instead of failing; with the place picked there, save is offered again. */
    @Test
    fun saveWithoutAPlaceAsksForOne() {
        open("tag_screen_showcase_category", Triple(null, OpenShowcaseParams(ann, ann).buildRequest(), false))
        val form = filledForm()
        form.findViewById<View>(R.id.saveButton).fingerClick()
        pickParis(form)
        assertTrue("save is offered again", form.findViewById<View>(R.id.saveButton).let { it.isShown && it.isEnabled })
    }

    /** From the categories on show, clothes: the new-product form, with its title, text and price typed. */
    private fun filledForm(): View {
        waitFor("the categories") { AppRun.find(screen().view!!, "Shop category clothes") != null }
        tap("Shop category clothes")
        waitFor("the form") { screen() is aam.allabout.me.presentation.ui.fragments.showcase.product_creation.ProductCreationFragment }
        val form = screen().view!!
        form.findViewById<android.widget.EditText>(R.id.titleEditText).setText("Red bicycle")
        form.findViewById<android.widget.EditText>(R.id.descriptionEditText).setText("Two wheels, one bell")
        form.findViewById<android.widget.EditText>(R.id.priceEditText).setText("25")
        return form
    }

    /** In the places dialog, Paris searched and its row picked: the form shows it as the place. */
    private fun pickParis(form: View) {
        waitFor("the places") { org.robolectric.shadows.ShadowDialog.getLatestDialog() != null && AppRun.edit(AppRun.dialog()) != null }
        AppRun.edit(AppRun.dialog())!!.setText("Paris")
        waitFor("Paris found") { AppRun.find(AppRun.dialog(), "France", exact = false) != null }
        AppRun.row(AppRun.dialog(), "France", exact = false).fingerClick()
        waitFor("the place chosen") { "Paris" in form.findViewById<android.widget.TextView>(R.id.locationTextView).text }
    }

    /** My product's menu offers "remove"; confirmed, the product is taken off sale on the server and the viewer closes. */
    @Test
    fun myProductIsRemovedFromSale() {
        val pid = product(ann, "Old chair", 5)
        openProduct(ann, "Old chair")
        AppRun.shownView(screen().view!!.findViewById(R.id.toolbar), R.id.toolbarRightMenuItem)!!.fingerClick()
        AppRun.tap(AppRun.dialog(), home.getString(R.string.menu_action_remove))
        AppRun.tap(AppRun.dialog(), home.getString(R.string.shop_ad_delete))
        waitFor("the product removed") { ids(call(ann, "GET", "/shop/products?userId=$ann")).none { it == pid } }
        waitFor("the viewer closed") { screen() !is allabout.me.presentation.ui.fragments.showcase.viewer.ProductViewerFragment }
    }
}
