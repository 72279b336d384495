/*
 * Rx map function that turns each CharSequence into a String via toString, used by textChanges.
 */
package all.me.core.ui.extensions

import io.reactivex.functions.Function

internal object CharSequenceToStringFunction : Function<CharSequence, String> {

    override fun apply(t: CharSequence): String {
        return t.toString()
    }

}
