/*
 * Serializable screen arguments for TransactionFragment, also saved in presenter state;
 * targetFragment is @Transient, so serialization leaves it out.
 */
package aam.allabout.me.presentation.ui.fragments.profile.personal_account.transaction

import androidx.fragment.app.Fragment
import java.io.Serializable
import kotlin.jvm.Transient

data class TransactionInfo(
    val transactionId: String,
    val walletId: String?,
    val showEdit: Boolean,
    var adCampaignTransaction: Boolean = false,
    @Transient var targetFragment: Fragment? = null
) : Serializable
