/*
 * Changes an account's type. The requested type is wrapped in a UserReportRequest and sent with
 * the user id to the repository's changeAccount. Its Boolean stream is returned unchanged.
 */
package all.me.app.domain.usecase.user

import all.me.app.data.repository.user.IUserExtendedLocalDataStore
import all.me.app.net.model.user.UserReportRequest
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2
import io.reactivex.Observable

class ChangeAccountUseCase(
    schedulerProvider: RxDataSource,
    private val userRepository: IUserExtendedLocalDataStore
) : UseCase2<Boolean, ChangeAccountUseCase.ChangeAccountParams>(
    observeScheduler = schedulerProvider.loadItems()
) {

    public override fun buildUseCaseObservable(params: ChangeAccountParams): Observable<Boolean> {
        val request = UserReportRequest(params.accountType)
        return userRepository.changeAccount(params.userId, request)
    }

    /**
     * accountType is nullable and goes into the request as given, null included.
     */
    class ChangeAccountParams(val userId: String, val accountType: Int?)
}
