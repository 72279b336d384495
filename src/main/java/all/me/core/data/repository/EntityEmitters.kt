/*
 * Feeds RxJava emitters from query results: a single entity, the first of a list, or a page cut
 * from the front or the back of a list. Missing data becomes a MissingDataException, either
 * through onError or as a throw, and every success path ends with onComplete. The top-level
 * functions delegate to the object, so Kotlin callers can skip the prefix.
 */
package all.me.core.data.repository

import all.me.core.db_entity.BaseEntity as CoreBaseEntity
import com.orhanobut.logger.Logger
import io.reactivex.Observable
import io.reactivex.ObservableEmitter

object EntityEmitters {
    /**
     * Sends an error when the entity is null, or when checkStale is set and isRecent is false;
     * otherwise emits the entity once and completes.
     */
    @JvmStatic
    fun <T : CoreBaseEntity> emitSingle(emitter: ObservableEmitter<T>, entity: T?, checkStale: Boolean = false) {
        if (entity == null || (checkStale && !entity.isRecent())) emitter.onError(MissingDataException())
        else {
            emitter.onNext(entity)
            emitter.onComplete()
        }
    }

    @JvmStatic
    fun <T : CoreBaseEntity> firstOrThrow(entities: List<T>): T {
        // Takes the first element, so the order comes from the caller's query.
        if (entities.isEmpty()) throw MissingDataException()
        else return entities.first()
    }

    /**
     * An empty list completes with no items instead of failing, unlike firstOrThrow.
     */
    @JvmStatic
    fun <T : CoreBaseEntity> firstAsObservable(entities: List<T>): Observable<T> = if (entities.isEmpty()) Observable.empty() else Observable.just(entities.first())

    @JvmStatic
    fun <E : CoreBaseEntity> emitPage(tag: String, entities: List<E>?, offset: Int?, limit: Int?, emitter: ObservableEmitter<List<E>>) {
        if (entities == null) {
            Logger.d("$tag.emitEntities: entities is null!")
            emitter.onError(MissingDataException())
        } else {
            val count = entities.size
            Logger.d("$tag.emitEntities: offset=$offset, limit=$limit, items=$count")
            // A limit of -1 emits all entities
            if (limit == -1) {
                emitter.onNext(entities)
                emitter.onComplete()
                return
            }
            // A missing offset means 0 and a missing limit means 20. With 50 entities, offset 40
            // and limit 20, endIndex is min(60, 50) = 50, giving items 40 to 49; offset 60 gives
            // an empty page.
            val startIndex = offset ?: 0
            val actualLimit = limit ?: 20
            val endIndex = Math.min(startIndex + actualLimit, count)
            if (startIndex >= endIndex) emitter.onNext(emptyList())
            else emitter.onNext(entities.subList(startIndex, endIndex))
            emitter.onComplete()
        }
    }

    @JvmStatic
    fun <E : CoreBaseEntity> emitPageFromEnd(tag: String, entities: List<E>?, offset: Int?, limit: Int?, emitter: ObservableEmitter<List<E>>) {
        if (entities == null) {
            Logger.d("$tag.emitEntities: entities is null!")
            emitter.onError(MissingDataException())
        } else {
            val count = entities.size
            Logger.d("$tag.emitEntities: offset=$offset, limit=$limit, items=$count")
            // A limit of -1 emits all entities
            if (limit == -1) {
                emitter.onNext(entities)
                emitter.onComplete()
                return
            }
            val startIndex = offset ?: 0
            val actualLimit = limit ?: 20
            // Offset is counted from the end of the list
            val endIndex = count - startIndex
            // With 50 entities, offset 10 and limit 20, endIndex is 40 and the page is items 20 to
            // 39. Offset 45 clamps the start to 0, giving items 0 to 4, and offset 60 gives an
            // empty page.
            val actualStart = Math.max(endIndex - actualLimit, 0)
            if (actualStart >= endIndex) emitter.onNext(emptyList())
            else {
                val pageContent = entities.subList(actualStart, endIndex)
                emitter.onNext(pageContent)
            }
            emitter.onComplete()
        }
    }
}

fun <T : CoreBaseEntity> emitSingle(emitter: ObservableEmitter<T>, entity: T?, checkStale: Boolean = false) =
        EntityEmitters.emitSingle(emitter, entity, checkStale)

/**
 * Extension form of emitSingle, for calling from inside an Observable.create block.
 */
fun <T : CoreBaseEntity> ObservableEmitter<T>.emitOnceAndComplete(entity: T?, checkStale: Boolean = false) =
        EntityEmitters.emitSingle(this, entity, checkStale)

fun <T : CoreBaseEntity> firstOrEmptyObservable(entities: List<T>): Observable<T> = EntityEmitters.firstAsObservable(entities)

fun <E : CoreBaseEntity> emitPage(tag: String, entities: List<E>?, offset: Int?, limit: Int?, emitter: ObservableEmitter<List<E>>) =
        EntityEmitters.emitPage(tag, entities, offset, limit, emitter)

/**
 * Comments are paged from the end of the list, as emitPageFromEnd does.
 */
fun <E : CoreBaseEntity> emitCommentsPage(tag: String, entities: List<E>?, offset: Int?, limit: Int?, emitter: ObservableEmitter<List<E>>) =
        EntityEmitters.emitPageFromEnd(tag, entities, offset, limit, emitter)
