/*
 * Declares the sharing facade: reads of locally cached share items, a fetch that refreshes that
 * cache and returns paging meta, selection changes that report a count, and the two send
 * operations.
 */
package all.me.app.data.repository.share

import all.me.app.db_entity.ShareItemEntity
import all.me.app.net.model.share.ShareRecipient
import all.me.core.db_entity.MetaEntity2

import io.reactivex.Observable

interface ShareRepository {
    fun getShareItems(query: String): Observable<List<ShareItemEntity>>
    fun getShareItemsPage(query: String, offset: Int, limit: Int): Observable<List<ShareItemEntity>>
    fun fetchShareMeta(query: String, offset: Int, limit: Int, clear: Boolean): Observable<MetaEntity2>
    fun setItemSelected(shareItemId: String, selected: Boolean, query: String): Observable<Int>
    fun shareToPost(recipients: List<ShareRecipient>, postId: String, text: String?): Observable<Unit>
    fun shareMessages(recipients: List<ShareRecipient>, messageIds: List<String>, text: String?): Observable<Unit>
    fun clearSelectedItems(filtered: Boolean): Observable<Int>
}
