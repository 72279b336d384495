/*
 * Fragment for a gallery picker. It shows media in a three-column grid under a toolbar whose title
 * and arrow slide a folder list in and out. Both adapters push clicks into one PublishSubject that
 * the view exposes to the presenter, and the presenter answers through the GalleryView callbacks.
 * GalleryParams arrive in the arguments and are loaded into the presenter, which then owns them;
 * the toolbar and grid setup read them back through getParams. Finishing a selection either starts
 * a crop under request code 614, whose result goes back to the presenter, or hands the params to
 * the target fragment and dismisses.
 */
package aam.allabout.me.presentation.ui.fragments.gallery

import aam.allabout.me.presentation.mvp.base.MvpBaseFragment
import aam.allabout.me.presentation.ui.fragments.gallery.GalleryContract.GalleryPresenter
import aam.allabout.me.presentation.ui.fragments.gallery.GalleryContract.GalleryView
import aam.allabout.me.presentation.ui.fragments.gallery.adapter.DirectoryAdapter
import aam.allabout.me.presentation.ui.fragments.gallery.adapter.GalleryAdapter
import aam.allabout.me.presentation.ui.fragments.gallery.model.GalleryParams
import aam.allabout.me.presentation.ui.fragments.gallery.model.media
import aam.allabout.me.util.AppUtils
import aam.allabout.me.util.ImageUtils
import all.me.app.model.Media
import all.me.app.model.file
import all.me.app.model.isSelected
import all.me.app.model.gallery.GalleryFolder
import all.me.app.ui.error.AppShowErrorHelper
import all.me.core.net.exception.NetworkException
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.extensions.makeVisible
import all.me.core.ui.extensions.setClickListener
import all.me.core.ui.extensions.setOnClick
import all.me.core.ui.extensions.setVisible
import all.me.core.ui.extensions.show
import all.me.core.ui.widgets.safe.SafeImageView
import all.me.core.ui.widgets.safe.SafeRecyclerView
import all.me.core.ui.widgets.safe.SafeTextView
import all.me.core.utils.MediaScanner
import all.me.core.utils.ResourceUtils
import all.me.core.utils.ScreenUtils
import all.me.core.utils.StorageUtils
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.allabout.me.R
import com.orhanobut.logger.Logger
import com.bumptech.glide.Glide
import com.yalantis.ucrop.UCrop
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.io.File
import org.jetbrains.anko.support.v4.withArguments
import org.jetbrains.anko.textColor
import java.io.Serializable

class GalleryFragment : MvpBaseFragment<GalleryView, GalleryPresenter>(), GalleryView {

    override val presenterClass = GalleryPresenter::class

    /**
     * Shared by both adapters, so folder and media clicks reach subscribers on a single stream.
     */
    val itemClickSubject = PublishSubject.create<ItemClick>()

    private lateinit var galleryAdapter: GalleryAdapter
    private lateinit var directoriesAdapter: DirectoryAdapter

    /**
     * Starts false because setupDirectoryList places the folder list a full screen height down,
     * out of view.
     */
    private var directoriesExpanded = false
    /**
     * Kept so a toggle during a running animation can cancel it before starting the next one.
     */
    private var toggleAnimator: AnimatorSet? = null

    override fun getLayoutResId() = R.layout.fragment_gallery

    override val logTag = "GalleryFragment"

    override fun itemClicks(): Observable<ItemClick> = itemClickSubject

    override fun onPresenterCreated() {
        super.onPresenterCreated()

        // The key must match the one written by newInstance. The !! throws if the fragment was
        // created without arguments.
        presenter.loadParams(arguments!!.get("GalleryFragment.params") as GalleryParams)
    }

    /**
     * setupBackButton calls updateNextButton, which reads presenter.getParams(), so params must
     * already be loaded when the view is created.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupBackButton()
        setupDirectoryList()
        setupGalleryList()
    }

    override fun onDestroy() {
        // The adapters are created once and reused across view recreations, so they are cleared
        // only when the fragment itself is destroyed.
        galleryAdapter.clear()
        directoriesAdapter.clear()

        super.onDestroy()
    }

    override fun setTitle(title: String) {
        contentView.findViewById<SafeTextView>(R.id.toolbar_title).show()
        contentView.findViewById<SafeTextView>(R.id.toolbar_title).text = title
        contentView.findViewById<SafeImageView>(R.id.toolbar_right_icon).show()
    }

    override fun showDirectories(directories: List<GalleryFolder>) {
        directoriesAdapter.setItems(directories)
    }

    override fun showMedia(mediaList: List<Media>) {
        galleryAdapter.setItems(mediaList)
        // The scroll is posted so it runs after the RecyclerView handles the new items, rather
        // than against the old list.
        contentView.findViewById<SafeRecyclerView>(R.id.galleryRecyclerView).post { contentView.findViewById<SafeRecyclerView>(R.id.galleryRecyclerView).scrollToPosition(0) }
    }

    override fun setCheckState(checked: Boolean, selectAll: Boolean) {
        galleryAdapter.updateItemStates(checked, selectAll)
    }

    override fun toggleDirectories() {
        // Targets come from the state before the flip. Closing slides the list to the screen
        // height (for example, 1920f on a 1920 px screen) and turns the arrow back to 180. Opening
        // slides the list to 0 and the arrow to 0. ofFloat with one value animates from the
        // current value, so despite its name, start is the end point.
        val start = if (directoriesExpanded) ScreenUtils.getScreenHeight(activity).toFloat() else 0.0f
        val end = if (directoriesExpanded) 180f else 0.0f

        directoriesExpanded = !directoriesExpanded

        val animator1 = ObjectAnimator.ofFloat(contentView.findViewById<SafeRecyclerView>(R.id.directoryRecyclerView), View.TRANSLATION_Y, start)
        val animator2 = ObjectAnimator.ofFloat(contentView.findViewById<SafeImageView>(R.id.toolbar_right_icon), View.ROTATION, end)
        // Without this cancel, two sets could animate the same translation and rotation at once.
        toggleAnimator?.cancel()
        toggleAnimator = AnimatorSet().apply {
            playTogether(animator1, animator2)

            duration = 300

            start()
        }
    }

    override fun updateMedia(media: Media) {
        galleryAdapter.updateSelection(media)
    }

    override fun updateNextButton() {
        val nextButton = contentView.findViewById<SafeTextView>(R.id.toolbar_next)
        val params = presenter.getParams()

        // In preview mode the Next button is hidden, but it is still styled and wired below.
        nextButton.setVisible(!params.isPreviewEnabled)

        // The button is enabled and coloured common/primary only when the params report changes;
        // otherwise it is greyed out with regular_6/regular_15.
        val enabled = params.hasChanges()

        nextButton.background?.setColorFilter(ResourceUtils.requireColor(if (enabled) R.color.common else R.color.regular_6), PorterDuff.Mode.SRC_IN)
        nextButton.textColor = ResourceUtils.requireColor(if (enabled) R.color.primary else R.color.regular_15)
        nextButton.isEnabled = enabled

        // The listener is replaced on every call and captures the params object returned at that
        // moment.
        nextButton.setOnClick {
            completeSelection(params, true)
        }
    }

    override fun completeSelection(openGalleryParams: GalleryParams, checkCrop: Boolean) {
        Logger.d("GalleryFragment.completeSelection: openGalleryParams=$openGalleryParams, checkCrop=$checkCrop")

        // Only the first selected media item is cropped. When cropping is enabled, aspectRatio
        // must be non-null or the !! throws.
        if (checkCrop && openGalleryParams.isCropEnabled) {
            val file = openGalleryParams.media[0].file

            // The output goes into the edited-media directory, named as the generated crop name,
            // an underscore, then the source file name.
            val destUri = Uri.fromFile(File(StorageUtils.getEditedMediaDir(requireContext()), "${ImageUtils.newCroppedFileName()}_${file.name}"))
            val sourceUri = Uri.fromFile(file)
            val options = ImageUtils.buildCropOptions(activity, openGalleryParams.aspectRatio!!)

            // UCrop gets an x:y ratio of 1 to aspectRatio; for example, 0.5 gives width 1 to
            // height 0.5.
            UCrop.of(sourceUri, destUri)
                    .withOptions(options)
                    .withAspectRatio(1.0f, openGalleryParams.aspectRatio!!)
                    .start(activity!!, this, 614)
        }
        else {
            returnResult(openGalleryParams)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Logger.d("GalleryFragment.onActivityResult: requestCode=$requestCode, resultCode=$resultCode, data=$data")

        when (requestCode) {
            // crop request started in completeSelection
            614 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // If no output URI is present, the result is dropped without telling the
                    // presenter.
                    val resultUri = data?.getParcelableExtra<Uri>("all.me.ucrop_CROP_ACTIVITY.OutputUri")

                    Logger.d("GalleryFragment.resultOk: uri=$resultUri")

                    resultUri ?: return

                    // The new file is scanned so the media store knows it before the presenter
                    // uses it.
                    MediaScanner.scanFile(context, resultUri)

                    presenter.onImageCropped(File(resultUri.path))
                }
                else {
                    Logger.d("GalleryFragment.resultNotOk")
                    // On cancel or failure, only the last entry loses its isSelected flag, then
                    // the presenter's media list is emptied in place.
                    with(presenter.getParams().media) {
                        lastOrNull()?.isSelected = false
                        clear()
                    }
                }
            }
        }
    }

    override fun onError(errorCode: NetworkException) {
        AppShowErrorHelper.makeErrorSnackbar(contentView.findViewById<SafeRecyclerView>(R.id.galleryRecyclerView), errorCode)
    }

    override fun showInvalidVideoError() {
        AppUtils.showSimpleDialog(requireContext(), R.string.error_invalid_video_length)
    }

    private fun returnResult(params: GalleryParams) {
        // The result is delivered by calling the target fragment's onActivityResult directly. With
        // no target fragment, nothing is delivered, but the fragment still dismisses.
        targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, Intent().putExtra("key_gallery_selection", params as Serializable))

        dismiss()
    }

    private fun setupBackButton() {
        contentView.findViewById<SafeImageView>(R.id.backButton).setOnClick {
            dismiss()
        }

        updateNextButton()

        // A 180° rotation of the up arrow matches the closed folder list; toggleDirectories turns
        // it to 0 when opening.
        contentView.findViewById<SafeImageView>(R.id.toolbar_right_icon).makeVisible()
        contentView.findViewById<SafeImageView>(R.id.toolbar_right_icon).setImageResource(R.drawable.ic_arrow_up)
        contentView.findViewById<SafeImageView>(R.id.toolbar_right_icon).rotation = 180f

        val listener = View.OnClickListener {
            toggleDirectories()
        }

        // The title and the arrow both open and close the folder list.
        contentView.findViewById<SafeTextView>(R.id.toolbar_title).setClickListener(listener)
        contentView.findViewById<SafeImageView>(R.id.toolbar_right_icon).setClickListener(listener)
    }

    private fun setupDirectoryList() {
        // The list starts off-screen, consistent with directoriesExpanded being false.
        contentView.findViewById<SafeRecyclerView>(R.id.directoryRecyclerView).translationY = ScreenUtils.getScreenHeight(activity).toFloat()

        // An existing adapter is kept; only its Glide manager and click subject are rebound to
        // this view.
        if (!this::directoriesAdapter.isInitialized) {
            directoriesAdapter = DirectoryAdapter()
        }

        directoriesAdapter.setRequestManager(Glide.with(this))
        directoriesAdapter.setClickSubject(itemClickSubject)

        contentView.findViewById<SafeRecyclerView>(R.id.directoryRecyclerView).setHasFixedSize(true)
        contentView.findViewById<SafeRecyclerView>(R.id.directoryRecyclerView).layoutManager = LinearLayoutManager(context)
        contentView.findViewById<SafeRecyclerView>(R.id.directoryRecyclerView).adapter = directoriesAdapter
    }

    private fun setupGalleryList() {
        if (!this::galleryAdapter.isInitialized) {
            galleryAdapter = GalleryAdapter().apply {
                // Applied only when the adapter is first built, from the params loaded at that
                // time.
                setSelectionHidden(presenter.getParams().isPreviewEnabled)
            }
        }

        galleryAdapter.setRequestManager(Glide.with(this))
        galleryAdapter.setClickSubject(itemClickSubject)

        // When the fragment has no context, the grid is left without a layout manager or adapter.
        context?.let {
            // With no item animator, updates from setCheckState and updateMedia redraw without
            // change animations.
            contentView.findViewById<SafeRecyclerView>(R.id.galleryRecyclerView).itemAnimator = null

            contentView.findViewById<SafeRecyclerView>(R.id.galleryRecyclerView).setHasFixedSize(true)
            contentView.findViewById<SafeRecyclerView>(R.id.galleryRecyclerView).layoutManager = GridLayoutManager(it, 3)
            contentView.findViewById<SafeRecyclerView>(R.id.galleryRecyclerView).adapter = galleryAdapter
        }
    }

    companion object Factory {

        /**
         * The params are stored under the same key onPresenterCreated reads.
         */
        fun newInstance(params: GalleryParams) =
                GalleryFragment().withArguments("GalleryFragment.params" to params) as GalleryFragment
    }
}
