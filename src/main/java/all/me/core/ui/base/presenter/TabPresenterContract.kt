/*
 * Presenter with navigation that also gets and sets the current tab index and a nullable
 * tabs-expanded flag.
 */
package all.me.core.ui.base.presenter

interface TabPresenterContract<V> : Presenter<V>, ScreenNavigation {

    fun getTab(): Int

    fun getTabsExpanded(): Boolean?

    fun setTabsExpanded(tabsExpanded: Boolean?)

    fun setTab(tab: Int)
}
