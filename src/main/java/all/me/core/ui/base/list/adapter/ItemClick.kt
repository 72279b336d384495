package all.me.core.ui.base.list.adapter

/**
 * Pairs any parameter with an integer id that defaults to zero.
 */
data class ItemClick(val param : Any, val id : Int = 0)
