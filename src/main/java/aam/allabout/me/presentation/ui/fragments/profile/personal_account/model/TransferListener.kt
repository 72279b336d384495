/*
 * Callbacks keyed by list position for a changed time, a removed item or a replaced transfer.
 */
package aam.allabout.me.presentation.ui.fragments.profile.personal_account.model

interface TransferListener {
    fun onTimeUpdated(position: Int, time: Long)
    fun onItemRemoved(position: Int)
    fun onItemUpdated(position: Int, transfer: ExpirableTransfer)
}
