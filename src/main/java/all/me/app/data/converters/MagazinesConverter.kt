/*
 * An ObjectBox transformer that turns a list of random-magazine records into the magazines of the
 * first record, typed as TO.
 */
package all.me.app.data.converters

import all.me.app.db_entity.MagazineEntity
import all.me.app.db_entity.dto.RandomMagazinesEntityDb
import io.objectbox.reactive.DataTransformer

class MagazinesConverter<FROM : RandomMagazinesEntityDb, TO: MagazineEntity> : DataTransformer<List<FROM>, List<TO>> {
    override fun transform(entity: List<FROM>) = extractMagazines(entity)


    fun extractMagazines(source: List<FROM>): List<TO> {
        if (source.isEmpty()) {
            return emptyList()
        }
        // Only the first record's magazines are returned, cast to List<TO>; an empty input returns
        // before this index is reached.
        return source[0].magazines as List<TO>
    }
}
