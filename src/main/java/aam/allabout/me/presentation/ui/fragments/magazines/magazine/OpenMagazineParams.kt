/*
 * Carries the magazine, user and optional ad ids needed to open a magazine screen. It is
 * Serializable so it can travel in fragment arguments, and annotated for Gson. The Product
 * constructor takes the placement and author ids and leaves adId null.
 */
package aam.allabout.me.presentation.ui.fragments.magazines.magazine

import all.me.app.model.product.Product
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class OpenMagazineParams(
    @SerializedName("magazineId") val magazineId: String,
    @SerializedName("userId") val userId: String,
    @SerializedName("adId") val adId: String?
) :
    Serializable {

    constructor(product: Product) : this(
        magazineId = product.placement.id,
        userId = product.author.id,
        adId = null
    )
}
