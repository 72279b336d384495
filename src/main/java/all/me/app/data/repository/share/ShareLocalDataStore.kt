/*
 * Declares the on-device store for share items, kept as ordered id lists per query string together
 * with per-item selection flags; ShareLocalDataStoreImpl implements it.
 */
package all.me.app.data.repository.share

import all.me.app.db_entity.ShareItemEntity

import io.reactivex.Observable

interface ShareLocalDataStore {
    fun getShareItems(query: String): Observable<List<ShareItemEntity>>

    fun getShareItemsPage(query: String, offset: Int, limit: Int): Observable<List<ShareItemEntity>>

    fun saveShareItems(query: String, items: List<ShareItemEntity>, clear: Boolean): Observable<Unit>

    fun setItemSelected(shareItemId: String, selected: Boolean, query: String): Observable<Int>

    fun clearSelectedItems(filtered: Boolean): Observable<Int>

    fun deleteByChatIds(chatIds: List<String>)

    fun clearAll()
}
