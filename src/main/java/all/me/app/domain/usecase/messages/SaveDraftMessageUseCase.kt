package all.me.app.domain.usecase.messages

import all.me.app.data.repository.chat.ChatLocalSource
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2
import io.reactivex.Observable

class SaveDraftMessageUseCase(schedulerProvider: RxDataSource, private val repository: ChatLocalSource) :
    UseCase2<Boolean, SaveDraftMessageUseCase.Params>(schedulerProvider.loadCount(), schedulerProvider.loadItems()) {

    /**
     * The conversation id and text go to saveDraftMessage, and its Boolean is returned as is.
     */
    override fun buildUseCaseObservable(params: Params): Observable<Boolean> {
        return repository.saveDraftMessage(params.conversationId, params.text)
    }

    class Params(val conversationId: String, val text: String)
}
