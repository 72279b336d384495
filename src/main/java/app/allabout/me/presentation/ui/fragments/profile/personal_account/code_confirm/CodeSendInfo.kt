/*
 * Adds the millisecond send timestamp to a code length for the view.
 */
package app.allabout.me.presentation.ui.fragments.profile.personal_account.code_confirm

class CodeSendInfo(length: Int, val timestamp: Long) : CodeLengthInfo(length)
