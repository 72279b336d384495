/*
 * Base presenter that stores the request code its fragment passes in, so results can be tagged
 * with it.
 */
package aam.allabout.me.presentation.ui.fragments.profile.personal_account.code

import aam.allabout.me.presentation.mvp.base.KoinMvpPresenter
import all.me.core.ui.base.fragment.BaseFragmentView

abstract class BaseRequestCodePresenter<V> : KoinMvpPresenter<V>(), CodeEntryContract.RequestCodeHolder where V : BaseFragmentView, V : CodeEntryContract.CodeEntryView {

    /**
     * Stays -1 when the fragment arguments carry no Int code.
     */
    private var requestCode = -1

    override fun setRequestCode(requestCode: Int) {
        this.requestCode = requestCode
    }

    override fun getRequestCode(): Int {
        return requestCode
    }
}
