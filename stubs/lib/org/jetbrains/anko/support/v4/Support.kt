// Stand-in for Anko 0.10.8 (org.jetbrains.anko.support.v4, anko-support-v4-commons), which no registry here serves.
package org.jetbrains.anko.support.v4

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

/**
 * Sets the fragment's arguments from the pairs and returns the fragment.
 */
fun <T : Fragment> T.withArguments(vararg params: Pair<String, Any?>): T {
    arguments = bundleOf(*params)
    return this
}
