/*
 * A form screen that creates a new magazine or edits an existing one, in create mode when no
 * magazine id argument is present and in edit mode otherwise. onInit hands the magazine and user
 * ids to the presenter. The presenter then subscribes to the observe* streams for field edits and
 * clicks, and pushes state back through fillForm, showLocation, showCategory and onError. Avatar
 * and cover images come from the camera, handled in place, or from the gallery, which returns
 * through onActivityResult. A scroll listener on content_layout fades in the toolbar background as
 * the cover header scrolls away.
 */
package aam.allabout.me.presentation.ui.fragments.magazines.magazine.editor

import aam.allabout.me.presentation.mvp.base.BaseMvpFragment
import aam.allabout.me.presentation.ui.fragments.magazines.magazine.editor.MagazineEditorContract.MagazineEditorPresenter
import aam.allabout.me.presentation.ui.fragments.magazines.magazine.editor.MagazineEditorContract.MagazineEditorView
import aam.allabout.me.presentation.ui.fragments.gallery.model.GalleryParams
import aam.allabout.me.presentation.ui.fragments.gallery.model.GalleryParamsFactory
import aam.allabout.me.presentation.ui.fragments.gallery.model.GalleryParamsFactory.Target.AVATAR
import aam.allabout.me.presentation.ui.fragments.gallery.model.GalleryParamsFactory.Target.MAGAZINE_COVER
import aam.allabout.me.util.AppUtils
import aam.allabout.me.util.ImageUtils

import all.me.app.model.Media
import all.me.app.model.geo.GeoPlace
import all.me.app.net.error.ErrorCode
import all.me.app.ui.error.AppShowErrorHelper
import all.me.app.ui.widgets.buttons.ButtonPresets
import all.me.app.ui.widgets.dialogs.DialogBuilder
import all.me.app.ui.widgets.imageview.transformation.MeRoundedCorners
import all.me.app.ui.widgets.uibox.UiBoxActionType
import all.me.app.ui.widgets.uibox.UiBoxBuilder
import all.me.app.utils.BitFlags
import all.me.app.utils.ValidationUtils
import all.me.core.locale.LocaleUtils
import all.me.core.net.exception.NetworkException
import all.me.core.ui.extensions.changeVisibility
import all.me.core.ui.extensions.hide
import all.me.core.ui.extensions.show
import all.me.core.ui.extensions.checkedChanges
import all.me.core.ui.extensions.clicks as clicks2
import all.me.core.ui.extensions.setDebounceClickListener
import all.me.core.ui.extensions.setDrawableStart
import all.me.core.ui.extensions.textChanges
import all.me.core.ui.widgets.toolbar.ToolbarConfig
import all.me.core.ui.widgets.toolbar.ToolbarHomeIconType
import all.me.core.ui.widgets.uibox.UiBoxItem
import all.me.core.utils.ResourceUtils
import all.me.core.utils.StorageUtils

import android.animation.ArgbEvaluator
import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver

import app.allabout.me.R

import com.bumptech.glide.Glide
import com.miguelbcr.ui.rx_paparazzo2.entities.FileData

import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

import kotlinx.android.synthetic.main.fragment_edit_magazine.*

import org.jetbrains.anko.support.v4.withArguments

import kotlin.math.max
import kotlin.math.min
import kotlin.reflect.KClass

/**
 * Registers itself as the scroll listener on content_layout in setupViews and unregisters in
 * onDestroyView, so onScrollChanged only runs while the view exists.
 */
class MagazineEditFragment : BaseMvpFragment<MagazineEditorView, MagazineEditorPresenter>(), MagazineEditorView,
                             ViewTreeObserver.OnScrollChangedListener {

    /**
     * Turns the location button text into a flag saying whether a real place is shown;
     * locationTextChanges maps each text change through it.
     */
    private object LocationTextFilter : Function<String, Boolean> {
        override fun apply(text: String): Boolean {
            return isValidLocationText(text)
        }

        /**
         * Returns false for empty text and for the placeholder label that showLocation(null)
         * writes, so a cleared location reads as "no place".
         */
        fun isValidLocationText(text: String): Boolean {
            return text != LocaleUtils.getString(R.string.settings_general_action_label_location) && text.isNotEmpty()
        }
    }

    private lateinit var rootLayout: View
    /**
     * Read from the arguments on every access; this flag picks the toolbar title and decides which
     * of the create, edit and remove buttons setupViews shows.
     */
    private val isEditMode: Boolean get() = getMagazineId() != null
    /**
     * Loaded once when the fragment is constructed; the position of each label in this array is
     * the category index exchanged with the presenter and with the category result.
     */
    private val categories: Array<String> = LocaleUtils.getStringArray(R.array.categories)
    /**
     * A single drawable reused for every scroll event; only its alpha changes in onScrollChanged.
     */
    private val headerBackground: ColorDrawable = ColorDrawable(ResourceUtils.getColor(R.color.primary))
    private val colorEvaluator: ArgbEvaluator = ArgbEvaluator()

    /**
     * Uses view!!, so it may only be read while the fragment has a view: from createToolbar,
     * scrollToView and onScrollChanged.
     */
    private val toolbarView: View
        get() = view!!.findViewById(R.id.toolbar)

    override val presenterClass: KClass<MagazineEditorPresenter> = MagazineEditorPresenter::class

    companion object {
        private const val ARG_MAGAZINE_ID = "arg_magazine_id"
        private const val ARG_USER_ID = "arg_user_id"

        /**
         * Gap between the left icon and the text of the name and url fields, computed once for the
         * companion.
         */
        private val iconMargin = ResourceUtils.dpToPxInt(14)

        /**
         * The pair's first element is the magazine id and its second the user id; a null pair
         * stores both as null, which opens the screen in create mode.
         */
        fun newInstance(args: Pair<String?, String?>?): MagazineEditFragment {
            return MagazineEditFragment().withArguments(
                Pair(ARG_MAGAZINE_ID, args?.first),
                Pair(ARG_USER_ID, args?.second))
        }
    }

    /**
     * The as? casts yield null when an argument is absent or not a String, so the presenter may
     * receive null for either id.
     */
    override fun onInit() {
        super.onInit()
        presenter.setMagazineId(arguments?.get(ARG_MAGAZINE_ID) as? String)
        presenter.setUserId(arguments?.get(ARG_USER_ID) as? String)
    }

    override fun createToolbar(): ToolbarConfig {
        return ToolbarConfig(
            toolbarView,
            homeIconType = ToolbarHomeIconType.ICON_BACK_DEFAULT,
            titleRes = if (isEditMode) R.string.magazine_editor_edit_title else R.string.magazine_editor_create_title,
            backgroundColorRes = R.color.primary_alpha_50)
    }

    override fun observeTitle(): Observable<String> {
        return magazine_title_edit.textChanges()
    }

    override fun observeCategoryClicks(): Observable<Any> {
        return magazine_category_button.clicks2()
    }

    override fun observeDescription(): Observable<String> {
        return magazine_description_edit.textChanges()
    }

    /**
     * Each toggle is mapped to 1 or 0 by reading the switch's current state through privacyValue,
     * not the emitted value; the comment switch below works the same way.
     */
    override fun observePrivacy(): Observable<Int> {
        return magazine_open_switch.checkedChanges().map {
            privacyValue
        }
    }

    override fun observeUrl(): Observable<String> {
        return magazine_url_edit.textChanges()
    }

    override fun observeName(): Observable<String> {
        return magazine_name_edit.textChanges()
    }

    override fun observeComment(): Observable<Int> {
        return magazine_comment_switch.checkedChanges().map {
            commentValue
        }
    }

    override fun observeLocationClicks(): Observable<Any> {
        return magazine_location_button.clicks2()
    }

    override fun locationTextChanges(): Observable<Boolean> {
        return magazine_location_button.textChanges().map(LocationTextFilter)
    }

    override fun observeLocationClearClicks(): Observable<Any> {
        return location_cross.clicks2()
    }

    /**
     * Linear search for the button text among the categories. For example, text equal to
     * categories[2] gives 2; text that matches none gives 0, the same fallback showCategory uses.
     */
    private val categoryIndex: Int
        get() {
            val category = magazine_category_button.text.toString()
            val length = categories.size
            for (i in 0 until length) {
                if (categories[i] == category) {
                    return i
                }
            }
            return 0
        }

    private val privacyValue: Int
        get() = if (magazine_open_switch.isChecked) 1 else 0

    private val commentValue: Int
        get() = if (magazine_comment_switch.isChecked) 1 else 0

    /**
     * rootLayout is assigned first because it is lateinit and is read when hiding the keyboard in
     * showProgress and onDestroyView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        rootLayout = view
        setupViews()
        showContent()
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Reloads both images from the presenter every time the screen resumes. A gallery pick reaches
     * only the presenter, so this reload is what shows it once the screen returns.
     */
    override fun onResume() {
        super.onResume()
        loadAvatar(presenter.getAvatarPath())
        loadCover(presenter.getCoverPath())
        showBottomNavigationBar(false)
    }

    /**
     * Hides the keyboard through rootLayout, which is why rootLayout must be set in onViewCreated.
     * It also removes the scroll listener that setupViews added.
     */
    override fun onDestroyView() {
        AppUtils.hideKeyboard(rootLayout)
        content_layout.viewTreeObserver.removeOnScrollChangedListener(this)
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Edited media is deleted only when the fragment itself is destroyed, not when its view
        // is, so files picked earlier survive a view re-creation.
        StorageUtils.deleteEditedMedia(requireContext())
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> { onBackPressed(); true }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * The magazine id is appended only through emptyIfNullOrLiteral, so create mode yields the
     * bare prefix plus whatever that helper returns for null.
     */
    override fun getScreenName(): String {
        return "MagazineEditFragment:" + ValidationUtils.emptyIfNullOrLiteral(getMagazineId())
    }

    /**
     * Hides the keyboard before showing the progress overlay. hideProgress hides the same
     * overlay.
     */
    override fun showProgress() {
        AppUtils.hideKeyboard(rootLayout)
        save_magazine_progress_bar_layout.show()
    }

    override fun hideProgress() {
        save_magazine_progress_bar_layout.hide()
    }

    /**
     * Posted so it runs after pending layout. The view's rect is converted into content_layout
     * coordinates and the scroll target is raised by the toolbar height; for example, a field at
     * 900px under a 56px toolbar scrolls to 844 and ends up just below the toolbar.
     */
    private fun scrollToView(view: View) {
        content_layout.post {
            val child = view
            val location = Rect()
            child.getDrawingRect(location)
            content_layout.offsetDescendantRectToMyCoords(child, location)
            content_layout.smoothScrollTo(0, location.top - toolbarView.height)
        }
    }

    /**
     * The message is built first, with the two name codes swapped for their magazine-address
     * texts, but routing below still tests the original code. For example, INVALID_NAME shows the
     * address text under the name field. Codes not routed to a field end in a snackbar that needs
     * the host activity to implement ViewProvider.
     */
    override fun onError(errorCode: NetworkException) {
        var errorMessage: String? = null
        if (errorCode == ErrorCode.INVALID_NAME) {
            errorMessage = AppShowErrorHelper.getErrorText(ErrorCode.INVALID_MAGAZINE_ADDRESS)
        } else if (errorCode == ErrorCode.INVALID_NAME_RESERVED_VALUE) {
            errorMessage = AppShowErrorHelper.getErrorText(ErrorCode.INVALID_MAGAZINE_ADDRESS_RESERVED_VALUE)
        } else {
            errorMessage = AppShowErrorHelper.getErrorText(errorCode)
        }
        if (errorCode == ErrorCode.EMPTY_TITLE || errorCode == ErrorCode.INVALID_MAGAZINE_TITLE) {
            scrollToView(magazine_title_edit)
            magazine_title_edit.setErrorMessage(errorMessage)
        } else if (errorCode == ErrorCode.EMPTY_NAME || errorCode == ErrorCode.INVALID_NAME || errorCode == ErrorCode.NAME_ALREADY_TAKEN || errorCode == ErrorCode.INVALID_MAGAZINE_ADDRESS || errorCode == ErrorCode.INVALID_NAME_RESERVED_VALUE || errorCode == ErrorCode.INVALID_MAGAZINE_ADDRESS_RESERVED_VALUE) {
            scrollToView(magazine_name_edit)
            magazine_name_edit.setErrorMessage(errorMessage)
        } else if (errorCode == ErrorCode.INVALID_DESCRIPTION || errorCode == ErrorCode.IMAGES_NOT_FOUND) {
            scrollToView(magazine_description_edit)
            magazine_description_edit.setErrorMessage(errorMessage)
        } else if (errorCode == ErrorCode.INVALID_URL) {
            scrollToView(magazine_url_edit)
            magazine_url_edit.setErrorMessage(errorMessage)
        } else if (errorCode == ErrorCode.MAGAZINE_HAS_ACTIVE_PRODUCTS) {
            // This code is shown in a dialog rather than under a field.
            AppShowErrorHelper.showErrorDialog(requireContext(), errorCode)
        } else {
            AppShowErrorHelper.makeErrorSnackbar((activity as AppShowErrorHelper.ViewProvider?)!!, errorCode)
        }
    }

    override fun clearTitleError() {
        magazine_title_edit.hideError()
    }

    override fun clearDescriptionError() {
        magazine_description_edit.hideError()
    }

    /**
     * Clears only the four text fields; category and location carry no inline error.
     */
    override fun clearFormErrors() {
        magazine_title_edit.hideError()
        magazine_description_edit.hideError()
        magazine_name_edit.hideError()
        magazine_url_edit.hideError()
    }

    /**
     * Category goes through showCategory, which clamps the index. Avatar and cover prefer values
     * already held by the presenter over the passed ones, so an image picked before the form is
     * filled is not replaced.
     */
    override fun fillForm(title: String, category: Int, privacy: Int, url: String?, description: String?,
                          avatar: String?, card: String?, name: String?, canComment: Boolean, removable: Boolean) {
        setTitleText(title)
        showCategory(category)
        setPrivacy(BitFlags.isStateOne(privacy))
        setUrlText(url)
        setDescriptionText(description)
        // Gives priority to an image already held by the presenter, as the method comment says.
        applyAvatarFromPresenter(presenter, avatar)
        applyCoverFromPresenter(presenter, card)
        setNameText(name)
        setComment(canComment)
        setRemoveVisible(removable)
    }

    /**
     * A null place shows the placeholder label, which LocationTextFilter then reports as false.
     */
    override fun showLocation(placeName: String?) {
        magazine_location_button.text = placeName ?: LocaleUtils.getString(R.string.settings_general_action_label_location)
    }

    override fun setLocationClearable(clearable: Boolean) {
        // Only the icon changes; clicks on location_cross are still emitted through
        // observeLocationClearClicks either way.
        location_cross.setImageResource(if (clearable) R.drawable.ic_close_attachment else R.drawable.ic_user_arrow)
    }

    /**
     * With no presenter path and a null avatar, nothing is loaded and the current image stays.
     */
    private fun applyAvatarFromPresenter(presenter: MagazineEditorPresenter, avatar: String?) {
        if (presenter.getAvatarPath() == null) {
            if (avatar != null) {
                loadAvatar(avatar)
            }
        } else {
            loadAvatar(presenter.getAvatarPath())
        }
    }

    /**
     * Unlike the avatar, a null card with no presenter path loads an empty path, replacing
     * whatever cover was shown with the empty cover state.
     */
    private fun applyCoverFromPresenter(presenter: MagazineEditorPresenter, card: String?) {
        if (presenter.getCoverPath() == null) {
            if (card != null) {
                loadCover(card)
            } else {
                loadCover("")
            }
        } else {
            loadCover(presenter.getCoverPath())
        }
    }

    /**
     * Sets button visibility from the mode before any data arrives; in edit mode fillForm may
     * still hide the remove button through setRemoveVisible.
     */
    private fun setupViews() {
        magazine_category_button.setDrawableStart(R.drawable.ic_frame_211)
        magazine_location_button.setDrawableStart(R.drawable.icon_geo)
        magazine_name_edit.setLeftDrawable(ResourceUtils.getDrawable(R.drawable.ico_dog), iconMargin)
        magazine_url_edit.setLeftDrawable(ResourceUtils.getDrawable(R.drawable.ico_world), iconMargin)
        content_layout.viewTreeObserver.addOnScrollChangedListener(this)
        // Starts the header with the same empty-path cover load that applyCoverFromPresenter uses
        // when no cover exists.
        loadCover("")
        magazine_create_button.changeVisibility(!isEditMode)
        magazine_edit_button.changeVisibility(isEditMode)
        magazine_remove_button.changeVisibility(isEditMode)
    }

    override fun onScrollChanged() {
        // The synthetic view reference can be null once the view is gone, and a scroll event may
        // still arrive then.
        if (content_layout == null) {
            return
        }
        val headerHeight = item_magazine_image_view.measuredHeight.toFloat()
        val scrollY = content_layout.scrollY
        // Fraction of the header scrolled away, clamped to 0..1
        val position = max(min(scrollY / headerHeight, 1f), 0f)
        val headerView = toolbarView
        if (headerView != null) {
            headerBackground.alpha = (255 * position).toInt()
            headerView.background = headerBackground
        }
        toolbar?.setTintColor(colorEvaluator.evaluate(position,
            ResourceUtils.getColor(R.color.primary), ResourceUtils.getColor(R.color.regular)) as Int)
    }

    /**
     * The create and edit buttons call the presenter only when isFormValid passes. The switch rows
     * flip their switches, which in turn emit through observePrivacy and observeComment.
     */
    private fun showContent() {
        action_change_avatar_layout.setDebounceClickListener { v -> showImagePicker(v.id) }
        layout_action_change_cover_view.setDebounceClickListener { v -> showImagePicker(v.id) }
        magazine_create_button.setDebounceClickListener {
            if (isFormValid) {
                presenter.createMagazine()
            }
        }
        magazine_edit_button.setDebounceClickListener {
            if (isFormValid) {
                presenter.editMagazine()
            }
        }
        magazine_remove_button.setDebounceClickListener { presenter.onRemoveClicked() }
        magazine_switch_open_root_layout.setDebounceClickListener { magazine_open_switch.isChecked = !magazine_open_switch.isChecked }
        magazine_switch_comment_root_layout.setDebounceClickListener { magazine_comment_switch.isChecked = !magazine_comment_switch.isChecked }

    }

    /**
     * Confirming calls presenter.removeMagazine; which of the two confirmations appears is decided
     * by whoever calls these view methods.
     */
    override fun showRemoveConfirmation() {
        (DialogBuilder(requireContext()).withDescriptionRes(R.string.magazine_editor_remove_magazine_dialog) as DialogBuilder).withNegativeButton(R.string.action_cancel_remove_magazine).withPositiveButton(R.string.action_remove_magazine, ButtonPresets.commonPreset) { presenter.removeMagazine() }
            .build()
    }

    /**
     * Same confirmation as showRemoveConfirmation, with the active-ads message.
     */
    override fun showRemovePublishedConfirmation() {
        (DialogBuilder(requireContext()).withDescriptionRes(R.string.delete_magazine_error_active_ads_general) as DialogBuilder).withNegativeButton(R.string.action_cancel_remove_magazine).withPositiveButton(R.string.action_remove_magazine, ButtonPresets.commonPreset) { presenter.removeMagazine() }
            .build()
    }

    /**
     * The clicked view's id is carried through to handleImageSource so the chosen source applies
     * to the right image.
     */
    private fun showImagePicker(viewId: Int) {
        UiBoxBuilder(requireContext())
            .bindCameraActions()
            .withCancelable(true)
            .withActionClickListener { _, resId -> handleImageSource(viewId, resId) }
            .build()
    }

    /**
     * Any view other than the avatar layout targets the cover. Camera results are applied right
     * here through the consumer. Gallery picks open another screen and come back through
     * onActivityResult as request 613. Any other item is ignored.
     */
    private fun handleImageSource(viewId: Int, item: UiBoxItem?) {
        val target = if (viewId == R.id.action_change_avatar_layout) AVATAR else MAGAZINE_COVER
        if (item === UiBoxActionType.CAMERA) {
            ImageUtils.pickImageAndAccept(this, presenter.domainRepository, target, Consumer<FileData> {
                // AVATAR results go to onAvatarCameraImage, which sets the avatar. Cover results go
                // to onCoverCameraImage, which sets the cover.
                if (target == AVATAR) {
                    onAvatarCameraImage(it)
                } else {
                    onCoverCameraImage(it)
                }
            })
        } else if (item === UiBoxActionType.GALLERY) {
            presenter.openGallery(GalleryParamsFactory.createParams(target))
        }
    }

    /**
     * Updates the presenter and the displayed cover at once, whereas a gallery pick updates only
     * the presenter and waits for onResume.
     */
    private fun onCoverCameraImage(fileData: FileData) {
        val media = Media("", fileData.file.path, 1)
        presenter.setCover(media)
        setCover(media)
    }

    private fun onAvatarCameraImage(fileData: FileData) {
        val media = Media("", fileData.file.path, 1)
        presenter.setAvatar(media)
        setAvatar(media)
    }

    private fun setAvatar(media: Media) {
        loadAvatar(media.getPath())
    }

    private fun setCover(media: Media) {
        loadCover(media.getPath())
    }

    /**
     * Loads into the avatar view with a placeholder, center-cropping before rounding the corners
     * so the rounding applies to the cropped square.
     */
    private fun loadAvatar(path: String?) {
        Glide.with(this).load(path)
            .placeholder(ResourceUtils.getDrawable(R.drawable.magazine_header_avatar_empty))
            .transform(com.bumptech.glide.load.resource.bitmap.CenterCrop(), MeRoundedCorners(ResourceUtils.getDimenPixelSize(R.dimen.radiusMedium)))
                        .into(avatar_image_view)
    }

    private fun loadCover(path: String?) {
        Glide.with(this).load(path)
            .apply(com.bumptech.glide.request.RequestOptions().centerCrop())
                        .into(item_magazine_image_view)
    }

    private fun setTitleText(title: String?) {
        magazine_title_edit.setText(title)
    }

    private fun setNameText(name: String?) {
        magazine_name_edit.setText(name)
    }

    private fun setUrlText(url: String?) {
        magazine_url_edit.setText(url)
    }

    private fun setDescriptionText(description: String?) {
        magazine_description_edit.setText(description)
    }

    /**
     * Clamps any out-of-range index to 0; for example, -1, or 12 with ten categories, shows
     * categories[0].
     */
    override fun showCategory(category: Int) {
        val value = if (category < 0 || category >= categories.size) 0 else category
        magazine_category_button.text = categories[value]
    }

    private fun setPrivacy(isOpen: Boolean) {
        magazine_open_switch.isChecked = isOpen
    }

    private fun setComment(value: Boolean) {
        magazine_comment_switch.isChecked = value
    }

    /**
     * Reads the on-screen values at click time, with empty texts turned into null by nullIfEmpty,
     * and leaves the decision to presenter.validateForm.
     */
    private val isFormValid: Boolean
        get() {
            val title = ValidationUtils.nullIfEmpty(magazine_title_edit.text)
            val name = ValidationUtils.nullIfEmpty(magazine_name_edit.text)
            val url = ValidationUtils.nullIfEmpty(magazine_url_edit.text)
            val description = ValidationUtils.nullIfEmpty(magazine_description_edit.text)
            val categoryIndex = categoryIndex
            val privacyValue = privacyValue
            val commentValue = commentValue
            return presenter.validateForm(title, name, url, description, categoryIndex, privacyValue, commentValue)
        }

    private fun setRemoveVisible(isVisible: Boolean) {
        magazine_remove_button.changeVisibility(isVisible)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 666: geo place picked, 613: gallery selection, 0: category picked
        if (resultCode == Activity.RESULT_OK && requestCode == 666) {
            // This branch casts data with !! and takes no null check, unlike the two branches
            // below.
            val geoPlace = data!!.getSerializableExtra("selected_geo_place") as GeoPlace
            presenter.onPlaceSelected(geoPlace)
        } else if (resultCode == Activity.RESULT_OK && requestCode == 613 && data != null) {
            onGalleryResult(data.getSerializableExtra("key_gallery_selection") as GalleryParams)
        } else if (resultCode == Activity.RESULT_OK && requestCode == 0 && data != null) {
            // A category result without the extra falls back to index 0, the same default that
            // categoryIndex and showCategory use.
            val categoryIndex = data.getIntExtra("arg_category", 0)
            presenter.onCategorySelected(categoryIndex)
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Only the first selected media is used and an empty selection is ignored. Targets other than
     * avatar and cover fall through with no effect.
     */
    private fun onGalleryResult(params: GalleryParams) {
        val media = params.getMedia()
        if (media.isNotEmpty()) {
            when (params.getTarget()) {
                AVATAR -> presenter.setAvatar(media[0])
                MAGAZINE_COVER -> presenter.setCover(media[0])
                else -> { }
            }
        }
    }

    /**
     * Re-reads the arguments on each call, so isEditMode and getScreenName always reflect the id
     * given to newInstance.
     */
    private fun getMagazineId(): String? {
        return arguments?.get(ARG_MAGAZINE_ID) as? String
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_edit_magazine
    }
}
