/*
 * Shows statistics for one ad campaign as a list under a close-icon toolbar, with one action
 * button. newInstance stores the campaign id in the arguments, and onInit copies it into the
 * presenter. Through the view contract the presenter can switch the button between finish,
 * start-again and hidden states and read its clicks. It can also ask for a confirmation dialog
 * that runs a given listener.
 */
package aam.allabout.me.presentation.ui.fragments.advertising.stats

import aam.allabout.me.presentation.mvp.base.MvpListFragment
import aam.allabout.me.presentation.ui.dialogs.showAdFinishDialog
import aam.allabout.me.presentation.ui.fragments.advertising.stats.adapter.StatsAdapter
import aam.allabout.me.presentation.ui.fragments.advertising.stats.adapter.StatsDiffCallback
import aam.allabout.me.presentation.ui.fragments.advertising.stats.adapter.StatsItemFactory
import all.me.app.ui.widgets.buttons.ButtonPresets
import all.me.core.ad.Entity
import all.me.core.locale.LocaleUtils
import all.me.core.ui.extensions.clicks
import all.me.core.ui.extensions.hide
import all.me.core.ui.extensions.show
import all.me.core.ui.widgets.toolbar.ToolbarConfig
import all.me.core.ui.widgets.toolbar.ToolbarHomeIconType
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.allabout.me.R
import kotlinx.android.synthetic.main.fragment_advertising_list_toolbar.*
import org.jetbrains.anko.support.v4.withArguments

/**
 *  This class is representing Ads Stats Screen.
 *  It will allow to finish and delete an ad.
 */
class StatsFragment :
    MvpListFragment<StatsContract.StatsView, StatsContract.StatsPresenter, StatsAdapter, StatsItemFactory>(),
    StatsContract.StatsView {

    companion object {
        private const val ARG_AD_CAMPAIGN_ID = "arg_ad_campaign_id"

        fun newInstance(adCampaignId: String): StatsFragment {
            return StatsFragment().withArguments(ARG_AD_CAMPAIGN_ID to adCampaignId)
        }
    }

    override val presenterClass = StatsContract.StatsPresenter::class

    override fun getLayoutId() = R.layout.fragment_advertising_list_toolbar

    override fun createAdapter() = StatsAdapter()

    /**
     * The list is diffed with StatsDiffCallback, built from the old and new entity lists.
     */
    override fun createDiffCallback(old: List<Entity>, new: List<Entity>) =
        StatsDiffCallback(old, new)

    override fun setupRecyclerView(recyclerView: RecyclerView) {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Sets the root view's background colour after the base setup has run.
        view.setBackgroundResource(R.color.regular_6)
    }

    override fun createToolbar(): ToolbarConfig? {
        // view!! means this must only run while the view exists; unlike the campaigns toolbar, no
        // app bar is passed.
        return ToolbarConfig(
            toolbar = view!!.findViewById<View>(R.id.toolbar),
            homeIconType = ToolbarHomeIconType.ICON_CLOSE_DEFAULT,
            titleRes = R.string.ad_statistics
        )
    }

    override fun shouldShowBottomNavigation(): Boolean {
        return false
    }

    override fun onInit() {
        super.onInit()
        // arguments!! and the String cast throw if the fragment was made without newInstance.
        presenter.adCampaignId = arguments!![ARG_AD_CAMPAIGN_ID] as String
    }

    override fun createItemDecoration(): RecyclerView.ItemDecoration? {
        return null
    }

    override fun showDeleteConfirmation(onDeleteListener: () -> Unit) {
        // requireContext() throws if the fragment is not attached.
        showAdFinishDialog(requireContext(), onDeleteListener)
    }

    /**
     * Each call returns a click stream of the action button from the layout.
     */
    override fun getActionClicks() = actionButton.clicks()

    override fun showStartAgainButton() {
        // Start-again and finish use the same button and differ only in text and style preset.
        actionButton
            .apply {
                show()
                setText(LocaleUtils.get(R.string.post_ad_start_again))
                setBackgroundType(ButtonPresets.commonPreset)
            }
    }

    override fun showFinishButton() {
        actionButton
            .apply {
                show()
                setText(LocaleUtils.get(R.string.post_ad_finish))
                setBackgroundType(ButtonPresets.regularPreset)
            }
    }

    override fun hideActionButton() {
        actionButton.hide()
    }

    override fun bindAdapter(adapter: StatsAdapter) {

    }

    override fun setFilter(factory: StatsItemFactory) {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
