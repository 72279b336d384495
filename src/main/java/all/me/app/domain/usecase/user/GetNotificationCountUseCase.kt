/*
 * Exposes the user's notification counter as a model, read from the local user store and converted
 * by NotificationCounterMapper. Only the register path produces values.
 */
package all.me.app.domain.usecase.user

import all.me.app.data.repository.user.IUserExtendedLocalDataStore
import all.me.app.domain.mapper.NotificationCounterMapper
import all.me.app.model.notification.NotificationCounter
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase3
import io.reactivex.Observable

class GetNotificationCountUseCase(
   schedulerProvider: RxDataSource,
   private val userRepository : IUserExtendedLocalDataStore
) : UseCase3<NotificationCounter, Unit, Unit>(schedulerProvider.loadCount(), schedulerProvider.loadItems()) {

   override fun buildObservable(params: Unit) : Observable<NotificationCounter> {
      // Completes at once with no items, so a caller using the one-shot path never receives a
      // counter.
      return Observable.empty()
   }

   override fun buildRegisterObservable(params: Unit) : Observable<NotificationCounter> {
      return userRepository.getNotificationCounter().map(NotificationCounterMapper::toModel)
   }

}
