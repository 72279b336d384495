/*
 * Bumps a preference counter stored under the given key and records that key through
 * setLastShareApp.
 */
package all.me.app.domain.usecase.user

import all.me.app.utils.PrefUtils
import all.me.core.domain.UseCase2
import io.reactivex.Observable

/**
 * Use case for storing share counter for app
 */
class UpdateUserCounterUseCase : UseCase2<Boolean, String>() {
   public override fun buildUseCaseObservable(params: String): Observable<Boolean> {
      // The writes run when the observable is built, not on subscription. A new key reads as 0 and
      // is stored as 1.
      val currentCount = PrefUtils.getInt(params, 0)
      PrefUtils.putInt(params, currentCount + 1)
      PrefUtils.setLastShareApp(params)
      return Observable.just(true)
   }
}
