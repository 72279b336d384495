package all.me.app.domain.usecase.messages

import all.me.app.data.repository.chat.ChatLocalSource
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2
import io.reactivex.Observable

class GetDraftMessageUseCase(schedulerProvider: RxDataSource, private val repository: ChatLocalSource) :
    UseCase2<String, String>(schedulerProvider.loadCount(), schedulerProvider.loadItems()) {

    /**
     * The string parameter goes to getDraft unchanged, and its result is emitted as is.
     */
    override fun buildUseCaseObservable(params: String): Observable<String> {
        return repository.getDraft(params)
    }
}
