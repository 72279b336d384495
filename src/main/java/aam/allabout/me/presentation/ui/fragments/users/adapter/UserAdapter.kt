/*
 * Maps list entries to view types and builds the matching holders. User entries get type 200 and a
 * UserViewHolder configured from the four constructor flags, while loading, error, label and
 * search entries go to the base factory's builders. The selection mode flag is read only when a
 * user holder is created, so changing it later leaves already built holders as they were.
 */
package aam.allabout.me.presentation.ui.fragments.users.adapter

import all.me.app.model.stats.User
import all.me.core.ad.Entity
import all.me.core.ui.base.list.adapter.BaseViewHolder
import all.me.core.ui.base.list.adapter.BaseViewHolderFactory
import all.me.core.ui.base.list.adapter.holders.error.ErrorItem
import all.me.core.ui.base.list.adapter.holders.label.LabelItem
import all.me.core.ui.base.list.adapter.holders.label.SearchItem
import all.me.core.ui.base.list.adapter.holders.loading.LoadingItem

import android.view.ViewGroup

import app.allabout.me.R

open class UserAdapter(
    private val showFollow: Boolean = true,
    private val showSelection: Boolean = false,
    private val showRemove: Boolean = false,
    private val showOnlineStatus: Boolean = false
) : BaseViewHolderFactory() {

    /**
     * Passed to each new UserViewHolder through setAutoPlay, where it decides whether the role
     * label is shown.
     */
    private var selectionMode = false

    fun setSelectionMode(value: Boolean) {
        this.selectionMode = value
    }

    fun getSelectionMode() = selectionMode

    // 200 is the user row; the negative types are the base factory's service rows, -2 is the fallback
    override fun getItemType(item: Entity, position: Int) = when (item) {
        is User -> 200
        is LoadingItem -> -1
        is ErrorItem -> -3
        is LabelItem -> -4
        is SearchItem -> -5
        else -> -2
    }

    override fun createViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> = when (viewType) {
        200 -> UserViewHolder(
            itemView = inflateView(R.layout.frame_item_user, parent),
            showFollow = showFollow,
            showSelection = showSelection,
            showRemove = showRemove,
            showOnlineStatus = showOnlineStatus
        ).apply {
            // Gives the holder the factory's glide instance and click subject, so avatar loads and
            // row clicks go through them.
            requestManager = glide
            layoutChanges = clickSubject
            setAutoPlay(selectionMode)
        }
        -1 -> createLoadingViewHolder(parent)
        -3 -> createErrorViewHolder(parent)
        -4 -> createLabelViewHolder(parent)
        -5 -> createSearchLabelViewHolder(parent)
        -2 -> createEmptyViewHolder(parent)
        else -> createDefaultViewHolder(parent)
    }
}
