/*
 * Maps stats list entities to view-type codes and maps those codes to inflated holders for
 * StatsAdapter. getItemType picks a code from the entity's class, and createViewHolder turns that
 * code back into a holder with its layout. The two when blocks must stay in step, because a code
 * added to one but not the other ends up with the error holder. Loading rows get the base
 * factory's loading holder, and only the result holder is wired to clickSubject.
 */
package aam.allabout.me.presentation.ui.fragments.advertising.stats.adapter

import aam.allabout.me.presentation.ui.fragments.advertising.stats.adapter.holder.AdResultViewHolder
import aam.allabout.me.presentation.ui.fragments.advertising.stats.adapter.holder.AgeStatsViewHolder
import aam.allabout.me.presentation.ui.fragments.advertising.stats.adapter.holder.CampaignViewHolder
import aam.allabout.me.presentation.ui.fragments.advertising.stats.adapter.holder.GenderStatsViewHolder
import aam.allabout.me.presentation.ui.fragments.advertising.stats.adapter.holder.SummaryStatsViewHolder
import aam.allabout.me.presentation.ui.fragments.advertising.stats.items.AgeRangeStats
import aam.allabout.me.presentation.ui.fragments.advertising.stats.items.CampaignHeader
import aam.allabout.me.presentation.ui.fragments.advertising.stats.items.GenderStats
import aam.allabout.me.presentation.ui.fragments.advertising.stats.items.InfoStats
import aam.allabout.me.presentation.ui.fragments.advertising.stats.items.ResultStats
import all.me.core.ad.Entity
import all.me.core.ui.base.list.adapter.BaseViewHolder
import all.me.core.ui.base.list.adapter.BaseViewHolderFactory
import all.me.core.ui.base.list.adapter.holders.loading.LoadingItem
import android.view.ViewGroup
import app.allabout.me.R

class StatsItemFactory : BaseViewHolderFactory() {

    /**
     * Each viewType from getItemType needs a branch here; unmatched values, including
     * UNSUPPORTED_ITEM (the error row), get the error holder.
     */
    override fun createViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> = when (viewType) {
        ITEM_LIST_SUMMARY_STATS -> SummaryStatsViewHolder(inflateView(R.layout.ad_stats_info_view_holder, parent))
        ITEM_LIST_GENDER_STATS -> GenderStatsViewHolder(inflateView(R.layout.ad_stats_gender_view_holder, parent))
        ITEM_LIST_CAMPAIGN -> CampaignViewHolder(inflateView(R.layout.ad_stats_item_header, parent))
        ITEM_LIST_AGE_RANGE_STATS -> AgeStatsViewHolder(inflateView(R.layout.ad_stats_age_range_view_holder, parent))
        // The result holder takes the factory's clickSubject as its layoutChanges; no other holder
        // here is given it.
        ITEM_LIST_AD_RESULT_STATS -> AdResultViewHolder(inflateView(R.layout.ad_stats_result_view_holder, parent)).apply { layoutChanges = clickSubject }
        EMPTY_STATE -> createLoadingViewHolder(parent)
        else -> createErrorViewHolder(parent)
    }

    /**
     * The type depends only on the entity's class, and the incoming viewType argument is ignored;
     * for example, a ResultStats maps to 1404 and an unlisted Entity subclass maps to -3.
     */
    override fun getItemType(item: Entity, viewType: Int) = when (item) {
        is InfoStats -> ITEM_LIST_SUMMARY_STATS
        is GenderStats -> ITEM_LIST_GENDER_STATS
        is CampaignHeader -> ITEM_LIST_CAMPAIGN
        is AgeRangeStats -> ITEM_LIST_AGE_RANGE_STATS
        is LoadingItem -> EMPTY_STATE
        is ResultStats -> ITEM_LIST_AD_RESULT_STATS
        else -> UNSUPPORTED_ITEM
    }

}

/**
 * The five stats codes fill 1400 to 1404 in no particular row order; the when blocks only need
 * every code to be distinct.
 */
private const val ITEM_LIST_SUMMARY_STATS = 1403
private const val ITEM_LIST_GENDER_STATS = 1401
private const val ITEM_LIST_CAMPAIGN = 1402
private const val ITEM_LIST_AGE_RANGE_STATS = 1400
private const val ITEM_LIST_AD_RESULT_STATS = 1404
private const val EMPTY_STATE = -1
private const val UNSUPPORTED_ITEM = -3
