/*
 * Sets a fragment's arguments from key-value pairs, replacing any earlier Bundle, and returns the
 * fragment for chaining.
 */
package all.me.core.ui.extensions

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

fun <T : Fragment> T.withArguments(vararg params: Pair<String, Any?>): T {
    arguments = bundleOf(*params)
    return this
}
