package aam.allabout.me.presentation.ui.fragments.create_post.adapter.holder

import all.me.core.ui.base.list.adapter.ItemClick
import io.reactivex.functions.Function

// Turns a click on the remove button into the item click passed to the list
object VideoClickMapper : Function<Any, ItemClick> {
    /**
     * Every click maps to the same ItemClick, whatever value was emitted.
     */
    override fun apply(it: Any) = ItemClick(0, 1304)
}
