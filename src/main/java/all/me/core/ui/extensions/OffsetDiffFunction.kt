/*
 * Gives the change between consecutive offsets: previous -10 and current -25 give -15, and no
 * previous gives 0.
 */
package all.me.core.ui.extensions

internal object OffsetDiffFunction : (Int?, Int) -> Int {
    override fun invoke(previous: Int?, current: Int): Int {
        return if (previous!=null) {
            current - previous
        } else {
            0
        }
    }
}
