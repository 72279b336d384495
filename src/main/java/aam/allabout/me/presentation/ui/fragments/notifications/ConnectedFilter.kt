/*
 * Lets only true values through, so a connectivity stream reacts just to connects.
 */
package aam.allabout.me.presentation.ui.fragments.notifications

import io.reactivex.functions.Predicate

object ConnectedFilter : Predicate<Boolean> {

    override fun test(t: Boolean) = t
}
