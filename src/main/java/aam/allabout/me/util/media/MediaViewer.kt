/*
 * Opens a full-screen viewer over a list of items and runs its overlay toolbar. The static entry
 * points wrap strings or other media as ImageItem and build the ImageViewer, with one MediaViewer
 * instance as its page and attach listener. That instance then gets the toolbar views. Each page
 * change updates the position title and shows the menu only for String items, whose value becomes
 * the download URL. Choosing download starts GalleryUtils.saveImage, and success shows a snackbar.
 * Dismissing releases the context, views and subscription.
 */
package aam.allabout.me.util.media

import aam.allabout.me.presentation.ui.fragments.gallery.GalleryUtils

import all.me.app.net.error.ErrorCode
import all.me.app.ui.error.AppShowErrorHelper
import all.me.app.ui.widgets.uibox.UiBoxActionType
import all.me.app.ui.widgets.uibox.UiBoxBuilder
import all.me.core.image.viewer.ImageViewer
import all.me.core.image.viewer.listener.OnPageChangeListener
import all.me.core.image.viewer.viewer.adapter.ImageItem
import all.me.core.locale.LocaleUtils2
import all.me.core.ui.extensions.hide
import all.me.core.ui.extensions.show
import all.me.core.ui.recyclerview.SnackbarHelper
import all.me.core.ui.widgets.uibox.UiBoxItem
import all.me.core.utils.combineTwo

import android.content.Context
import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity

import aam.allabout.me.util.media.holder.HolderFactory

import app.allabout.me.R

import com.orhanobut.logger.Logger

import com.google.android.material.snackbar.Snackbar

import io.reactivex.disposables.Disposable

class MediaViewer(
  private var context: Context?,
  private val dataSet: List<ImageItem>
) : GalleryUtils.DownloadCompleteListener,
  OnPageChangeListener,
  View.OnAttachStateChangeListener {

  /**
   * Set by showViewer after show() and cleared by dismiss, after which close and dismiss do
   * nothing to the viewer.
   */
  var viewer: ImageViewer? = null
  /**
   * Value of the last String item shown; the download action saves this URL.
   */
  private var currentUrl: String? = null
  /**
   * Pending save subscription, replaced on each download and disposed on detach or dismiss.
   */
  private var disposable: Disposable? = null
  private var titleView: AppCompatTextView? = null
  private var menuItem: View? = null
  private var snackBarContainer: View? = null

  companion object {
    fun showImages(context: Context?, images: List<String>, startPosition: Int) {
      if (context == null) {
        Logger.d("MediaViewer.showImages can't show images, context is null")
        return
      }

      val dataSet = images.map { ImageItem(it) }

      showViewer(context, dataSet, startPosition)
    }

    fun showMedia(context: Context?, media: List<Any>, startPosition: Int) {
      if (context == null) {
        Logger.d("MediaViewer.showMedia can't show media, context is null")
        return
      }

      // Non-String entries stay as they are, and onPageChanged hides the menu for them.
      val dataSet = media.map { ImageItem(it) }

      showViewer(context, dataSet, startPosition)
    }

    private fun showViewer(context: Context, dataSet: List<ImageItem>, startPosition: Int) {
      val toolbarFrame = MediaViewerHelper.inflateToolbarView(context)
      // Created before the builder because it is passed in as the page and attach listener.
      val viewer = MediaViewer(context, dataSet)

      val imageViewerInstance = ImageViewer
        .Builder(context, dataSet)
        .setAllowSwipeToDismiss(false)
        .setBackgroundColorRes(R.color.regular_80)
        .setOverlayView(toolbarFrame)
        .setStartPosition(startPosition)
        .setOnPageChangeListener(viewer)
        .setOnAttachStateChangeListener(viewer)
        .setViewerListener(HolderFactory())
        .show()

      // Assigned only after show(), so close and dismiss reach the displayed viewer through this
      // field.
      viewer.viewer = imageViewerInstance

      val toolbarConfig = MediaViewerHelper.createToolbar(toolbarFrame)
      viewer.titleView = toolbarFrame.findViewById(R.id.titleCollapsedView)
      viewer.menuItem = toolbarFrame.findViewById(R.id.toolbarRightMenuItem)
      // Snackbars are anchored to this view inside the viewer, not to the toolbar.
      viewer.snackBarContainer = imageViewerInstance.getViewAt(R.id.place_snack_bar)

      toolbarConfig.setOnIconClickListener(viewer::onToolbarIconClick)

      // Fills the title and menu for the first page directly instead of waiting for a page change.
      viewer.onPageChanged(startPosition)

      viewer.titleView?.postDelayed({ viewer.close() }, 500)
    }
  }

  override fun onPageChanged(position: Int) {
    // Example: position 0 in a 3-item set passes 1 and 3 to the format string.
    titleView?.text = LocaleUtils2.getFormattedString(
      R.string.image_viewer_n_of_m,
      position + 1,
      dataSet.size
    )

    // position must lie within dataSet, or indexing throws.
    when (dataSet[position].value) {
      is String -> {
        currentUrl = dataSet[position].value as String
        menuItem?.show()
      }
      else -> {
        // Non-String items hide the menu and leave currentUrl holding the previous String item's
        // value.
        menuItem?.hide()
      }
    }
  }

  fun onToolbarIconClick(iconId: Int) {
    when (iconId) {
      R.id.toolbarHomeItem -> {
        dismiss()
      }

      else -> {
        // Any other icon, such as the right menu item, opens a cancelable box whose only action is
        // download.
        context?.let {
          UiBoxBuilder(it)
            .withActions(listOf(UiBoxActionType.DOWNLOAD))
            .withCancelable(true)
            .withActionClickListener { _, actionType ->
              dispatchUiBoxAction(actionType)
            }
            .build()
        }
      }
    }
  }

  fun onSaveImageStarted(started: Boolean) {
    // Only true shows the snackbar; false is ignored.
    if (started) showDoneSnackBar()
  }

  override fun onViewDetachedFromWindow(v: View?) {
    // Ends a pending save and stops download callbacks once the viewer leaves the window.
    disposable?.dispose()
    GalleryUtils.removeListener(this)
  }

  override fun onViewAttachedToWindow(v: View?) {
    // Registered only while attached, so onDownloadComplete reaches this instance only while the
    // viewer is on screen.
    GalleryUtils.addListener(this)
  }

  override fun onDownloadComplete() {
    showDoneSnackBar()
  }

  fun showDoneSnackBar() {
    SnackbarHelper.showSuccess(
      context,
      snackBarContainer,
      LocaleUtils2.getLocalizedString(R.string.general_done),
      Snackbar.LENGTH_SHORT
    )
  }

  fun onSaveImageError(throwable: Throwable) {
    when (throwable) {
      is SecurityException -> {
        // A SecurityException ends here with no message; every other error shows an unknown-error
        // snackbar.
        return
      }

      else -> AppShowErrorHelper.makeErrorSnackbar(snackBarContainer, ErrorCode.UNKNOWN_ERROR)
    }
  }

  fun close() {
    viewer?.close()
  }

  private fun dispatchUiBoxAction(b: UiBoxItem) {
    // Only logs; execution still continues to combineTwo below.
    if (currentUrl == null) {
      Logger.d("MediaViewer.onUiBoxActionClick currentUrl is null!")
    }

    combineTwo(context, currentUrl) { ctx, url ->
      when (b) {
        UiBoxActionType.DOWNLOAD -> {
          // Disposes any earlier save, so at most one save subscription is held.
          disposable?.dispose()

          // The cast throws ClassCastException if the context is not a FragmentActivity.
          disposable = GalleryUtils
            .saveImage(ctx as FragmentActivity, url)
            .subscribe(
              ::onSaveImageStarted,
              ::onSaveImageError
            )
        }
      }
    }
  }

  private fun dismiss() {
    Logger.d("MediaViewer.dismiss")
    viewer?.dismiss()
    // Drops references to the context and views so the instance holds none after dismissal.
    context = null
    viewer = null
    currentUrl = null
    disposable?.dispose()
    disposable = null
    titleView = null
    snackBarContainer = null
    menuItem = null
  }
}
