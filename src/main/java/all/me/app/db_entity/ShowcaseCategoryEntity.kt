/*
 * Gson-mapped showcase category with localisation keys, images and nested metadata.
 */
package all.me.app.db_entity

import all.me.core.utils.annotation.Excluded
import all.me.core.utils.annotation.InternalState
import com.google.gson.annotations.SerializedName

class ShowcaseCategoryEntity : IdEntity() {

    @SerializedName("description_localise_key")
    var descriptionLocaliseKey: String? = null
        private set

    @SerializedName("title_localise_key")
    var titleLocaliseKey: String? = null
        private set

    @SerializedName("images")
    var images: List<ImageEntity> = emptyList()
        private set

    @SerializedName("meta")
    var meta: CategoryMetaEntity? = null
        private set

    /**
     * Distinct from meta?.sort, which comes from the JSON "meta" object; this one has a public
     * setter.
     */
    @Excluded
    @InternalState
    var sort: Int = 0

}
