/*
 * Fragment for the ad income info screen that inflates its layout and passes debounced see-more
 * clicks to its presenter. It is created with a request code in its arguments, which the base
 * class later hands to the presenter.
 */
package aam.allabout.me.presentation.ui.fragments.profile.personal_account.ad_income_info

import aam.allabout.me.presentation.ui.fragments.profile.personal_account.code.BaseCodeEntryFragment
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.navigation.transaction.CancelAction
import all.me.core.ui.extensions.debounceClicks
import app.allabout.me.R
import io.reactivex.Observable
import kotlinx.android.synthetic.main.fragment_ad_income_info.seeMore
import org.jetbrains.anko.support.v4.withArguments
import kotlin.reflect.KClass

class AdIncomeInfoFragment : BaseCodeEntryFragment<AdIncomeInfoContract.AdIncomeInfoView, AdIncomeInfoContract.AdIncomeInfoPresenterContract>(), AdIncomeInfoContract.AdIncomeInfoView {

    override val presenterClass: KClass<AdIncomeInfoContract.AdIncomeInfoPresenterContract>
        = AdIncomeInfoContract.AdIncomeInfoPresenterContract::class

    /**
     * Each debounced click is mapped to Unit, so the presenter only learns that a click happened.
     */
    override fun seeMoreClicks(): Observable<Unit> = seeMore.debounceClicks().map { Unit }

    override fun getLayoutId(): Int
        = R.layout.fragment_ad_income_info

    companion object {
        fun newInstance(params: CancelAction): AdIncomeInfoFragment
            = AdIncomeInfoFragment().apply {
                // Only the cancel action's request code is kept; BaseCodeEntryFragment reads it
                // back in onInit.
                withArguments(createArguments(params.requestCode))
            }
    }
}
