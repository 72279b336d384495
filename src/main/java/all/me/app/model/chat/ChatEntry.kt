/*
 * Base for indexed chat entries, adding a mutable progress that starts at 1.
 */
package all.me.app.model.chat

import all.me.core.ad.SelectableItem

abstract class ChatEntry(val index: Int, _id: String) : SelectableItem(_id) {

    var progress: Float = 1f
}
