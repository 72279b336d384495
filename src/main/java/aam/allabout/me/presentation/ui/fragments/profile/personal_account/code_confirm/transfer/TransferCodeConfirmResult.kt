/*
 * Carries a confirmed transaction id together with the code length passed to CodeLengthInfo.
 */
package aam.allabout.me.presentation.ui.fragments.profile.personal_account.code_confirm.transfer

import app.allabout.me.presentation.ui.fragments.profile.personal_account.code_confirm.CodeLengthInfo

class TransferCodeConfirmResult(length: Int, val transactionId: String) : CodeLengthInfo(length)
