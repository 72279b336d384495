/*
 * Contract for list items that carry a position and a same-item check.
 */
package all.me.app.model

interface PositionedItem<T> {

    fun getPosition() : Int

    fun setPosition(position: Int)

    fun isSameItem(other: T): Boolean

}
