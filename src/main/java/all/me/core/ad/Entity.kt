/*
 * Base item carrying an id, which is a random UUID unless one is given, and an enabled flag that
 * starts true.
 */
package all.me.core.ad

import java.util.UUID

open class Entity(open val id: String = UUID.randomUUID().toString()) {

    private var enabled = true

    open fun setEnabled(value: Boolean) {
        enabled = value
    }

    open fun getKind(): Int {
        return 1
    }

    open fun isEnabled() = enabled
}
