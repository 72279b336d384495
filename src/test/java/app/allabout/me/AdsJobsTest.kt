package app.allabout.me

import app.allabout.me.AppRun.fingerClick
import app.allabout.me.AppRun.call
import app.allabout.me.AppRun.dialog
import app.allabout.me.AppRun.edit
import aam.allabout.me.presentation.mvp.AppScreenRouter
import aam.allabout.me.presentation.ui.fragments.advertising.campaigns.CampaignsFragment
import aam.allabout.me.presentation.ui.fragments.advertising.stats.StatsFragment
import aam.allabout.me.presentation.ui.fragments.create_ad.preview.PreviewFragment
import aam.allabout.me.presentation.ui.home.HomeActivity
import all.me.app.ui.widgets.MeBottomNavigationBar
import all.me.app.net.model.ads.NewAcRequest
import all.me.core.locale.LocaleUtils2
import all.me.core.utils.AmountFormatter
import all.me.core.ui.widgets.edittext.CodeInputView
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Advertising: Ann, an advertiser with tokens and a post; the real app against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DevServerApp::class)
class AdsJobsTest {
    /** Signs Ann in as an advertiser holding 100 tokens, with one post; returns her id. */
    private fun advertiser(): String {
        val id = AppRun.signIn(AppRun.server.createUser("Ann Lee", "ann@example.com"))
        call(id, "POST", "/users/$id/settings/advertiser", "{}")
        AppRun.server.credit(id, 100.0)
        AppRun.post(id, "Fresh bread every morning")
        return id
    }

    private fun await(what: String, done: () -> Boolean) = AppRun.await(what, 300, done)

    /** The texts of the shown screen of class [cls], wherever it sits among the activity's fragments. */
    private fun screenTexts(a: FragmentActivity, cls: Class<*>): List<String> {
        fun find(fm: FragmentManager): Fragment? =
            fm.fragments.firstOrNull { cls.isInstance(it) } ?: fm.fragments.asSequence().mapNotNull { find(it.childFragmentManager) }.firstOrNull()
        return find(a.supportFragmentManager)?.view?.takeIf { it.isShown }?.let { AppRun.texts(it) }.orEmpty()
    }

    /** From my profile, my campaigns (ongoing first) list a running campaign by its post. */
    @Test
    fun campaignsListShowsARunningCampaign() {
        val ann = advertiser()
        campaign(ann, "Bread")
        val home = AppRun.launch() as HomeActivity
        home.selectNavItem(MeBottomNavigationBar.ItemType.TYPE_PROFILE)
        AppRun.idle()
        // what the profile menu's "advertising campaigns" item does (UserActionPresenter)
        get(AppScreenRouter::class.java).openAdStatuses()
        await("the campaign's post") { screenTexts(home, CampaignsFragment::class.java).any { "Fresh bread every morning" in it } }
    }

    private fun shows(a: Activity, text: String) = AppRun.texts(a.window.decorView).any { text in it }

    /** The first shown view [id] in the order of the tree (the feed's first row first). */
    private fun <T : View> visible(v: View, id: Int): T? {
        if (!v.isShown) return null
        @Suppress("UNCHECKED_CAST") if (v.id == id) return v as T
        if (v is ViewGroup) for (i in 0 until v.childCount) visible<T>(v.getChildAt(i), id)?.let { return it }
        return null
    }

    private fun tap(a: Activity, id: Int) {
        await("view $id") { visible<View>(a.window.decorView, id) != null }
        assertTrue(visible<View>(a.window.decorView, id)!!.fingerClick())
    }

    private fun type(a: Activity, id: Int, text: String) {
        await("field $id") { visible<View>(a.window.decorView, id) != null }
        edit(visible<View>(a.window.decorView, id)!!)!!.setText(text)
    }

    /** Promote my post from the feed, review, create, then pay with the code mailed to me. */
    @Test
    fun promoteMyPostAndPayWithTheMailedCode() {
        val ann = advertiser()
        val home = AppRun.launch() as HomeActivity
        await("my post in the feed") { shows(home, "Fresh bread every morning") }
        tap(home, R.id.ad_view_button)
        type(home, R.id.campaign_name_edit_text, "Bread")
        tap(home, R.id.review_ad_button_text)
        tap(home, R.id.review_ad_button)
        tap(home, R.id.create_ad_button)
        await("the campaign on the server") { call(ann, "GET", "/users/$ann/ac").contains("Bread") }
        await("the code screen") { visible<View>(home.window.decorView, R.id.codeInputView) != null }
        visible<CodeInputView>(home.window.decorView, R.id.codeInputView)!!.setCode(AppRun.server.lastCode(ann)!!)
        await("the payment") { call(ann, "GET", "/billing/transactions/history").contains("\"acId\"") }
        await("the receipt") { shows(home, LocaleUtils2.getLocalizedString(R.string.personal_ac_history_type_fee)) }
    }

    /** A daily budget with cents, typed and left for another control, counts in the total. */
    @Test
    fun budgetWithCentsCountsInTheTotal() {
        advertiser()
        val home = AppRun.launch() as HomeActivity
        await("my post in the feed") { shows(home, "Fresh bread every morning") }
        tap(home, R.id.ad_view_button)
        type(home, R.id.campaign_name_edit_text, "Bread")
        tap(home, R.id.review_ad_button_text)
        val total = { visible<TextView>(home.window.decorView, R.id.total_price_text_view)?.text.toString() }
        await("the total") { total() == AmountFormatter.formatDecimal(5.0) }
        val budget = edit(visible<View>(home.window.decorView, R.id.daily_budget_view)!!)!!
        assertTrue(budget.requestFocus()) // a finger in the field focuses it
        budget.setText("7.5")
        visible<View>(home.window.decorView, R.id.gender_male)!!.fingerClick() // a checkbox: no click listener to answer true
        await("the total for 7.5 a day") { total() == AmountFormatter.formatDecimal(7.5) }
    }

    /** Starts a running campaign for [owner]'s newest post; returns its id. */
    private fun campaign(owner: String, title: String, views: Int = 100): String {
        val post = AppRun.server.posts(owner).first()["_id"].asString
        val body = "{\"post\":\"$post\",\"title\":\"$title\",\"views\":$views,\"days\":3,\"price\":0.01,\"buttonType\":0,\"URL\":\"https://bakery.example\"}"
        return AppRun.result(owner, "POST", "/users/$owner/ac", body).asJsonObject["_id"].asString
    }

    /** My running campaign's post leads to its stats; I finish it there and the server ends it. */
    @Test
    fun statsOfMyCampaignAndFinishIt() {
        val ann = advertiser()
        val ac = campaign(ann, "Rolls")
        val home = AppRun.launch() as HomeActivity
        await("my post in the feed") { shows(home, "Fresh bread every morning") }
        tap(home, R.id.ad_view_button)
        await("the stats") { screenTexts(home, StatsFragment::class.java).any { "Rolls" in it } }
        tap(home, R.id.actionButton)
        val prompt = dialog()
        assertTrue(prompt.findViewById<View>(R.id.modalBtnPositive).fingerClick())
        await("the campaign closed") { "\"closed\"" in call(ann, "GET", "/users/$ann/ac/$ac") }
    }

    /** A campaign that used up its views offers to start again; the new-ad form opens filled from it. */
    @Test
    fun finishedCampaignStartsAgain() {
        val ann = advertiser()
        campaign(ann, "Buns", views = 1)
        val bob = AppRun.server.createUser("Bob Stone", "bob@example.com")
        call(bob, "GET", "/users/$bob/ad") // Bob's feed serves the ad: its one view is used
        val home = AppRun.launch() as HomeActivity
        await("my post in the feed") { shows(home, "Fresh bread every morning") }
        tap(home, R.id.ad_view_button)
        await("start again") { screenTexts(home, StatsFragment::class.java).contains(home.getString(R.string.post_ad_start_again)) }
        tap(home, R.id.actionButton)
        await("the form filled from the campaign") { visible<View>(home.window.decorView, R.id.campaign_name_edit_text)?.let { edit(it)?.text.toString() } == "Buns" }
    }

    /** The preview of a promoted post shows the post with its ad button. */
    @Test
    fun previewShowsThePromotedPost() {
        val ann = advertiser()
        val post = AppRun.server.posts(ann).first()["_id"].asString
        val home = AppRun.launch() as HomeActivity
        AppRun.idle()
        get(AppScreenRouter::class.java).openScreen("tag_screen_new_ad_preview", NewAcRequest().apply { this.post = post; url = "https://bakery.example" })
        val label = home.resources.getStringArray(R.array.new_ad_actions_texts)[0]
        await("the post with its ad button") { screenTexts(home, PreviewFragment::class.java).containsAll(listOf("Fresh bread every morning", label)) }
    }

    /** Someone else's ad shows in my feed; tapping its button opens the link and counts the jump. */
    @Test
    fun tapAnAdInTheFeed() {
        val bob = advertiser()
        val ac = campaign(bob, "Bread ad")
        val ann = AppRun.server.createUser("Ann Reed", "ann.reed@example.com")
        // the feed places its first ad (the newest) after its first two items
        listOf("Morning run", "Garden in bloom", "Book club tonight").forEach { AppRun.post(ann, it) }
        val home = AppRun.launchAs(ann)
        fun feed(v: View): RecyclerView? = (v as? RecyclerView)?.takeIf { it.isShown && (it.adapter?.itemCount ?: 0) >= 4 }
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().mapNotNull { feed(g.getChildAt(it)) }.firstOrNull() }
        AppRun.await("my feed with the ad") { feed(home.window.decorView) != null }
        feed(home.window.decorView)!!.scrollToPosition(2) // the ad is the third row: scrolled to as a user would
        assertTrue(AppRun.shows(home, "Fresh bread every morning"))
        AppRun.tap(home.window.decorView, home.resources.getStringArray(R.array.new_ad_actions_texts)[0])
        AppRun.await("the jump counted") { AppRun.result(bob, "GET", "/users/$bob/ac/$ac/stats").asJsonObject["jumpsToURL"].asInt == 1 }
    }
}
