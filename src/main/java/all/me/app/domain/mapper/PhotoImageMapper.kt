/*
 * Maps between stored ImageSet entities and PhotoImage models. toModel copies the URL and size of
 * each stored size plus the average color, and toEntity builds an ImageSet from an upload result.
 * Null sets and null lists give null results.
 */
package all.me.app.domain.mapper

import all.me.app.db_entity.ImageEntity2
import all.me.app.db_entity.ImageSet
import all.me.app.db_entity.extensions.imageHeight
import all.me.app.db_entity.extensions.imageUrl
import all.me.app.db_entity.extensions.imageWidth
import all.me.app.model.image.PhotoImage
import all.me.app.net.model.reference.UploadImageInfo
import all.me.app.utils.image.Dimensions

object PhotoImageMapper {
    fun toModel(imageSet: ImageSet?): PhotoImage? {
        return imageSet?.let { set ->
            PhotoImage(set.id).apply {
                setOriginal(set.big.imageUrl(), set.big.imageWidth(), set.big.imageHeight())
                setSmall(set.medium.imageUrl(), set.medium.imageWidth(), set.medium.imageHeight())
                setMedium(set.small.imageUrl(), set.small.imageWidth(), set.small.imageHeight())
                setLarge(set.mini.imageUrl(), set.mini.imageWidth(), set.mini.imageHeight())
                // The original is marked usable only when the big size has a URL.
                setUseOriginal(set.big.url != null)
                setPosition(ColorMapper.toColor(set.averageColor))
            }
        }
    }

    fun toModels(imageSets: List<ImageSet>?): List<PhotoImage?>? {
        // Entries of a non-null input list are never null here, even though the result's element
        // type allows null.
        return imageSets?.map { set -> toModel(set) }
    }

    fun toEntities(uploadImageList: List<UploadImageInfo>?): List<ImageSet>? {
        return uploadImageList?.map { uploadImage -> toEntity(uploadImage) }
    }

    // Every size of the set points to the same uploaded image
    fun toEntity(uploadImage: UploadImageInfo): ImageSet {
        // Every set built here gets the same fixed id string, not one taken from the upload.
        return ImageSet(
            "internal_id",
            toImageEntity(uploadImage.dimensions, uploadImage.path),
            toImageEntity(uploadImage.dimensions, uploadImage.path),
            toImageEntity(uploadImage.dimensions, uploadImage.path),
            toImageEntity(uploadImage.dimensions, uploadImage.path)
        )
    }

    /**
     * Missing dimensions give a null entry even though the path is known, so all four sizes of the
     * set become null together.
     */
    private fun toImageEntity(dimensions: Dimensions?, url: String): ImageEntity2? {
        return dimensions?.let { size -> ImageEntity2().apply { width = size.width; height = size.height; this.url = url } }
    }
}
