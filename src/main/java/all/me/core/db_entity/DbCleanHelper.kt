/*
 * Cleans an ObjectBox store: cleanup deletes every stale entity of every entity class and then
 * runs the subclass hook, while removeAll empties every box. Each public call builds its
 * Observable and subscribes at once, so the work runs on the calling thread inside a single store
 * transaction. Only the outcome or the error is logged.
 */
package all.me.core.db_entity

import all.me.core.db_entity.BaseEntity as CoreBaseEntity
import com.orhanobut.logger.Logger
import io.objectbox.BoxStore
import io.reactivex.Observable

abstract class DbCleanHelper(protected val boxStore: BoxStore) : DbCleaner {
    override fun cleanup() {
        cleanupObservable().subscribe({ result -> Logger.d("DbCleanHelper.cleanup: result=$result") },
                { throwable -> Logger.e(throwable, "DbCleanHelper.cleanup") })
    }

    override fun removeAll() {
        removeAllObservable().subscribe({ result -> Logger.d("DbCleanHelper.removeAll: result=$result") },
                { throwable -> Logger.e(throwable, "DbCleanHelper.removeAll") })
    }

    abstract fun onCleanup()

    private fun cleanupObservable(): Observable<Boolean> = Observable.create { emitter ->
        boxStore.runInTx {
            Logger.d("DbCleanHelper.internalCleanup")
            var deletedObjects = 0L
            for (entityClass in boxStore.allEntityClasses) {
                @Suppress("UNCHECKED_CAST") val box = boxStore.boxFor(entityClass) as io.objectbox.Box<Any>
                // Every entity class must extend the core BaseEntity; otherwise this cast throws,
                // the transaction fails and the error reaches the logger.
                val query = box.query().filter { entity -> (entity as CoreBaseEntity).isStale() }.build()
                val foundEntities = query.find()
                deletedObjects += foundEntities.size.toLong()
                for (foundEntity in foundEntities) {
                    box.remove(foundEntity)
                }
            }
            // Runs inside the same transaction, after the stale rows are removed, so subclass
            // deletions commit or fail together with them.
            onCleanup()
            Logger.d("DbCleanHelper.internalCleanup deletedObjects=$deletedObjects")
        }
        emitter.onNext(true)
        emitter.onComplete()
    }

    private fun removeAllObservable(): Observable<Boolean> = Observable.create { emitter ->
        boxStore.runInTx {
            Logger.d("DbCleanHelper.internalRemoveAll")
            val entityClasses = boxStore.allEntityClasses
            Logger.d("DbCleanHelper.internalRemoveAll classes count=${entityClasses.size}")
            for (entityClass in entityClasses) {
                boxStore.boxFor(entityClass).removeAll()
            }
        }
        emitter.onNext(true)
        emitter.onComplete()
    }

    companion object
}
