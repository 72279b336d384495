/*
 * Declares the contract of the wallet feature container. The presenter holds the current
 * FeatureAction and a Cicerone with a PAFeatureRouter, and takes feature results by request code.
 * The view opens one PAFeature at a time, forwards events with payloads, and shows recipient,
 * empty, loading and colour states.
 */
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
     * The bottom-sheet host of the wallet features: the presenter routes feature results, the
     * view shows one feature screen at a time.
     */
    interface ContainerPresenter: Presenter<ContainerView>{
        /**
         * This is writable, so the action being handled can be replaced after the presenter is
         * created.
         */
        var params: FeatureAction
        val cicerone: Cicerone<PAFeatureRouter>
        fun exit()
        fun closeContainer()
        /**
         * The result is untyped, so the receiver must branch on requestCode before casting it.
         */
        fun onResult(requestCode: Int, result: Any?)
        fun openFeature()
        fun getPrimaryColorRes(): Int
        fun getBottomColorRes(): Int
    }

    interface ContainerView: TransferListener, BaseFragmentView{
        fun openFeature(feature: PAFeature)
        fun forwardEvent(event: Int, payload: Any?)
        fun onBack()
        fun onCodeInvalid()
        fun setBottomViewColor(color: Int)
        /**
         * This takes the start and end colours, unlike setBottomViewColor, which sets a single
         * colour at once.
         */
        fun animateBackgroundColor(startColor: Int, endColor: Int)
        fun showRecipient(recipientInfo: RecipientInfo)
        fun showEmptyState()
        fun showLoading()
        fun hideLoading()
    }


}
