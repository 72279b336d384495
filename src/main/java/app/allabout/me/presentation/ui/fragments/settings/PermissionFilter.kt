/*
 * Predicate that keeps only true values; the settings screen uses it to pass on only granted
 * permission results.
 */
package app.allabout.me.presentation.ui.fragments.settings

import io.reactivex.functions.Predicate

object PermissionFilter : Predicate<Boolean> {
    override fun test(permission: Boolean) = permission
}
