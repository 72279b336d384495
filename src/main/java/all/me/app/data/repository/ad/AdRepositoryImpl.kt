/*
 * Implements the ad repository by sending reads to the local store and server calls to the remote
 * store. Fetched ads are saved locally before the result is emitted. An ad is counted on the
 * server only while its local copy is not yet marked counted; after the server answers, the local
 * copy is marked and saved.
 */
package all.me.app.data.repository.ad

import all.me.app.db_entity.AdEntity

import io.reactivex.Observable

class AdRepositoryImpl(
    private val localDataStore: AdLocalDataStore,
    private val remoteDataStore: AdRemoteDataStore
): AdRepository {
    override fun getOrderedAds(): Observable<List<AdEntity>> {
        // concatMap takes the emitted id lists in turn, so the lookup for one list must complete
        // before the next list is looked up.
        return localDataStore.adIds.concatMap {
            localDataStore.getAdsByIdsWithOrder(it)
        }
    }

    override fun fetchAds(clear: Boolean): Observable<Boolean> {
        // The same clear flag drives both sides: it is the remote fromStart argument and the local
        // clear argument.
        return remoteDataStore.getAds(clear).concatMap { localDataStore.saveAds(it, clear) }
    }

    override fun getAllAds(): Observable<List<AdEntity>> {
        return localDataStore.allAds
    }

    override fun getAd(adId: String): Observable<AdEntity> {
        return localDataStore.getAd(adId)
    }

    override fun countAd(userId: String, adId: String): Observable<Boolean> {
        // An ad already marked counted is filtered out, so no server call is made and the stream
        // completes with no value; the same happens when getAd emits nothing.
        return localDataStore.getAd(adId)
            .filter(UncountedFilter)
            .concatMap { entity ->
                remoteDataStore.countAd(userId, adId).concatMap {

                    // update the ad entity local properties
                    entity.counted = true
                    localDataStore.saveAd(entity)
                }
            }
    }

    override fun finishAd(userId: String, adId: String): Observable<Boolean> {
        return remoteDataStore.finishAd(userId, adId)
    }

}
