/*
 * Gson-mapped image holding a nullable url, null when JSON omits it.
 */
package all.me.app.db_entity

import com.google.gson.annotations.SerializedName

class ImageEntity {
    @SerializedName("url")
    var url: String? = null
        private set
}
