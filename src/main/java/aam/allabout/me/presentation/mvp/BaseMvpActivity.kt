/*
 * Ties an AppCompat activity's lifecycle to a presenter taken from Koin by the class that
 * getPresenterClass returns. onCreate builds the ActivitiesNavigator before the presenter exists.
 * Each onResume/onPause pair then attaches and detaches the activity as the presenter's view, and
 * BasePresenter uses those calls to set and remove that navigator. Activity results, saved state
 * and destruction are forwarded to the presenter, and key presses are rebroadcast locally before
 * normal handling. onRemoteConfigComplete compares the installed version code with a stored one to
 * decide whether to show an update dialog.
 */
package aam.allabout.me.presentation.mvp

import aam.allabout.me.app.App
import aam.allabout.me.presentation.menu.ActivitiesNavigator
import aam.allabout.me.util.VersionUpdateHelper
import aam.allabout.me.util.result.ActivityResult
import all.me.app.utils.PrefUtils
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.transition.Fade
import android.view.KeyEvent
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.allabout.me.R
import com.orhanobut.logger.Logger
import org.koin.java.KoinJavaComponent
import ru.terrakok.cicerone.Navigator

/**
 * A base activity that has a Cicerone [Navigator] and implements [ActivityView].
 */
abstract class BaseMvpActivity<V, P : ResultPresenter<V>> : AppCompatActivity(), ActivityView {
    lateinit var presenter: P

    override lateinit var navigator: ActivitiesNavigator

    abstract fun getPresenterClass(): Class<P>

    override fun onCreate(savedInstanceState: Bundle?) {
        // This runs before super.onCreate, so the flag is already set during the superclass call,
        // including any fragment restoring it does.
        App.setActivityCreated(true)
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        super.onCreate(savedInstanceState)
        // The navigator must exist before onResume, because attaching the view makes the presenter
        // read it.
        navigator = ActivitiesNavigator(this)
        // Resolved from Koin by class, with no qualifier and no parameters.
        presenter = KoinJavaComponent.get(getPresenterClass(), null, null)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setupTransitions()
        }
        // presenter.onCreate is called only on re-creation, with the saved bundle; a fresh start
        // skips it.
        if (savedInstanceState != null) {
            presenter.onCreate(savedInstanceState)
        }
    }

    override fun onResume() {
        super.onResume()
        // This is an unchecked cast: the subclass must implement V itself. Attaching on every
        // resume also means BasePresenter tracks a session start and fetches remote settings each
        // time.
        presenter.attachView(this as V)
    }

    override fun onPause() {
        super.onPause()
        presenter.detachView()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The raw result is wrapped in ActivityResult and handed to the presenter unchanged.
        presenter.onActivityResult(
                ActivityResult(
                        requestCode,
                        resultCode,
                        data
                )
        )
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        presenter.onSaveState(outState)
    }

    protected fun setupTransitions() {
        val fade = Fade()
        // The app bar and the system bar backgrounds are excluded, so only the rest of the window
        // fades on enter and exit.
        fade.excludeTarget(R.id.appBar, true)
        fade.excludeTarget(android.R.id.statusBarBackground, true)
        fade.excludeTarget(android.R.id.navigationBarBackground, true)
        window.enterTransition = fade
        window.exitTransition = fade
    }

    override fun onRemoteConfigComplete() {

        try {
            Logger.d("BaseActivity.onRemoteConfigComplete")
            val packageInfo = packageManager.getPackageInfo(packageName, 0)
            val currentVersionCode = packageInfo.versionCode.toLong()

            val newAppVersionCode = PrefUtils.getLong("current_app_version_code", 0L)
            val cancelable = PrefUtils.getBoolean("new_app_version_dialog_cancelable", true)
            // For example, an installed version code of 120 against a stored 125 shows the dialog.
            // A stored value that is equal or lower, including the default 0, shows nothing. The
            // dialog is cancelable unless the stored flag is false.
            if (currentVersionCode < newAppVersionCode) {
                VersionUpdateHelper.showUpdateDialog(this, cancelable)
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Every key-down is broadcast before super handles it, and the result from super is
        // returned unchanged.
        broadcastKeyDown(keyCode)
        return super.onKeyDown(keyCode, event)
    }


    private fun broadcastKeyDown(keyCode: Int) {
        // Only receivers registered with LocalBroadcastManager for this action get the intent, and
        // they read the key code from the extra below.
        val intent = Intent("intent_filter_key_down")
        intent.putExtra("extras.key_down_id", keyCode)
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    companion object
}
