/*
 * Returns a new ShareBroadcaster as the launcher each time createLauncher is called.
 */
package aam.allabout.me.util.launcher

import aam.allabout.me.presentation.ui.share.ShareBroadcaster
import android.app.Activity
import android.content.Intent

class ShareLauncherProvider : LauncherProvider {
    override fun createLauncher(): Launcher<Activity, Intent> = ShareBroadcaster()
}
