/*
 * Declares the local ad cache: streams of all stored ads and their ids, lookup of one ad by post
 * id or of many by an ordered id list, and saves.
 */
package all.me.app.data.repository.ad

import all.me.app.db_entity.AdEntity

import io.reactivex.Observable

interface AdLocalDataStore {

    val allAds : Observable<List<AdEntity>>

    fun getAd(postId: String) : Observable<AdEntity>

    fun saveAds(ads: List<AdEntity>, clear: Boolean): Observable<Boolean>
    fun saveAd(adEntity: AdEntity): Observable<Boolean>

    fun getAdsByIdsWithOrder(adIds: List<Long>) : Observable<List<AdEntity>>

    val adIds : Observable<List<Long>>
}
