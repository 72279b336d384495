/*
 * Maps recommendation list entities to view type ids and builds the holder for each id.
 * getItemType gives 1300 to 1303 to the four screen-specific kinds and negative ids to error,
 * empty and every other entity. createViewHolder turns each id back into a holder, inflating one
 * layout per kind. The contact, header and permission holders get the factory's shared
 * clickSubject as layoutChanges, so their events all come out of one stream. glide goes only to
 * the contact holder. Both when blocks must stay in step, so a new row kind needs an id in each.
 */
package aam.allabout.me.presentation.ui.fragments.users.recommendations.adapter

import aam.allabout.me.presentation.ui.fragments.users.recommendations.adapter.holders.ContactHeaderViewHolder
import aam.allabout.me.presentation.ui.fragments.users.recommendations.adapter.holders.ContactViewHolder
import aam.allabout.me.presentation.ui.fragments.users.recommendations.adapter.holders.PermissionRequestViewHolder
import aam.allabout.me.presentation.ui.fragments.users.recommendations.adapter.holders.PlaceholderViewHolder
import aam.allabout.me.presentation.ui.fragments.users.recommendations.contacts.ContactHeaderItem
import aam.allabout.me.presentation.ui.fragments.users.recommendations.contacts.ContactsPermissionRequest
import aam.allabout.me.presentation.ui.fragments.users.recommendations.contacts.ContactsRequestProcessed
import all.me.app.model.contact.Contact
import all.me.core.ad.Entity
import all.me.core.ui.base.list.adapter.BaseViewHolder
import all.me.core.ui.base.list.adapter.BaseViewHolderFactory
import all.me.core.ui.base.list.adapter.holders.empty.EmptyItem
import all.me.core.ui.base.list.adapter.holders.error.ErrorItem
import android.view.ViewGroup
import app.allabout.me.R

class RecommendationsViewFactory : BaseViewHolderFactory() {
    /**
     * Ids 1300 to 1303 must match the cases in createViewHolder. Negative ids are base item kinds,
     * and -1 (the loading row) gets the loading holder.
     */
    override fun getItemType(item: Entity, position: Int): Int {
        // Anything that is not matched, including loading entries, falls to -1. For example, an
        // ErrorItem maps to -3, and createViewHolder then calls createErrorViewHolder.
        return when (item) {
            is Contact -> 1300
            is ContactHeaderItem -> 1301
            is ContactsPermissionRequest -> 1302
            is ContactsRequestProcessed -> 1303

            is ErrorItem -> -3
            is EmptyItem -> -2
            else -> -1
        }
    }

    override fun createViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        return when (viewType) {
            -2 -> createEmptyViewHolder(parent)
            -3 -> createErrorViewHolder(parent)
            // The contact holder is the only one given the glide request manager.
            1300 -> ContactViewHolder(inflateView(R.layout.frame_contact, parent)).apply {
                requestManager = glide
                layoutChanges = clickSubject
            }
            1301 -> ContactHeaderViewHolder(inflateView(R.layout.frame_contact_header, parent)).apply {
                layoutChanges = clickSubject
            }
            1302 -> PermissionRequestViewHolder(inflateView(R.layout.frame_contact_permission, parent)).apply {
                layoutChanges = clickSubject
            }
            // The processing placeholder gets no clickSubject, so it emits no layout events.
            1303 -> PlaceholderViewHolder(inflateView(R.layout.frame_contacts_request_processing, parent))
            -1 -> createLoadingViewHolder(parent)
            else -> createDefaultViewHolder(parent)
        }
    }
}
