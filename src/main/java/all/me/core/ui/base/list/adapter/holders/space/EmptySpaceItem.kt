/*
 * Spacer row entity with a fixed kind of 2. As a data class its equality compares height only,
 * because selected is declared outside the constructor.
 */
package all.me.core.ui.base.list.adapter.holders.space

import all.me.core.ad.Entity

data class EmptySpaceItem(val height: Int) : Entity("EmptySpaceItem") {

    private var selected: Boolean = false

    override fun isEnabled(): Boolean = selected

    override fun setEnabled(enabled: Boolean) {
        selected = enabled
    }

    override fun getKind(): Int = 2
}
