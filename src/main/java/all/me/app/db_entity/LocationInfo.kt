/*
 * Gson-mapped holder of an optional location and its viewport rectangle; either stays null when
 * absent.
 */
package all.me.app.db_entity

import com.google.gson.annotations.SerializedName

class  LocationInfo {
    @SerializedName("location")
    var location : LocationEntity?= null
    @SerializedName("viewport")
    var viewport : LocationRectEntity ?= null
}
