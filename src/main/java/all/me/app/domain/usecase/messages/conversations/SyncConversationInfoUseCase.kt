/*
 * Asks syncChat to sync the chat named by the String parameter and passes its Boolean result on
 * unchanged. Only the observe scheduler is taken from RxDataSource.
 */
package all.me.app.domain.usecase.messages.conversations

import all.me.app.data.repository.chat.ChatLocalSource
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2
import io.reactivex.Observable

class SyncConversationInfoUseCase(
    schedulerProvider: RxDataSource,
    private val mAppRepository: ChatLocalSource
) : UseCase2<Boolean, String>(
    observeScheduler = schedulerProvider.loadItems()
) {

    override fun buildUseCaseObservable(params: String): Observable<Boolean> =
        mAppRepository.syncChat(params)

}
