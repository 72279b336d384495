/*
 * Converts stored showcase categories into ShowcaseCategory models, taking the first image's URL
 * as the category image.
 */
package all.me.app.domain.mapper

import all.me.app.db_entity.ShowcaseCategoryEntity
import all.me.app.model.product.ShowcaseCategory

object ShowcaseCategoryMapper {
    fun toModel(entity: ShowcaseCategoryEntity): ShowcaseCategory =
        with(entity) {
            // first() throws NoSuchElementException when images is empty, so every stored category
            // needs at least one image.
            ShowcaseCategory(
                id,
                titleLocaliseKey,
                descriptionLocaliseKey,
                images.first().url,
                sort
            )
        }

    fun toModels(entityCollection: Collection<ShowcaseCategoryEntity>): List<ShowcaseCategory> {
        return entityCollection.map { toModel(it) }.toMutableList()
    }
}
