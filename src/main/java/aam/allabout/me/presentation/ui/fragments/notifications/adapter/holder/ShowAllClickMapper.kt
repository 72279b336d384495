/*
 * Turns any click value into an ItemClick carrying Unit and code 7, ignoring the input.
 */
package aam.allabout.me.presentation.ui.fragments.notifications.adapter.holder

import all.me.core.ui.base.list.adapter.ItemClick
import io.reactivex.functions.Function

object ShowAllClickMapper : Function<Any, ItemClick> {
  override fun apply(t: Any) = createShowAllEvent(t)

  private fun createShowAllEvent(t: Any) = ItemClick(Unit, 7)
}
