/*
 * Gets or creates a dialog for the String parameter through getOrCreateDialog, and emits only the
 * id of the chat entity it returns.
 */
package all.me.app.domain.usecase.messages.conversations

import all.me.app.data.repository.chat.ChatLocalSource
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2
import io.reactivex.Observable

class GetOrCreateDialogUseCase(
    schedulerProvider: RxDataSource,
    private val repository: ChatLocalSource
) : UseCase2<String, String>(
    schedulerProvider.loadCount(),
    schedulerProvider.loadItems()
) {

    override fun buildUseCaseObservable(params: String): Observable<String> =
        repository.getOrCreateDialog(params).map { entity -> entity.id }
}
