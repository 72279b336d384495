/*
 * Builds the screen that confirms a transfer of an amount to another user with a code. newInstance
 * packs the recipient and the request data into the fragment arguments. onInit reads the recipient
 * back and hands it to the presenter. The bind methods then fill the avatar, name, subtitle and
 * signed amount from the presenter's copy, so they depend on onInit having stored it first.
 */
package aam.allabout.me.presentation.ui.fragments.profile.personal_account.code_confirm.transfer

import aam.allabout.me.presentation.ui.fragments.profile.personal_account.RecipientInfo
import app.allabout.me.presentation.ui.fragments.profile.personal_account.code_confirm.CodeConfirmBaseFragment
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.navigation.transaction.request.RecipientRequest
import aam.allabout.me.util.AccountFormatter
import all.me.core.locale.LocaleUtils
import all.me.core.ui.extensions.hide
import all.me.core.utils.ResourceUtils
import android.widget.ImageView
import android.widget.TextView
import app.allabout.me.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import kotlin.reflect.KClass
import org.jetbrains.anko.support.v4.withArguments

class TransferCodeConfirmFragment :
    CodeConfirmBaseFragment<TransferCodeConfirmContract.View, TransferCodeConfirmContract.Presenter>(),
    TransferCodeConfirmContract.View {

    companion object {
        fun newInstance(params: RecipientRequest): TransferCodeConfirmFragment {
            val fragment = TransferCodeConfirmFragment()

            // The recipient is stored under the same key that onInit reads. The spread pairs from
            // createArguments(params) and the pair built from the request code are added next to
            // it in one bundle.
            fragment.withArguments(
                "args.recipient_info" to params.recipientInfo,
                *fragment.createArguments(params),
                fragment.createArguments(params.requestCode)
            )

            return fragment
        }
    }

    override val presenterClass: KClass<TransferCodeConfirmContract.Presenter> =
        TransferCodeConfirmContract.Presenter::class

    override fun onInit() {
        super.onInit()
        // Throws if there are no arguments or the key holds no RecipientInfo. The bind methods
        // read the recipient through getRecipientInfo, so it has to be handed over here first.
        val recipientInfo = arguments!!.get("args.recipient_info") as RecipientInfo
        presenter.setRecipientInfo(recipientInfo)
    }

    override fun bindAvatar(avatarView: ImageView) {
        // Glide applies the transforms in the order given: it centre-crops first and then rounds
        // the corners with the radiusSmaller dimension, so the rounding lands on the cropped
        // image.
        Glide.with(this)
            .load(presenter.getRecipientInfo().avatar)
            .transforms(com.bumptech.glide.load.resource.bitmap.CenterCrop(), RoundedCorners(ResourceUtils.getDimenPixelSize(R.dimen.radiusSmaller)))
            .into(avatarView)
    }

    override fun bindTitle(titleView: TextView) {
        titleView.text = presenter.getRecipientInfo().name
    }

    override fun bindSubTitle(subTitleView: TextView) {
        subTitleView.text = LocaleUtils.getString(R.string.personal_ac_history_type_to_user)
    }

    override fun bindAmountAndToken(amountView: TextView, meTokenView: ImageView) {
        // The colour and the signed amount both come from isAutoSubmitEnabled, so the sign and its
        // colour always match. For example, the same flag value picks both the colour and the sign
        // for the recipient's amount.
        val color = AccountFormatter.getColorFor(isAutoSubmitEnabled())

        amountView.setTextColor(color)
        amountView.text = AccountFormatter.formatSignedAmount(isAutoSubmitEnabled(), presenter.getRecipientInfo().amount)
        // The token image is hidden on this screen, whatever the amount.
        meTokenView.hide()
    }

}
