/*
 * Holds one shared integer range, five through fifty inclusive.
 */
package all.me.app.net.ads

object SizeLimits {
    val range = 5 .. 50
}
