/*
 * Receives content shared from other apps and shows the create-post screen in its own fragment
 * container. Each new intent first runs the launcher from LauncherProvider. It then attaches a
 * ShareNavigator to the Cicerone registered under the ScreenRouter name and asks for storage
 * permissions. The permission result decides whether the shared file path and MIME type are
 * computed before the create-post screen is opened through the ScreenRouter. The navigator is
 * attached on resume and removed on pause, and the permission subscription is disposed on stop.
 */
package aam.allabout.me.presentation.ui.share

import aam.allabout.me.presentation.mvp.ScreenRouter
import aam.allabout.me.presentation.navigation.navigator.AppNavigator
import aam.allabout.me.util.TrackingProvider
import aam.allabout.me.util.launcher.LauncherProvider
import all.me.app.ui.error.AppShowErrorHelper
import all.me.app.utils.PrefUtils
import all.me.core.navigation.BackPressHandler
import all.me.core.utils.ResourceUtils
import all.me.core.utils.getAbsolutePath
import all.me.core.utils.getMimeType
import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import app.allabout.me.R
import app.allabout.me.presentation.ui.fragments.create_post.CreatePostOpenParams
import com.orhanobut.logger.Logger
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_share.*
import org.koin.android.ext.android.getKoin
import org.koin.core.qualifier.named
import ru.terrakok.cicerone.Cicerone
import java.io.File

class ShareActivity : AppCompatActivity(), AppShowErrorHelper.ViewProvider {

    override val hostView: View get() = fragmentContainer

    private val shareHelper = getKoin().get<LauncherProvider>()

    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.d("ShareActivity.onCreate")
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share)

        ViewCompat.setElevation(bottom_navigation_bar, ResourceUtils.dpToPxInt(8).toFloat())
        close.setOnClickListener {
            finish()
            // Passing 0, 0 removes the closing animation.
            overridePendingTransition(0, 0)
        }
        onNewIntent(intent)
    }

    override fun onNewIntent(intent: Intent) {
        Logger.d("ShareActivity.onNewIntent")
        super.onNewIntent(intent)
        shareHelper.createLauncher().launch(this)

        attachNavigator()
        // The subscription is kept so onStop can dispose it; a denial and an error both still open
        // the create-post screen, only without file data.
        disposable = TrackingProvider.create(this).requestPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(
                ::onPermissionGranted,
                ::onPermissionError)
    }

    private fun onPermissionGranted(granted: Boolean) {
        if (granted) {
            val sharedFilePath = getSharedFilePath(intent)
            openCreatePostScreen(sharedFilePath, File(sharedFilePath).getMimeType())
        } else {
            openCreatePostScreen(null, null)
        }
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onPermissionError(throwable: Throwable) {
        openCreatePostScreen(null, null)
    }

    private var disposable: Disposable? = null

    override fun onStop() {
        super.onStop()
        disposable?.dispose()
    }

    /**
     * For ACTION_SEND, the single EXTRA_STREAM uri is resolved to a path. For
     * ACTION_SEND_MULTIPLE, only the first uri of the list is used. Any other action throws
     * IllegalStateException, which reaches the subscriber's success path from onPermissionGranted.
     */
    private fun getSharedFilePath(intent: Intent): String {
        when (intent.action) {
            Intent.ACTION_SEND -> {
                val stream = intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)
                return stream.getAbsolutePath(this)
            }
            Intent.ACTION_SEND_MULTIPLE -> { // Handling multiple images being shared
                val streams = intent.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)
                return streams[0].getAbsolutePath(this)
            }
            else -> throw IllegalStateException("Share activity has opened without send intent")
        }
    }

    override fun onResume() {
        super.onResume()
        attachNavigator()
    }

    override fun onPause() {
        // Released while paused, before the home screen below resumes and sets its own navigator on
        // the same holder; onResume attaches it again.
        getKoin().get<Cicerone<ScreenRouter>>(named<ScreenRouter>()).navigatorHolder.removeNavigator()
        super.onPause()
    }

    private fun attachNavigator() {
        // Each call attaches a new ShareNavigator to the holder shared with other screens under
        // the ScreenRouter qualifier, so whichever screen attached last receives the router's
        // commands.
        getKoin().get<Cicerone<ScreenRouter>>(named<ScreenRouter>()).navigatorHolder.setNavigator(ShareNavigator())
    }

    private inner class ShareNavigator : AppNavigator(supportFragmentManager, R.id.fragmentContainer) {

        override fun onStackEmpty() {
            // The base handling runs first, and the check after it closes the activity only if
            // screenStack still has no entries at that point.
            super.onStackEmpty()
            // nothing left to show: close the share screen without animation
            if (screenStack.count() == 0) {
                finish()
                overridePendingTransition(0, 0)
            }
        }
    }

    @Suppress("UNUSED_PARAMETER")
    private fun openCreatePostScreen(filePath: String?, mimeType: String?) {
        // The router is resolved from Koin without a qualifier. The screen is opened with the
        // stored profile id, or the empty fallback, and "@" followed by the stored profile name.
        val router = getKoin().get<ScreenRouter>()
        router.openScreen("tag_screen_create_post", CreatePostOpenParams(PrefUtils.getProfileIdOrEmpty(), "@" + PrefUtils.getProfileName(), true, false, "users", null, false, true))
    }

    companion object Companion

    override fun onBackPressed() {
        // The back press is passed only to a BackPressHandler fragment and its result is ignored;
        // this method never finishes the activity, which is closed by the close button or by
        // ShareNavigator.onStackEmpty.
        val fragment = supportFragmentManager.findFragmentById(R.id.fragmentContainer)
        if (fragment is BackPressHandler) {
            fragment.onBackPressed()
        }
    }
}
