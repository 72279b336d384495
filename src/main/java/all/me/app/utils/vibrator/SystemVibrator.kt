/*
 * Plays one short vibration pattern through the platform vibrator service, and does nothing on
 * devices without a vibrator.
 */
package all.me.app.utils.vibrator

import android.content.Context
import android.os.Vibrator

class SystemVibrator(context: Context) : Vibration {
    /**
     * Looked up on first use, so building this class never touches the system service.
     */
    private val vibrator: Vibrator by lazy {
        context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    }

    fun hasVibrator(): Boolean {
        return vibrator.hasVibrator()
    }

    override fun vibrate() {
        if (hasVibrator()) {
            // -1: play the pattern once, without repeating
            vibrator.vibrate(PATTERN, -1)
        }
    }

    companion object {
        private val PATTERN = longArrayOf(0, 50, 0)
    }
}
