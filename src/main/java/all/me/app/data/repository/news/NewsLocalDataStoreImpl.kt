/*
 * Keeps news feeds in local storage: each feed is a NewsContainer found by containerId that holds
 * an ordered list of news primary ids, while the NewsEntity objects live in their own box. Saving
 * stores each news with its post and product through the posts and showcase stores, then adds the
 * ids to the container. Reads turn the id list back into entities in the same order. Container 0
 * is the feed that single posts are added to and removed from by author, and several writes run in
 * a transaction.
 */
package all.me.app.data.repository.news

import all.me.app.data.BaseLocalDataStore
import all.me.app.data.converters.NewsIdsConverter
import all.me.app.data.repository.posts.IPostsLocalDataStore
import all.me.app.data.repository.showcase.IShowcaseLocalDataStore
import all.me.app.db_entity.NewsEntity
import all.me.app.db_entity.NewsEntity_
import all.me.app.db_entity.PostEntity
import all.me.app.db_entity.ProductEntity
import all.me.app.db_entity.container.NewsContainer
import all.me.app.db_entity.container.NewsContainer_
import all.me.core.data.repository.EntityEmitters
import all.me.core.data.repository.freshObservable
import all.me.core.data.wrapper.BoxWrapper
import all.me.core.data.wrapper.QueryWrapper
import io.reactivex.Observable

class NewsLocalDataStoreImpl(private val postsLocalDataStore: IPostsLocalDataStore, private val showCaseLocalDataStore: IShowcaseLocalDataStore) : BaseLocalDataStore(), NewsLocalDataSource {

    private fun getNewsBox(): BoxWrapper<NewsEntity> {
        return boxFor(NewsEntity::class.java)
    }

    private fun newsContainerBox(): BoxWrapper<NewsContainer> {
        return boxFor(NewsContainer::class.java)
    }

    /**
     * Containers match on containerId widened to Long, and findFirst returns one container even if
     * several match.
     */
    private fun getContainerQuery(containerId: Int): QueryWrapper<NewsContainer> {
        return newsContainerBox().query().equal(NewsContainer_.containerIdProperty, containerId.toLong()).build()
    }

    /**
     * Emits the shouldNotify result first and writes only when it is true. The lookup, the entity
     * saves and the container put share one transaction, so the ids and entities change together.
     */
    override fun saveNews(containerId: Int, news: List<NewsEntity>, clear: Boolean) = Observable.create<Boolean> { emitter ->
        val actionAndList = shouldNotify(news, clear)
        emitter.onNext(actionAndList)
        if (actionAndList) {
            boxStore.runInTx {
                var container: NewsContainer? = getContainerQuery(containerId).findFirst()
                if (container == null) {
                    container = NewsContainer()
                    container!!.containerId = containerId
                } else if (clear) {
                    container.newsIds.clear()
                }
                saveNews(news)
                // Ids are taken after saveNews has stored the entities and are appended in list
                // order: old ids [4,5] plus news 9 and 10 give [4,5,9,10].
                container!!.newsIds.addAll(news.map { it.primaryId })
                newsContainerBox().putAndGetId(container!!)
            }
        }
        emitter.onComplete()
    }

    /**
     * skip defaults to 0 and limit goes through unchanged to EntityEmitters.emitPage, which pages
     * the ordered news. A missing container emits one empty list and completes.
     */
    override fun searchNews(containerId: Int, sort: Int?, skip: Int?, limit: Int?, sortBy: String?) = Observable.create<List<NewsEntity>> { emitter ->
        val container = getContainerQuery(containerId).findFirst()
        com.orhanobut.logger.Logger.d("NewsLocalDataStore.getNews: skip=$skip, limit=$limit, container=$container")
        if (container == null) {
            emitter.onNext(ArrayList())
            emitter.onComplete()
        } else {
            EntityEmitters.emitPage(
                    "NewsLocalDataStore",
                    container.newsIds.getNewsByIds(),
                    skip ?: 0,
                    limit,
                    emitter)
        }
    }

    // The page load can save the news before this watch is registered on its own thread (a change
    // it never heard of), and each feed's save wakes every feed's watch, an older result possibly
    // last: it starts from the stored news, each result read afresh.
    override fun getNews(containerId: Int) = getContainerQuery(containerId)
            .freshObservable().map { NewsIdsConverter.extractIds(it) }
            .map { it.getNewsByIds() }

    /**
     * Works only on container 0. A new news wrapping the post is stored and its id is inserted at
     * index 0, so it comes first. Nothing happens if container 0 is missing or already has a news
     * for this post.
     */
    override fun savePost(post: PostEntity) {
        val container = getContainerQuery(0).findFirst()
        if (container != null && !containsPost(container, post)) {
            val entity = NewsEntity().apply { postDb.setTarget(post) }
            val entityId = getNewsBox().putAndGetId(entity)
            container.newsIds.add(0, entityId)
            newsContainerBox().putAndGetId(container)
        }
    }

    override fun deletePost(post: PostEntity) {
        removeNewsMatching { it.getPostTarget()?.id == post.id }
    }

    /**
     * Looks only at container 0 and collects news whose post author id equals parentId. News
     * without a post or author give a null id and never match.
     */
    override fun deleteNewsById(parentId: String) {
        val container = getContainerQuery(0)
                .findFirst()
        if (container == null) {
            com.orhanobut.logger.Logger.d("NewsLocalDataStore.removePosts: no container")
            return
        }
        val toRemove: MutableList<NewsEntity> = mutableListOf()
        container.newsIds
                .getNewsByIds()
                .forEach { news ->
                    val post = news.getPostTarget()
                    val id = post?.author?.id
                    if (id == parentId) {
                        toRemove.add(news)
                    }
                }
        val ids: List<Long> = toRemove.map { it.primaryId }
        com.orhanobut.logger.Logger.d("NewsLocalDataStore.removePosts toRemove=${ids.size}")
        if (ids.isNotEmpty()) {
            // Only the container's id list changes, with removeAll dropping every occurrence of
            // these ids. The news entities stay in their box.
            container.newsIds.removeAll(ids)
            newsContainerBox().putAndGetId(container)
        }
    }

    /**
     * Removes, from every container, the first news linked to a product with the same id.
     */
    override fun saveProduct(product: ProductEntity) {
        removeNewsMatching { it.getProductTarget()?.id == product.id }
    }

    // Removes the first matching news from every container
    private fun removeNewsMatching(predicate: (NewsEntity) -> Boolean) {
        boxStore.runInTx {
            newsContainerBox()
                    .all
                    .forEach { container ->
                        val news = container.newsIds.getNewsByIds()
                        val entity = news.firstOrNull(predicate)
                        if (entity != null) {
                            // remove with a Long takes out the first occurrence of that id by
                            // value, not by index. All containers are updated inside the one
                            // transaction.
                            container.newsIds.remove(entity.primaryId)
                            newsContainerBox().putAndGetId(container)
                        }
                    }
        }
    }

    private fun getPosts(container: NewsContainer): List<PostEntity> {
        val newsList: List<NewsEntity> = container.newsIds.getNewsByIds()
        val posts: MutableList<PostEntity> = mutableListOf()
        newsList.forEach {
            it.getPostTarget()?.let { posts.add(it) }
        }
        return posts
    }

    /**
     * Posts are compared by primaryId, so a different object with the same primaryId counts as
     * already present.
     */
    private fun containsPost(container: NewsContainer, entity: PostEntity): Boolean {
        val posts = getPosts(container)
        return posts.any { it.primaryId == entity.primaryId }
    }

    // Loads the news with these ids, keeping the order of the ids
    private fun List<Long>.getNewsByIds(): List<NewsEntity> {
        // An empty id list returns at once without building a query.
        return if (isEmpty()) {
            ArrayList()
        } else {

            val news: List<NewsEntity> = getNewsBox()
                    .query()
                    .inLongs(NewsEntity_.primaryId, toLongArray())
                    .sort(Comparator<NewsEntity> { e1, e2 ->
                        indexOf(e1.primaryId) - indexOf(e2.primaryId)
                    })
                    .build()
                    .find()

            com.orhanobut.logger.Logger.d("NewsLocalDataStore.getNewsByIds size=${news.size}")
            news
        }
    }

    /**
     * Relations are stored and linked before putAll, so the saved news already point at their post
     * and product targets.
     */
    private fun saveNews(news: List<NewsEntity>) {
        news.forEach { saveNewsWithRelations(it) }
        getNewsBox().putAll(news)
    }

    private fun saveNewsWithRelations(entity: NewsEntity) {
        entity.setHexId(entity.id)
        if (entity.post != null) {
            entity.post!!.setHexId(entity.post!!.id)
            // blockingFirst waits for the posts store to finish, so this method runs synchronously
            // inside the caller's transaction.
            postsLocalDataStore.prepareAndPutPost(entity.post!!, true).blockingFirst()
            entity.postDb.setTarget(entity.post!!)
            // After linking through postDb, the plain post field is set to null. The product below
            // follows the same steps through productDb.
            entity.post = null
        }
        if (entity.product != null) {
            entity.product!!.setHexId(entity.product!!.id)
            showCaseLocalDataStore.saveProduct(entity.product!!).blockingFirst()
            entity.productDb.setTarget(entity.product!!)
            entity.product = null
        }
    }

    companion object
}
