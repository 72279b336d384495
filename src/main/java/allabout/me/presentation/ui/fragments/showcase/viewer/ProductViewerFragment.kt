/*
 * Shows one product in a header pager with a posting panel, acting as the view half of
 * ViewerContract while the presenter holds the product, page params, router and subscriptions.
 * Opening parameters travel in the fragment arguments under "arg_open_viewer_params", so instances
 * must come from newInstance before onInit and createPagerAdapter read them. List timer and
 * removal events are passed straight to the presenter, and the presenter in turn asks this
 * fragment for dialogs, snackbars and UI boxes. Network errors become dialogs, or for a missing or
 * deleted product, a snackbar followed by an automatic close of the screen.
 */
package allabout.me.presentation.ui.fragments.showcase.viewer

import aam.allabout.me.presentation.mvp.base.MvpFragment
import aam.allabout.me.presentation.ui.dialogs.PostDialogs
import app.allabout.me.presentation.ui.fragments.comments.CommentsView
import aam.allabout.me.presentation.ui.fragments.posts.adapter.PostMediaBundle
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.model.ExpirableTransfer
import aam.allabout.me.presentation.ui.fragments.showcase.viewer.header.HeaderDiffCallback
import aam.allabout.me.presentation.ui.fragments.showcase.viewer.header.ProductHeaderAdapter
import aam.allabout.me.util.AppUtils
import aam.allabout.me.util.externallinks.ExternalLinks
import aam.allabout.me.util.media.MediaViewer
import all.me.app.model.comment.BaseComment
import all.me.app.model.product.Product
import all.me.app.model.utils.isNotRelatedToMe
import all.me.app.net.error.ErrorCode
import all.me.app.ui.error.AppShowErrorHelper
import all.me.app.ui.widgets.dialogs.DialogBuilder
import all.me.app.ui.widgets.uibox.UiBoxBuilder
import all.me.app.utils.ClipboardHelper
import all.me.core.ad.Entity
import all.me.core.locale.LocaleUtils
import all.me.core.net.exception.NetworkException
import all.me.core.ui.base.list.adapter.BaseViewHolderFactory
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.extensions.hide
import all.me.core.ui.extensions.show
import all.me.core.ui.widgets.toolbar.ToolbarConfig
import all.me.core.ui.widgets.toolbar.ToolbarHomeIconType
import all.me.core.ui.widgets.toolbar.ToolbarRightIconType
import all.me.core.ui.widgets.uibox.UiBoxItem
import all.me.core.utils.ResourceUtils
import android.content.Intent
import android.view.View
import android.view.WindowManager
import androidx.recyclerview.widget.DiffUtil
import app.allabout.me.R
import com.google.android.material.snackbar.Snackbar
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.fragment_product_viewer.*
import org.jetbrains.anko.support.v4.withArguments
import java.util.concurrent.TimeUnit

class ProductViewerFragment : MvpFragment<ViewerContract.View, ViewerContract.Presenter>(), ViewerContract.View {

    companion object {
        /**
         * Wraps the parameters in the arguments bundle under the same key that onInit and
         * createPagerAdapter cast back to OpenProductViewerParams.
         */
        fun newInstance(openProductViewerParams: OpenProductViewerParams) =
                ProductViewerFragment().withArguments(
                        "arg_open_viewer_params" to openProductViewerParams
                )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override val presenterClass = ViewerContract.Presenter::class

    override fun createAdapter() = ProductHeaderAdapter()

    /**
     * The third argument is true while no product is loaded yet, otherwise it is the result of
     * isNotRelatedToMe for the loaded product.
     */
    override fun createPagerAdapter() = ViewerPagerAdapter(
            arguments!!.get("arg_open_viewer_params") as OpenProductViewerParams,
            presenter::getCounterText,
            presenter.product?.let { it.isNotRelatedToMe() } ?: true
    )

    override fun getHeaderView(): View = mePager

    override fun calculateDiff(old: List<Entity>,
                               new: List<Entity>): DiffUtil.Callback = HeaderDiffCallback(old, new)

    override fun createToolbar() = ToolbarConfig(view!!.findViewById<View>(R.id.toolbar),
            titleRes = R.string.shop_ad_main_item,
            rightMenuDrawableRes = ToolbarRightIconType.ICON_THREE_DOTS,
            homeIconType = ToolbarHomeIconType.ICON_BACK_DEFAULT,
            backgroundColorRes = R.color.regular,
            dividerVisible = true)

    override fun shouldShowBottomNavigation() = false

    override fun showProgressLayout() {
        progress_layout.show()
    }

    /**
     * Only the three-dots item is handled here; it opens the product action box for the
     * presenter's current product, and every other id goes to the base class.
     */
    override fun onToolbarItemSelected(itemId: Int) =
            if (itemId == R.id.toolbarRightMenuItem) {
                showDeleteConfirmation(presenter.product)
            } else {
                super.onToolbarItemSelected(itemId)
            }

    override fun getLayoutId() = R.layout.fragment_product_viewer

    override fun onInit() {
        super.onInit()
        // The presenter needs these params before it loads anything, so they are set right after
        // the base initialisation.
        presenter.pageParams = arguments!!.get("arg_open_viewer_params") as OpenProductViewerParams
    }

    override fun onError(errorCode: NetworkException) {
        // Focus goes back to the posting panel for every error, before the code is mapped or
        // handled.
        postingPanel.requestEditTextFocus()
        var wasError: NetworkException = errorCode
        when (wasError) {
            // TARGET_DELETED is renamed so it falls into the same close-the-screen branch as the
            // other product-missing codes below.
            ErrorCode.TARGET_DELETED -> wasError = ErrorCode.PRODUCT_WAS_DELETED
        }

        when {
            wasError == ErrorCode.RIGHTS_CHECK_FAILED -> AppShowErrorHelper.showErrorDialog(context!!, ErrorCode.SHOP_ACCESS_ERROR)
            wasError == ErrorCode.TEXT_NOT_ALLOWED -> AppUtils.showCommentNotAllowedDialog(context!!)
            wasError == ErrorCode.TOO_MANY_REQUESTS -> AppUtils.showTooManyRequestsDialog(context!!)
            wasError == ErrorCode.PRODUCT_ITEM_NOT_FOUND ||
                    wasError == ErrorCode.PRODUCT_NOT_FOUND ||
                    wasError == ErrorCode.PRODUCT_WRONG_STATUS ||
                    wasError == ErrorCode.PRODUCT_WAS_DELETED -> {
                // Only one close sequence runs at a time; further product-missing errors while a
                // timer is pending are ignored.
                if (snackbarTimer == null || snackbarTimer!!.isDisposed) {
                    val window = requireActivity().window
                    val snackbar: Snackbar? = AppShowErrorHelper.makeErrorSnackbar(
                            (requireActivity() as AppShowErrorHelper.ViewProvider),
                            wasError
                    )

                    val dataSource = presenter.domainRepository
                    // The second delay is the screen transition duration from resources, so
                    // touches stay blocked until the exit animation is over.
                    val delayValue = ResourceUtils.getResourceInt(R.integer.screen_transition_duration).toLong()

                    // Touches stay blocked while the error is shown and the screen is being closed
                    window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                    // After 1000 ms the snackbar is dismissed and the router exits, then the chain
                    // waits the transition duration before touches are allowed again; with a
                    // resource value of 300, touches stay blocked for about 1300 ms. doFinally
                    // clears the flag on completion, error or disposal alike.
                    snackbarTimer = io.reactivex.Observable.timer(1000L, TimeUnit.MILLISECONDS)
                            .doOnNext { snackbar?.dismiss() }
                            .observeOn(dataSource.loadItems())
                            .doOnNext { presenter.router.exit() }
                            .delay(delayValue, TimeUnit.MILLISECONDS)
                            .observeOn(dataSource.loadItems())
                            .doFinally { window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) }
                            .subscribe({}, { com.orhanobut.logger.Logger.e(it, "ProductViewerTabsFragment") })

                    // Registering the timer with the presenter ties its disposal to the
                    // presenter's lifetime.
                    presenter.addDisposable(snackbarTimer!!)
                }
            }
            else -> super.onError(wasError)
        }
    }

    /**
     * Holds the pending close sequence; null or disposed means a new one may start.
     */
    private var snackbarTimer: Disposable? = null

    override fun hideProgressLayout() {
        progress_layout.hide()
    }

    override fun onTabSelected(position: Int) {
        // Commenting is enabled only when the presenter reports the product as available; page 0
        // also drops the text focus.
        postingPanel.isEnabled = presenter.isProductAvailable
        if (position == 0) {
            postingPanel.clearEditTextFocus()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results go only to the page fragment currently shown in the pager; the base
        // implementation is not called.
        mePager.currentFragment?.onActivityResult(requestCode, resultCode, data)
    }

    override fun resetCommentsTab() {
        // The pager is switched to page 0 before currentFragment is read, so the reset applies to
        // the first page when it is a CommentsView.
        val pager = mePager
        pager.currentItem = 0

        (pager.currentFragment as? CommentsView)?.apply {
            resetState()
            hideEmptyState()
        }
    }

    override fun runWithConfirmation(onDeleteConfirmed: () -> Unit) {
        // onDeleteConfirmed runs only if the user confirms in the dialog.
        PostDialogs.showDeleteShopAdDialog(context, onDeleteConfirmed)
    }

    override fun copyLink(productId: String) {
        context?.let {
            ClipboardHelper.copyProductLink(it, productId, LocaleUtils.getString(R.string.link_saved_to_clipboard_toast))
        }
    }

    override fun onComplainSuccess() {
        context?.let { AppUtils.showComplaintsSuccessDialog(it) }

    }

    override fun showRetry(product: Product) {}

    override fun configureAdapter(factory: BaseViewHolderFactory) {}

    override fun onProductRemoved() {
        // The snackbar is placed in place_snack_bar of the activity, and the screen is then closed
        // with a back press.
        activity!!.let {
            AppShowErrorHelper.makeErrorSnackbarNoCallback(it.findViewById<View>(R.id.place_snack_bar), ErrorCode.PRODUCT_WAS_DELETED)

        }
        onBackPressed()
    }

    override fun showDeleteConfirmation(product: Product?) {
        // Without a loaded product, nothing is built.
        if (product == null) return
        requireContext().let { ctx ->
            UiBoxBuilder(ctx).bindProduct(product = product)
                    .withCancelable(true)
                    .withActionClickListener { _, actionType ->
                        presenter.bindProductInfo(product, actionType)
                    }.build()

        }
    }

    override fun showRefundConfirmation(listener: () -> Unit) {
        DialogBuilder(requireContext())
                .withTitleRes(R.string.shop_refund)
                .withDescriptionResAndListener(R.string.shop_refund_message)
                .withNegativeButton(R.string.shop_refund_message_cancel)
                .withPositiveButton(R.string.shop_refund_message_confirm, listener = listener)
                .build().show()
    }

    override fun bindUiBox(comment: BaseComment, clickListener: (uiBoxItem: UiBoxItem) -> Unit) {
        val currentProduct = presenter.product
        // Comment actions need the current product, so the call is a no-op until one is loaded.
        if (currentProduct == null) {
            return;
        }
        // The keyboard is hidden before the UI box is shown over the screen.
        hideKeyboard()
        requireContext().let { ctx ->
            showUiBox(UiBoxBuilder(ctx).bindProduct(comment = comment, product = currentProduct)
                    .withCancelable(true)
                    .withActionClickListener { _, actionType ->
                        clickListener.invoke(actionType)
                    }.build())
        }
    }

    override fun showTooManyRequestsDialog() {
        AppUtils.showTooManyRequestsDialog(context!!)
    }

    override fun onItemUpdated(position: Int, timerInfo: ExpirableTransfer) {
        // Timer and removal callbacks from the list are passed on to the presenter unchanged.
        presenter.onItemUpdated(position, timerInfo)
    }

    override fun onItemRemoved(position: Int) {
        presenter.onItemRemoved(position)
    }

    override fun onTimeUpdated(position: Int, time: Long) {
        presenter.onTimeUpdated(position, time)
    }

    // 0: link in the header, 703: image of a post
    override fun interceptItemClick(itemClick: ItemClick): Boolean {
        // Returns true when the click was handled here; param must have the type each id expects,
        // or the cast throws.
        when (itemClick.id) {
            0 -> ExternalLinks.openLinkFromFragment(this@ProductViewerFragment, itemClick.param as String)
            703 -> {
                val bundle = itemClick.param as PostMediaBundle
                MediaViewer.showMedia(context, bundle.mediaItems, bundle.type)
            }
            else -> return super.interceptItemClick(itemClick)
        }
        // Reached only for ids 0 and 703, because every other id has already returned the base
        // class result.
        return true
    }
}
