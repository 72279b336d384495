/*
 * Builds the fragments of the sign-in, sign-up, terms and hints screens from a screen tag and
 * optional parameter, on top of FragmentNavigator. `createFragment` casts the parameter to the
 * type each screen needs. `back` finishes the activity when the back stack is empty, hands the
 * press to a hints screen that handles back itself, and otherwise uses the base behavior. Keys
 * with no fragment here are passed to the host activity's navigator as a Replace. `backToRoot`
 * supplies the fragment currently in the container to both of these paths.
 */
package aam.allabout.me.presentation.menu

import aam.allabout.me.presentation.ui.fragments.auth.countries.CountriesFragment
import aam.allabout.me.presentation.ui.fragments.auth.email.EmailInputFragment
import aam.allabout.me.presentation.ui.fragments.auth.phone.PhoneInputFragment
import aam.allabout.me.presentation.ui.fragments.auth.signup.email.SignUpEmailFragment
import allabout.me.presentation.ui.fragments.auth.signup.phone.SignUpPhoneFragment
import app.allabout.me.presentation.ui.fragments.auth.verify.password.EnterPasswordFragment
import aam.allabout.me.presentation.ui.fragments.auth.verify.password.info.PasswordInfoFragment
import aam.allabout.me.presentation.ui.fragments.auth.verify.email.EmailVerifyFragment as EmailVerifyFragment2
import aam.allabout.me.presentation.ui.fragments.auth.verify.phone.PhoneVerifyFragment
import aam.allabout.me.presentation.ui.fragments.auth.signup.email.verify.EmailVerifyFragment
import aam.allabout.me.presentation.ui.fragments.auth.signup.email.verify.EmailVerifyParams as SignUpEmailVerifyCodeParams
import aam.allabout.me.presentation.ui.fragments.auth.signup.phone.verify.PhoneVerifyParams as SignUpPhoneVerifyCodeParams
import aam.allabout.me.presentation.ui.fragments.auth.signup.phone.verify.PhoneVerifyFragment as SignUpPhoneVerifyFragment
import aam.allabout.me.presentation.ui.fragments.code_verification.CodeVerificationParams as VerifyCodeParams
import aam.allabout.me.presentation.ui.fragments.hints.HintsContract
import aam.allabout.me.presentation.ui.fragments.hints.HintsFragment
import aam.allabout.me.presentation.ui.fragments.hints.HintsOpenParams
import aam.allabout.me.presentation.ui.fragments.settings.phone.PhoneVerificationData as PhoneVerifyCodeParams
import aam.allabout.me.presentation.ui.fragments.terms.TermsFragment
import aam.allabout.me.presentation.ui.auth.AuthFragment
import all.me.core.ad.Country as PhoneCountry
import all.me.core.navigation.BackPressHandler
import all.me.core.navigation.navigator.FragmentNavigator
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.orhanobut.logger.Logger
import aam.allabout.me.presentation.mvp.ActivityView
import ru.terrakok.cicerone.commands.Command
import ru.terrakok.cicerone.commands.Forward
import ru.terrakok.cicerone.commands.Replace

class MainFragmentNavigator(fragmentManager: FragmentManager, containerId: Int) : FragmentNavigator(fragmentManager, containerId) {
    override val name: String = "MainFragmentNavigator"

    /**
     * Each branch casts `param` with `as`, so a null or wrongly typed parameter throws instead of
     * returning null. Null is returned only for an unmatched tag.
     */
    override fun createFragment(screenTag: String, param: Any?): Fragment? {
        Logger.d("MainFragmentNavigator.createFragment screenTag=$screenTag, param=$param")

        when (screenTag) {
            "tag_fragment_terms" -> return TermsFragment.newInstance(param as Int)
            "tag_screen_enter_password" -> return EnterPasswordFragment.newInstance(param as String)
            "tag_screen_sign_up_email_verify" -> return EmailVerifyFragment.newInstance(param as SignUpEmailVerifyCodeParams)
            "tag_fragment_forgot_password_info" -> return PasswordInfoFragment()
            "tag_screen_sign_in_email_verify" -> return EmailVerifyFragment2.newInstance(param as VerifyCodeParams)
            "tag_screen_sign_in_email" -> return EmailInputFragment()
            "tag_screen_sign_in_phone" -> return PhoneInputFragment()
            "tag_fragment_auth" -> return AuthFragment()
            "tag_screen_phone_countries" -> {
                // The parameter must be a Pair of the fragment opening the list and the
                // preselected country.
                val (fragment, country) = param as Pair<Fragment, PhoneCountry>
                return CountriesFragment
                        .newInstance(country)
                        .apply {
                            // The opening fragment is set as target with request code 1000, so the
                            // countries screen can report back to it.
                            setTargetFragment(fragment, 1000)
                        }
            }
            "tag_screen_sign_up_email" -> return SignUpEmailFragment()
            "tag_screen_sign_up_phone" -> return SignUpPhoneFragment()
            "tag_screen_hints" -> return HintsFragment.newInstance(HintsOpenParams("", null, true))
            "tag_screen_sign_up_phone_verify" -> return SignUpPhoneVerifyFragment.newInstance(param as SignUpPhoneVerifyCodeParams)
            "tag_screen_sign_in_phone_verify" -> return PhoneVerifyFragment.newInstance(param as PhoneVerifyCodeParams)
        }

        // Reached only when no branch above matched.
        Logger.e("MainFragmentNavigator.createFragment can't find screenTag=$screenTag")
        return null
    }

    override fun back() {
        // A count of zero means the fragment in the container is the only screen left.
        val backTagCount = fragmentManager.backStackEntryCount
        val rootFragment = backToRoot()

        if (backTagCount == 0) {
            // If the container is empty or detached from its activity, nothing happens.
            rootFragment?.activity?.finish()
            return
        }

        // A hints screen that handles back itself gets the press in place of a pop. Its return
        // value is not used.
        if (rootFragment is HintsContract.View && rootFragment is BackPressHandler) {
            (rootFragment as BackPressHandler).onBackPressed()
            return
        }

        super.back()
    }

    /**
     * A key that no fragment here stands for is an activity's (the home screen): the host
     * activity's navigator replaces main with it.
     */
    override fun unknownScreen(command: Command) {
        // Only Forward and Replace are expected; any other command type fails the Replace cast.
        // Example: Forward("tag_screen_home") yields "tag_screen_home".
        val screenKey = (command as? Forward)?.screenKey ?: (command as Replace).screenKey
        // With no fragment in the container, or a host that is not an ActivityView, the base
        // handling runs.
        val host = backToRoot()?.activity as? ActivityView ?: return super.unknownScreen(command)
        // The transition data is dropped; the activity navigator gets only the key.
        host.navigator.applyCommands(arrayOf(Replace(screenKey, null)))
    }

    private fun backToRoot(): Fragment? {
        // This is the fragment currently in the container, which is not necessarily the bottom of
        // the back stack.
        return fragmentManager.findFragmentById(containerId)
    }
}
