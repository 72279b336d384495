/*
 * Holds a code length; open so CodeSendInfo can extend it.
 */
package app.allabout.me.presentation.ui.fragments.profile.personal_account.code_confirm

open class CodeLengthInfo(val length: Int)
