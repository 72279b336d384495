package aam.allabout.me.presentation.ui.fragments.profile.personal_account.container

import aam.allabout.me.presentation.ui.fragments.profile.personal_account.RecipientInfo
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.navigation.PAFeature
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.navigation.PAFeatureRouter
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.navigation.action.FeatureAction
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.model.TransferListener
import all.me.core.ui.base.fragment.BaseFragmentView
import all.me.core.ui.base.presenter.Presenter
import ru.terrakok.cicerone.Cicerone

interface ContainerContract {
    /**
     * Tabs are addressed by position, with the same positions used in showTab, showBadge and
     * showItem.
     */
    interface ContainerPresenter: Presenter<ContainerView>{
        fun getCurrentTab(): Int
        fun getTabCount(): Int
        fun onItemClick(tab:Int, item: Any)
        fun onFeatureAction(featureAction: FeatureAction)
        fun onRefresh()
        fun observeRouter():Cicerone<PAFeatureRouter>
        fun onReset()
        fun onClose()
    }

    interface ContainerView: TransferListener, BaseFragmentView{
        /**
         * Indicate current tab position
         */
        fun showTab(tab:Int)
        /**
         * Sets the badge count for the tab at this position.
         */
        fun showBadge(tab:Int, count:Int)
        /**
         * tab - position of tab into container
         * item - any data for fragment
         */
        fun showItem(tab: Int, item: Any)
        /**
         * Uses the same PAFeature type that FeatureListener receives.
         */
        fun openFeature(feature: PAFeature)
        fun showRecipient(contactDao: RecipientInfo)
        fun showEmptyState()
        fun showLoading()
        fun hideLoading()
    }


}
