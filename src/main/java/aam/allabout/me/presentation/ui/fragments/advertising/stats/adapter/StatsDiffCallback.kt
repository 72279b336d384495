/*
 * Builds partial-update payloads for list diffs: two CampaignHeader entries yield a string key for
 * each changed field, and any other pair of entities yields null.
 */
package aam.allabout.me.presentation.ui.fragments.advertising.stats.adapter

import aam.allabout.me.presentation.ui.fragments.advertising.stats.items.CampaignHeader
import all.me.core.ad.Entity
import all.me.core.ui.base.list.adapter.DiffCallback

class StatsDiffCallback(oldData: List<Entity>, newData: List<Entity>)
    : DiffCallback<Entity>(oldData, newData) {

    override fun computePayload(old: Entity, new: Entity): Any? = when {
        old is CampaignHeader && new is CampaignHeader -> {
            val payloads = ArrayList<String>()
            addPayloadIfChanged(old.name, new.name, "key_campaign_title", payloads)
            addPayloadIfChanged(old.budget, new.budget, "key_campaign_budget", payloads)
            addPayloadIfChanged(old.stateName, new.stateName, "key_campaign_state_name", payloads)
            // Start and end dates are compared in one call that uses the single interval key.
            addPayloadIfChanged(old.startDate, new.startDate, old.endDate, new.endDate, "key_campaign_date_interval", payloads)
            // For a pair of headers the list is returned even when it is empty, never null.
            payloads
        }
        else -> null
    }

}
