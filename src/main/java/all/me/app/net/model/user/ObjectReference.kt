/*
 * Points at an object by its _id and the name of its collection.
 */
package all.me.app.net.model.user

import com.google.gson.annotations.SerializedName

class ObjectReference {
    @SerializedName("_id")
    val id: String? = null

    @SerializedName("collection")
    val collection: String? = null

    /**
     * These are exact, case-sensitive matches, so a null or unknown collection makes both checks
     * false.
     */
    val isProfile: Boolean
        get() = collection == "users"

    val isMagazine: Boolean
        get() = collection == "magazines"
}
