/*
 * Carries conversation ids under the key conversationIds, with hand-written equals, hashCode and
 * toString that depend only on that list.
 */
package all.me.app.net.model.chat

import com.google.gson.annotations.SerializedName

class LeaveFromConversationsRequest(
    @SerializedName("conversationIds")
    val dialogIds: List<String>
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LeaveFromConversationsRequest) return false

        // The comparison is ordered, so the same ids in another order are unequal.
        if (dialogIds != other.dialogIds) return false

        return true
    }

    override fun hashCode(): Int {
        return dialogIds.hashCode()
    }

    override fun toString(): String {
        return "LeaveFromConversationsRequest(dialogIds=$dialogIds)"
    }
}
