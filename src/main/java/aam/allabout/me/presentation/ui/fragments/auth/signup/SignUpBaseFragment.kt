/*
 * Base presenter for sign-up steps that verify a code. It serves the app settings as preferences
 * and fixes home navigation to the home screen tag, which subclasses cannot override.
 */
package aam.allabout.me.presentation.ui.fragments.auth.signup

import aam.allabout.me.presentation.ui.fragments.code_verification.BaseVerifyCodePresenter
import aam.allabout.me.presentation.ui.fragments.code_verification.CodeVerificationContract
import aam.allabout.me.presentation.ui.intro.base.BaseAamFragment
import aam.allabout.me.presentation.ui.intro.base.IntroPresenter

import all.me.core.utils.settings.AppSettings

abstract class SignUpBaseFragment<V> : BaseVerifyCodePresenter<V>(), IntroPresenter<V>
        where V : BaseAamFragment, V : CodeVerificationContract.CodeVerificationView {
    /**
     * Resolved from Koin once, when the presenter is constructed.
     */
    private val presenterModel: AppSettings = getKoin().get()

    override val preferences get() = presenterModel

    final override fun openHomeScreen() {
        router.navigateTo("tag_screen_home")
    }
}
