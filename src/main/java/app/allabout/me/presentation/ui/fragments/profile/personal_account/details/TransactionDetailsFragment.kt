/*
 * Shows the details of one transaction. onInit reads the id from the arguments and asks the
 * presenter to load it. The presenter answers through showTransaction, which fills the text fields
 * and picks the visible groups from the transaction's flags. It then passes the outcome to
 * updateStatusIcons. That method either plays the two-avatar entry animation, which calls
 * animateStatus when it ends, or centres a single status image and switches it at once. The
 * running entry animation is kept in animatorSet so onDestroyView can cancel it.
 */
package app.allabout.me.presentation.ui.fragments.profile.personal_account.details

import all.me.app.model.Transaction
import all.me.app.utils.UrlUtils
import all.me.core.locale.LocaleUtils
import all.me.core.ui.extensions.debounceClicks
import all.me.core.ui.extensions.hide
import all.me.core.ui.extensions.setOnClick
import all.me.core.ui.extensions.show
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Point
import android.os.Bundle
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintSet
import app.allabout.me.R
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.code.BaseCodeEntryFragment
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.navigation.transaction.TransactionIdAction
import aam.allabout.me.util.AccountFormatter
import aam.allabout.me.util.setTextWithEmailHandler
import aam.allabout.me.util.transaction.TransactionText
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import io.reactivex.Observable
import kotlinx.android.synthetic.main.fragment_transaction_details.*
import org.jetbrains.anko.support.v4.withArguments
import kotlin.reflect.KClass

/**
 * [Transaction] screen.
 */
class TransactionDetailsFragment : BaseCodeEntryFragment<DetailsContract.DetailsView, DetailsContract.DetailsPresenter>(), DetailsContract.DetailsView {

    companion object Factory {

        /**
         * Create new instance of [TransactionDetailsFragment].
         */
        fun newInstance(params: TransactionIdAction): TransactionDetailsFragment {
            val fragment = TransactionDetailsFragment()
            // Stores the transaction id under the key that onInit reads back, next to the bundle
            // that createArguments builds from the request code.
            fragment.withArguments("args.transaction_id" to params.transactionId, fragment.createArguments(params.requestCode))
            return fragment
        }

    }

    override val presenterClass: KClass<DetailsContract.DetailsPresenter> = DetailsContract.DetailsPresenter::class

    /**
     * Repeat taps are debounced and mapped to Unit, so subscribers get only the event.
     */
    override fun repeatClicks(): Observable<Unit> = textRepeat.debounceClicks()
            .map { Unit }

    /**
     * Holds only the entry animation, not the sets built in animateStatus, so onDestroyView can
     * stop it.
     */
    private var animatorSet: AnimatorSet? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Copies the displayed transaction number, which showTransaction sets to transaction.id.
        imageCopy.setOnClick {
            copyToClipboard(textTransactionNumber.text.toString())
        }
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroyView() {
        // Removing the listeners stops onAnimationEnd from starting animateStatus on views that
        // are being torn down.
        animatorSet?.let {
            it.cancel()
            it.removeAllListeners()
        }
        animatorSet = null
        sendResult(Unit)
        super.onDestroyView()
    }

    override fun onInit() {
        super.onInit()
        // A missing or non-String argument falls back to an empty id; the load is still requested.
        val transactionId = arguments?.get("args.transaction_id") as? String
        presenter.loadTransaction(transactionId ?: "")
    }

    override fun showTransaction(transaction: Transaction) {
        val productName = AccountFormatter.getTransactionTypeLabel(transaction)
        // Only statusCode 5 sets isPending, which controls avatar loading, the repeat button and
        // the animated layout.
        val isPending = transaction.statusCode == 5
        // True when the transaction's target is the current user; this picks the displayed name
        // and suppresses the repeat button.
        val isCurrentUser = UrlUtils.isCurrentUser(TransactionText.getTargetId(transaction))

        textMeToken.text = TransactionText.getTransactionDetailsAmountString(transaction)
        textTransactionDate.text = transaction.displayDate

        textTransactionSupport.setTextWithEmailHandler(LocaleUtils.getString(R.string.personal_ac_transaction_failed_body))
        textTransactionNumber.text = transaction.id

        // Terminal transactions name the other party: the author when the current user is the
        // target, otherwise the target.
        if (transaction.isTerminal) {
            textRecipientName.text = if (isCurrentUser) {
                TransactionText.getAuthorName(transaction)
            } else {
                TransactionText.getTargetName(transaction)
            }
            textAcPaymentType.text = AccountFormatter.getTransactionPartyLabel(transaction)
        } else {
            textRecipientName.text = TransactionText.getMainText(transaction)
            textAcPaymentType.text = productName
        }
        productTitle.text = TransactionText.getMainText(transaction)
        productTransactionName.text = productName

        // Chooses between two avatars with the entry animation and a single centred status image.
        val isProduct = isPending || transaction.isTerminal
        if (isProduct) {
            loadAvatar(imageFirstUser, TransactionText.getAuthorAvatar(transaction))
            loadAvatar(imageSecondUser, TransactionText.getTargetAvatar(transaction))
        }
        if (isPending && !isCurrentUser) {
            textRepeat.show()
        }

        if (transaction.isTerminal) {
            groupSuccessForProduct.show()
        }
        // The flags are checked one by one, not as else-if, so when several are set the later
        // block wins. isCancelled comes last and hides both success groups.
        if (transaction.isActive) {
            groupSuccess.show()
            groupError.hide()
            updateStatusIcons(isProduct, null)
        }
        if (transaction.isDone) {
            groupSuccess.show()
            groupError.hide()
            updateStatusIcons(isProduct, true)
        }
        if (transaction.isCancelled) {
            groupSuccessForProduct.hide()
            groupSuccess.hide()
            groupError.show()
            updateStatusIcons(isProduct, false)
        }
    }

    private fun loadAvatar(view: ImageView, url: String) {
        Glide.with(this)
                .load(url)
                .apply(RequestOptions().circleCrop())
                .into(view)
    }

    private fun updateStatusIcons(isProduct: Boolean, status: Boolean?) {
        // null means in progress, true success and false failure; each branch leaves exactly one
        // of the three icons visible.
        when (status) {
            null -> {
                imageTransactionError.hide()
                imageTransactionSuccess.hide()
                imageTransactionPending.show()
            }
            true -> {
                imageTransactionError.hide()
                imageTransactionSuccess.show()
                imageTransactionPending.hide()
            }
            false -> {
                imageTransactionError.show()
                imageTransactionSuccess.hide()
                imageTransactionPending.hide()
            }
        }
        if (isProduct) {
            playEntryAnimation(status)
        } else {
            // Without avatars, the first container and the second avatar are hidden and the second
            // container is centred with a bias of 0.5. The status is then switched with zero
            // duration.
            firstImageContainer.hide()
            imageSecondUser.hide()
            ConstraintSet().apply {
                clone(constraintLayout)
                setHorizontalBias(R.id.secondImageContainer, .5f)
                applyTo(constraintLayout)
            }
            animateStatus(0L, status)
        }
    }

    private fun playEntryAnimation(status: Boolean?) {
        // Scale factor from the first image width to the second; for example, 40dp over 80dp gives
        // 0.5.
        val ratio = resources.getDimension(R.dimen.personal_ac_transaction_detail_first_image_width) /
                resources.getDimension(R.dimen.personal_ac_transaction_detail_second_image_width)
        val screenSize = Point()
        // Without an activity, screenSize stays 0×0, so halfScreen is 0.
        activity?.windowManager?.defaultDisplay?.getSize(screenSize)
        val halfScreen = (screenSize.x / 2).toFloat()
        val showArrow = ObjectAnimator.ofFloat(imageArrow, View.ALPHA, 0f, 1f)
        // The offsets come from measured widths, so the views must already be laid out; for
        // example, a 200px container moves 60px left.
        val moveToEdges = ObjectAnimator.ofFloat(firstImageContainer, View.TRANSLATION_X, -(firstImageContainer.measuredWidth * .3f))
        val showSecondUser = ObjectAnimator.ofFloat(secondImageContainer, View.TRANSLATION_X, secondImageContainer.measuredWidth * .3f)
        val hideArrow = ObjectAnimator.ofFloat(imageArrow, View.ALPHA, 1f, 0f)
        val scaleX = ObjectAnimator.ofFloat(firstImageContainer, View.SCALE_X, ratio)
        val scaleY = ObjectAnimator.ofFloat(firstImageContainer, View.SCALE_Y, ratio)
        val to = halfScreen - firstImageContainer.x
        // Example: with halfScreen 540 and first container x 100, to is 440; with a 200px second
        // container the shift is |440 − 160| = 280.
        val backToTheCenter = ObjectAnimator.ofFloat(firstImageContainer, View.TRANSLATION_X, Math.abs(to - secondImageContainer.measuredWidth * .8f))
        val toY = resources.getDimension(R.dimen.personal_ac_transaction_detail_first_image_width) / 2
        val returnY = ObjectAnimator.ofFloat(firstImageContainer, View.TRANSLATION_Y, -toY)
        val nextTo = halfScreen - secondImageContainer.x
        // The value is negative, so the second container moves left by |nextTo − half its width|.
        val secondBackToTheCenter = ObjectAnimator.ofFloat(secondImageContainer, View.TRANSLATION_X, -(Math.abs(nextTo - secondImageContainer.measuredWidth / 2f)))
        val showStatus = ObjectAnimator.ofFloat(imageTransactionPending, View.ALPHA, 0f, 1f)
        animatorSet = AnimatorSet().apply {
            interpolator = DecelerateInterpolator()
            duration = 500L
            // The arrow fade-in and both outward moves run together. Once that phase ends, every
            // animator passed to before() starts at the same time, each lasting 500 ms.
            play(showArrow)
                    .with(moveToEdges)
                    .with(showSecondUser)
                    .before(hideArrow)
                    .before(scaleX)
                    .before(scaleY)
                    .before(backToTheCenter)
                    .before(returnY)
                    .before(secondBackToTheCenter)
                    .before(showStatus)
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    // Pending (null) needs no follow-up, because showStatus has already faded the
                    // pending icon in.
                    status?.let {
                        animateStatus(500L, it)
                    }
                }
            })
            start()
        }
    }

    private fun animateStatus(duration: Long, status: Boolean?) {
        // For pending, the pending icon is simply made fully visible. For a final status, pending
        // fades out while the matching icon fades in from 0 and rotates back to 0 degrees over the
        // given duration; a duration of 0 switches it instantly.
        if (status == null) {
            imageTransactionPending.alpha = 1f
        } else {
            val hidePending = ObjectAnimator.ofFloat(imageTransactionPending, View.ALPHA, 0f)
            val showResult = ObjectAnimator.ofFloat(if (status) imageTransactionSuccess else imageTransactionError, View.ALPHA, 0f, 1f)
            val resetRotation = ObjectAnimator.ofFloat(if (status) imageTransactionSuccess else imageTransactionError, View.ROTATION, 0f)
            AnimatorSet().apply {
                interpolator = DecelerateInterpolator()
                this.duration = duration
                playTogether(hidePending, showResult, resetRotation)
                start()
            }
        }
    }

    override fun getLayoutId() = R.layout.fragment_transaction_details
}
