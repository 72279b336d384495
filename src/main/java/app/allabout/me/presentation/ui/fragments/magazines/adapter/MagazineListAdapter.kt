/*
 * Maps each list entity to an integer view type, then builds the matching holder for that type.
 * Magazine and empty holders get the factory's clickSubject, so their clicks flow back through the
 * factory. Magazine holders also get its glide request manager.
 */
package app.allabout.me.presentation.ui.fragments.magazines.adapter

import all.me.app.model.magazine.Magazine
import all.me.core.ad.Entity
import all.me.core.ui.base.list.adapter.BaseViewHolder
import all.me.core.ui.base.list.adapter.BaseViewHolderFactory
import all.me.core.ui.base.list.adapter.holders.empty.EmptyHolder
import all.me.core.ui.base.list.adapter.holders.error.ErrorItem
import all.me.core.ui.base.list.adapter.holders.loading.LoadingItem
import all.me.core.ui.base.list.adapter.holders.label.SearchItem
import android.view.ViewGroup
import app.allabout.me.R

/**
 * Makes the view holders of a magazine list: magazine rows, loading, empty, error and search label.
 */
class MagazineAdapterProvider : BaseViewHolderFactory() {

  // view types: 300 magazine, -1 loading, -2 empty, -3 error, -5 search label
  override fun getItemType(item: Entity, position: Int): Int =
      when (item) {
        is Magazine -> 300
        is LoadingItem -> -1
        is ErrorItem -> -3
        is SearchItem -> -5
        else -> -2
      }

  /**
   * Uses the types from getItemType. Error, loading and search holders come from base-factory
   * helpers, and any other type falls to createLabelViewHolder.
   */
  override fun createViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> =
      when (viewType) {
        // Both fields are set right after construction. The holder's onLayoutChanged subscribes
        // its clicks only when layoutChanges is non-null.
        300 -> MagazineViewHolder(inflateView(R.layout.frame_magazine_item, parent)).apply {
          requestManager = glide
          layoutChanges = clickSubject
        }
        -3 -> createErrorViewHolder(parent)
        -2 -> EmptyHolder(inflateView(R.layout.frame_empty_state, parent)).apply {
          layoutChanges = clickSubject
        }
        -1 -> createLoadingViewHolder(parent)
        -5 -> createSearchLabelViewHolder(parent)
        else -> createLabelViewHolder(parent)
      }
}
