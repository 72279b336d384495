/*
 * Shows a floating sheet for sharing a post. The PostRef comes in through the arguments and is
 * handed to the presenter in onInit. The presenter then drives the view methods, which list app
 * icons, launch Android send intents, copy to the clipboard or open the Facebook share dialog. The
 * overridden view properties look up views in the inflated layout each time they are read, so they
 * only work while the view exists. The Facebook callback manager and dialog are created in
 * onCreate and receive activity results through onActivityResult.
 */
package aam.allabout.me.presentation.ui.fragments.posts.container

import aam.allabout.me.presentation.ui.fragments.posts.container.PostContainerContract.ContainerPresenter
import aam.allabout.me.presentation.ui.fragments.posts.container.PostContainerContract.ContainerView
import aam.allabout.me.presentation.ui.fragments.posts.container.ref.PostRef
import allabout.me.presentation.ui.fragments.share.ShareFragment
import aam.allabout.me.presentation.ui.fragments.share.states.WindowConfig
import all.me.app.model.post.share.ShareAppItem
import all.me.app.ui.widgets.edittext.SharingEditText
import all.me.app.utils.ClipboardHelper
import all.me.core.locale.getString
import all.me.core.ui.extensions.setOnClick
import all.me.core.ui.extensions.setVisible
import all.me.core.ui.extensions.withArguments
import all.me.core.ui.recyclerview.SnackbarHelper
import all.me.core.ui.widgets.SearchView
import all.me.core.ui.widgets.buttons.MeButtonOld
import all.me.core.utils.ResourceUtils
import app.allabout.me.R

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.asynclayoutinflater.view.AsyncLayoutInflater

import com.orhanobut.logger.Logger
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.share.Sharer
import com.facebook.share.model.ShareMediaContent
import com.facebook.share.model.SharePhoto
import com.facebook.share.widget.ShareDialog

import kotlinx.android.synthetic.main.share_post_floating_container.*

import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.rightPadding

import kotlin.reflect.KClass

class SharePostContainerFragment : ShareFragment<ContainerView, ContainerPresenter>(), ContainerView {

    /**
     * Forwards activity results to the Facebook SDK, which is what fires the callback registered
     * on the share dialog.
     */
    private var callbackManager: CallbackManager? = null
    private var shareDialog: ShareDialog? = null

    /**
     * Read from the arguments on every access, so it throws if the fragment was created without
     * going through newInstance.
     */
    private val postParams: PostRef
        get() = arguments!!.get(ARG_PARAMS) as PostRef

    private val logTag = "SharePostContainerFragment"

    override fun screenName() = logTag

    override val presenterClass: KClass<ContainerPresenter> = ContainerPresenter::class

    companion object {
        private const val ARG_PARAMS = "arg_params"

        fun newInstance(params: PostRef): SharePostContainerFragment {
            return SharePostContainerFragment().withArguments(ARG_PARAMS to params)
        }
    }

    /**
     * Search is offered only when the referenced post is marked as reshared.
     */
    override val isSearchable get() = postParams.reshared

    /**
     * Throws before the view is created or after it is destroyed, and every getter below that uses
     * it has the same constraint.
     */
    private val root: View
        get() = view!!

    /**
     * Each getter calls findViewById on every read instead of caching, so it always returns the
     * view from the current layout.
     */
    override val searchView: SearchView get() = root.findViewById(R.id.searchView)

    override val postingPanel: SharingEditText get() = root.findViewById(R.id.postingPanel)

    override val dimView: View get() = root.findViewById(R.id.dimView)

    override val sendPanel: View get() = root.findViewById(R.id.translucentOverlay)

    override val bottomSheetContainer: ViewGroup get() = root.findViewById(R.id.bottomBox)

    override val sendButton: MeButtonOld get() = root.findViewById(R.id.sendButton)

    override val searchBar: View get() = root.findViewById(R.id.selectAllCheckbox)

    override val recyclerParent: View get() = root.findViewById(R.id.featureContainer)

    override val stateContainer: View get() = root.findViewById(R.id.topDivider)

    override fun getLoadingView(): View = root.findViewById(R.id.loading)

    override val sheetView: View? get() = floatingView

    /**
     * The base class applies the config first, then each flag toggles part of this sheet. For
     * example, a config with isNavigationHidden true shows both the toast container and the row of
     * app icons.
     */
    override fun applyWindowConfig(state: WindowConfig) {
        super.applyWindowConfig(state)
        postingPanel.setVisible(state.isDimmed)
        postingPanel.setSendVisible(state.isCancelable)
        sendButton.setVisible(state.isKeepOnScreen)
        appsShareTitle.setVisible(state.isFullScreen)
        toastContainer.setVisible(state.isNavigationHidden)
        appsScrollContainer.setVisible(state.isNavigationHidden)
    }

    /**
     * Maps a package id, or the special ids "copy_link" and "more", to an icon. Any other id gives
     * 0, which leaves the app's icon empty.
     */
    private fun appIconRes(item: ShareAppItem): Int {
        return when (item.id) {
            "com.vkontakte.android" -> R.drawable.ic_vk
            "org.telegram.messenger" -> R.drawable.ic_telegram
            "com.viber.voip" -> R.drawable.ic_viber
            "com.whatsapp" -> R.drawable.ic_whatsapp
            "com.instagram.android" -> R.drawable.ic_instagram
            "com.facebook.katana" -> R.drawable.ic_fb
            "com.facebook.orca" -> R.drawable.ic_fb_messenger
            "com.twitter.android" -> R.drawable.ic_twitter
            "me.all.apps.sms" -> R.drawable.ic_sms
            "copy_link" -> R.drawable.ic_copy_link
            "more" -> R.drawable.ic_other_apps
            else -> 0
        }
    }

    override fun showShareApps(items: List<ShareAppItem>) {
        // Each row is inflated off the main thread and added to the container in its callback, so
        // the container fills in after this method returns.
        val inflater = AsyncLayoutInflater(requireContext())
        // Clearing first stops a repeated call from appending a second set of icons.
        appsContainer.removeAllViews()
        val padding = ResourceUtils.getDimenPixelSize(R.dimen.paddingVerticalMini)
        for (index in items.indices) {
            val item = items[index]
            inflater.inflate(R.layout.frame_share_app_item, appsContainer, object : AsyncLayoutInflater.OnInflateFinishedListener {
                override fun onInflateFinished(view: View, resid: Int, parent: ViewGroup?) {
                    // extra spacing only before the first and after the last item
                    view.leftPadding = if (index == 0) padding else 0
                    // With three items, index 0 gets the left padding and index 2 the right
                    // padding. A single item gets both.
                    view.rightPadding = if (index == items.size - 1) padding else 0

                    view.findViewById<ImageView>(R.id.appImage).setImageResource(appIconRes(item))
                    view.findViewById<TextView>(R.id.appName).text = item.title
                    view.setOnClick {
                        // The presenter decides which view action the tapped app leads to.
                        presenter.onAppSelected(item)
                    }
                    appsContainer.addView(view)
                }
            })
        }
    }

    override fun shareToApp(packageId: String, text: String) {
        startActivity(createPackageIntent(packageId, text))
    }

    override fun openApp(text: String) {
        startActivity(createShareChooser(text))
    }

    /**
     * With an image URL, the bitmap is downloaded first and shared as a captioned photo. With a
     * null or empty URL, the post link is shared as plain link content.
     */
    override fun shareWithImage(imageUrl: String?, title: String?, postLink: String) {
        if (!imageUrl.isNullOrEmpty()) {
            loadBitmap(imageUrl) {
                val content = SharePhoto.Builder()
                    .setCaption(title)
                    .setBitmap(it)
                    .build()
                shareContent(postLink, content)
            }
        } else shareContent(postLink, null)
    }

    private fun shareContent(postLink: String, content: SharePhoto?) {
        // Nothing is shown when the dialog has not been created yet, which is the case before
        // onCreate.
        shareDialog?.let {
            if (content != null) it.show(
                ShareMediaContent.Builder()
                    .addMedium(content)
                    .setPageId(postLink)
                    .build()
            ) else it.show(
                com.facebook.share.model.ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(postLink))
                    .build()
            )
        }
    }

    /**
     * submit() loads without a view target, so the bitmap arrives only through this listener.
     * showContent is called before the load and hideLoading after a successful one.
     */
    private fun loadBitmap(url: String, callback: (Bitmap) -> Unit) {
        showContent()
        Glide.with(this)
            .asBitmap()
            .load(url)
            .listener(object : RequestListener<Bitmap> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Bitmap>?,
                    isFirstResource: Boolean
                ) = false.apply { Logger.e(logTag, e) }

                override fun onResourceReady(
                    resource: Bitmap?,
                    model: Any?,
                    target: Target<Bitmap>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ) = false.apply {
                    requireActivity().runOnUiThread(Runnable {
                        resource?.let { bm -> callback.invoke(bm) }
                        hideLoading()
                    })
                }
            })
            .submit()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // This forwarding is what triggers the FacebookCallback registered in onCreate.
        callbackManager?.onActivityResult(requestCode, resultCode, data)
    }

    override fun copyLink(text: String) {
        ClipboardHelper.copyText(requireContext(), text)
        SnackbarHelper.showSuccess(requireContext(), toastContainer, R.string.link_saved_to_clipboard_toast.getString(), 0)
    }

    override fun shareBySms(text: String) {
        startActivity(createSmsIntent(text))
    }

    private fun createShareChooser(shareTitle: String): Intent {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_TEXT, shareTitle)
        // Wrapping in a chooser lets the user pick among every app that handles plain-text sends,
        // under a localized title.
        return Intent.createChooser(intent, R.string.share_post_other_title.getString())
    }

    private fun createPackageIntent(appPackage: String, shareTitle: String): Intent {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        // setPackage sends straight to that one app, with no chooser.
        intent.setPackage(appPackage)
        intent.putExtra(Intent.EXTRA_TEXT, shareTitle)
        return intent
    }

    private fun createSmsIntent(smsText: String): Intent {
        // An smsto: URI without a number leaves the recipient empty, and the body is prefilled
        // through the sms_body extra.
        val uri = Uri.parse("smsto:")
        val intent = Intent(Intent.ACTION_SENDTO, uri)
        intent.putExtra("sms_body", smsText)
        return intent
    }

    override fun getLayoutId() = R.layout.share_post_floating_container

    override fun onInit() {
        super.onInit()
        // The post is handed to the presenter only after the base class has initialized.
        presenter.onPostSelected(postParams)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created before the dialog so that registerCallback can use it.
        callbackManager = CallbackManager.Factory.create()
        shareDialog = ShareDialog(this)
        shareDialog?.registerCallback(callbackManager, object : FacebookCallback<Sharer.Result> {
            override fun onSuccess(result: Sharer.Result?) {
                // A successful share closes the sheet, while a cancel or an error only logs and
                // leaves it open.
                onHidden()
            }

            override fun onCancel() {
                Logger.d(logTag, "facebook share dialog cancel")
            }

            override fun onError(error: FacebookException?) {
                Logger.e(error, "$tag.onFacebookError")
            }
        })
    }
}
