/*
 * Keeps ads in the local ObjectBox store and exposes reads and writes as RxJava Observables. A
 * single AdsContainer record holds the ordered list of ad primary ids. saveAds stores the entities
 * and updates that list in one transaction, and allAds and getAdsByIdsWithOrder load ads by id and
 * return them in that order. Before an ad is stored, prepareAdEntity saves its author and origin
 * and turns them into ObjectBox relations.
 */
package all.me.app.data.repository.ad

import all.me.app.data.BaseLocalDataStore
import all.me.app.data.converters.AdsIdsConverter
import all.me.app.db_entity.AdEntity
import all.me.app.db_entity.AdEntity_
import all.me.app.db_entity.AdOriginEntity
import all.me.app.db_entity.AdOriginEntity_
import all.me.app.db_entity.container.AdsContainer
import all.me.core.data.repository.EntityEmitters.emitPage
import all.me.core.data.repository.EntityEmitters.emitSingle
import all.me.core.data.repository.observable
import com.orhanobut.logger.Logger
import io.reactivex.Observable

class AdsLocalDataStore : BaseLocalDataStore(), AdLocalDataStore {

    override val adIds: Observable<List<Long>>
        get() = adsContainerBox().query().build().observable().map(AdsIdsConverter<AdsContainer>()::transform)

    override fun saveAds(ads: List<AdEntity>, clear: Boolean): Observable<Boolean> {
        return Observable.create { e ->
            val notEmptyArg = shouldNotify(ads, clear)
            e.onNext(notEmptyArg)
            if (notEmptyArg)
                // Ads and the updated container commit in one transaction, so a failure partway
                // stores neither the new ads nor the new ids.
                boxStore.runInTx {
                    Logger.d("AdsLocalDataStore.saveAds adsSize=" + ads.size + ", clear=" + clear)
                    // Only the first container is read, and one is created when none exists yet.
                    var container = adsContainerBox().query().build().findFirst()
                    if (container == null) {
                        container = AdsContainer()
                    }
                    // clear empties the id list only; ad entities stored earlier stay in their
                    // box.
                    if (clear) {
                        container.ids.clear()
                    }


                    // prepareAdEntity must run before putAll so that author and origin are stored
                    // as relations rather than left in transient fields.
                    val ads1 = ads.map { prepareAdEntity(it) }
                    adEntityBox().putAll(ads1)


                    // Ids are appended in input order and skipped if already listed, so existing
                    // ads keep their position: [3, 5] plus ads 5 and 7 gives [3, 5, 7].
                    for (entity in ads1) {
                        if (!container.ids.contains(entity.primaryId)) {
                            container.ids.add(entity.primaryId)
                        }
                    }
                    adsContainerBox().putAndGetId(container)
                }
            e.onComplete()
        }
    }

    /**
     * Stores the entity as given, without prepareAdEntity and without touching the container.
     * allAds therefore returns it only if its primaryId is already listed.
     */
    override fun saveAd(ad: AdEntity): Observable<Boolean> {
        return Observable.fromCallable {
            adEntityBox().putAndGetId(ad)
            true
        }
    }

    override val allAds: Observable<List<AdEntity>>
        get() {
            return Observable.create { e ->
                Logger.d("AdsLocalDataStore.getAds")
                val container = adsContainerBox().query().build().findFirst()
                // A missing container and an empty id list both yield an empty page.
                if (container == null) {
                    Logger.d("AdsLocalDataStore.getAds container is null!")
                    emitPage(TAG, emptyList<AdEntity>(), null, null, e)
                } else {
                    val adIds = container.ids
                    Logger.d("AdsLocalDataStore.getAds adIds size=" + adIds.size)
                    if (adIds.isEmpty()) {
                        emitPage(TAG, emptyList<AdEntity>(), null, null, e)
                    } else {
                        emitPage(TAG, loadAdsInOrder(adIds), null, null, e)
                    }
                }
            }
        }

    override fun getAd(adId: String): Observable<AdEntity> {
        // Matches on the string id, not the numeric primaryId, and hands a possibly null result to
        // emitSingle.
        return Observable.create { e ->
            val adEntity = adBox().query().equalString(AdEntity_.idProperty, adId).build().findFirst()
            emitSingle(e, adEntity)
        }
    }

    override fun getAdsByIdsWithOrder(adsIds: List<Long>): Observable<List<AdEntity>> {
        return Observable.create { e ->
            Logger.d("AdsLocalDataStore.getAdsByIdsWithOrder adsIds size=" + adsIds.size)
            // Ids with no stored ad are dropped.
            e.onNext(loadAdsInOrder(adsIds))
            e.onComplete()
        }
    }

    /**
     * Rewrites the ad in place for storage. The author and origin are each given a hex id, saved,
     * attached through authorDb or originDb, and then nulled, so only the relations persist.
     */
    protected fun prepareAdEntity(adEntity: AdEntity): AdEntity {
        adEntity.setHexId(adEntity.id)
        if (adEntity.author != null) {
            adEntity.author!!.setHexId(adEntity.author!!.id)

            saveAuthor(adEntity.author!!)

            Logger.d("%s.prepareAdEntity: author=%s", TAG, adEntity.author!!)

            adEntity.authorDb.setTarget(adEntity.author)

            adEntity.author = null
        }

        if (adEntity.origin != null) {
            adEntity.origin!!.setHexId(adEntity.origin!!.id)

            putAdOriginEntity(adEntity.origin!!)

            Logger.d("%s.prepareAdEntity: origin=%s", TAG, adEntity.origin!!)

            // The origin is looked up again because putAdOriginEntity may have updated an earlier
            // stored copy instead of this object. Linking that copy avoids a second origin with
            // the same id.
            adEntity.originDb.setTarget(
                boxFor(AdOriginEntity::class.java).query()
                    .equalString(AdOriginEntity_.idProperty, adEntity.origin!!.id)
                    .build()
                    .findFirst() ?: adEntity.origin
            )

            adEntity.origin = null
        }
        return adEntity
    }

    protected fun putAdOriginEntity(adOriginEntity: AdOriginEntity) {

        // The post is stored before the origin so that postDb can point at it; the transient post
        // field is then cleared.
        if (adOriginEntity.post != null) {

            adOriginEntity.post!!.setHexId(adOriginEntity.post!!.id)
            preparePostEntity(adOriginEntity.post!!, true)
            postBox().putAndGetId(adOriginEntity.post!!)

            Logger.d("%s.putAdOriginEntity: post=%s", TAG, adOriginEntity.post!!)

            adOriginEntity.postDb.setTarget(adOriginEntity.post)

            adOriginEntity.post = null
        }

        // An origin already stored under the same id is updated instead of adding a second one
        val adOriginEntityBox = boxFor(AdOriginEntity::class.java)
        val storedOriginEntity = adOriginEntityBox.query()
            .equalString(AdOriginEntity_.idProperty, adOriginEntity.id)
            .build()
            .findFirst()

        // An existing origin keeps its identity, takes the incoming timestamp and post relation,
        // and is saved in its place.
        val resultEntity = if (storedOriginEntity != null) {
            storedOriginEntity.copyTimestampFrom(adOriginEntity)
            storedOriginEntity.postDb.setTarget(adOriginEntity.postDb.target)
            storedOriginEntity
        } else {
            adOriginEntity
        }

        adOriginEntityBox.putAndGetId(resultEntity)
    }

    /**
     * Rebuilds the result in the order of ids. An id listed twice yields the same ad twice: ids
     * [9, 4, 9] with ads 4 and 9 stored give ad 9, ad 4, ad 9.
     */
    private fun loadAdsInOrder(ids: List<Long>): List<AdEntity> {
        val result = loadAdsByIds(ids)
        if (result.isEmpty()) return result
        val orderedResult = ArrayList<AdEntity>()
        for (id in ids) {
            val ad = findAdById(result, id)
            if (ad != null) {
                orderedResult.add(ad)
            }
        }
        Logger.d("AdsLocalDataStore." + "internalGetAdsByIdsWithOrder ads size=" + orderedResult.size)
        return orderedResult
    }

    private fun loadAdsByIds(ids: List<Long>): List<AdEntity> {
        if (ids.isEmpty()) {
            return emptyList()
        }
        // The query sorts by position in ids through IdOrderComparator, and each comparison scans
        // ids with indexOf.
        val ads = adEntityBox()
            .query()
            .inLongs(AdEntity_.primaryIdProperty, ids.toLongArray())
            .sort(IdOrderComparator(ids))
            .build()
            .find()
        Logger.d("AdsLocalDataStore.getAdsByIds ads size=" + ads.size)
        return ads
    }

    private fun findAdById(ads: List<AdEntity>, id: Long): AdEntity? {
        for (ad in ads) {
            if (ad.primaryId == id)
                return ad
        }
        return null
    }

    // Sorts ads in the order of their ids in the given list
    private class IdOrderComparator(private val ids: List<Long>) : Comparator<AdEntity> {
        override fun compare(ad1: AdEntity, ad2: AdEntity): Int {
            // Negative when ad1's id comes earlier in ids. An id repeated in the list counts at
            // its first position.
            return ids.indexOf(ad1.primaryId) - ids.indexOf(ad2.primaryId)
        }
    }

    companion object {
        private const val TAG = "AdsLocalDataStore"
    }
}
