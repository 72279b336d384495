package app.allabout.me

import aam.allabout.me.app.App
import aam.allabout.me.presentation.mvp.AppScreenRouter
import aam.allabout.me.presentation.ui.fragments.advertising.campaigns.CampaignsFragment
import aam.allabout.me.presentation.ui.home.HomeActivity
import all.me.app.net.token.TokenStore
import all.me.app.ui.widgets.MeBottomNavigationBar
import all.me.app.utils.PrefUtils
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.net.HttpURLConnection
import java.net.URL

/** Advertising (J68-J73): Ann, an advertiser with tokens and a post; the real app against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DevServerApp::class)
class AdsJobsTest {
    /** Signs Ann in as an advertiser holding 100 tokens, with one post; returns her id. */
    private fun advertiser(): String {
        val id = AppRun.server.createUser("Ann Lee", "ann@example.com")
        get(TokenStore::class.java).token = AppRun.server.tokenFor(id)
        PrefUtils.setProfileId(RuntimeEnvironment.getApplication() as App, id)
        call(id, "POST", "/users/$id/settings/advertiser", "{}")
        AppRun.server.credit(id, 100.0)
        call(id, "POST", "/users/$id/posts", "{\"text\":\"Fresh bread every morning\"}")
        return id
    }

    private fun call(who: String, method: String, path: String, body: String): String {
        val c = URL(AppRun.server.baseUrl + path).openConnection() as HttpURLConnection
        c.requestMethod = method
        c.setRequestProperty("Authorization", "Bearer " + AppRun.server.tokenFor(who))
        c.setRequestProperty("Content-Type", "application/json")
        if (method != "GET") c.apply { doOutput = true }.outputStream.use { it.write(body.toByteArray()) }
        check(c.responseCode == 200) { c.errorStream?.reader()?.readText().orEmpty() }
        return c.inputStream.reader().readText()
    }

    private fun await(what: String, done: () -> Boolean) {
        repeat(100) { AppRun.idle(); if (done()) return }
        throw AssertionError("timed out waiting for $what")
    }

    /** The texts of the shown screen of class [cls], wherever it sits among the activity's fragments. */
    private fun screenTexts(a: FragmentActivity, cls: Class<*>): List<String> {
        fun find(fm: FragmentManager): Fragment? =
            fm.fragments.firstOrNull { cls.isInstance(it) } ?: fm.fragments.asSequence().mapNotNull { find(it.childFragmentManager) }.firstOrNull()
        return find(a.supportFragmentManager)?.view?.takeIf { it.isShown }?.let { AppRun.texts(it) }.orEmpty()
    }

    /** J70: from my profile, my campaigns (ongoing first) list a running campaign by its post. */
    @Test
    fun j70CampaignsListShowsARunningCampaign() {
        val ann = advertiser()
        val post = AppRun.server.posts(ann).first()["_id"].asString
        call(ann, "POST", "/users/$ann/ac", "{\"post\":\"$post\",\"title\":\"Bread\",\"views\":100,\"days\":3,\"price\":0.01,\"URL\":\"https://bakery.example\"}")
        val home = AppRun.launch() as HomeActivity
        home.selectNavItem(MeBottomNavigationBar.ItemType.TYPE_PROFILE)
        AppRun.idle()
        // what the profile menu's "advertising campaigns" item does (UserActionPresenter)
        get(AppScreenRouter::class.java).openAdStatuses()
        await("the campaign's post") { screenTexts(home, CampaignsFragment::class.java).any { "Fresh bread every morning" in it } }
    }
}
