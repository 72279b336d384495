/*
 * Shows one page of the news feed as a posts list backed by NewsFeedAdapter and handles product
 * actions on it. Instances come from newInstance, which stores the container id that onInit hands
 * to the presenter. Product deletion goes through an options box and a confirmation dialog.
 * Results are reported by snackbar or by refreshing the product in the adapter.
 */
package aam.allabout.me.presentation.ui.fragments.news.all

import aam.allabout.me.presentation.ui.dialogs.PostDialogs
import aam.allabout.me.presentation.ui.fragments.news.all.NewsListContract.NewsListPresenter
import aam.allabout.me.presentation.ui.fragments.news.all.adapter.NewsDiffCallback
import aam.allabout.me.presentation.ui.fragments.news.all.adapter.NewsFeedAdapter
import aam.allabout.me.presentation.ui.fragments.news.all.adapter.NewsViewHolderFactory
import allabout.me.presentation.ui.fragments.news.all.adapter.holders.VideoPostHolder
import app.allabout.me.presentation.ui.fragments.posts.AbstractPostsFragment
import aam.allabout.me.presentation.ui.fragments.posts.adapter.holder.video.PostVideoHolder
import all.me.app.model.product.Product
import all.me.app.net.error.ErrorCode
import all.me.app.ui.error.AppShowErrorHelper
import all.me.app.ui.widgets.uibox.UiBoxBuilder
import all.me.app.utils.ClipboardHelper
import all.me.core.ad.Entity
import all.me.core.locale.LocaleUtils
import all.me.core.ui.base.list.adapter.BaseAdapter
import app.allabout.me.R
import org.jetbrains.anko.support.v4.withArguments
import kotlin.reflect.KClass

class NewsListFragment : AbstractPostsFragment<NewsListContract.NewsListView, NewsListPresenter, NewsFeedAdapter, NewsViewHolderFactory>(), NewsListContract.NewsListView {

    override val presenterClass: KClass<NewsListPresenter> = NewsListPresenter::class

    /**
     * Returns a fresh NewsFeedAdapter from createAdapter, not the adapter currently attached to
     * the list.
     */
    fun newAdapter(): BaseAdapter<*> {
        return createAdapter()
    }

    override fun createDiffCallback(old: List<Entity>, new: List<Entity>): NewsDiffCallback {
        return NewsDiffCallback(old, new)
    }

    override fun onInit() {
        // After base initialisation, the container id is passed to the presenter, so the fragment
        // must be created through newInstance or the argument lookup fails.
        super.onInit()

        (presenter as NewsListPresenter).setContainerId(arguments!!["arg_container_id"] as Int)
    }

    override fun showDeleteConfirmation(product: Product?) {
        // A null product shows nothing.
        if (product == null) return

        // Builds an options box bound to the product, and whichever option is clicked is forwarded
        // to the presenter together with that product.
        UiBoxBuilder(requireContext())
            .bindProduct(product = product)
            .withCancelable(true)
            .withActionClickListener { _, resId ->
                (presenter as NewsListPresenter).onProductOptionSelected(product, resId)
            }
            .build()
    }

    override fun runWithConfirmation(onDeleteConfirmed: () -> Unit) {
        // onDeleteConfirmed is handed to the shop-ad delete dialog as its callback, so the
        // deletion is left to that dialog.
        PostDialogs.showDeleteShopAdDialog(context) {
            onDeleteConfirmed()
        }
    }

    override fun copyLink(productId: String) {
        // Returns without copying when the fragment has no context.
        val context = context ?: return
        ClipboardHelper.copyProductLink(
            context,
            productId,
            LocaleUtils.getString(R.string.link_saved_to_clipboard_toast)
        )
    }

    override fun onProductRemoved() {
        val activity = activity!!
        // The snackbar is placed in the activity's place_snack_bar view with the product-deleted
        // error code.
        AppShowErrorHelper.makeErrorSnackbarNoCallback(activity.findViewById(R.id.place_snack_bar), ErrorCode.PRODUCT_WAS_DELETED)
    }

    override fun showRetry(product: Product) {
        (adapter as NewsFeedAdapter?)?.updateProduct(product)
    }

    // Pauses video playback in the holder shown at the given position
    override fun selectItem(position: Int) {
        val holder = recyclerView?.findViewHolderForAdapterPosition(position)
        if (holder is PostVideoHolder) {
            holder.pause()
        }
        // A second video holder type is paused the same way, and a holder of neither type is left
        // alone.
        if (holder is VideoPostHolder) {
            holder.pause()
        }
    }

    override fun createAdapter() = NewsFeedAdapter()

    companion object {
        // Stores the id under the key onInit reads, and NewsPagerAdapter passes the page position
        // here.
        fun newInstance(containerId: Int) = NewsListFragment().withArguments(
                "arg_container_id" to containerId
        )
    }
}
