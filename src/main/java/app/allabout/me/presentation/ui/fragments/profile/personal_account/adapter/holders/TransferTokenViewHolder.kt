/*
 * Binds one token-transfer row in a list: the recipient name, the avatar and the amount come from
 * a TransferToken. Clicks on the user field and the transfer button are forwarded as ItemClick
 * values. Once bindAmountListeners runs, each amount edit is reformatted, checked and written back
 * into the bound item. That check also switches the error label and whether the transfer button is
 * enabled. bind must run before any click or edit arrives, because both read the lateinit
 * transferInfo.
 */
package app.allabout.me.presentation.ui.fragments.profile.personal_account.adapter.holders

import aam.allabout.me.presentation.ui.fragments.profile.personal_account.adapter.item.TransferToken
import aam.allabout.me.util.AppUtils
import aam.allabout.me.util.changeImageResource
import aam.allabout.me.util.setMarginsForConstraintLayoutParams
import all.me.app.utils.ValidationUtils
import all.me.core.locale.LocaleUtils
import all.me.core.ui.base.list.adapter.BaseViewHolder
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.extensions.clicks
import all.me.core.ui.extensions.hide
import all.me.core.ui.extensions.show
import all.me.core.ui.widgets.safe.SafeEditText
import all.me.core.ui.widgets.safe.SafeImageView
import all.me.core.ui.widgets.safe.SafeTextView
import all.me.core.utils.AmountFormatter
import all.me.core.utils.ResourceUtils
import android.graphics.Color
import android.view.View
import app.allabout.me.R
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.jakewharton.rxbinding2.widget.RxTextView
import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent
import io.reactivex.disposables.Disposable
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.textColor

class TransferTokenViewHolder(itemView: View) : BaseViewHolder<TransferToken>(itemView) {

    /**
     * Both click streams feed the same layoutChanges subscriber, so index 0 marks the user field
     * and 1 the transfer button. The lambdas read transferInfo when the click happens, so a
     * recycled holder reports the item it currently holds. If layoutChanges is null, nothing is
     * wired.
     */
    override fun onLayoutChanged() {
        layoutChanges?.apply {
            itemView.findViewById<SafeEditText>(R.id.userView)
                .clicks()
                .map { ItemClick(transferInfo, 0) }
                .subscribe(this)
            itemView.findViewById<SafeTextView>(R.id.transferButton)
                .clicks()
                .map { ItemClick(transferInfo, 1) }
                .subscribe(this)
        }
    }

    /**
     * Holds the amount-edit subscription so disposeAmountListeners can stop it; it is null while
     * no listener is active.
     */
    private var amountDisposable: Disposable? = null

    private lateinit var transferInfo: TransferToken

    companion object {}

    override fun bind(data: TransferToken, payloads: List<String>?) {
        transferInfo = data

        // A pending subtitle is shown as the amount error on every bind, whatever the payloads
        // are.
        data.subtitle?.let { showAmountError(it) }

        // Null payloads means a full rebind; otherwise only the named parts are refreshed, and
        // unknown keys are ignored.
        if (payloads == null) {
            bindUserName()
            bindAvatar()
            bindAmount()
        } else {
            payloads.forEach {
                when (it) {
                    "key_name" -> bindUserName()
                    "key_avatar" -> bindAvatar()
                    "key_amount" -> bindAmount()
                }
            }
        }
    }

    /**
     * Null-safe, so calling it twice, or before bindAmountListeners, has no further effect.
     */
    fun disposeAmountListeners() {
        amountDisposable?.dispose()
        amountDisposable = null
    }

    /**
     * Call disposeAmountListeners before calling this again, because the stored subscription reference is
     * replaced here.
     */
    fun bindAmountListeners() {

        // Each edit is reformatted, then the trimmed amount is validated and stored
        amountDisposable = RxTextView.textChangeEvents(itemView.findViewById<SafeEditText>(R.id.amountView))
            .flatMap { formatAmount(it) }
            .map { it.trim().toString() }
            .doOnNext { handleErrorIfExists(it) }
            .subscribe(
                { onTextChangesNext(it) },
                { onTextChangesError(it) }
            )

        // This replaces the field's focus listener rather than adding another one.
        itemView.findViewById<SafeEditText>(R.id.amountView)
            .setOnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) {
                    AppUtils.hideKeyboard(itemView)
                }
            }
    }

    private fun bindAvatar() {
        // With no avatar a fixed drawable is used; otherwise the image is centre-cropped first and
        // then rounded, so the corners are cut on the cropped result.
        if (transferInfo.avatar == null) {
            itemView.findViewById<SafeImageView>(R.id.userAvatar).imageResource = R.drawable.ic_transfer_to_user
        } else {
            withRequestManager {
                load(transferInfo.avatar)
                    .transform(
                        com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                        RoundedCorners(ResourceUtils.getDimenPixelSize(R.dimen.radiusSmaller))
                    )
                    .into(itemView.findViewById<SafeImageView>(R.id.userAvatar))
            }
        }
    }

    private fun bindUserName() {
        // The button is re-evaluated here because its state depends on the name field being
        // non-empty.
        itemView.findViewById<SafeEditText>(R.id.userView).setText(transferInfo.name)
        updateTransferButton(transferInfo.amount)
    }

    private fun bindAmount() {
        with(itemView) {
            // The cursor is moved to the end of the restored text; for example, amount "12.5" puts
            // it at position 4.
            findViewById<SafeEditText>(R.id.amountView).setText(transferInfo.amount)
            findViewById<SafeEditText>(R.id.amountView)
                .setSelection(transferInfo.amount.length)
            updateAmountAvatar(transferInfo.amount)
            updateTransferButton(transferInfo.amount)
        }
    }

    /**
     * Enabled only when the name field is non-empty, the amount is non-empty and the amount passes
     * the fraction-digit check. An empty amount disables the button even when a name is set.
     */
    private fun updateTransferButton(text: String) {
        itemView.findViewById<SafeTextView>(R.id.transferButton).isEnabled =
            (itemView.findViewById<SafeEditText>(R.id.userView).text.toString()
                .isNotEmpty() && text.isNotEmpty() && ValidationUtils.hasValidFractionDigits(text))
    }

    /**
     * AmountFormatter calls this back with the reformatted text and cursor. setText here raises
     * another change event on the same field.
     */
    private fun updateAmountText(text: String, cursorPosition: Int) {
        with(itemView.findViewById<SafeEditText>(R.id.amountView)) {
            setText(text)
            setSelection(cursorPosition)
        }
    }

    /**
     * Stores the edited amount in the model, so a later bindAmount restores it.
     */
    private fun onTextChangesNext(text: String) {
        transferInfo.amount = text
        updateTransferButton(text)
        updateAmountAvatar(text)
    }

    /**
     * A subtitle from the model wins over the local message and is shown only once, then cleared.
     * For example, with subtitle "X" and valid text, "X" is shown and cleared; the next valid edit
     * hides the error. If the text is invalid and no subtitle is set, the fixed three-numbers
     * string is shown.
     */
    private fun handleErrorIfExists(text: String) = if (ValidationUtils.hasValidFractionDigits(text)) {
        if (transferInfo.subtitle == null) {
            hideAmountError()
        } else {
            transferInfo.subtitle?.let { showAmountError(it) }
            transferInfo.subtitle = null
        }
    } else {
        if (transferInfo.subtitle != null) {
            showAmountError(transferInfo.subtitle ?: "")
            transferInfo.subtitle = null
        } else {
            showAmountError(LocaleUtils.getString(R.string.personal_ac_error_three_numbers))
        }
    }

    /**
     * Hide and show each set the same three things: the amount text colour, the error label's
     * visibility and the button's top margin. The bottom margin is identical in both.
     */
    private fun hideAmountError() {
        with(itemView) {
            findViewById<SafeEditText>(R.id.amountView).textColor = Color.BLACK
            findViewById<SafeTextView>(R.id.amountErrorView).hide()
            findViewById<SafeTextView>(R.id.transferButton).setMarginsForConstraintLayoutParams(
                marginTop = ResourceUtils.getDimenPixels(R.dimen.wallet_transfer_button_margin_top_default),
                marginBottom = ResourceUtils.getDimenPixels(R.dimen.wallet_transfer_button_margin_bottom)
            )
        }
    }

    private fun showAmountError(errorText: String) {
        with(itemView) {
            findViewById<SafeEditText>(R.id.amountView).textColor = ResourceUtils.getColor(R.color.alerts_error)
            findViewById<SafeTextView>(R.id.amountErrorView).apply {
                text = errorText
                show()
            }
            findViewById<SafeTextView>(R.id.transferButton).setMarginsForConstraintLayoutParams(
                marginTop = ResourceUtils.getDimenPixels(R.dimen.wallet_transfer_button_margin_top_error),
                marginBottom = ResourceUtils.getDimenPixels(R.dimen.wallet_transfer_button_margin_bottom)
            )
        }
    }

    /**
     * Errors are only logged. An error ends the subscription, so later edits go unprocessed until
     * bindAmountListeners runs again.
     */
    private fun onTextChangesError(throwable: Throwable) {
        com.orhanobut.logger.Logger.e(throwable, "TransferTokenViewHolder.onTextChangesError")
    }

    /**
     * Passes the edited range, start to start plus count, to the formatter. The result is
     * flat-mapped, so each string it emits continues down the chain.
     */
    private fun formatAmount(textChangeEvent: TextViewTextChangeEvent) =
        AmountFormatter.applyDecimalInput(
            textChangeEvent.text().toString(),
            textChangeEvent.start(),
            textChangeEvent.start() + textChangeEvent.count()
        ) { s, i ->
            updateAmountText(s, i)
        }

    /**
     * Chooses between the two drawables by whether the amount is non-empty.
     */
    private fun updateAmountAvatar(text: String) {
        itemView.findViewById<SafeImageView>(R.id.amountAvatar)
            .changeImageResource(
                text.isNotEmpty(),
                R.drawable.ic_me_dark_grey_bg,
                R.drawable.ic_me_grey_bg
            )
    }
}
