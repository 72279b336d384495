/*
 * Shows the campaigns screen as a pager under a back-arrow toolbar, with the bottom navigation
 * hidden. The view supplies its pager adapter through the pager property and names its presenter
 * by its contract interface.
 */
package aam.allabout.me.presentation.ui.fragments.advertising.campaigns

import aam.allabout.me.presentation.mvp.base.MvpViewFragment
import all.me.core.ui.widgets.toolbar.ToolbarConfig
import all.me.core.ui.widgets.toolbar.ToolbarHomeIconType
import app.allabout.me.R
import com.google.android.material.appbar.AppBarLayout

class CampaignsFragment :
    MvpViewFragment<CampaignsContract.View, CampaignsContract.Presenter>(),
    CampaignsContract.View {

    override val presenterClass = CampaignsContract.Presenter::class

    /**
     * This is a getter, so each read of pager builds a new CampaignsPagerAdapter instead of
     * reusing one.
     */
    override val pager get() = createPagerAdapter()

    override fun getHeaderView(): android.view.View? = view?.findViewById(R.id.mePager)

    override fun createToolbar(): ToolbarConfig {
        // Uses view!!, so this must only run while the fragment's view exists.
        return ToolbarConfig(
            toolbar = view!!.findViewById<android.view.View>(R.id.toolbar),
            appBarLayout = view!!.findViewById<AppBarLayout>(R.id.appBar),
            homeIconType = ToolbarHomeIconType.ICON_BACK_DEFAULT,
            titleRes = R.string.profile_menu_ad_company
        )
    }

    fun createPagerAdapter() = CampaignsPagerAdapter()

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun shouldShowBottomNavigation(): Boolean {
        return false
    }
}
