/*
 * One address-book entry: a name plus sets of emails and phones, so repeated values collapse; both
 * sets default to empty.
 */
package all.me.app.net.model.contacts

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PhoneContact (
    @Expose
    @SerializedName("name")
    var name: String,

    @Expose
    @SerializedName("emails")
    val emails: Set<String> = mutableSetOf(),

    @Expose
    @SerializedName("phones")
    val phones: Set<String> = mutableSetOf()

)
