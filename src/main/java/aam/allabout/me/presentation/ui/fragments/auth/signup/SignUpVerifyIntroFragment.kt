/*
 * Base fragment for the sign-up verification step. When an activity started with request code 1
 * returns OK, it enables the stored setting through the presenter and opens the home screen; every
 * other result goes to the parent class.
 */
package aam.allabout.me.presentation.ui.fragments.auth.signup

import aam.allabout.me.presentation.ui.fragments.code_verification.CodeVerificationContract
import aam.allabout.me.presentation.ui.fragments.code_verification.CodeVerificationFragment
import aam.allabout.me.presentation.ui.intro.PlayerEventListener
import aam.allabout.me.presentation.ui.intro.base.BaseAamFragment
import aam.allabout.me.presentation.ui.intro.base.IntroPresenter

import android.app.Activity
import android.content.Intent

import com.orhanobut.logger.Logger

abstract class SignUpVerifyIntroFragment<V, P> : CodeVerificationFragment<V, P>(), BaseAamFragment
        where V : BaseAamFragment, V : CodeVerificationContract.CodeVerificationView,
              P : IntroPresenter<V>, P : CodeVerificationContract.CodeVerificationPresenter {
    private var presenterHolder: PlayerEventListener? = null

    companion object {
    }

    override fun onDestroyView() {
        // Cleared before the parent tears down the view, so the listener is not kept past the
        // view's life.
        presenterHolder = null
        super.onDestroyView()
    }

    fun showNewCodeInput() {
        Logger.d("SignUpVerifyIntroView.onIntroEnded")
        presenter.apply {
            // The setting is switched on before navigating, so the change is made before the home
            // screen opens.
            preferences.setEnabled(true)
            openHomeScreen()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Logger.d("SignUpVerifyIntroView.onActivityResult requestCode=$requestCode, resultCode=$resultCode")
        // Both checks must pass: a cancelled result for request 1, or any result for another
        // request, is passed up unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            showNewCodeInput()
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }
}
