/*
 * Declares the ad operations offered to callers, combining cached reads with server fetches and
 * the counting and finishing of ads for a user.
 */
package all.me.app.data.repository.ad

import all.me.app.db_entity.AdEntity

import io.reactivex.Observable

interface AdRepository {

    fun getOrderedAds(): Observable<List<AdEntity>>
    fun fetchAds(clear: Boolean): Observable<Boolean>
    fun getAd(adId: String): Observable<AdEntity>

    fun countAd(userId: String, adId: String): Observable<Boolean>
    fun finishAd(userId: String, adId: String): Observable<Boolean>

    fun getAllAds(): Observable<List<AdEntity>>
}
