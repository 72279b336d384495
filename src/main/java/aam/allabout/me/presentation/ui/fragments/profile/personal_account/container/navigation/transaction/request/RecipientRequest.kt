/*
 * A request that holds one RecipientInfo, with its nullable requestId and its timestamp passed up
 * to TransactionRequest.
 */
package aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.navigation.transaction.request

import aam.allabout.me.presentation.ui.fragments.profile.personal_account.RecipientInfo

class RecipientRequest(requestId: String?, timestamp: Long,val recipientInfo: RecipientInfo) :
    TransactionRequest(requestId, timestamp)
