/*
 * Implements ShareRemoteDataStore by passing each call, with its arguments unchanged, to the
 * injected apiService. It returns that Observable as is, with no caching, retry or mapping.
 */
package all.me.app.data.repository.share

import all.me.app.db_entity.ShareItemEntity
import all.me.app.net.share.ShareRepository
import all.me.app.net.model.share.ShareRecipient

import io.reactivex.Observable

import all.me.app.net.paging.ListResponse

class RemoteShareDataStoreImpl constructor(
    private val apiService: ShareRepository
) : ShareRemoteDataStore {

    override fun fetchShareItems(query: String, offset: Int, limit: Int): Observable<ListResponse<ShareItemEntity>> {
        return apiService.getShareItems(query, offset, limit)
    }

    override fun shareToPost(
        recipients: List<ShareRecipient>,
        postId: String,
        text: String?
    ): Observable<Unit> {
        // text may be null and is passed on without a default.
        return apiService.sharePost(recipients, postId, text)
    }

    override fun shareMessages(
        recipients: List<ShareRecipient>,
        messageIds: List<String>,
        text: String?
    ): Observable<Unit> {
        return apiService.shareMessages(recipients, messageIds, text)
    }
}
