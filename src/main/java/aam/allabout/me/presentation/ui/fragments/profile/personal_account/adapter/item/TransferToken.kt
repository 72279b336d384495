/*
 * A mutable list entry with the fixed id transfer_token. Its fields are filled after it is
 * constructed.
 */
package aam.allabout.me.presentation.ui.fragments.profile.personal_account.adapter.item

import all.me.core.ad.Entity

class TransferToken() : Entity("transfer_token") {
    var title: String? = null
    var name: String? = null
    var avatar: String? = null
    /**
     * amount starts as an empty string rather than null, unlike the nullable text fields.
     */
    var amount: String = ""
    var isVerified: Boolean = false
    var subtitle: String? = null

    companion object
}
