/*
 * Sends a batch of phone contacts plus a Boolean flag under isFirst.
 */
package all.me.app.net.model.contacts

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PhoneContactsRequest(
    @Expose
    @SerializedName("friends")
    private val friends: List<PhoneContact>,

    @Expose
    @SerializedName("isFirst")
    private val first: Boolean
) {
    /**
     * Shows only the contact count, which keeps names, emails and phones out of the string.
     */
    override fun toString(): String {
        return "PhoneContactsRequest(friends size=${friends.size}, isFirst=$first)"
    }
}
