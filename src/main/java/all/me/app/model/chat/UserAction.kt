/*
 * Pairs a user id with an action string, compared by value so that Conversation can match its
 * actions lists element by element.
 */
package all.me.app.model.chat

class UserAction(val userId: String, val action: String) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserAction) return false
        return userId == other.userId && action == other.action
    }

    override fun hashCode(): Int {
        // Combines both fields that equals checks.
        var result = userId.hashCode()
        result = 31 * result + action.hashCode()
        return result
    }

    override fun toString(): String {
        return "UserAction(userId=$userId, action=$action)"
    }
}
