/*
 * Gson-mapped category metadata whose sort value is read from JSON.
 */
package all.me.app.db_entity

import com.google.gson.annotations.SerializedName

class CategoryMetaEntity {
    @SerializedName("sort")
    var sort: Int = 0
        private set
}
