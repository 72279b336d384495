/*
 * Holds message, fixed and general notification counts and their value equality.
 */
package all.me.app.model.notification

class NotificationCounter(val messageCount: Int, val fixedCount: Int, val generalCount: Int) {
    /**
     * Sums messages and general only, computed once: 3 messages, 2 fixed, 5 general give 8; not
     * part of equals, as it follows from the fields.
     */
    val messageGeneralCount = messageCount + generalCount

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NotificationCounter) return false

        if (messageCount != other.messageCount) return false
        if (fixedCount != other.fixedCount) return false
        if (generalCount != other.generalCount) return false

        return true
    }

    override fun hashCode(): Int {
        var result = messageCount
        result = 31 * result + fixedCount
        result = 31 * result + generalCount
        return result
    }

    override fun toString(): String {
        return "NotificationCounter(messageCount=$messageCount, fixedCount=$fixedCount, generalCount=$generalCount)"
    }
}
