/*
 * Shares messages with recipients through ShareRepository, passing the recipients, the message ids
 * and the optional text unchanged and emitting the Unit result.
 */
package all.me.app.domain.usecase.messages

import all.me.app.data.repository.share.ShareRepository
import all.me.app.net.model.share.ShareRecipient
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2
import io.reactivex.Observable

class MessageShareUseCase(schedulerProvider: RxDataSource, private val repository: ShareRepository) :
    UseCase2<Unit, MessageShareUseCase.Params>(schedulerProvider.loadCount(), schedulerProvider.loadItems()) {

    override fun buildUseCaseObservable(params: Params): Observable<Unit> {
        return repository.shareMessages(params.recipients, params.messageIds, params.text)
    }

    /**
     * text is nullable and is forwarded as null when no accompanying text is given.
     */
    class Params(val recipients: List<ShareRecipient>, val messageIds: List<String>, val text: String?)
}
