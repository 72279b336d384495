/*
 * Holds one flag saying whether loading should be shown.
 */
package aam.allabout.me.presentation.ui.fragments.profile.personal_account.ad_income_info

class LoadingEvent(private val visible: Boolean) {

    fun isVisible(): Boolean = visible
}
