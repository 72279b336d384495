/*
 * Declares one action that gives haptic feedback; SystemVibrator implements it.
 */
package all.me.app.utils.vibrator

interface Vibration {
    fun vibrate()
}
