/*
 * Code-verification screen for paying for a new ad campaign, built on CodeVerificationFragment
 * with the TransactionPresenter type. newInstance stores the NewAcRequest in the arguments under
 * "arg_new_ac_request", and onInit reads it back and hands it to the presenter. The arguments and
 * that key are therefore required: arguments!! throws when they are absent, and the cast fails if
 * another type is stored. The view only changes the code hint text and sets up a toolbar with a
 * back icon and the payment title.
 */
package aam.allabout.me.presentation.ui.fragments.create_ad.transaction

import aam.allabout.me.presentation.ui.fragments.code_verification.CodeVerificationFragment
import all.me.app.net.model.ads.NewAcRequest
import all.me.core.locale.LocaleUtils
import all.me.core.ui.widgets.safe.SafeTextView
import all.me.core.ui.widgets.toolbar.ToolbarConfig
import all.me.core.ui.widgets.toolbar.ToolbarHomeIconType
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import app.allabout.me.R
import aam.allabout.me.R.id as ViewIds
import kotlin.reflect.KClass

class AdTransactionFragment : CodeVerificationFragment<TransactionContracts.TransactionView, TransactionContracts.TransactionPresenter>(),
		TransactionContracts.TransactionView {

	override val presenterClass: KClass<TransactionContracts.TransactionPresenter> = TransactionContracts.TransactionPresenter::class

	override fun onInit() {
		super.onInit()
		// Must run before the presenter verifies or resends a code, since those calls read this
		// request.
		presenter.setNewAcRequest(arguments!!.get("arg_new_ac_request") as NewAcRequest)
	}


	override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
		super.onViewCreated(v, savedInstanceState)
		(requireView().findViewById<SafeTextView>(ViewIds.verifyCodeText)).let {
			// Replaces the verification hint with the text about a code sent by email.
			it.text = LocaleUtils.getString(R.string.register_code_dialog_email_text)
		}
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}

	/**
	 * Uses view!!, so it only works while the fragment's view exists.
	 */
	override fun createToolbar(): ToolbarConfig =
		view!!.findViewById<View>(R.id.toolbar).let {
			ToolbarConfig(
					it,
					homeIconType = ToolbarHomeIconType.ICON_BACK_DEFAULT,
					titleRes = R.string.ad_create_payment
			)
		}

	companion object {
		fun newInstance(newAcRequest: NewAcRequest) = AdTransactionFragment().apply {
			arguments = bundleOf(
					"arg_new_ac_request" to newAcRequest
			)
		}
	}
}
