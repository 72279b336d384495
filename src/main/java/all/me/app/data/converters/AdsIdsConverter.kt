/*
 * An ObjectBox transformer that turns a query result of ad containers into the ids list held by
 * the first container.
 */
package all.me.app.data.converters

import all.me.app.db_entity.container.AdsContainer
import io.objectbox.reactive.DataTransformer

class AdsIdsConverter<FROM : AdsContainer> : DataTransformer<List<FROM>, List<Long>> {
    override fun transform(entity: List<FROM>) = extractIds(entity)


    fun extractIds(source: List<FROM>): List<Long> {
        if (source.isEmpty()) {
            return emptyList()
        }
        // Only element 0 is read and later containers are ignored, so a result with three
        // containers still yields one ids list.
        return source[0].ids as List<Long>
    }
}
