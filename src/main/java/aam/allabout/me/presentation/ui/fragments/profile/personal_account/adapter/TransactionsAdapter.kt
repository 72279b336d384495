/*
 * Connects the personal account list to ItemFactory and ties the listeners of the transfer token
 * row to the window. Amount listeners are bound when that row's view is attached and disposed when
 * it is detached. So they exist only while the row is on screen.
 */
package aam.allabout.me.presentation.ui.fragments.profile.personal_account.adapter

import app.allabout.me.presentation.ui.fragments.profile.personal_account.adapter.holders.TransferTokenViewHolder

import all.me.core.ad.Entity
import all.me.core.ui.base.list.adapter.BaseAdapter
import all.me.core.ui.base.list.adapter.BaseViewHolder

class TransactionsAdapter : BaseAdapter<ItemFactory>() {

    /**
     * One factory instance serves every call to factory, so all holders share its glide and
     * clickSubject.
     */
    private val itemFactory = ItemFactory()

    override val factory: ItemFactory get() {
        return itemFactory
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder<Entity>) {
        super.onViewAttachedToWindow(holder)
        // Viewing the holder through the star-projected type lets the is-check match
        // TransferTokenViewHolder whatever its type argument. Other holders fall through and do
        // nothing.
        when (val viewHolder: BaseViewHolder<*> = holder) {
            is TransferTokenViewHolder -> {
                viewHolder.bindAmountListeners()
            }
        }
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder<Entity>) {
        super.onViewDetachedFromWindow(holder)
        when (val viewHolder: BaseViewHolder<*> = holder) {
            is TransferTokenViewHolder -> {
                // Runs after the base detach handling and mirrors the bind done on attach.
                viewHolder.disposeAmountListeners()
            }
        }
    }

}
