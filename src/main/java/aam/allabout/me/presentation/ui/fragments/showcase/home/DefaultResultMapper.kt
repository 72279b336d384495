/*
 * Maps any Boolean from an RxJava stream to a new, empty Meta, ignoring the value.
 */
package aam.allabout.me.presentation.ui.fragments.showcase.home

import all.me.core.ad.Meta
import io.reactivex.functions.Function

internal object DefaultResultMapper : Function<Boolean, Meta> {
    override fun apply(t: Boolean): Meta = mapToResult(t)
    private fun mapToResult(t: Boolean): Meta = Meta()
}
