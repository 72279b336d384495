/*
 * Base type for requests. It stores a requestId, which may be null, and a Long timestamp, and
 * fixes request code 14 for every subclass.
 */
package aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.navigation.transaction.request

import aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.navigation.transaction.TransactionAction

abstract class TransactionRequest(val requestId: String?, val timestamp: Long) : TransactionAction(14) {
    companion object {}
}
