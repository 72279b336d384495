/*
 * Implements the profile editing screen: it shows the user's bio, cover and avatar and turns edits
 * into reactive streams for the presenter. Tapping change avatar or cover opens a menu. Camera
 * captures are handled here through ImageUtils, while gallery picks go to the presenter and come
 * back through onActivityResult. Both routes end in handleMedia, which reloads the preview and
 * pushes an ImageDataParams into the matching subject. Checks on isRemoving, isDetached and
 * isStateSaved drop menu work once the fragment is leaving or has saved its state.
 */
package aam.allabout.me.presentation.ui.fragments.profile.editor

import aam.allabout.me.presentation.mvp.base.BaseMvpFragment
import aam.allabout.me.presentation.ui.fragments.gallery.model.GalleryParams
import aam.allabout.me.presentation.ui.fragments.gallery.model.GalleryParamsFactory
import aam.allabout.me.util.ImageUtils
import all.me.app.model.Media
import all.me.app.model.stats.User
import all.me.app.ui.widgets.imageview.transformation.MeRoundedCorners
import all.me.app.ui.widgets.uibox.UiBoxActionType
import all.me.app.ui.widgets.uibox.UiBoxBuilder
import all.me.core.ui.extensions.clicks
import all.me.core.ui.extensions.hide
import all.me.core.ui.extensions.setDebounceClickListener
import all.me.core.ui.extensions.show
import all.me.core.ui.extensions.textChanges
import all.me.core.ui.widgets.toolbar.ToolbarConfig
import all.me.core.ui.widgets.toolbar.ToolbarHomeIconType
import all.me.core.ui.widgets.uibox.UiBoxItem
import all.me.core.utils.ResourceUtils
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import app.allabout.me.R
import app.allabout.me.presentation.ui.fragments.profile.ImageDataParams
import app.allabout.me.presentation.ui.fragments.profile.ImageDataSourceType
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.miguelbcr.ui.rx_paparazzo2.entities.FileData
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.fragment_edit_profile.*
import kotlin.reflect.KClass

class EditProfileFragment : BaseMvpFragment<EditProfileContract.View, EditProfileContract.Presenter>(), EditProfileContract.View {
    override val presenterClass: KClass<EditProfileContract.Presenter> = EditProfileContract.Presenter::class

    /**
     * Each picked image goes into one of these subjects. A PublishSubject is hot, so subscribers
     * that attach later miss earlier picks.
     */
    private val avatarSubject = PublishSubject.create<ImageDataParams>()
    private val coverSubject = PublishSubject.create<ImageDataParams>()
    /**
     * startWith gives every subscriber an empty ImageDataParams first, with a blank URL and null
     * source, so a combining presenter has a value before any pick. The same Observable instance
     * is returned on every call.
     */
    private val avatarChangesStream: Observable<ImageDataParams> = avatarSubject.startWith(ImageDataParams())
    private val coverChangesStream: Observable<ImageDataParams> = coverSubject.startWith(ImageDataParams())

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // Both buttons open the same menu, and the clicked view's id later decides whether the
        // avatar or the cover is the target.
        changeAvatar.setDebounceClickListener { showChangeMenu(it.id) }
        changeCover.setDebounceClickListener { showChangeMenu(it.id) }
        // Cancel goes through onBackPressed so the presenter's onCancel runs before the normal
        // back handling.
        buttonCancel.setDebounceClickListener { onBackPressed() }
    }

    override fun shouldShowBottomNavigation(): Boolean = false

    override fun showLoading() {
        loadingView.show()
    }

    override fun hideLoading() {
        loadingView.hide()
    }

    override fun showUser(user: User) {
        statusText.setText(user.bio)
        // The cover uses the small variant and the avatar the medium one. A user without that
        // image passes null as the path.
        loadImage(false, user.cover?.small, coverView)
        loadImage(true, user.avatar?.medium, avatarView)
    }

    override fun setSaveEnabled(enabled: Boolean) {
        buttonSave.isEnabled = enabled
    }

    override fun avatarChanges(): Observable<ImageDataParams> = avatarChangesStream

    override fun coverChanges(): Observable<ImageDataParams> = coverChangesStream

    /**
     * statusText and buttonSave are synthetic view references, so these streams can only be built
     * while the fragment view exists.
     */
    override fun statusChanges(): Observable<String> = statusText.textChanges()

    override fun saveClicks(): Observable<Unit> = buttonSave.clicks().map { Unit }

    override fun createToolbar(): ToolbarConfig {
        // view!! throws if the toolbar is requested before the view is created or after it is
        // destroyed.
        return ToolbarConfig(
            toolbar = view!!.findViewById(R.id.toolbar),
            titleRes = R.string.title_profile_editor,
            backgroundColorRes = R.color.transparent,
            tintColorRes = R.color.primary,
            homeIconType = ToolbarHomeIconType.ICON_BACK_DEFAULT
        )
    }

    /**
     * Updates the avatar preview and emits the new path with its source, so the presenter sees the
     * change on avatarChanges.
     */
    fun showAvatar(media: all.me.app.model.Media, sourceType: ImageDataSourceType) {
        loadImage(true, media.getPath(), avatarView)
        avatarSubject.onNext(ImageDataParams(imageUrl = media.getPath(), sourceType = sourceType))
    }

    fun showCover(media: all.me.app.model.Media, sourceType: ImageDataSourceType) {
        loadImage(false, media.getPath(), coverView)
        coverSubject.onNext(ImageDataParams(imageUrl = media.getPath(), sourceType = sourceType))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // Only a successful result with request code 613 is treated as a gallery selection, and
        // everything else goes to the base class. If the intent is null on that path, nothing
        // happens.
        if (resultCode == Activity.RESULT_OK && requestCode == 613) {
            intent?.let {
                // The cast throws if the extra is missing or holds another type.
                val galleryParams = it.getSerializableExtra("key_gallery_selection") as GalleryParams
                handleGallery(galleryParams, ImageDataSourceType.GALLERY)
            }
        } else super.onActivityResult(requestCode, resultCode, intent)
    }

    private fun handleGallery(galleryParams: GalleryParams, sourceType: ImageDataSourceType) {
        // Only the first selected media is used, and first() throws if the selection is empty.
        handleMedia(galleryParams.getTarget(), galleryParams.getMedia().first(), sourceType)
    }

    private fun handleMedia(target: GalleryParamsFactory.Target, media: all.me.app.model.Media, sourceType: ImageDataSourceType) {
        // Any target other than AVATAR is treated as the profile cover.
        if (target == GalleryParamsFactory.Target.AVATAR) {
            showAvatar(media, sourceType)
        } else {
            showCover(media, sourceType)
        }
    }

    private fun showChangeMenu(viewId: Int) {
        // Debounced clicks can still arrive while the fragment is leaving or after its state is
        // saved, and this check drops them then.
        if (!isRemoving && !isDetached && !isStateSaved) {
            UiBoxBuilder(requireContext())
                .bindCameraActions()
                .withCancelable(true)
                .withActionClickListener { _, item -> handleMenu(viewId, item) }
                .build()
        }
    }

    private fun handleMenu(id: Int, action: UiBoxItem) {
        if (!isRemoving && !isDetached && !isStateSaved) {
            // The menu carries only the view id. Any id other than changeAvatar's maps to the
            // profile cover.
            val target = if (id == changeAvatar.id) GalleryParamsFactory.Target.AVATAR else GalleryParamsFactory.Target.PROFILE_COVER
            when (action) {
                // A camera capture becomes a local Media built from the captured file's absolute
                // path. It then goes through the same handleMedia path as a gallery pick, tagged
                // CAMERA.
                UiBoxActionType.CAMERA -> ImageUtils.pickImageAndAccept(this, presenter.domainRepository, target, Consumer<FileData> {
                    val photo = Media(id = "", path = it.file.absolutePath, type = 1)
                    handleMedia(target, photo, ImageDataSourceType.CAMERA)
                })
                // Gallery picks are handed to the presenter, and the selection returns later
                // through onActivityResult.
                UiBoxActionType.GALLERY -> presenter.onGalleryResult(GalleryParamsFactory.createParams(target))
            }
        }
    }

    /**
     * Avatars get an empty-avatar placeholder, a center crop and corners rounded by radiusMedium
     * on all sides. Covers are only center-cropped. Both fade in with a cross-fade.
     */
    private fun loadImage(isAvatar: Boolean, path: String?, view: ImageView) {
        val builder = Glide.with(this).load(path)
        if (isAvatar) {
            builder.placeholder(ResourceUtils.getDrawable(R.drawable.profile_header_avatar_empty))
                .transform(CenterCrop(), MeRoundedCorners(ResourceUtils.getDimenPixelSize(R.dimen.radiusMedium), MeRoundedCorners.CornerType.ALL))
        } else {
            builder.transform(CenterCrop())
        }
        builder.transition(DrawableTransitionOptions.withCrossFade()).into(view)
    }

    /**
     * Notifies the presenter first, then returns whatever the base class's back handling returns.
     */
    override fun onBackPressed(): Boolean {
        presenter.onCancel()
        return super.onBackPressed()
    }

    override fun getLayoutId(): Int = R.layout.fragment_edit_profile

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object
}
