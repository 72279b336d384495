/*
 * Turns an IntentFilter into an Observable of local broadcasts. Each subscription registers its
 * own receiver with LocalBroadcastManager, and disposing the subscription unregisters it.
 */
package aam.allabout.me.util

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import io.reactivex.Observable

fun IntentFilter.register(activity: Activity): Observable<Intent> {
    return Observable.create { emitter ->
        val mBroadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // Only intents whose action equals the filter's first action are emitted.
                if (intent?.action == this@register.getAction(0) && intent != null) {
                    emitter.onNext(intent)
                }
            }
        }
        LocalBroadcastManager.getInstance(activity).registerReceiver(mBroadcastReceiver, this@register)
        emitter.setCancellable {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(mBroadcastReceiver)
        }
    }
}
