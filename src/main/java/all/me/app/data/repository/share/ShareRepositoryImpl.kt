/*
 * Joins the two share stores. Reads and selection changes go only to the local store, and sends go
 * only to the remote store. fetchShareMeta is the only path using both: it fetches a page remotely
 * and saves it locally before yielding the meta. Callers then read the page back through
 * getShareItems or getShareItemsPage.
 */
package all.me.app.data.repository.share

import all.me.app.db_entity.ShareItemEntity
import all.me.app.net.model.share.ShareRecipient
import all.me.core.db_entity.MetaEntity2

import io.reactivex.Observable

class ShareRepositoryImpl constructor(
    private val localDataStore: ShareLocalDataStore,
    private val remoteDataStore: ShareRemoteDataStore
) : ShareRepository {

    override fun getShareItemsPage(query: String, offset: Int, limit: Int): Observable<List<ShareItemEntity>> {
        return localDataStore.getShareItemsPage(query, offset, limit)
    }

    override fun getShareItems(query: String): Observable<List<ShareItemEntity>> {
        return localDataStore.getShareItems(query)
    }

    /**
     * Items are saved under the same query they were fetched with. The meta arrives once
     * saveShareItems has written the page, so a read right after sees it.
     */
    override fun fetchShareMeta(query: String, offset: Int, limit: Int, clear: Boolean): Observable<MetaEntity2> {
        // response.items are saved under the same query, and clear decides whether the earlier
        // pages for that query are dropped first.
        return remoteDataStore.fetchShareItems(query, offset, limit).flatMap { response ->
            localDataStore.saveShareItems(query, response.items, clear).map {
                response.meta
            }
        }
    }

    override fun shareToPost(
        recipients: List<ShareRecipient>,
        postId: String,
        text: String?
    ): Observable<Unit> {
        // Sending leaves the local store untouched, so selection flags stay set until
        // clearSelectedItems runs.
        return remoteDataStore.shareToPost(recipients, postId, text)
    }

    override fun shareMessages(
        recipients: List<ShareRecipient>,
        messageIds: List<String>,
        text: String?
    ): Observable<Unit> {
        return remoteDataStore.shareMessages(recipients, messageIds, text)
    }

    override fun setItemSelected(shareItemId: String, selected: Boolean, query: String): Observable<Int> {
        return localDataStore.setItemSelected(shareItemId, selected, query)
    }

    override fun clearSelectedItems(filtered: Boolean): Observable<Int> {
        // With filtered true, items chosen from a search are removed from the cache, not just
        // deselected.
        return localDataStore.clearSelectedItems(filtered)
    }
}
