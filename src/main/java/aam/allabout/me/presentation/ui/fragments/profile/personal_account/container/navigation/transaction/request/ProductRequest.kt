/*
 * A request for a product, holding productId, productName and a String amount after the shared
 * requestId and timestamp.
 */
package aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.navigation.transaction.request

class ProductRequest(requestId: String?, timestamp: Long, val productId: String,
                     val productName: String, val amount: String) :
    TransactionRequest(requestId,timestamp)
