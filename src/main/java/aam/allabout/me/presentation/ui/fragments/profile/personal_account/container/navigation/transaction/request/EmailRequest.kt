/*
 * A request holding an email String, with its requestId and timestamp kept by TransactionRequest.
 */
package aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.navigation.transaction.request

class EmailRequest(requestId: String?, timestamp: Long, val email: String) :
    TransactionRequest(requestId,timestamp)
