/*
 * Contracts shared by code-entry screens: views send results and handle navigation, presenters
 * hold a request code.
 */
package aam.allabout.me.presentation.ui.fragments.profile.personal_account.code

interface CodeEntryContract {
    interface CodeEntryView {
        fun sendResult(result: Any? = null)
        fun navigateBack()
        fun detachView()
    }

    interface RequestCodeHolder {
        fun setRequestCode(requestCode: Int)
        fun getRequestCode(): Int
    }
}
