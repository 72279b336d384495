/*
 * Supplies launchers that are started with an Activity and typed by Intent.
 */
package aam.allabout.me.util.launcher

import android.app.Activity
import android.content.Intent

interface LauncherProvider {
    fun createLauncher(): Launcher<Activity, Intent>
}
