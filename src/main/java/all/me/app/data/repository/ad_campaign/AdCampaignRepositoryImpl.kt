/*
 * Implements the repository over a local store and a remote store. Pure reads go straight to the
 * local store. Server calls are chained with flatMap into a local save or replace, so subscribers
 * get what the local step emits, not the raw server reply. Nothing runs until the returned
 * Observable is subscribed, and an error at any step ends the chain at the subscriber. The only
 * recovery is in loadAdCampaign.
 */
package all.me.app.data.repository.ad_campaign

import all.me.app.db_entity.AcStatsEntity
import all.me.app.db_entity.AdCampaignEntity
import all.me.app.db_entity.PriceEntity
import all.me.app.net.model.ads.NewAcRequest
import all.me.core.db_entity.MetaEntity2

import io.reactivex.Observable

import com.orhanobut.logger.Logger

class AdCampaignRepositoryImpl(
    private val mLocalDataStore: IAdCampaignLocalDataStore,
    private val mRemoteDataStore: IAdCampaignRemoteDataStore) : AdCampaignRepository {

    override fun getAdCampaignsByStates(states: Array<out String>): Observable<List<AdCampaignEntity>> {
        return mLocalDataStore.getAdCampaignsByStates(states)
    }

    override fun getAdCampaignsByStatesPage(
        states: Array<out String>,
        limit: Int?,
        offset: Int?
    ): Observable<List<AdCampaignEntity>> {

        return mLocalDataStore.getAdCampaignsByStatesPage(states,limit,offset)
    }
    override fun getAdCampaign(adCampaignId: String): Observable<AdCampaignEntity> {
        return mLocalDataStore.getAdCampaign(adCampaignId)
    }

    override fun getAdCampaignPage(
        userId: String,
        start: Int?,
        skip: Int,
        limit: Int,
        search: String?,
        states: Array<String>
    ): Observable<MetaEntity2> {
        return mRemoteDataStore.getAdCampaignPage(
            userId = userId,
            start = start,
            skip = skip,
            limit = limit,
            search = search,
            states = states
        ).flatMap { response ->
            val meta = response.meta
            // A skip of 0 sets isFirstPage to true, and a skip of 20 sets it false. The meta is
            // mapped onto whatever the replace emits, so the caller sees it only after the local
            // write.
            mLocalDataStore.replaceAdCampaigns(
                adCampaigns = response.items,
                forState = states,
                isFirstPage = skip == 0
            ).map { meta }
        }
    }

    override fun fetchAdCampaign(userId: String, adCampaignId: String): Observable<AdCampaignEntity> {
        // The entity emitted is the one saveAdCampaign returns.
        return mRemoteDataStore.fetchAdCampaign(userId, adCampaignId).flatMap {
            mLocalDataStore.saveAdCampaign(it)
        }
    }

    override fun isAdCampaignCached(acId: String): Observable<Boolean> {
        return mLocalDataStore.isAdCampaignCached(acId)
    }

    // Falls back to the remote store (and caches the result) when the local lookup fails.
    override fun loadAdCampaign(userId: String, adCampaignId: String): Observable<AdCampaignEntity> {
        // The local read is tried first. Any error from it, of whatever kind, is logged and then
        // leads to the remote fetch. If that fetch or the save after it fails, that later error
        // reaches the subscriber.
        return getAdCampaign(adCampaignId)
            .doOnError {
                Logger.e(it, "AdCampaignRepository.getAdCampaign not found")
            }
            .onErrorResumeNext { _: Throwable ->
                mRemoteDataStore.fetchAdCampaign(userId, adCampaignId).flatMap {
                    mLocalDataStore.saveAdCampaign(it)
                }
            }
    }

    override fun getStoredAdCampaign(adCampaignId: String): Observable<AdCampaignEntity> {
        return mLocalDataStore.getStoredAdCampaign(adCampaignId)
    }

    override fun getAcSummary(userId: String): Observable<PriceEntity> {
        return mRemoteDataStore.getAcSummary(userId)
    }

    override fun createAdCampaign(userId: String, newAcRequest: NewAcRequest): Observable<AdCampaignEntity> {
        return mRemoteDataStore.createAdCampaign(userId, newAcRequest).flatMap {
            mLocalDataStore.saveAdCampaign(it)
        }
    }

    override fun finishAdCampaign(userId: String, adCampaignId: String): Observable<AdCampaignEntity> {
        // The Boolean the finish call emits is not inspected. Each emission starts
        // fetchAdCampaign, which re-reads the campaign from the server and saves it, so the caller
        // gets the stored post-finish entity.
        return mRemoteDataStore.finishAdCampaign(userId,adCampaignId).flatMap {
            fetchAdCampaign(userId, adCampaignId)
        }
    }

    override fun getAcStats(adCampaignId: String): Observable<AcStatsEntity> {
        return mLocalDataStore.getAcStats(adCampaignId)
    }

    override fun getCachedAcStats(adCampaignId: String): Observable<AcStatsEntity> {
        return mLocalDataStore.getCachedAcStats(adCampaignId)
    }

    override fun refreshAcStats(userId: String, adCampaignId: String): Observable<Boolean> {
        return mRemoteDataStore.fetchAcStats(userId, adCampaignId).flatMap {
            // Stamps the fetched stats with the requested campaign id before they are handed to
            // the local save.
            it.setHexId(adCampaignId)
            mLocalDataStore.saveAcStats(it)
        }
    }

    override fun clear() {
        // Only the local store is cleared. Nothing is sent to the server.
        mLocalDataStore.clear()
    }

    companion object
}
