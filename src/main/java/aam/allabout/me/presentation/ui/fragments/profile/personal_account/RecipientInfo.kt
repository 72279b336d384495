package aam.allabout.me.presentation.ui.fragments.profile.personal_account

import aam.allabout.me.presentation.ui.fragments.profile.personal_account.adapter.item.TransferToken
import aam.allabout.me.util.transaction.TransactionText
import all.me.app.model.Transaction
import all.me.app.model.stats.User
import all.me.app.utils.ValidationUtils
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelable recipient data for the transfer screens. It can be built from a pending token, from a
 * transaction's target or from a user.
 */
@Parcelize
data class RecipientInfo(
    val id: String,
    val name: String,
    val avatar: String?,
    val amount: String,
) : Parcelable {

    /**
     * Throws if the token has no title or name. The title becomes the recipient id.
     */
    constructor(transferInfo: TransferToken) : this(
        transferInfo.title!!,
        transferInfo.name!!,
        transferInfo.avatar,
        transferInfo.amount)

    /**
     * The amount is formatted through ValidationUtils.formatDecimal before it is stored.
     */
    constructor(transaction: Transaction) : this(
        TransactionText.getTargetId(transaction),
        TransactionText.getTargetName(transaction),
        TransactionText.getTargetAvatar(transaction),
        ValidationUtils.formatDecimal(transaction.amount))

    /**
     * A user carries no amount, so that field is left empty.
     */
    constructor(user: User) : this(user.id, user.fullName, user.avatarLargeUrl, "")
}
