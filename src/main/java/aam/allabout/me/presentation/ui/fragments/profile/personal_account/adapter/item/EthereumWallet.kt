/*
 * A list entry for an attached wallet, keyed by its wallet string. Equality and hashing use all
 * three fields.
 */
package aam.allabout.me.presentation.ui.fragments.profile.personal_account.adapter.item

import all.me.core.ad.Entity

class EthereumWallet(val wallet: String, val emailAttached: Boolean, val tokens: Double) : Entity(wallet) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EthereumWallet) return false

        if (wallet != other.wallet) return false
        if (emailAttached != other.emailAttached) return false
        // tokens is compared with compareTo, so NaN values count as equal, consistent with
        // tokens.hashCode().
        if (tokens.compareTo(other.tokens) != 0) return false

        return true
    }

    override fun hashCode(): Int {
        var result = wallet.hashCode()
        // Each field is folded in with factor 31. emailAttached adds 1 when true and 0 when false.
        result = 31 * result + (if (emailAttached) 1 else 0)
        result = 31 * result + tokens.hashCode()
        return result
    }

    override fun toString(): String {
        return "EthereumWallet(wallet=$wallet, emailAttached=$emailAttached, tokens=$tokens)"
    }

    companion object
}
