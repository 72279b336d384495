/*
 * A marker list entity: every instance equals every other and all share one hash code, so two
 * instances always count as the same item.
 */
package aam.allabout.me.presentation.ui.fragments.messages.create_chat.model

import all.me.core.ad.Entity

class AddNewMembers : Entity("AddNewMembers") {

    override fun equals(other: Any?): Boolean {
        return other is AddNewMembers
    }

    override fun hashCode(): Int {
        return javaClass.hashCode()
    }
}
