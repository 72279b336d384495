/*
 * Screen that confirms an email address with a code. newInstance stores the address under
 * "args.email" beside the shared request arguments, and onInit passes it to the presenter. The
 * bind methods then show an email icon, the address as the title and a connecting subtitle, and
 * they hide the amount and token views.
 */
package aam.allabout.me.presentation.ui.fragments.profile.personal_account.code_confirm.email

import all.me.core.locale.LocaleUtils
import all.me.core.ui.extensions.hide
import android.widget.ImageView
import android.widget.TextView
import app.allabout.me.R
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.navigation.transaction.request.EmailRequest
import app.allabout.me.presentation.ui.fragments.profile.personal_account.code_confirm.CodeConfirmBaseFragment
import com.bumptech.glide.Glide
import org.jetbrains.anko.support.v4.withArguments
import kotlin.reflect.KClass

class EmailFragment : CodeConfirmBaseFragment<EmailContract.EmailView, EmailContract.EmailPresenter>(),
                      EmailContract.EmailView {

    override val presenterClass: KClass<EmailContract.EmailPresenter> get() {
        return EmailContract.EmailPresenter::class
    }

    override fun onInit() {
        super.onInit()
        // The key must match the one written in newInstance. Missing arguments or a missing key
        // throw here.
        val email = arguments!!["args.email"] as String
        presenter.setEmail(email)
    }

    override fun bindAvatar(avatarView: ImageView) {
        Glide.with(this).load(R.drawable.ic_email).into(avatarView)
    }

    override fun bindTitle(titleView: TextView) {
        // The address comes from the presenter. With EmailCodeConfirmPresenter this throws
        // UninitializedPropertyAccessException if onInit has not yet called setEmail.
        titleView.text = presenter.getEmail()
    }

    override fun bindSubTitle(subTitleView: TextView) {
        subTitleView.text = LocaleUtils.getString(R.string.personal_ac_email_connecting)
    }

    override fun bindAmountAndToken(
            amountView: TextView,
            meTokenView: ImageView
                                   ) {
        // This screen shows no amount, so both the amount and token views are hidden.
        amountView.hide()
        meTokenView.hide()
    }

    companion object {

        fun newInstance(params: EmailRequest): EmailFragment {
            val fragment = EmailFragment()

            // The spread adds the pairs built from the whole request, then one more pair built
            // from its request code, all into the same arguments Bundle as the address.
            fragment.withArguments(
                    "args.email" to params.email,
                    *fragment.createArguments(params),
                    fragment.createArguments(params.requestCode)
                                  )
            return fragment
        }
    }


}
