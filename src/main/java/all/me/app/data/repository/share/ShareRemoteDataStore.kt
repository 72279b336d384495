/*
 * Declares the network side of sharing: a paged fetch of share items for a query that returns
 * items with paging meta, and two send calls taking recipients and an optional text.
 */
package all.me.app.data.repository.share

import all.me.app.db_entity.ShareItemEntity
import all.me.app.net.model.share.ShareRecipient

import io.reactivex.Observable

import all.me.app.net.paging.ListResponse

interface ShareRemoteDataStore {
    fun fetchShareItems(query: String, offset: Int, limit: Int): Observable<ListResponse<ShareItemEntity>>
    fun shareToPost(recipients: List<ShareRecipient>, postId: String, text: String?): Observable<Unit>
    fun shareMessages(recipients: List<ShareRecipient>, messageIds: List<String>, text: String?): Observable<Unit>
}
