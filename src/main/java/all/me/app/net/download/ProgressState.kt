/*
 * One global mutable flag, a plain static field from Java.
 */
package all.me.app.net.download

object ProgressState {
    @JvmField
    var enabled = false
}
