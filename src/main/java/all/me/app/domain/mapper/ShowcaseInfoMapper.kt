/*
 * Copies a ShowcaseMarks record into a Totals model, one field for one field with the same names.
 */
package all.me.app.domain.mapper

import all.me.app.db_entity.ShowcaseMarks
import all.me.app.model.product.Totals

object ShowcaseInfoMapper {

    fun map(entity: ShowcaseMarks): Totals {
        val dto = Totals()
        dto.likes = entity.likes
        dto.comments = entity.comments
        dto.shares = entity.shares
        dto.views = entity.views
        dto.reposts = entity.reposts

        return dto
    }
}
