/*
 * Keeps the selected tab index and a nullable expanded flag, and carries both across a saved
 * Bundle. setTab stores the index and then calls onTabChanged, so restoring in onCreate also fires
 * that hook. A null flag is not saved, and it reads back as the default true.
 */
package all.me.core.ui.base.presenter

import all.me.core.ui.base.fragment.PagerHost
import android.os.Bundle

abstract class TabPresenter<V : PagerHost> : BasePresenter<V>(), TabPresenterContract<V> {

    override fun isHostActivity(): Boolean = false

    private var tab: Int = 0
    private var tabsExpanded: Boolean? = true

    override fun getTab(): Int = tab

    override fun setTab(tab: Int) {
        this.tab = tab
        onTabChanged(tab)
    }

    protected open fun onTabChanged(index: Int) {}

    override fun getTabsExpanded(): Boolean? = tabsExpanded

    override fun setTabsExpanded(tabsExpanded: Boolean?) {
        this.tabsExpanded = tabsExpanded
    }

    override fun onSaveState(state: Bundle) {
        super.onSaveState(state)
        state.putInt(KEY_CURRENT_TAB, getTab())
        getTabsExpanded()?.run {
            state.putBoolean(KEY_TABS_EXPANDED, this)
        }
    }

    override fun onCreate(state: Bundle) {
        super.onCreate(state)
        // A Bundle without the key yields 0, so the first tab is selected and onTabChanged(0)
        // still runs.
        setTab(state.getInt(KEY_CURRENT_TAB))
        setTabsExpanded(state.getBoolean(KEY_TABS_EXPANDED, true))
    }

    companion object {

        const val KEY_CURRENT_TAB = "key_current_tab"
        const val KEY_TABS_EXPANDED = "key_tabs_expanded"
    }
}
