/*
 * A request for a purchase, holding name, amount and productId Strings in that order after the
 * shared request fields.
 */
package aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.navigation.transaction.request

class ProductPurchase(
    requestId: String?, timestamp: Long, val name: String, val amount: String,
    val productId: String
) :
    TransactionRequest(requestId, timestamp)
