/*
 * Caches ad campaigns, their posts and campaign stats in the local box store and exposes them as
 * Observables. Incoming campaigns are merged with stored ones by id inside a transaction.
 * putCampaign moves each campaign's post into the post box and links it through postDb before the
 * campaign itself is written. Query-backed methods return streams through onlyChangesObservable,
 * while the create-based methods run one lookup per subscription and then emit.
 */
package all.me.app.data.repository.ad_campaign

import all.me.app.data.BaseLocalDataStore
import all.me.app.db_entity.AcStatsEntity
import all.me.app.db_entity.AcStatsEntity_
import all.me.app.db_entity.AdCampaignEntity
import all.me.app.db_entity.AdCampaignEntity_

import io.reactivex.Observable

import all.me.core.data.repository.EntityEmitters.emitPage
import all.me.core.data.repository.EntityEmitters.emitSingle
import all.me.core.data.repository.onlyChangesObservable
import all.me.core.data.wrapper.BoxWrapper

class AdCampaignLocalDataStore : BaseLocalDataStore(), IAdCampaignLocalDataStore {

    override fun getAdCampaignsByStates(states: Array<out String>): Observable<List<AdCampaignEntity>> {

        // Matches any of the given states, oldest date first.
        val query = adCampaignBox().query()
            .inStrings(AdCampaignEntity_.stateProperty, states)
            .orderAsc(AdCampaignEntity_.dateProperty)
            .build()

        return query.onlyChangesObservable()
    }

    override fun replaceAdCampaigns(
        campaigns: List<AdCampaignEntity>,
        states: Array<out String>,
        clearStates: Boolean
    ): Observable<Boolean> {
        return Observable.create<Boolean> { emitter ->
            var persisted = shouldNotify(campaigns, clearStates)
            emitter.onNext(persisted)

            if (persisted) {
                boxStore.runInTx {
                    // Stored campaigns sharing an id with the incoming ones. They are loaded
                    // before the state-based removal below, so a campaign removed there but
                    // present in campaigns is written back as this loaded copy.
                    val existingCampaigns = campaigns.map { it.id }.let {
                        adCampaignBox().query().inStrings(AdCampaignEntity_.idProperty, it.toTypedArray()).build().find()
                    }

                    if (clearStates) {
                        // remove all records from box that is in states list
                        adCampaignBox().query().inStrings(AdCampaignEntity_.stateProperty, states).build().remove()

                        // a placeholder campaign put and removed again, so the change reaches the
                        // campaign queries without overwriting a stored campaign
                        val refCampaign = AdCampaignEntity()
                        adCampaignBox().putAndGetId(refCampaign)
                        adCampaignBox().remove(refCampaign)
                    }

                    // For an id already stored, the stored entity is kept and takes only the
                    // timestamp from the incoming one; otherwise the incoming entity is used as
                    // is.
                    val newAdCampaigns = campaigns.map {
                        val existingCampaign = existingCampaigns.firstOrNull { campaign ->
                            campaign.id == it.id
                        }

                        existingCampaign?.apply {
                            copyTimestampFrom(it)
                        }

                        val campaign = existingCampaign ?: it

                        // The post, if present, is stored and linked here, so putAll below writes
                        // the campaign with its postDb link.
                        putCampaign(campaign)

                        campaign
                    }

                    adCampaignBox().putAll(newAdCampaigns)
                }
            }

            emitter.onComplete()
        }
    }

    override fun saveAdCampaign(campaignEntity: AdCampaignEntity): Observable<AdCampaignEntity> {
        return Observable.create { emitter ->
            boxStore.runInTx {
                // Same merge as in replaceAdCampaigns for one campaign: a stored match keeps its
                // own data and takes the new timestamp.
                var existingCampaign = adCampaignBox().query()
                    .equalString(AdCampaignEntity_.idProperty, campaignEntity.id)
                    .build()
                    .findFirst()

                if (existingCampaign == null) {
                    existingCampaign = campaignEntity
                } else {
                    existingCampaign.copyTimestampFrom(campaignEntity)
                }

                // putCampaign runs first so the postDb link is saved together with the campaign.
                putCampaign(existingCampaign)
                adCampaignBox().putAndGetId(existingCampaign)
                // Emitted from inside the runInTx block, before that block has finished.
                emitter.onNext(existingCampaign)

                emitter.onComplete()
            }
        }
    }

    override fun getAdCampaignsByStatesPage(
        states: Array<out String>,
        skip: Int?,
        limit: Int?
    ): Observable<List<AdCampaignEntity>> {

        // Loads every matching campaign, then hands the whole list with skip and limit to
        // emitPage.
        return Observable.create { emitter ->
            val results = adCampaignBox().query()
                .inStrings(AdCampaignEntity_.stateProperty, states)
                .orderAsc(AdCampaignEntity_.dateProperty)
                .build()
                .find()

            emitPage("AdCampaignLocalDataStore", results, skip, limit, emitter)
        }
    }

    override fun getAdCampaign(adCampaignId: String): Observable<AdCampaignEntity> {
        return Observable.create { emitter ->
            val result = adCampaignBox().query()
                .equalString(AdCampaignEntity_.idProperty, adCampaignId)
                .build()
                .findFirst()

            // result is null when no campaign has this id.
            emitSingle(emitter, result)
        }
    }

    override fun isAdCampaignCached(acId: String): Observable<Boolean> {
        return Observable.create<Boolean> { emitter ->
            val adCampaign = adCampaignBox().query()
                .equalString(AdCampaignEntity_.idProperty, acId)
                .build()
                .findFirst()

            // A hit also refreshes the timestamp and stores the campaign, so each successful check
            // updates the stored entry.
            if (adCampaign != null) {
                adCampaign.updateTimestamp()
                adCampaignBox().putAndGetId(adCampaign)
                emitter.onNext(true)
            } else {
                emitter.onNext(false)
            }
            emitter.onComplete()
        }
    }

    override fun getStoredAdCampaign(adCampaignId: String): Observable<AdCampaignEntity> {
        val query = adCampaignBox().query()
            .equalString(AdCampaignEntity_.idProperty, adCampaignId)
            .build()
        // Each emitted result list is reduced to its first campaign, or to nothing when the list
        // is empty.
        return query.onlyChangesObservable()
            .concatMap(CampaignOrEmptyMapper)
    }

    override fun getAcStats(adCampaignId: String): Observable<AcStatsEntity> {
        return Observable.create { emitter ->
            val result = acStatsBox().query()
                .equalString(AcStatsEntity_.idProperty, adCampaignId)
                .build()
                .findFirst()

            emitSingle(emitter, result)
        }
    }

    override fun getCachedAcStats(adCampaignId: String): Observable<AcStatsEntity> {
        val query = acStatsBox().query()
            .equalString(AcStatsEntity_.idProperty, adCampaignId)
            .build()

        // Same pattern as getStoredAdCampaign, over stats rows keyed by campaign id.
        return query.onlyChangesObservable()
            .concatMap(StatsOrEmptyMapper)
    }

    override fun saveAcStats(acStatsEntity: AcStatsEntity): Observable<Boolean> {
        // Emits true once the put returns; an exception thrown by the put reaches the subscriber
        // as an error.
        return Observable.fromCallable {
            acStatsBox().putAndGetId(acStatsEntity)
            true
        }
    }

    override fun clear() {
        // Only notifies for the campaign box; no records are removed by this method's own code.
        notifyBox(AdCampaignEntity::class.java)
    }

    /**
     * Returns null when the campaign or its post is null. Otherwise it copies the campaign's state
     * and id onto the post, stores the post, points postDb at it and clears the post field, so a
     * later call on the same entity finds no post.
     */
    private fun putCampaign(it: AdCampaignEntity?)
            = it?.post?.let { post ->
        post.setHexId(post.id)
        post.acState = it.state
        post.acId = it.id

        preparePostEntity(post, true)

        postBox().putAndGetId(post)

        it.postDb.target = post
        it.post = null
        it
    }

    private fun acStatsBox() : BoxWrapper<AcStatsEntity> {
        return boxFor(AcStatsEntity::class.java)
    }

    companion object
}
