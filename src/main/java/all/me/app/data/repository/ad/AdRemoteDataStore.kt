/*
 * Declares the server side of ads: fetching ad pages from the start or onward, and reporting an ad
 * as counted or finished for a user.
 */
package all.me.app.data.repository.ad

import all.me.app.db_entity.AdEntity

import io.reactivex.Observable

interface AdRemoteDataStore {

    fun getAds(fromStart: Boolean): Observable<List<AdEntity>>

    fun countAd(userId: String, postId: String): Observable<Boolean>
    fun finishAd(userId: String, postId: String): Observable<Boolean>
}
