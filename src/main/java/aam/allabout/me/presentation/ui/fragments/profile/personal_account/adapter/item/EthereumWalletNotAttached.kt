package aam.allabout.me.presentation.ui.fragments.profile.personal_account.adapter.item

import all.me.core.ad.Entity

class EthereumWalletNotAttached : Entity("ethereum_wallet_not_attached") {
    // Every instance is considered equal to any other
    override fun equals(other: Any?): Boolean = other is EthereumWalletNotAttached

    /**
     * A class-based hash keeps every instance in one bucket, which is consistent with equals.
     */
    override fun hashCode(): Int = javaClass.hashCode()
}
