/*
 * Represents a single placeholder list entry. Every instance equals every other and shares the
 * class hash, so diffing treats all instances as one item.
 */
package aam.allabout.me.presentation.ui.fragments.users.createGroup.model

import all.me.core.ad.Entity

class CreateGroupItemModel : Entity("CreateNewGroup") {
    override fun equals(other: Any?): Boolean {
        return other is CreateGroupItemModel
    }

    override fun hashCode(): Int {
        return javaClass.hashCode()
    }
}
