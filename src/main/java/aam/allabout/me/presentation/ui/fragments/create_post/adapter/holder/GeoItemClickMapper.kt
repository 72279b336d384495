/*
 * Maps any click event to ItemClick with a Unit payload and code 1310, ignoring the event's value.
 */
package aam.allabout.me.presentation.ui.fragments.create_post.adapter.holder

import all.me.core.ui.base.list.adapter.ItemClick
import io.reactivex.functions.Function

object GeoItemClickMapper : Function<Any, ItemClick> {

    override fun apply(it: Any): ItemClick = ItemClick(Unit, 1310)
}
