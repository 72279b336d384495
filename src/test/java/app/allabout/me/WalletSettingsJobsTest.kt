package app.allabout.me

import aam.allabout.me.presentation.ui.fragments.profile.personal_account.RecipientInfo
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.ad_income_info.AdIncomeInfoFragment
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.PersonalAccountContainerFragment
import all.me.app.ui.widgets.MeBottomNavigationBar
import all.me.app.utils.PrefUtils
import all.me.core.locale.LocaleUtils
import all.me.core.locale.LocaleUtils2
import all.me.core.utils.AmountFormatter
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import androidx.recyclerview.widget.RecyclerView
import app.allabout.me.presentation.ui.fragments.profile.personal_account.details.TransactionDetailsFragment
import app.allabout.me.presentation.ui.fragments.settings.email.update_unverified.UpdateEmailParams
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import app.allabout.me.AppRun.fingerClick

/** Wallet and settings jobs: the real app signed in as Ann, screens opened by the app's own keys. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DevServerApp::class)
class WalletSettingsJobsTest {
    private val userId = AppRun.server.createUser("Ann Shop", email = "ann@example.com")

    /** Starts signed in and opens [key] from the profile tab, as its menu does. */
    private fun open(key: String, param: Any? = null, user: String = userId): Fragment {
        val home = AppRun.launchAs(user)
        home.selectNavItem(MeBottomNavigationBar.ItemType.TYPE_PROFILE)
        AppRun.idle()
        return AppRun.open(home, key, param)
    }

    /** Idles until the screen shows a text that [done] accepts (loads run on background threads). */
    private fun await(f: Fragment, done: (List<String>) -> Boolean): List<String> {
        var shown = emptyList<String>()
        repeat(50) { AppRun.idle(); shown = AppRun.texts(f.view!!); if (done(shown)) return shown }
        throw AssertionError("not shown: $shown")
    }

    /** Opens [key] and scrolls its list a row further each time, until the screen shows a text that [done] accepts. */
    private fun openScrolled(key: String, done: (List<String>) -> Boolean): Fragment {
        val screen = open(key)
        val list = screen.view!!.findViewById<RecyclerView>(R.id.recycler_view)
        var row = 0
        await(screen) { shown -> done(shown).also { if (!it) list.scrollToPosition(row++ % maxOf(1, list.adapter!!.itemCount)) } }
        return screen
    }

    /** An e-mail added in settings is confirmed with the mailed code and kept on the server. */
    @Test
    fun emailIsAddedWithItsCode() {
        val ben = AppRun.server.createUser("Ben Add", phone = "+12025550142")
        val input = open("tag_screen_settings_mail_add", user = ben)
        submit(input, "ben@example.com")
        enterCode(input, "ben@example.com")
        serverUser(ben, "showed_email") { it == "ben@example.com" }
    }

    /** Types [text] into the input screen's field and sends it. */
    private fun submit(input: Fragment, text: String) {
        AppRun.edit(input.view!!.findViewById(R.id.primaryInputView))!!.setText(text)
        AppRun.idle()
        input.view!!.findViewById<View>(R.id.submitInputButton).fingerClick()
    }

    /** Enters the code the server stand-in last sent to [login] on the shown code screen. */
    private fun enterCode(from: Fragment, login: String) = AppRun.enterCode(from.activity!!, login, R.id.codeInputView)

    private fun serverUser(id: String, field: String, done: (String?) -> Boolean) {
        repeat(100) { AppRun.idle(); if (done(AppRun.server.user(id)!![field]?.takeIf { !it.isJsonNull }?.asString)) return }
        throw AssertionError(AppRun.server.user(id).toString())
    }

    /** The e-mail is changed with a code to the old address, then one to the new. */
    @Test
    fun emailIsChangedWithBothCodes() {
        val input = open("tag_screen_settings_mail_change")
        submit(input, "ann.new@example.com")
        enterCode(input, "ann@example.com")
        enterCode(input, "ann.new@example.com")
        serverUser(userId, "showed_email") { it == "ann.new@example.com" }
    }

    /** A phone added in settings is confirmed with the SMS code and kept on the server. */
    @Test
    fun phoneIsAddedWithItsCode() {
        val input = open("tag_screen_settings_phone_add")
        submit(input, "2025550123")
        enterCode(input, "+12025550123")
        serverUser(userId, "showed_phone") { it != null && it.endsWith("2025550123") }
    }

    /** The phone is changed with a code to the old number, then one to the new. */
    @Test
    fun phoneIsChangedWithBothCodes() {
        val cy = AppRun.server.createUser("Cy Phone", phone = "+12025550188")
        val input = open("tag_screen_settings_phone_change", user = cy)
        submit(input, "2025550199")
        enterCode(input, "+12025550188")
        enterCode(input, "+12025550199")
        serverUser(cy, "showed_phone") { it != null && it.endsWith("2025550199") }
    }

    /** The settings hub lists its rows with my e-mail and phone. */
    @Test
    fun settingsHubListsItsRows() {
        val cy = AppRun.server.createUser("Cy Both", "cy@example.com", "+12025550188")
        val shown = await(open("tag_screen_settings", user = cy)) { "cy@example.com" in it && "+12025550188" in it }
        assertTrue(shown.toString(), LocaleUtils.getString(R.string.settings_action_general) in shown)
    }

    /** The history shows the deposit as one, added, and tokens sent to Bob as sent to him, taken. */
    @Test
    fun walletShowsBalanceAndHistory() {
        val bob = AppRun.server.createUser("Bob Stone", "bob@example.com")
        AppRun.server.credit(userId, 25.0)
        transferFive(userId, bob)
        val labels = listOf(R.string.personal_ac_history_type_deposit, R.string.personal_ac_history_type_to_user).map { LocaleUtils2.getLocalizedString(it) }
        openScrolled("tag_screen_personal_account") { s -> s.containsAll(labels + "Bob Stone") && s.any { it.startsWith("+ 25") } && s.any { it.startsWith("- 5") } }
    }

    /** Tokens Bob sent me show in my history under his name, added. */
    @Test
    fun walletHistoryNamesTheSender() {
        val bob = AppRun.server.createUser("Bob Stone", "bob@example.com")
        AppRun.server.credit(bob, 25.0)
        transferFive(bob, userId)
        openScrolled("tag_screen_personal_account") { s -> "Bob Stone" in s && s.any { it.startsWith("+ 5") } }
    }

    /** 5 tokens sent [from] one user [to] another through the server, confirmed with the code it sent. */
    private fun transferFive(from: String, to: String) {
        AppRun.call(from, "GET", "/billing/transactions?target=$to&amount=5")
        AppRun.call(from, "POST", "/billing/transactions", "{\"code\":\"${AppRun.server.lastCode(from)}\"}")
    }

    /** Tokens sent to Bob from the wallet, confirmed with the code, reach Bob. */
    @Test
    fun tokensAreSentToAnotherUser() {
        val bob = AppRun.server.createUser("Bob Stone", "bob@example.com")
        val wallet = sendFive(bob, 25.0)
        AppRun.enterCode(wallet.activity!!, userId)
        repeat(100) { AppRun.idle(); if (AppRun.server.user(bob)!!["balance"].asDouble == 5.0) return }
        throw AssertionError(AppRun.server.user(bob).toString())
    }

    /** A transfer over the balance is refused by the server, and the wallet shows the error bar. */
    @Test
    fun transferOverTheBalanceShowsTheErrorBar() {
        val wallet = sendFive(AppRun.server.createUser("Bob Stone", "bob@example.com"), 2.0)
        AppRun.await("the error bar") { (AppRun.shownView(wallet.activity!!.window.decorView, R.id.snackbar_text) as? TextView)?.text?.isNotBlank() == true }
    }

    /** Opens the wallet with [balance] tokens on a transfer to [bob] and sends him 5. */
    private fun sendFive(bob: String, balance: Double): Fragment {
        AppRun.server.credit(userId, balance)
        val wallet = open("tag_screen_personal_account", RecipientInfo(bob, "Bob Stone", null, ""))
        await(wallet) { "Bob Stone" in it }
        wallet.view!!.findViewById<EditText>(R.id.amountView).setText("5")
        AppRun.idle()
        wallet.view!!.findViewById<View>(R.id.transferButton).fingerClick()
        return wallet
    }

    /** Linking a wallet shows the address and the amount to send from it. */
    @Test
    fun walletLinkShowsTheVerificationAddress() {
        val wallet = open("tag_screen_personal_account")
        val list = wallet.view!!.findViewById<RecyclerView>(R.id.recycler_view)
        await(wallet) { list.adapter!!.itemCount > 1 && list.childCount > 0 }
        list.getChildAt(0).fingerClick()
        val home = wallet.activity!!
        for (step in listOf(R.id.nextAbout, R.id.nextAmount)) {
            AppRun.await("step") { home.findViewById<View>(step)?.let { it.isShown && it.isEnabled } == true }
            home.findViewById<View>(step).fingerClick()
        }
        repeat(100) { AppRun.idle(); if (AppRun.texts(home.window.decorView).any { it.startsWith("0x") }) return }
        throw AssertionError(AppRun.texts(home.window.decorView).toString())
    }

    /** Top up shows the deposit address the server gives for a linked wallet. */
    @Test
    fun topUpShowsTheDepositAddress() {
        val address = JSONObject(AppRun.call(userId, "POST", "/billing/wallet")).getJSONObject("result").getString("verification_contract_address")
        val wallet = open("tag_screen_personal_account")
        AppRun.await("the wallet row") { wallet.view!!.findViewById<View>(R.id.depositView) != null }
        wallet.view!!.findViewById<View>(R.id.depositView).fingerClick()
        AppRun.await("the deposit address") { address in AppRun.texts(wallet.activity!!.window.decorView) }
    }

    /** A transfer without a confirmed e-mail asks for one; its mailed code confirms it. */
    @Test
    fun walletEmailIsConfirmedWithItsCode() {
        val bob = AppRun.server.createUser("Bob Stone", "bob@example.com")
        val dan = AppRun.server.createUser("Dan Phone", phone = "+12025550155")
        val wallet = open("tag_screen_personal_account", RecipientInfo(bob, "Bob Stone", null, ""), dan)
        await(wallet) { "Bob Stone" in it }
        wallet.view!!.findViewById<EditText>(R.id.amountView).setText("1")
        wallet.view!!.findViewById<View>(R.id.transferButton).fingerClick()
        val home = wallet.activity!!
        AppRun.await("the e-mail screen") { home.findViewById<View>(R.id.emailEditText) != null }
        home.findViewById<EditText>(R.id.emailEditText).setText("dan@example.com")
        AppRun.idle()
        home.findViewById<View>(R.id.next).fingerClick()
        AppRun.enterCode(home, "dan@example.com")
        serverUser(dan, "showed_email") { it == "dan@example.com" }
    }

    /** Tokens withdrawn to the linked wallet, confirmed with the code, leave the balance. */
    @Test
    fun tokensAreWithdrawnToTheWallet() {
        AppRun.call(userId, "POST", "/billing/wallet")
        AppRun.server.credit(userId, 150.0)
        val wallet = open("tag_screen_personal_account")
        AppRun.await("the wallet row") { wallet.view!!.findViewById<View>(R.id.withdrawalView) != null }
        wallet.view!!.findViewById<View>(R.id.withdrawalView).fingerClick()
        val home = wallet.activity!!
        AppRun.await("the withdrawal screen") { home.findViewById<View>(R.id.withdrawalEditText) != null }
        home.findViewById<EditText>(R.id.withdrawalEditText).setText("100")
        AppRun.idle()
        home.findViewById<View>(R.id.next).fingerClick()
        AppRun.enterCode(home, userId)
        serverUser(userId, "balance") { it?.toDouble() == 50.0 }
        AppRun.await("the receipt") { LocaleUtils2.getLocalizedString(R.string.personal_ac_history_type_withdrawal) in AppRun.texts(home.window.decorView) }
    }

    /** The linked wallet is unlinked from its info screen with the code. */
    @Test
    fun walletIsUnlinkedWithTheCode() {
        AppRun.call(userId, "POST", "/billing/wallet")
        val wallet = open("tag_screen_personal_account")
        AppRun.await("the wallet row") { wallet.view!!.findViewById<View>(R.id.withdrawalView) != null }
        wallet.view!!.findViewById<View>(R.id.withdrawalView).fingerClick()
        val home = wallet.activity!!
        AppRun.await("the withdrawal screen") { home.findViewById<View>(R.id.infoIcon) != null }
        home.findViewById<View>(R.id.infoIcon).fingerClick()
        AppRun.await("the wallet info") { home.findViewById<View>(R.id.detachButton) != null }
        home.findViewById<View>(R.id.detachButton).fingerClick()
        AppRun.enterCode(home, userId)
        serverUser(userId, "ETHwallet") { it == null }
    }

    /** A history row opens the transaction's details. */
    @Test
    fun transactionDetailsOpen() {
        AppRun.server.credit(userId, 25.0)
        val wallet = openScrolled("tag_screen_personal_account") { s -> s.any { "25" in it } }
        AppRun.row(wallet.view!!, AppRun.texts(wallet.view!!).first { "25" in it }).fingerClick()
        AppRun.await("the details") {
            val container = wallet.fragmentManager!!.fragments.filterIsInstance<PersonalAccountContainerFragment>().firstOrNull()
            container?.childFragmentManager?.fragments?.filterIsInstance<TransactionDetailsFragment>()?.firstOrNull()?.view?.let { v -> AppRun.texts(v).any { "25" in it } } == true
        }
    }

    /** Ads served to me as a confirmed ad receiver earn ad income; its wallet row opens the ad income info. */
    @Test
    fun adIncomeRowOpensItsInfo() {
        AppRun.server.adReceiver(userId)
        val bob = AppRun.server.createUser("Bob Stone", "bob@example.com")
        AppRun.call(bob, "POST", "/users/$bob/settings/advertiser", "{}")
        AppRun.server.credit(bob, 10.0)
        val post = AppRun.post(bob, "Fresh bread")
        AppRun.call(bob, "POST", "/users/$bob/ac", "{\"post\":\"$post\",\"title\":\"Bread\",\"views\":100,\"days\":3,\"price\":0.01,\"buttonType\":0}")
        AppRun.call(userId, "GET", "/users/$userId/ad")
        val wallet = open("tag_screen_personal_account")
        // the app's own feed is served the ad too, so the income is the stand-in's at the time
        var income = ""
        await(wallet) { income = AmountFormatter.formatShort(AppRun.result(userId, "GET", "/users/$userId").asJsonArray[0].asJsonObject["feeBalance"].asDouble); income in it }
        AppRun.row(wallet.view!!, income).fingerClick()
        AppRun.await("the ad income info") {
            val container = wallet.fragmentManager!!.fragments.filterIsInstance<PersonalAccountContainerFragment>().firstOrNull()
            container?.childFragmentManager?.fragments?.any { it is AdIncomeInfoFragment && it.view?.isShown == true } == true
        }
    }

    /** An unconfirmed e-mail's confirmation is sent again from settings. */
    @Test
    fun unverifiedEmailConfirmationIsResent() {
        val eve = AppRun.server.createUser("Eve Phone", phone = "+12025550133")
        AppRun.call(eve, "POST", "/users/$eve/settings/account", "{\"email\":\"eve@example.com\"}")
        val screen = open("tag_screen_settings_unverified_mail_change", UpdateEmailParams(eve, "eve@example.com"), eve)
        screen.view!!.findViewById<View>(R.id.resendConfirmationButton).fingerClick()
        AppRun.await("the mailed code") { AppRun.server.lastCode("eve@example.com") != null }
    }

    /** The push settings list the server's categories; switching likes off reaches the server. */
    @Test
    fun pushCategoryIsSwitchedOff() {
        val likes = LocaleUtils.getString(R.string.settings_push_category_likes)
        val list = openScrolled("tag_screen_push_notifications") { likes in it }
        AppRun.row(list.view!!, likes).fingerClick()
        AppRun.idle()
        val tab = list.fragmentManager!!
        val details = tab.findFragmentById(R.id.menu_container)!!
        await(details) { likes in it }
        details.view!!.findViewById<View>(R.id.notificationsClickView).fingerClick()
        repeat(50) { AppRun.idle(); if (!AppRun.call(userId, "GET", "/users/$userId/settings/notifications/push").contains("\"likes\":{\"on\":true")) return }
        throw AssertionError(AppRun.call(userId, "GET", "/users/$userId/settings/notifications/push"))
    }

    /** Turning the business profile on reaches the server and the button then offers to turn it off. */
    @Test
    fun businessProfileIsTurnedOn() {
        val screen = open("tag_screen_settings_business_profile")
        screen.view!!.findViewById<View>(R.id.switchButton).fingerClick()
        await(screen) { LocaleUtils.getString(R.string.business_profile_off) in it }
        assertEquals(1, AppRun.server.user(userId)!!["state"].asInt)
    }

    /** Exporting my data reaches the server and a done dialog shows. */
    @Test
    fun dataExportIsRequested() {
        val screen = open("tag_screen_settings_user_actions")
        screen.view!!.findViewById<View>(R.id.userExportAction).fingerClick()
        val done = LocaleUtils.getString(R.string.export_done)
        repeat(50) { AppRun.idle(); ShadowDialog.getLatestDialog()?.let { if (done in AppRun.texts(it.window!!.decorView)) return } }
        throw AssertionError("no export dialog")
    }

    /** A picked language is saved and becomes the app's language. */
    @Test
    fun languageIsChangedAndSaved() {
        val screen = open("tag_screen_settings_language")
        val list = screen.view!!.findViewById<RecyclerView>(R.id.fslRecyclerView)
        val before = LocaleUtils2.getCurrentLanguageCode()
        await(screen) { list.childCount > 1 }
        list.getChildAt(if (list.getChildAt(0).findViewById<View>(R.id.checked).visibility == View.VISIBLE) 1 else 0).fingerClick()
        screen.view!!.findViewById<View>(R.id.buttonSave).fingerClick()
        AppRun.idle()
        val picked = PrefUtils.getLanguageCode()
        assertTrue(picked != before)
        assertEquals(picked, LocaleUtils2.getCurrentLanguageCode())
    }

    /** From the settings hub, general settings show the stored birth date, take one picked in the date dialog and save it. */
    @Test
    fun birthDateIsPickedAndSaved() {
        AppRun.server.st.users[userId]!!.bDate = "1988-03-07T00:00:00.000Z"
        val hub = open("tag_screen_settings")
        await(hub) { LocaleUtils.getString(R.string.settings_action_general) in it }
        hub.view!!.findViewById<ViewGroup>(R.id.settingsItemsLayout).getChildAt(0).fingerClick()
        AppRun.await("the stored birth date") { hub.activity!!.findViewById<TextView>(R.id.birthDateView)?.text?.toString() == "07.03.1988" }
        hub.activity!!.findViewById<View>(R.id.birthDateView).fingerClick()
        AppRun.idle()
        val picker = hub.activity!!.supportFragmentManager.findFragmentByTag("DatePicker") as DatePickerDialog
        picker.onDayOfMonthSelected(1990, 4, 12)
        picker.view!!.findViewById<View>(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).fingerClick()
        AppRun.idle()
        assertEquals("12.05.1990", hub.activity!!.findViewById<TextView>(R.id.birthDateView).text.toString())
        hub.activity!!.findViewById<View>(R.id.saveButton).fingerClick()
        serverUser(userId, "bDate") { it != null && it.startsWith("1990-05-12") }
    }
}
