/*
 * Compares Entity lists for diffing and never reports a change payload.
 */
package all.me.core.ui.base.list.adapter

import all.me.core.ad.Entity

class EntityDiffCallback(oldData: List<Entity>, newData: List<Entity>) : DiffCallback<Entity>(oldData, newData) {
    override fun computePayload(oldItem: Entity, newItem: Entity): Any? = null
}
