/*
 * Hands subclasses wrapped boxes from the store they supply, plus helpers to rewrite a whole box
 * and to decide whether to notify.
 */
package all.me.core.data.repository

import all.me.core.data.wrapper.BoxWrapper
import all.me.core.data.wrapper.BoxWrapperImpl
import all.me.core.db_entity.BaseEntity as CoreBaseEntity
import com.orhanobut.logger.Logger
import io.objectbox.BoxStore

abstract class BaseLocalDataStore {

    abstract val boxStore: BoxStore

    fun <T : CoreBaseEntity>  boxFor(clazz: Class<T>): BoxWrapper<T> = BoxWrapperImpl(boxStore.boxFor(clazz))

    /**
     * Reads every entity, refreshes each timestamp and writes them all back with one putAll; an
     * empty box skips the write but still logs a count of 0.
     */
    protected fun <T : CoreBaseEntity> notifyBox(boxClass: Class<T>) {
        val entities = boxFor(boxClass).query().build().find()
        if (entities.isNotEmpty()) {
            for (entity in entities) {
                entity.updateTimestamp()
            }
            boxFor(boxClass).putAll(entities)
        }
        Logger.d("BaseLocalDataStore.notifyBox: box=${boxClass.name}, updateCount=${entities.size}")
    }

    /**
     * False only when items is empty and resultChanged is false.
     */
    protected fun shouldNotify(items: Collection<CoreBaseEntity>, resultChanged: Boolean): Boolean {
        return items.isNotEmpty() || resultChanged
    }

    companion object {  }
}
