/*
 * Stores notifications in an ObjectBox box and serves them back as RxJava streams. Rows are split
 * into "fixed" and "not_fixed" blocks by blockType and sorted with NotificationComparator. Before
 * a notification is put, prepareNotificationEntity saves and links the users, posts, magazines,
 * product and comments it carries. Reads pass through fillUsers, so each returned entity has users
 * loaded from its userIds. Most writes run inside boxStore.runInTx, and saveNotification first
 * deletes type 5 and 6 rows that share the new entity's user id list.
 */
package all.me.app.data.repository.notification

import all.me.app.data.BaseLocalDataStore
import all.me.app.data.repository.showcase.IShowcaseLocalDataStore
import all.me.app.db_entity.CommentEntity
import all.me.app.db_entity.MagazineEntity
import all.me.app.db_entity.NotificationEntity
import all.me.app.db_entity.NotificationEntity_
import all.me.app.db_entity.PostEntity
import all.me.app.db_entity.ProductEntity
import all.me.app.db_entity.UserEntity
import all.me.app.db_entity.comparator.NotificationComparator
import all.me.core.data.repository.onlyChangesObservable
import all.me.core.db_entity.converter.LongListTypeConverter
import all.me.core.utils.combineTwo
import com.orhanobut.logger.Logger
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.ObservableEmitter

class BoxNotificationLocalDataStore(private val showcaseLocalDataStore: IShowcaseLocalDataStore) : BaseLocalDataStore(), NotificationLocalDataStore {

    /**
     * Each list the query emits is cut by limitFixedNotifications and then filled with users.
     */
    override fun getNotificationsWithLimit(limit: Int): Observable<List<NotificationEntity>> {
        val query = notificationBox().query().sort(NotificationComparator).build()

        return query.onlyChangesObservable()
            .map { list -> limitFixedNotifications(list, limit) }
            .map { list -> fillUsers(list) }
    }

    override fun getFixedNotifications(): Observable<List<NotificationEntity>> {
        val query = notificationBox().query()
            .equalString(NotificationEntity_.blockTypeProperty, "fixed")
            .sort(NotificationComparator).build()

        return query.onlyChangesObservable().map { list -> fillUsers(list) }

    }

    /**
     * Reads and trims inside one transaction, then emits at most one list and completes. The fixed
     * block uses limit, or offset when limit is null. For "not_fixed", the not_fixed rows, trimmed
     * to offset, are appended to the fixed list. A null list, after a trim, emits only completion.
     */
    override fun getNotificationsByType(type: String, limit: Int?, offset: Int): Flowable<List<NotificationEntity>> {
        return Flowable.create<List<NotificationEntity>>({ emitter ->
            boxStore.runInTx {
                val list = queryNotifications("fixed", limit ?: offset)
                if (type == "not_fixed") {
                    combineTwo(list, queryNotifications("not_fixed", offset)) { d1, d2 ->
                        d1.addAll(d2)
                    }
                }
                list?.let { emitter.onNext(it) }
                emitter.onComplete()
            }
        }, BackpressureStrategy.DROP)

    }

    // Trims the stored notifications of the given block type down to the limit; returns null when it had to trim
    private fun queryNotifications(type: String, limit: Int): MutableList<NotificationEntity>? {
        val list = notificationBox().query()
            .equalString(NotificationEntity_.blockTypeProperty, type)
            .sort(NotificationComparator).build().find()
        // -1 turns trimming off. With limit 10 and 14 stored rows, rows 10 to 13 in sort order are
        // deleted and null is returned. With 10 or fewer rows the list comes back with users
        // filled.
        if (limit != -1 && limit < list.size) {
            notificationBox().removeAllItems(list.subList(limit, list.size))
            return null
        }
        fillUsers(list)
        return list
    }

    /**
     * Rows with any other blockType are dropped, and groupBy keeps the sorted order inside each
     * block. With 5 fixed, 3 not_fixed and limit 2, the result is 2 fixed then 3 not_fixed.
     */
    private fun limitFixedNotifications(list: List<NotificationEntity>, limit: Int): List<NotificationEntity> {
        val orderedList = mutableListOf<NotificationEntity>()

        val map = list.groupBy { it.blockType }
        map["fixed"]?.let {
            if (it.size >= limit) {
                val subList = it.subList(0, limit)
                orderedList.addAll(subList)
            } else {
                orderedList.addAll(it)
            }
        }
        map["not_fixed"]?.let { orderedList.addAll(it) }

        return orderedList
    }

    /**
     * The flag is emitted before the transaction runs, and nothing is written when it is false.
     * With clear set, "not_fixed" empties the whole box, both blocks included, while any other
     * type removes only the fixed rows.
     */
    override fun saveNotifications(type: String, notifications: List<NotificationEntity>, clear: Boolean): Observable<Boolean> {
        return Observable.create { emitter: ObservableEmitter<Boolean> ->
            val shouldNotify = shouldNotify(notifications, clear)
            emitter.onNext(shouldNotify)
            if (shouldNotify) {
                boxStore.runInTx {
                    val box = notificationBox()
                    if (clear) {
                            if (type == "not_fixed") {
                                box.removeAll()
                            } else {
                                val list = box.query().equalString(NotificationEntity_.blockTypeProperty, "fixed").build().find()
                                box.removeAllItems(list)
                            }
                        
                    }
                    // prepareNotificationEntity returns the entity it was given, so putAll stores
                    // the prepared objects.
                    val list = notifications.map { prepareNotificationEntity(it) }

                    notificationBox().putAll(notifications)
                }
            }
            emitter.onComplete()
        }
    }

    /**
     * The cleanup of matching user rows runs before the put in the same transaction, so the new
     * row is written after it and is not removed by it.
     */
    override fun saveNotification(notificationEntity: NotificationEntity): Observable<NotificationEntity> {
        return Observable.create { emitter: ObservableEmitter<NotificationEntity> ->
            boxStore.runInTx {
                updateUserReferences(notificationEntity)
                notificationBox().putAndGetId(prepareNotificationEntity(notificationEntity))
                emitter.onNext(notificationEntity)
                emitter.onComplete()
            }
        }
    }

    // Removes older notifications of types 5 and 6 that reference the same users
    private fun updateUserReferences(entity: NotificationEntity) {
        val types = intArrayOf(5, 6)
        if (types.contains(entity.type)) {
            val converter = LongListTypeConverter()
            // The user primary ids are turned into their database string with
            // LongListTypeConverter, so equalString matches only rows holding that exact string.
            val convertToDatabaseValue = converter.convertToDatabaseValue(entity.users?.map { it.primaryId })
            val box = notificationBox()
            val list = box.query()
                .inInts(NotificationEntity_.typeProperty, types)
                .equalString(NotificationEntity_.userIdsProperty, convertToDatabaseValue)
                .build().find()

            box.removeAllItems(list)
        }
    }

    override fun deleteNotification(id: String): Observable<Boolean> {
        return Observable.create<Boolean> { emitter ->
            val entity = notificationBox().query().equalString(NotificationEntity_.idProperty, id).build().findFirst()
            entity?.let { notificationBox().remove(it) }
            emitter.onNext(entity != null)
            emitter.onComplete()
        }
    }

    override fun hasMagazineNotification(magazineId: String): Observable<Boolean> {
        return Observable.create { emitter: ObservableEmitter<Boolean> ->
            val count = notificationBox().query()
                .equal(NotificationEntity_.typeProperty, 9)
                .filter {
                    it.magazinesDb?.firstOrNull()?.id == magazineId
                }.build().find().size.toLong()
            emitter.onNext(count != 0L)
            emitter.onComplete()
        }
    }

    private fun prepareNotificationEntity(entity: NotificationEntity): NotificationEntity {
        // The entity is attached before its relations are filled (a put here left a second row).
        // The caller puts it later.
        boxStore.boxFor(NotificationEntity::class.java).attach(entity)
        entity.setHexId(entity.id)
        // Users go to their own box, and the notification keeps only their primary ids, which
        // fillUsers resolves later.
        entity.usersApi?.let { users ->
            Logger.d("prepareNotificationsEntity users size=${users.size}")
            saveEntities(users, UserEntity::class.java)
            entity.userIds = users.map { user -> user.primaryId }.toMutableList()


        }
        entity.postsApi?.let { posts ->
            Logger.d("prepareNotificationsEntity posts size=${posts.size}")
            saveEntities(entity.postsApi, PostEntity::class.java)
            entity.postsDb.addAll(posts)
            
            // Only the first comment is stored, through prepareCommentEntity, and commentsApi is
            // then cleared.
            entity.commentsApi?.firstOrNull()?.let { comment ->
                Logger.d("prepareNotificationsEntity comment=$comment")
                val box = boxFor(CommentEntity::class.java)
                box.putAndGetId(prepareCommentEntity(comment))
                
                entity.commentsApi = null
            }
        }
        entity.magazinesApi?.let { magazines ->
            Logger.d("prepareNotificationsEntity magazines size=${magazines.size}")
            saveEntities(entity.magazinesApi, MagazineEntity::class.java)
            entity.magazinesDb.addAll(magazines)
        }

        entity.productApi?.let { product ->
            Logger.d("prepareNotificationsEntity product id=${product.id}")
            // The product is passed to the showcase store, put in its own box and linked through
            // productDb. Its comment goes to the showcase store keyed by product id and is then
            // cleared.
            showcaseLocalDataStore.updateProduct(product)


            boxFor(ProductEntity::class.java).putAndGetId(product)
            entity.productDb.setTarget(product)

            entity.productCommentApi?.let { comment ->
                Logger.d("prepareNotificationsEntity comment=$comment")
                showcaseLocalDataStore.updateProductComment(comment, product.id)
                entity.productCommentApi = null
            }

        }

        entity.adCampaignList?.let {
            // An empty list sets adCampaign to null.
            entity.adCampaign = it.firstOrNull()
                

        }
        return entity
    }

    private fun fillUsers(list: List<NotificationEntity>): List<NotificationEntity> {
        // Mutates the entities in place and returns the same list.
        list.forEach { it.users = this.getUsersByIds(it.userIds) }
        return list
    }

    companion object {
    }

}
