/*
 * Mutable holder for an action's text and checked flag; only the flag changes after construction.
 */
package aam.allabout.me.presentation.ui.fragments.create_ad.start.actions

class AdAction(private var actionText: String, private var checked: Boolean) {

    fun getActionText() = actionText

    fun setChecked(checked: Boolean) {
        this.checked = checked
    }

    fun getChecked() = checked
}
