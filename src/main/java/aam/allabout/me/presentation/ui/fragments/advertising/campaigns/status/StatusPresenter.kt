/*
 * Loads the ad campaigns whose state belongs to one page type and shows them as posts. setPageType
 * must run before attachView, because attachView loads at once from the states that setPageType
 * sets. loadData then asks the sync use case for more campaigns by offset and limit.
 */
package aam.allabout.me.presentation.ui.fragments.advertising.campaigns.status

import app.allabout.me.presentation.ui.fragments.posts.PostsPresenter
import aam.allabout.me.util.StatusNames
import all.me.app.domain.usecase.ad.campaigns.AdCampaignListUseCase
import all.me.app.domain.usecase.ad.campaigns.SyncAdCampaignsUseCase
import all.me.app.domain.usecase.ads.toPost
import all.me.app.model.ad.AdCampaign
import all.me.app.utils.PrefUtils
import com.orhanobut.logger.Logger

/**
 * This class represents a presenter for Ads Statuses.
 * It will show a list of Campaigns depending on it's type: ongoing/finished and show it in a list.
 */
class StatusPresenter(
    private val loadAdCampaignsUseCase: AdCampaignListUseCase,
    private val syncAdCampaignsUseCase: SyncAdCampaignsUseCase
) : PostsPresenter<StatusContract.View>(), StatusContract.Presenter {

    override val logTag = "AdStatusPostsPresenter"

    private var pageType: Int = NO_VALUE

    /**
     * Set only by setPageType; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var states: Array<String>

    companion object {
        const val NO_VALUE = 0
    }

    override fun getViewType(): Int {
        return NO_VALUE
    }

    override fun setPageType(pageType: Int) {
        this.pageType = pageType
        this.states = StatusNames.statesFor(pageType)
    }

    override fun attachView(view: StatusContract.View) {
        super.attachView(view)
        loadPosts()
    }

    private fun loadPosts() {
        // Merges the stream from observe with a one-off query from end value 0, then maps each
        // AdCampaign to a post. If getHasMore() is true the page size is -1, otherwise it is
        // getPageSize().
        val loadModel =
            loadAdCampaignsUseCase.observe(states)
                .mergeWith(
                    loadAdCampaignsUseCase.execute(
                        AdCampaignListUseCase.AdCampaignQuery(
                            states = states,
                            endValue = 0,
                            pageSize = if (getHasMore()) -1 else getPageSize()
                        )
                    )
                ).map { campaigns: List<AdCampaign> -> campaigns.map { it.toPost() }.toMutableList() }

        subscribeLoad(loadModel)
    }

    override fun loadData(skip: Int, refresh: Boolean, limit: Int, local: Boolean) {
        Logger.d("$logTag.loadData skip=$skip, refresh=$refresh, limit=$limit, local=$local")
        showLoading()
        // skip becomes the sync offset, so skip=20 and limit=10 send offset 20 and limit 10 for
        // the current profile id.
        subscribeSync(
            syncAdCampaignsUseCase.execute(
                SyncAdCampaignsUseCase.SyncParams(
                    userId = PrefUtils.getProfileIdOrEmpty(),
                    states = states,
                    offset = skip,
                    limit = limit
                )
            )
        )
    }
}
