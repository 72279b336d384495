/*
 * Shares a post to a list of recipients, with an optional message, by delegating to the share
 * repository. The repository's Unit stream is returned unchanged.
 */
package all.me.app.domain.usecase.posts.share

import all.me.app.data.repository.share.ShareRepository
import all.me.app.net.model.share.ShareRecipient
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2
import io.reactivex.Observable

class ShareToRecipientsUseCase(
    schedulerProvider: RxDataSource,
    private val repository: ShareRepository) : UseCase2<Unit, ShareToRecipientsUseCase.ShareToRecipientsParams>(schedulerProvider.loadCount(), schedulerProvider.loadItems()) {

    override fun buildUseCaseObservable(params: ShareToRecipientsParams): Observable<Unit> {
        return repository.shareToPost(params.recipients, params.postId, params.message)
    }

    /**
     * An empty recipients list is not rejected here, and neither is a null message; both go to the
     * repository as given.
     */
    class ShareToRecipientsParams(
        val recipients: List<ShareRecipient>,
        val postId: String,
        val message: String?)
}
