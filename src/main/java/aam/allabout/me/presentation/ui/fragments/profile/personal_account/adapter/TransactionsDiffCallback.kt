/*
 * Builds the payload for list diffing: a list of string keys naming which fields changed between
 * two entities of the same kind. Transactions, ad incomes and transfer tokens are compared field
 * by field. Any other pairing gets a null payload. When nothing tracked has changed, the payload
 * is an empty list rather than null.
 */
package aam.allabout.me.presentation.ui.fragments.profile.personal_account.adapter

import aam.allabout.me.presentation.ui.fragments.profile.personal_account.adapter.item.AdIncome
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.adapter.item.TransferToken

import all.me.app.model.Transaction
import all.me.core.ad.Entity
import all.me.core.ui.base.list.adapter.DiffCallback
import all.me.core.ui.base.list.adapter.DiffCallback.Companion as DiffHelper

class TransactionsDiffCallback(oldData: List<Entity>, newData: List<Entity>) : DiffCallback<Entity>(oldData, newData) {
    /**
     * A null payload is returned for mixed kinds and for every kind other than these three.
     */
    override fun computePayload(old: Entity, new: Entity): Any? =
        when {
            old is Transaction && new is Transaction -> compareTransactions(old, new)
            old is AdIncome && new is AdIncome -> compareAdIncome(old, new)
            old is TransferToken && new is TransferToken -> compareTransferTokens(old, new)
            else -> null
        }

    /**
     * Only avatar, name and amount are compared. Changes to title, subtitle or isVerified add no
     * key.
     */
    private fun compareTransferTokens(old: TransferToken, new: TransferToken): Any {
        val list = ArrayList<String>()
        DiffHelper.addPayloadIfChanged(old.avatar, new.avatar, "key_avatar", list)
        DiffHelper.addPayloadIfChanged(old.name, new.name, "key_name", list)
        DiffHelper.addPayloadIfChanged(old.amount, new.amount, "key_amount", list)
        return list
    }

    private fun compareTransactions(old: Transaction, new: Transaction): Any {
        val list = ArrayList<String>()
        // Status or target changes refresh three keys at once. For example, a changed statusCode
        // with a new amount gives key_main_text, key_cause_text, key_avatar and key_amount, in
        // that order.
        if (old.statusCode != new.statusCode || old.target != new.target) {
            list.add("key_main_text")
            list.add("key_cause_text")
            list.add("key_avatar")
        }
        DiffHelper.addPayloadIfChanged(old.amount, new.amount, "key_amount", list)
        DiffHelper.addPayloadIfChanged(old.displayDate, new.displayDate, "key_date", list)
        return list
    }

    /**
     * The result holds key_income if the income changed, or is empty if it did not.
     */
    private fun compareAdIncome(old: AdIncome, new: AdIncome): Any {
        val list = ArrayList<String>()
        DiffHelper.addPayloadIfChanged(old.income, new.income, "key_income", list)
        return list
    }
}
