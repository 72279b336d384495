/*
 * Fetches the whitelist URL set from WhiteListRepository, giving the base class only an observe
 * scheduler and no other scheduler.
 */
package all.me.app.domain.usecase.user

import all.me.app.model.UrlSet
import all.me.app.net.whitelist.WhiteListRepository
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

class GetUrlsUseCase(schedulerProvider: RxDataSource, private val mApiService: WhiteListRepository) : UseCase2<UrlSet, Unit>(observeScheduler = schedulerProvider.loadItems()) {

   override fun buildUseCaseObservable(params: Unit): Observable<UrlSet> {
      // If no item arrives within 10 seconds of subscribing or of the previous item, the stream
      // fails with a TimeoutException.
      return mApiService.whiteList.timeout(10, TimeUnit.SECONDS)
   }

   companion object

}
