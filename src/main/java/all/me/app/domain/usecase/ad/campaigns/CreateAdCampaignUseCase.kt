/*
 * Creates an ad campaign for the current profile, links the request's post to the new campaign and
 * emits the result as a domain model.
 */
package all.me.app.domain.usecase.ad.campaigns

import all.me.app.data.repository.ad_campaign.AdCampaignRepository
import all.me.app.data.repository.posts.IPostsQueryStore
import all.me.app.db_entity.AdCampaignEntity
import all.me.app.domain.mapper.AdCampaignMapper
import all.me.app.model.ad.AdCampaign
import all.me.app.net.model.ads.NewAcRequest
import all.me.app.utils.PrefUtils
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2
import io.reactivex.functions.Function
import io.reactivex.Observable

class CreateAdCampaignUseCase(schedulerProvider: RxDataSource,
                              mAdsRepository: AdCampaignRepository,
                              mPostsRepository: IPostsQueryStore)
    : UseCase2<AdCampaign, NewAcRequest>(observeScheduler = schedulerProvider.loadItems()) {
    private val adsRepository = mAdsRepository
    private val postsRepository = mPostsRepository

    /**
     * Runs once per created campaign: the post is loaded and attached before the entity is mapped.
     */
    override fun buildUseCaseObservable(acRequest: NewAcRequest): Observable<AdCampaign> {
        // updateViews changes the request in place, so it must run before the request is handed to
        // the repository.
        acRequest.updateViews()

        // getProfileId()!! is evaluated while the observable is being built, so a missing profile
        // id throws here, before anything is subscribed. If getPost emits nothing, no campaign is
        // emitted, and the campaign is emitted once for each post emission.
        return adsRepository.createAdCampaign(PrefUtils.getProfileId()!!, acRequest)
            .flatMap { adCampaign ->
                // Attach the loaded post to the created campaign, then emit the campaign
                postsRepository.getPost(acRequest.post)
                    .doOnNext { postEntity -> adCampaign.postDb?.setTarget(postEntity) }
                    .map { adCampaign }
            }
            .map(CreateCampaignToModel)
    }

    /**
     * Converts the entity, with its post link already set, into the domain model.
     */
    private object CreateCampaignToModel : Function<AdCampaignEntity, AdCampaign> {
        override fun apply(it: AdCampaignEntity): AdCampaign = AdCampaignMapper().map(it)
    }
}
