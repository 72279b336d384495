/*
 * Provides a developer settings screen that reads and writes debug options, cache lifetimes, a
 * local server address and the selected backend server id through PrefUtils and the Koin-provided
 * AppPreferences. onCreate checks the intent action, inflates the layout, binds views through
 * viewBinder, attaches listeners and only then loads stored values into the widgets, so loading
 * can fire those listeners. Choosing a different server radio button starts an RxJava chain on the
 * io scheduler. That chain unregisters the push token, clears the session and resets AppSettings
 * before it persists the new server id. onDestroy releases the bound views and disposes every
 * pending subscription.
 */
package aam.allabout.me.presentation.ui.dev

import aam.allabout.me.util.PushNotifications
import app.allabout.me.util.callback.ViewActionListener
import all.me.app.data.repository.phonecountry.PhoneCountryRepository
import all.me.app.db_entity.PlaceEntity
import all.me.app.net.user.UserApiService
import all.me.app.net.config.ConfigProvider
import all.me.app.utils.PrefUtils
import all.me.app.utils.ServerSettings
import all.me.core.db_entity.CacheConfig
import all.me.core.ui.extensions.gone
import all.me.core.ui.extensions.onClick
import all.me.core.ui.extensions.visible
import all.me.core.utils.AppPreferences
import all.me.core.utils.ResourceUtils
import all.me.core.utils.settings.AppSettings
import app.allabout.me.R
import com.orhanobut.logger.Logger

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import org.koin.android.ext.android.get

class DevSettingsActivity : AppCompatActivity() {

    /**
     * Every view field below stays null until viewBinder.onClick runs after setContentView, and
     * goes back to null in viewBinder.perform from onDestroy. The !! accesses in onCreate depend
     * on that order.
     */
    private var toolbar: Toolbar? = null
    private var titleView: TextView? = null
    private var logoView: ImageView? = null

    private var loggingSwitch: SwitchCompat? = null
    private var memoryDumpSwitch: SwitchCompat? = null
    private var debugAnalyticsSwitch: SwitchCompat? = null
    private var prodRadio: RadioButton? = null
    private var stagingRadio: RadioButton? = null
    private var testRadio: RadioButton? = null
    private var mobileRadio: RadioButton? = null
    private var venusRadio: RadioButton? = null
    private var localRadio: RadioButton? = null
    private var frontRadio: RadioButton? = null
    private var dev1Radio: RadioButton? = null
    private var dev2Radio: RadioButton? = null
    private var dev3Radio: RadioButton? = null
    private var localAddressEdit: EditText? = null
    private var defaultRadio: RadioButton? = null
    private var remoteConfigUpdateEdit: EditText? = null
    private var dbValidEdit: EditText? = null
    private var dbPlacesValidEdit: EditText? = null
    private var dbOldEdit: EditText? = null

    /**
     * Uses the listener's onClick to look up views and perform to release them. Lookups go through
     * the activity's findViewById, so the layoutView argument is not read.
     */
    private val viewBinder = object : ViewActionListener {
        override fun onClick(layoutView: View) {
            toolbar = findViewById(R.id.toolbar)
            titleView = findViewById(R.id.toolbar_title)
            logoView = findViewById(R.id.toolbar_logo_view)
            loggingSwitch = findViewById(R.id.logging)
            memoryDumpSwitch = findViewById(R.id.memory_dump_oom)
            debugAnalyticsSwitch = findViewById(R.id.debugAnalytics)
            prodRadio = findViewById(R.id.server_prod)
            stagingRadio = findViewById(R.id.server_staging)
            testRadio = findViewById(R.id.server_test)
            mobileRadio = findViewById(R.id.server_mobile)
            venusRadio = findViewById(R.id.server_venus)
            localRadio = findViewById(R.id.server_local)
            frontRadio = findViewById(R.id.server_front)
            dev1Radio = findViewById(R.id.server_dev1)
            dev2Radio = findViewById(R.id.server_dev2)
            dev3Radio = findViewById(R.id.server_dev3)
            localAddressEdit = findViewById(R.id.server_local_edit_text)
            defaultRadio = findViewById(R.id.server_default)
            remoteConfigUpdateEdit = findViewById(R.id.remote_config_update)

            dbValidEdit = findViewById(R.id.db_valid)
            dbPlacesValidEdit = findViewById(R.id.db_places_valid)
            dbOldEdit = findViewById(R.id.db_old)
        }

        override fun perform() {
            toolbar = null
            titleView = null
            logoView = null
            loggingSwitch = null
            memoryDumpSwitch = null
            debugAnalyticsSwitch = null
            prodRadio = null
            stagingRadio = null
            testRadio = null
            mobileRadio = null
            venusRadio = null
            localRadio = null
            frontRadio = null
            dev1Radio = null
            dev2Radio = null
            dev3Radio = null
            localAddressEdit = null
            defaultRadio = null
            remoteConfigUpdateEdit = null
            dbValidEdit = null
            dbPlacesValidEdit = null
            dbOldEdit = null
        }
    }

    /**
     * Holds the logout and dump subscriptions so onDestroy can cancel them before their Toast
     * callbacks run on a destroyed activity.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()
    /**
     * Resolved from Koin when the activity is constructed; backs only the debug analytics switch.
     */
    private val appSettings: AppPreferences = get()

    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.d("DevSettingsActivity.onCreate")
        super.onCreate(savedInstanceState)
        val action = intent.action
        // An intent without ACTION closes the screen before any layout is inflated; createIntent
        // sets the action.
        if (ACTION != action) {
            finish()
            return
        }
        setContentView(R.layout.activity_dev_settings)
        // Must come after setContentView, otherwise every lookup returns null and the !! calls
        // below throw.
        viewBinder.onClick(findViewById<View>(android.R.id.content).rootView)
        memoryDumpSwitch!!.setOnCheckedChangeListener { view, isChecked -> saveMemoryDumpFlag(isChecked) }
        findViewById<View>(R.id.memory_dump).onClick {
            startDump()
        }
        loggingSwitch!!.setOnCheckedChangeListener { view, isChecked -> saveLoggingFlag(isChecked) }
        debugAnalyticsSwitch!!.setOnCheckedChangeListener { buttonView, isChecked ->
            appSettings.isDebugAnalyticsEnabled = isChecked
        }

        // One listener is shared by all eleven radio buttons; onServerChanged tells them apart by
        // view id.
        val serverSelectListener: (CompoundButton, Boolean) -> Unit = { buttonView, isChecked -> onServerChanged(buttonView, isChecked) }
        listOf(mobileRadio!!, testRadio!!, stagingRadio!!, prodRadio!!, defaultRadio!!, venusRadio!!, frontRadio!!, localRadio!!, dev1Radio!!, dev2Radio!!, dev3Radio!!).forEach {
            it.setOnCheckedChangeListener(serverSelectListener)
        }
        setupToolbar()
        // Each bind attaches its watcher before setting the text, so the stored value (or the
        // default) is shown and immediately written back.
        bindIntPref(dbOldEdit!!, DB_OLD, CacheConfig.longTtlMinutes)
        bindIntPref(dbValidEdit!!, DB_VALID, CacheConfig.shortTtlMinutes)
        bindIntPref(dbPlacesValidEdit!!, DB_PLACE_VALID, PlaceEntity.PLACES_STALE_MIN)
        bindStringPref(localAddressEdit!!, SERVER_LOCAL_ADDRESS, "http://192.168.55.144:3100")
        // Listeners are already attached, so a change of checked state here calls the save method,
        // which writes back the value just read.
        loggingSwitch!!.isChecked = PrefUtils.getBoolean(LOGGING, false)
        memoryDumpSwitch!!.isChecked = PrefUtils.getBoolean(MEMORY_DUMP, false)
        debugAnalyticsSwitch!!.isChecked = appSettings.isDebugAnalyticsEnabled
        bindIntPref(remoteConfigUpdateEdit!!, REMOTE_CONFIG_UPDATE, ConfigProvider.cacheTtlSeconds.toInt())

        // Checking a radio here fires onServerChanged. For stored ids 0 to 10 the computed id
        // equals the stored one and it returns early. A stored id outside that range checks the
        // default radio, computes 0, differs from the stored id and runs the logout chain.
        val server = PrefUtils.getInt(DEV_SERVER, SERVER_DEFAULT)
        Logger.d("DevSettingsActivity: server=$server")
        when (server) {
            SERVER_PROD -> prodRadio!!.isChecked = true
            SERVER_TEST -> testRadio!!.isChecked = true
            SERVER_STAGING -> stagingRadio!!.isChecked = true
            SERVER_MOBILE -> mobileRadio!!.isChecked = true
            SERVER_VENUS -> venusRadio!!.isChecked = true
            SERVER_LOCAL -> localRadio!!.isChecked = true
            SERVER_FRONT -> frontRadio!!.isChecked = true
            SERVER_DEV1 -> dev1Radio!!.isChecked = true
            SERVER_DEV2 -> dev2Radio!!.isChecked = true
            SERVER_DEV3 -> dev3Radio!!.isChecked = true
            else -> defaultRadio!!.isChecked = true
        }
    }

    private fun setupToolbar() {
        toolbar?.apply {
            setBackgroundResource(R.color.primary)
            findViewById<TextView>(R.id.toolbar_title).setTextColor(ResourceUtils.getColor(R.color.regular))
        }
        setSupportActionBar(toolbar)
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(R.drawable.ic_navigate_back)
            setDisplayShowHomeEnabled(true)
            setTitle("")
            // These title and logo changes run only when an action bar exists after
            // setSupportActionBar.
            titleView!!.text = "Dev settings"
            titleView!!.visible()
            logoView!!.gone()
        }
    }

    private fun saveLoggingFlag(isEnabled: Boolean) {
        PrefUtils.putBoolean(LOGGING, isEnabled)
    }

    /**
     * prevServer is read before the unchecked check. A switch fires twice, for example from test
     * (2) to prod (1): the test radio's unchecked event returns, then prod's checked event gives
     * server=1 against prev=2 and the chain runs.
     */
    private fun onServerChanged(buttonView: CompoundButton, isChecked: Boolean) {
        val prevServer = PrefUtils.getInt(DEV_SERVER, SERVER_DEFAULT)
        if (!isChecked) {
            return
        }
        val server = when (buttonView.id) {
            R.id.server_prod -> SERVER_PROD
            R.id.server_test -> SERVER_TEST
            R.id.server_staging -> SERVER_STAGING
            R.id.server_mobile -> SERVER_MOBILE
            R.id.server_venus -> SERVER_VENUS
            R.id.server_local -> SERVER_LOCAL
            R.id.server_front -> SERVER_FRONT
            R.id.server_dev1 -> SERVER_DEV1
            R.id.server_dev2 -> SERVER_DEV2
            R.id.server_dev3 -> SERVER_DEV3
            else -> SERVER_DEFAULT
        }
        if (prevServer == server) {
            return
        }
        // Log out from the previously selected server before switching
        val logoutObservable = Single.fromCallable { readPushToken() }
            .flatMap(Function { firebaseToken: String ->
                val profileId = PrefUtils.getProfileIdOrEmpty()
                if ("" != firebaseToken && "" != profileId && !ServerSettings.isLocalServer(prevServer)) {
                    get<UserApiService>().unregisterFirebaseToken(profileId, firebaseToken).firstOrError()
                } else {
                    Single.just(false)
                }
            })
            .map(Function { result: Any -> result != false })
            .doOnSuccess(Consumer<Boolean> { get<AppSettings>().setFlag(false) })
            .flatMap(Function { _: Boolean ->
                if (ServerSettings.isLocalServer(prevServer)) {
                    Single.just(false)
                } else {
                    get<PhoneCountryRepository>().clearSession().firstOrError()
                }
            })
            .map(Function { result: Any -> result != false })
            .doOnSuccess(Consumer<Boolean> { get<AppSettings>().reset() })
            .doOnSuccess(Consumer<Boolean> { PrefUtils.putInt(DEV_SERVER, server) })
        // Token reading and network calls run on io, and results come back to the main thread for
        // the Toasts. doFinally logs after success, error or disposal.
        disposables.add(logoutObservable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally(Action { Logger.d("DevSettingsActivity: changed server. Close the APP.") })
            .subscribeBy(
                onSuccess = { onLogoutSuccess(it) },
                onError = { onLogoutError(it) }
            ))
    }

    private fun onLogoutSuccess(isSuccess: Boolean) {
        Toast.makeText(this, "Logout successful with result:$isSuccess", Toast.LENGTH_LONG).show()
    }

    private fun onLogoutError(error: Throwable) {
        Toast.makeText(this, "Logout failed with error:$error", Toast.LENGTH_LONG).show()
    }

    /**
     * A null token becomes the empty string, which the logout chain treats as "no token to
     * unregister".
     */
    private fun readPushToken(): String {
        return PushNotifications.getFcmToken() ?: ""
    }

    /**
     * The toolbar's up arrow acts as back and reports the item as handled; every other item goes
     * to the default handling.
     */
    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            android.R.id.home -> onBackPressed()
            else -> return super.onOptionsItemSelected(menuItem)
        }
        return true
    }

    /**
     * Views are released first, then pending logout or dump work is cancelled so no callback
     * touches this activity afterwards.
     */
    override fun onDestroy() {
        viewBinder.perform()
        disposables.dispose()
        super.onDestroy()
    }

    /**
     * Only requests garbage collection on an io thread, then shows a Toast on the main thread.
     * Disposal in onDestroy drops the second Toast.
     */
    private fun startDump() {
        Toast.makeText(this, "Start dump", Toast.LENGTH_SHORT).show()
        disposables.add(Completable.fromAction(Action { System.gc() })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Action {
                Toast.makeText(this@DevSettingsActivity, "Dump DONE", Toast.LENGTH_SHORT).show()
            })
        )
    }

    private fun saveMemoryDumpFlag(isEnabled: Boolean) {
        PrefUtils.putBoolean(MEMORY_DUMP, isEnabled)
    }

    /**
     * Every edit persists the parsed int, so clearing the field or typing non-digits stores
     * defValue rather than leaving the old value. The setText at the end fires the watcher once
     * and rewrites the stored value.
     */
    private fun bindIntPref(editText: EditText, key: String, defValue: Int) {
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(editable: Editable) {
                PrefUtils.putInt(key, parseEditableInt(editable, defValue))
            }
        })
        editText.setText(PrefUtils.getInt(key, defValue).toString())
    }

    /**
     * Integer.parseInt throws on empty text, signs without digits, non-digits and values outside
     * Int range. Any throwable falls back to defValue. For example, "2147483648" yields defValue.
     */
    private fun parseEditableInt(editable: Editable, defValue: Int): Int {
        var res = defValue
        try {
            res = Integer.parseInt(editable.toString())
        } catch (e: Throwable) {
            // nop
        }

        return res
    }

    /**
     * Unlike bindIntPref there is no fallback: an empty field stores the empty string under the
     * key.
     */
    private fun bindStringPref(editText: EditText, key: String, defValue: String) {
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(editable: Editable) {
                PrefUtils.putString(key, editable.toString())
            }
        })
        editText.setText(PrefUtils.getString(key, defValue).toString())
    }

    companion object {

        /**
         * The server ids below are stored as ints under this key. 0 is the default and is also
         * what both server when-blocks fall back to for unknown ids or view ids.
         */
        const val DEV_SERVER = "DEV_SERVER"
        private const val LOGGING = "DEV_LOGGING"
        private const val MEMORY_DUMP = "DEV_MEMORY_DUMP"

        const val SERVER_DEFAULT = 0
        const val SERVER_PROD = 1
        const val SERVER_TEST = 2
        const val SERVER_STAGING = 3
        const val SERVER_MOBILE = 4
        const val SERVER_VENUS = 5
        const val SERVER_LOCAL = 6
        const val SERVER_FRONT = 7
        const val SERVER_DEV1 = 8
        const val SERVER_DEV2 = 9
        const val SERVER_DEV3 = 10

        /**
         * These preference keys hold the values typed into the cache-lifetime, local address and
         * remote config fields; the defaults come from CacheConfig, PlaceEntity and
         * ConfigProvider.
         */
        const val DB_OLD = "DEV_DB_OLD"
        const val DB_VALID = "DEV_DB_VALID"
        const val DB_PLACE_VALID = "DEV_DB_PLACE_VALID"
        const val SERVER_LOCAL_ADDRESS = "DEV_SERVER_LOCAL_ADDRESS"

        const val REMOTE_CONFIG_UPDATE = "DEV_REMOTE_CONFIG_UPDATE"

        /**
         * onCreate finishes immediately unless the launching intent carries exactly this action.
         */
        const val ACTION = "aam.allabout.me.DEV_SETTING"

        /**
         * Builds an explicit intent with ACTION set, which lets it pass the check in onCreate.
         */
        fun createIntent(context: Context): Intent {
            val intent = Intent(context, DevSettingsActivity::class.java)
            intent.action = DevSettingsActivity.ACTION
            return intent
        }
    }
}
