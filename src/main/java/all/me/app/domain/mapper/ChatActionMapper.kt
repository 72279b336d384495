/*
 * Converts stored chat user actions into UserAction models by copying the user id and the action.
 */
package all.me.app.domain.mapper

import all.me.app.db_entity.ChatUserAction
import all.me.app.model.chat.UserAction

object ChatActionMapper {

    fun map(entity: ChatUserAction): UserAction {
        return UserAction(
            userId = entity.userId,
            action = entity.action
        )
    }

    /**
     * The output keeps the input order, one model for each stored action.
     */
    fun mapAll(actions: List<ChatUserAction>): List<UserAction> {
        return actions.map { map(it) }
    }
}
