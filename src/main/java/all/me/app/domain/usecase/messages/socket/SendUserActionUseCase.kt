package all.me.app.domain.usecase.messages.socket

import all.me.app.data.repository.chat.ChatLocalSource
import all.me.app.utils.PrefUtils
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2
import io.reactivex.Observable

/**
 * Handles sending of chat events.
 */
class SendUserActionUseCase(
        schedulerProvider: RxDataSource,
        private val messagesRepository: ChatLocalSource
) : UseCase2<Unit, SendUserActionUseCase.Params>(schedulerProvider.loadCount()) {

    /**
     * The userId default is read when Params is built, not when the use case runs, so a profile
     * change in between is not picked up.
     */
    data class Params(
            val event: String,
            val userId: String = PrefUtils.getProfileIdOrEmpty(),
            val conversationId: String
    )

    /**
     * The result is just what sendUserAction returns, with no mapping or retry.
     */
    override fun buildUseCaseObservable(params: Params): Observable<Unit> =
            messagesRepository.sendUserAction(params.event, params.userId, params.conversationId)
}
