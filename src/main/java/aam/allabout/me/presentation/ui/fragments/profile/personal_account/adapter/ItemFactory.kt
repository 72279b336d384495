/*
 * Turns each entity in the personal account list into a numeric view type, and each view type into
 * an inflated view holder. getItemType picks the type from the entity's class. createViewHolder
 * then inflates the matching layout. Rows that react to taps are handed the shared clickSubject,
 * and rows that show images also get glide, both taken from BaseViewHolderFactory. An entity of
 * any other class gets -1, and createViewHolder answers that with a loading holder.
 */
package aam.allabout.me.presentation.ui.fragments.profile.personal_account.adapter

import aam.allabout.me.presentation.ui.fragments.profile.personal_account.adapter.item.AdIncome
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.adapter.item.EthereumWallet
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.adapter.item.EthereumWalletNotAttached
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.adapter.item.TransactionsFooter
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.adapter.item.TransactionsHeader
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.adapter.item.TransferToken

import app.allabout.me.R
import app.allabout.me.presentation.ui.fragments.profile.personal_account.adapter.holders.AdIncomeHolder
import app.allabout.me.presentation.ui.fragments.profile.personal_account.adapter.holders.EmptyItemHolder
import app.allabout.me.presentation.ui.fragments.profile.personal_account.adapter.holders.EmptyStatusHolder
import app.allabout.me.presentation.ui.fragments.profile.personal_account.adapter.holders.EthereumWalletHolder
import app.allabout.me.presentation.ui.fragments.profile.personal_account.adapter.holders.EthereumWalletNotAttachedHolder
import app.allabout.me.presentation.ui.fragments.profile.personal_account.adapter.holders.TransactionHolder
import app.allabout.me.presentation.ui.fragments.profile.personal_account.adapter.holders.TransferTokenViewHolder

import all.me.app.model.Transaction
import all.me.core.ad.Entity
import all.me.core.ui.base.list.adapter.BaseViewHolder
import all.me.core.ui.base.list.adapter.BaseViewHolderFactory

import android.view.ViewGroup

/**
 * View type ids. createViewHolder routes on this value alone, so each id must stay distinct; with
 * a duplicate, the first matching branch would build the holder for both kinds of entity.
 */
private const val TYPE_TRANSACTION = 1200
private const val TYPE_ADD_ETHEREUM = 1201
private const val TYPE_NOT_ADDED = 1202
private const val TYPE_AD_INCOME = 1203
private const val TYPE_TRANSFER_TOKEN = 1204
private const val TYPE_HEADER = 1205
private const val TYPE_FOOTER = 1206

class ItemFactory : BaseViewHolderFactory() {

    /**
     * The class checks run top to bottom and the first match wins. For example, a
     * TransactionsHeader yields 1205, which createViewHolder turns into an EmptyStatusHolder.
     */
    override fun getItemType(item: Entity, position: Int): Int {
        return when (item) {
            is Transaction -> TYPE_TRANSACTION
            is EthereumWallet -> TYPE_ADD_ETHEREUM
            is EthereumWalletNotAttached -> TYPE_NOT_ADDED
            is AdIncome -> TYPE_AD_INCOME
            is TransferToken -> TYPE_TRANSFER_TOKEN
            is TransactionsHeader -> TYPE_HEADER
            is TransactionsFooter -> TYPE_FOOTER
            else -> -1
        }
    }

    /**
     * The else branch takes the -1 from getItemType and any id not listed here, and returns the
     * inherited loading holder instead of failing.
     */
    override fun createViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        return when (viewType) {
            TYPE_TRANSACTION -> createTransactionHolder(parent)
            TYPE_ADD_ETHEREUM -> createWalletHolder(parent)
            TYPE_NOT_ADDED -> createNotAddedHolder(parent)
            TYPE_AD_INCOME -> createAdIncomeHolder(parent)
            TYPE_TRANSFER_TOKEN -> createTransferHolder(parent)
            TYPE_HEADER -> createHeaderHolder(parent)
            TYPE_FOOTER -> createFooterHolder(parent)
            else -> createLoadingViewHolder(parent)
        }
    }

    /**
     * The footer and header holders are not wired to clickSubject here, unlike the other rows
     * built by this factory.
     */
    private fun createFooterHolder(parent: ViewGroup): EmptyItemHolder {
        return EmptyItemHolder(inflateView(R.layout.frame_transactions_footer, parent))
    }

    private fun createHeaderHolder(parent: ViewGroup): EmptyStatusHolder {
        return EmptyStatusHolder(inflateView(R.layout.frame_transactions_header, parent))
    }

    /**
     * Gets glide for its images and clickSubject for taps. Its amount listeners are bound and
     * disposed separately by TransactionsAdapter as the view attaches and detaches.
     */
    private fun createTransferHolder(parent: ViewGroup): TransferTokenViewHolder {
        val holder = TransferTokenViewHolder(inflateView(R.layout.frame_transfer_to_user, parent))
        holder.requestManager = glide
        holder.layoutChanges = clickSubject
        return holder
    }

    private fun createAdIncomeHolder(parent: ViewGroup): AdIncomeHolder {
        val holder = AdIncomeHolder(inflateView(R.layout.frame_ad_income, parent))
        holder.layoutChanges = clickSubject
        return holder
    }

    /**
     * Same wiring as the attached wallet row: clickSubject only, no glide.
     */
    private fun createNotAddedHolder(parent: ViewGroup): EthereumWalletNotAttachedHolder {
        val holder = EthereumWalletNotAttachedHolder(inflateView(R.layout.frame_ethereum_not_attached, parent))
        holder.layoutChanges = clickSubject
        return holder
    }

    private fun createWalletHolder(parent: ViewGroup): EthereumWalletHolder {

        val holder = EthereumWalletHolder(inflateView(R.layout.frame_ethereum_attached, parent))
        holder.layoutChanges = clickSubject
        return holder
    }

    /**
     * Like the transfer row, a transaction row gets glide as well as clickSubject. The wallet and
     * ad income rows get only clickSubject.
     */
    private fun createTransactionHolder(parent: ViewGroup): TransactionHolder {
        val holder = TransactionHolder(inflateView(R.layout.frame_transaction_item, parent))
        holder.requestManager = glide
        holder.layoutChanges = clickSubject
        return holder
    }


}
