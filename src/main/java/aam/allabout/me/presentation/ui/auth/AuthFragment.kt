/*
 * The signed-out start screen as a view: the four form buttons push a screen tag straight onto the
 * presenter's router, while the two social buttons are offered as one stream that the presenter
 * subscribes to. The presenterClass lets the base view create the matching presenter. showProgress
 * and hideProgress switch a single loading overlay on and off.
 */
package aam.allabout.me.presentation.ui.auth

import aam.allabout.me.presentation.ui.intro.base.AbstractIntroView
import all.me.app.net.model.auth.LoginType
import all.me.core.ui.extensions.debounceClicks
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.allabout.me.R
import io.reactivex.Observable
import kotlinx.android.synthetic.main.fragment_auth.*

/**
 * The signed-out start screen: sign in or sign up by phone or email, or log in with Facebook or
 * Google through AuthPresenter.
 */
class AuthFragment : AbstractIntroView<AuthContract.AuthView, AuthContract.AuthPresenterContract>(),
    AuthContract.AuthView {

    override val presenterClass = AuthContract.AuthPresenterContract::class

    override fun getLayoutId() = R.layout.fragment_auth

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These clicks skip the presenter's logic and go to its router directly. Each tag must be
        // one that the app's navigators can create a fragment for.
        signInPhoneButton.setOnClickListener { presenter.router.navigateTo("tag_screen_sign_in_phone") }
        signInEmailButton.setOnClickListener { presenter.router.navigateTo("tag_screen_sign_in_email") }
        signUpPhoneButton.setOnClickListener { presenter.router.navigateTo("tag_screen_sign_up_phone") }
        signUpEmailButton.setOnClickListener { presenter.router.navigateTo("tag_screen_sign_up_email") }
    }

    // Each read builds a new merged stream over both buttons. The activity is taken at click time,
    // and requireActivity throws if the fragment is detached by then.
    override val socialLoginSelections: Observable<Pair<FragmentActivity, LoginType>>
        get() = Observable.merge(
            facebookButton.debounceClicks().map { requireActivity() to LoginType.FACEBOOK },
            googleButton.debounceClicks().map { requireActivity() to LoginType.GOOGLE }
        )

    override fun showProgress() {
        loadingView.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        loadingView.visibility = View.GONE
    }
}
