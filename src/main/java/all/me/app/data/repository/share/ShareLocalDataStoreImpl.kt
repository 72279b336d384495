/*
 * Caches share items as ShareItemEntity rows plus one ShareItemsContainer per query string, whose
 * itemIds list fixes the display order. Saving writes the entities and appends their ids to that
 * query's container. Reading looks up the container and loads the entities in id order. Selection
 * flags live on the entities, so they are shared across queries, while selection changes also
 * reorder or prune the container stored under the empty query.
 */
package all.me.app.data.repository.share

import all.me.app.data.BaseLocalDataStore
import all.me.app.data.repository.chat.ChatStore
import all.me.app.data.repository.user.IUserLocalDataStore
import all.me.app.db_entity.BaseEntity
import all.me.app.db_entity.ShareItemEntity
import all.me.app.db_entity.ShareItemEntity_
import all.me.app.db_entity.container.ShareItemsContainer
import all.me.app.db_entity.container.ShareItemsContainer_
import all.me.core.data.repository.EntityEmitters
import all.me.core.data.repository.onlyChangesObservable
import all.me.core.data.wrapper.BoxWrapper
import all.me.core.data.wrapper.QueryWrapper
import all.me.core.utils.moveToFirstPosition

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.functions.Function

class ShareLocalDataStoreImpl constructor(
    private val messagesLocalDataStore: ChatStore,
    private val userLocalDataStore: IUserLocalDataStore
) : ShareLocalDataStore, BaseLocalDataStore() {

    private val containerBox: BoxWrapper<ShareItemsContainer> get() = boxFor(ShareItemsContainer::class.java)
    private val itemBox: BoxWrapper<ShareItemEntity> get() = boxFor(ShareItemEntity::class.java)

    private fun buildContainerQuery(query: String): QueryWrapper<ShareItemsContainer> =
        containerBox.query().equalString(ShareItemsContainer_.queryProperty, query).build()

    /**
     * The in-query returns each entity once, then sorts by its first position in idList. For
     * example, [7,3,9] yields 7,3,9 whatever the stored order. Rows with neither a user nor a chat
     * target are dropped.
     */
    private fun getShareItemsByIdsWithOrder(idList: List<Long>): List<ShareItemEntity> {
        return itemBox.query()
            .inLongs(ShareItemEntity_.primaryIdProperty, idList.toLongArray())
            // keeps the order in which the ids are stored in the container
            .sort(Comparator<ShareItemEntity> { p, n ->
                (idList.indexOf(p.primaryId) - idList.indexOf(n.primaryId))
            }).build().find()
            .filter { it.toOneUser.target != null || it.toOneChat.target != null }
    }

    override fun getShareItems(query: String): Observable<List<ShareItemEntity>> {
        // Each container delivered by the change stream is turned into a freshly loaded, ordered
        // list.
        return buildContainerQuery(query).onlyChangesObservable()
            .flatMap(ContainerListMapper)
            .map { container ->
                getShareItemsByIdsWithOrder(container.itemIds)
            }
    }

    override fun getShareItemsPage(query: String, offset: Int, limit: Int): Observable<List<ShareItemEntity>> {
        return Observable.create(ObservableOnSubscribe<List<ShareItemEntity>> { emitter ->
            val ids = buildContainerQuery(query).findFirst()?.itemIds.orEmpty()
            EntityEmitters.emitPage("ShareLocalDataStore", getShareItemsByIdsWithOrder(ids), offset, limit, emitter)
        })
    }

    override fun saveShareItems(query: String, items: List<ShareItemEntity>, clear: Boolean): Observable<Unit> {
        return Observable.create(ObservableOnSubscribe<Unit> { emitter ->
            if (!shouldNotify(items, clear)) {
                emitter.onNext(Unit)
                emitter.onComplete()
                return@ObservableOnSubscribe
            }

            boxStore.runInTx {
                // The container is created on the first save for a query. With clear=false, ids
                // are appended: [1,2] plus a page [3,4] gives [1,2,3,4]. addAll keeps an id twice
                // if it comes back in a later page.
                val container = buildContainerQuery(query).findFirst() ?: ShareItemsContainer(query)
                if (clear) {
                    container.itemIds.clear()
                }

                items.forEach { saveItem(it) }
                container.itemIds.addAll(items.map { it.primaryId })
                containerBox.put(container)
            }

            emitter.onNext(Unit)
            emitter.onComplete()
        })
    }

    /**
     * Copies select and selectFromSearch from a stored row with the same parsed id, so a refetch
     * keeps the selection. The user id is tried before the chat id. blockingFirst blocks the
     * calling thread, here inside the open transaction.
     */
    private fun saveItem(item: ShareItemEntity) {
        val hexId = item.user?.id ?: item.chat?.id ?: ""
        val itemId = BaseEntity.parseHexId(hexId)
        val oldItem = itemBox.query().equal(ShareItemEntity_.primaryIdProperty, itemId).build().findFirst()

        val itemSelect = oldItem?.select ?: false
        val fromSearch = oldItem?.selectFromSearch ?: false

        item.setHexId(hexId)
        item.user?.let {
            item.toOneUser.target = userLocalDataStore.saveUser(it).blockingFirst()
        }
        item.chat?.let {
            messagesLocalDataStore.saveChat(it).blockingFirst()
            item.toOneChat.target = it
        }

        item.select = itemSelect
        item.selectFromSearch = fromSearch
        itemBox.put(item)
    }

    override fun deleteByChatIds(chatIds: List<String>) {
        // Removes each parsed id from every container and writes back only the containers that
        // changed; the item rows stay in itemBox.
        chatIds.forEach { id ->
            val itemId = BaseEntity.parseHexId(id)
            containerBox.all.forEach { container ->
                if (container.itemIds.removeAll { it == itemId }) {
                    containerBox.put(container)
                }
            }
        }
    }

    override fun setItemSelected(shareItemId: String, selected: Boolean, query: String): Observable<Int> {
        return Observable.create(ObservableOnSubscribe<Int> { emitter ->
            boxStore.runInTx {
                val shareItemEntityId = BaseEntity.parseHexId(shareItemId)
                val item = itemBox.query().equal(ShareItemEntity_.primaryIdProperty, shareItemEntityId).build().findFirst()
                if (item != null) {
                    item.select = selected
                    if (selected) {
                        // Once set by selecting under a non-empty query, selectFromSearch is never
                        // reset here, not even on deselect.
                        item.selectFromSearch = item.selectFromSearch || query.isNotEmpty()
                    }
                    itemBox.put(item)

                    // Whether or not the item is being selected, the empty-query container gets it
                    // at index 0 if absent, or moves it to the front for a search.
                    val container = buildContainerQuery("").findFirst()
                    if (container != null) {
                        if (!container.itemIds.contains(item.primaryId)) {
                            container.itemIds.add(0, item.primaryId)
                        } else if (query.isNotEmpty()) {
                            container.itemIds.moveToFirstPosition { it == item.primaryId }
                        }
                        containerBox.put(container)
                    }
                }
            }
            // The count is taken over every selected row in the box, and it is emitted even when
            // no item matched.
            emitter.onNext(itemBox.query().equalBoolean(ShareItemEntity_.selectProperty, true).build().count().toInt())
            emitter.onComplete()
        })
    }

    override fun clearSelectedItems(filtered: Boolean): Observable<Int> {
        return Observable.create(ObservableOnSubscribe<Int> { emitter ->
            boxStore.runInTx {
                val container = buildContainerQuery("").findFirst()
                if (container != null) {
                    val selectedItems = itemBox.query().equalBoolean(ShareItemEntity_.selectProperty, true).build().find()
                    selectedItems.forEach { item -> item.select = false }
                    itemBox.putAll(selectedItems)

                    if (filtered) {
                        // Deletes the container's items that were ever picked from a search, along
                        // with their ids.
                        getShareItemsByIdsWithOrder(container.itemIds).filter { it.selectFromSearch }.let { filteredList ->
                            itemBox.removeAllItems(filteredList)
                            container.itemIds.removeAll(filteredList.map { it.primaryId })
                        }
                    }
                    containerBox.put(container)
                }
            }
            // Emits 0 even when no container existed.
            emitter.onNext(0)
            emitter.onComplete()
        })
    }

    override fun clearAll() {
        // Only refreshes the empty-query container's timestamp; no ids or rows are removed.
        buildContainerQuery("").findFirst()?.run {
            updateTimestamp()
            containerBox.put(this)
        }
    }

    companion object {

    }

    private object ContainerListMapper : Function<List<ShareItemsContainer>, Observable<ShareItemsContainer>> {
        override fun apply(it: List<ShareItemsContainer>): Observable<ShareItemsContainer> =
            EntityEmitters.firstAsObservable(it)
    }
}
