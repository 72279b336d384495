/*
 * Sends and listens for an app-local "share-action" broadcast. launch sends an empty intent with
 * that action through LocalBroadcastManager, and observeShareBroadcasts registers a matching
 * IntentFilter through the register extension.
 */
package aam.allabout.me.presentation.ui.share

import aam.allabout.me.util.register
import aam.allabout.me.util.launcher.Launcher
import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import io.reactivex.Observable

class ShareBroadcaster : Launcher<Activity, Intent> {

    companion object Companion

    override fun launch(params: Activity) {
        LocalBroadcastManager.getInstance(params).sendBroadcast(Intent("share-action"))
    }

    fun observeShareBroadcasts(params: Activity): Observable<Intent> {
        return IntentFilter("share-action").register(params)
    }
}
