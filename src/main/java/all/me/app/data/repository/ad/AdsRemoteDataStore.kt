/*
 * Forwards ad calls to AdApi and returns its Observables unchanged, except countAd, where an
 * INVALID_STATE error becomes a true result.
 */
package all.me.app.data.repository.ad

import all.me.app.db_entity.AdEntity
import all.me.app.net.ads.AdApi
import all.me.app.net.error.ErrorCode
import all.me.app.net.error.ErrorMapper
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

class AdsRemoteDataStore constructor(private val mAdsAPIService: AdApi) : AdRemoteDataStore {


    override fun getAds(force: Boolean): Observable<List<AdEntity>> {
        return mAdsAPIService.ads
    }

    /**
     * ErrorMapper decides the error code; any other error reaches the subscriber as the original
     * throwable.
     */
    override fun countAd(userId: String, adId: String): Observable<Boolean> {
        return mAdsAPIService.clickAd(userId, adId)
            .onErrorResumeNext(MarkReadErrorHandler)
    }

    override fun finishAd(userId: String, adId: String) = mAdsAPIService.jumpAd(userId, adId)

    // An INVALID_STATE error from markRead counts as success
    private object MarkReadErrorHandler : Function<Throwable, ObservableSource<out Boolean>> {
        @Throws(Exception::class)
        override fun apply(throwable: Throwable): ObservableSource<out Boolean> {
            val errorCode = ErrorMapper.getErrorCode(throwable, "AdsRemoteDataStore", "markRead")
            // === is enough here because each enum constant is a single instance.
            return if (errorCode === ErrorCode.INVALID_STATE) {
                Observable.just(true)
            } else Observable.error(throwable)
        }
    }
}
