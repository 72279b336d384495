/*
 * Forwards each received broadcast to a Refreshable held only weakly, so registration does not
 * keep the listener alive.
 */
package all.me.app.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import java.lang.ref.WeakReference

class WeakListenerReceiver(private val listener: WeakReference<Refreshable>) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        val refreshableRef = listener.get()
        refreshableRef?.let { it.refresh() }
    }
}
