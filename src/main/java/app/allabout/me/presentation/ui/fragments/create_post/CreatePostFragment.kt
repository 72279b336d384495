/*
 * Drives the post-composing screen: a six-column list of draft items with a text input, a row of
 * attachment icons, an authors panel, a mini gallery child and a bottom sheet that reports posting
 * progress and then the result. Icon clicks, camera and video captures and activity results all
 * end as ItemClick events pushed into the list's click subject, each tagged with a numeric id.
 * Typed text reaches the presenter through textSubject, which the view adapter receives in
 * setFilter. The keyboard height from the observer decides the window's soft-input mode and the
 * bottom bar's padding. Open parameters travel in the fragment arguments and are handed to the
 * presenter in onInit.
 */
package app.allabout.me.presentation.ui.fragments.create_post

import aam.allabout.me.presentation.mvp.base.MvpListFragment
import aam.allabout.me.presentation.ui.fragments.create_post.adapter.CreatePostAdapter
import aam.allabout.me.presentation.ui.fragments.create_post.adapter.CreatePostItemDecoration
import aam.allabout.me.presentation.ui.fragments.create_post.adapter.CreatePostViewAdapter
import aam.allabout.me.presentation.ui.fragments.create_post.adapter.item.CreatePostGeoItem
import aam.allabout.me.presentation.ui.fragments.create_post.authors.AuthorsFragment
import aam.allabout.me.presentation.ui.fragments.create_post.mini_gallery.MiniGalleryFragment
import aam.allabout.me.presentation.ui.fragments.gallery.model.GalleryParams
import aam.allabout.me.presentation.ui.fragments.gallery.model.media
import aam.allabout.me.presentation.ui.fragments.posts.viewer.OpenPostViewerParams
import aam.allabout.me.presentation.ui.widgets.WidgetDialogs
import aam.allabout.me.util.ImageUtils
import aam.allabout.me.util.getVideoDuration
import allabout.me.util.video.VideoUtils
import app.allabout.me.R
import all.me.app.model.Media
import all.me.app.model.file
import all.me.app.model.isPhoto
import all.me.app.model.isVideo
import all.me.app.model.uri
import all.me.app.utils.PrefUtils
import all.me.core.ad.Entity
import all.me.app.model.geo.GeoPlace
import all.me.app.model.post.Post
import all.me.app.net.error.ErrorCode
import all.me.core.locale.LocaleUtils
import all.me.core.net.exception.NetworkException
import all.me.core.ui.base.list.adapter.EntityDiffCallback
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.base.list.adapter.managers.WrapContentGridLayoutManager
import all.me.core.ui.extensions.startWithConfigs
import all.me.core.ui.extensions.changeVisibility
import all.me.core.ui.extensions.debounceClicks
import all.me.core.ui.extensions.hide
import all.me.core.ui.extensions.invisible
import all.me.core.ui.extensions.setDebounceClickListener
import all.me.core.ui.extensions.show
import all.me.core.ui.extensions.withArguments
import all.me.core.ui.widgets.ProgressWheel
import all.me.core.ui.widgets.buttons.MeButtonOld
import all.me.core.ui.widgets.keyboard.KeyboardHeightListener
import all.me.core.ui.widgets.keyboard.KeyboardHeightObserver
import all.me.core.ui.widgets.safe.SafeTextView
import all.me.core.utils.StorageUtils
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.LinearLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.miguelbcr.ui.rx_paparazzo2.entities.FileData
import im.ene.toro.CacheManager
import im.ene.toro.widget.Container
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject
import kotlin.reflect.KClass
import kotlinx.android.synthetic.main.fragment_create_post.*
import org.jetbrains.anko.imageResource

class CreatePostFragment :
    MvpListFragment<CreatePostContract.CreatePostView, CreatePostPresenter, CreatePostAdapter, CreatePostViewAdapter>(),
    CreatePostContract.CreatePostView, KeyboardHeightListener {

    companion object {
        /**
         * Stores the params under "arg_open_params", the key getOpenParams reads and casts back,
         * so both places must use the same key.
         */
        fun newInstance(openParams: CreatePostOpenParams): CreatePostFragment {
            return CreatePostFragment().withArguments("arg_open_params" to openParams)
        }
    }

    override fun getLayoutId(): Int
        = R.layout.fragment_create_post

    override val presenterClass: KClass<CreatePostPresenter> = CreatePostPresenter::class

    override fun onInit() {
        super.onInit()
        // The presenter gets the open parameters here; getOpenParams throws if the fragment was
        // built without arguments, because of the arguments!! it uses.
        presenter.openParams = getOpenParams()
    }

    private var keyboardHeightObserver: KeyboardHeightObserver? = null
    /**
     * Last value passed to onKeyboardHeightChanged, kept so updateBottomLayout can pad the bottom
     * bar by it.
     */
    private var keyboardHeight = 0

    private fun hasKeyboardHeight(): Boolean {
        return keyboardHeight > 0
    }

    private var bottomSheetBehavior: BottomSheetBehavior<LinearLayout>? = null

    /**
     * Given to the view adapter in setFilter and returned to the presenter by observeTextInput;
     * onDestroy sets it to null, after which observeTextInput's !! would throw.
     */
    private var textSubject: PublishSubject<String>? = PublishSubject.create<String>()
    /**
     * Mirrors the last setSendEnabled call so the end of the author-change animation can re-enable
     * the create button only when sending is allowed.
     */
    private var sendEnabled: Boolean = false

    /**
     * The safe cast yields null when the slot is empty or holds another fragment type.
     */
    private fun getAuthorsFragment() =
        childFragmentManager.findFragmentById(R.id.authorsPanelLayout) as? AuthorsFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created here, attached in onViewCreated, detached in onDestroyView and dropped in
        // onDestroy, so it follows both the view and the fragment lifecycle.
        keyboardHeightObserver = KeyboardHeightObserver(activity, this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        observeMessages()
        super.onViewCreated(view, savedInstanceState)

        keyboardHeightObserver?.attach()
        setupArrowListeners()
        // The market icon starts visible only for a new post (no postId) whose author has the
        // owner flag; showParams updates it later when marketChanged is set.
        meMarketIconView.changeVisibility(getOpenParams().postId == null && getOpenParams().authorHasOwnerFlag)

        (recyclerView as? Container)?.setCacheManager(CacheManager.DEFAULT_HASH)

        // bottom sheet
        val behavior = BottomSheetBehavior.from(bottomSheetLayout)
        // A peek height of 0 keeps the collapsed sheet entirely off-screen until showPostingProgress
        // expands it.
        behavior.peekHeight = 0
        behavior.state = BottomSheetBehavior.STATE_COLLAPSED
        // Any move to the collapsed state calls onSheetHidden, including the collapse done by
        // hidePostingProgress or by the sheet's own close button after the sheet was expanded.
        behavior.setBottomSheetCallback(
            object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                        onSheetHidden()
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                }
            })
        bottomSheetBehavior = behavior
        // The mini gallery lives in its slot as a child; a recreated view finds it still there.
        if (childFragmentManager.findFragmentById(R.id.miniGalleryFragmentLayout) == null)
            childFragmentManager.beginTransaction().add(R.id.miniGalleryFragmentLayout, MiniGalleryFragment()).commit()
    }

    /**
     * The arrow and the title share one handler, and the arrow's rotation stands for the panel
     * state: at 0 the panel is closed, so a click opens it through setAuthorChangeEnabled(true);
     * at any other angle the click asks the current authors fragment to slide out.
     */
    private fun setupArrowListeners() {
        if (getOpenParams().canChangeAuthor) {
            val handler: (View) -> Unit = {
                if (arrowView.rotation == 0f) {
                    setAuthorChangeEnabled(true)
                } else {
                    getAuthorsFragment()?.slideOut()
                }
            }
            arrowView.setOnClickListener(handler)
            toolbarTitleView.setOnClickListener(handler)
            arrowView.show()
        } else {
            arrowView.hide()
        }
    }

    override fun onStart() {
        super.onStart()
        // Pan mode is set on every start and swapped back to resize in onStop; while the screen is
        // visible, updateBottomLayout may switch between the two.
        setSoftInputHiddenPan()
    }

    override fun onResume() {
        super.onResume()
        // The bottom navigation bar stays hidden while composing; onDestroyView shows it again.
        showBottomNavigationBar(false, false)
    }

    override fun onStop() {
        setSoftInputResize()
        super.onStop()
    }

    /**
     * Hides the soft keyboard on entry and sets pan mode.
     */
    private fun setSoftInputHiddenPan() {
        activity?.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
        )
    }

    /**
     * Sets resize mode. The mode lives on the activity window, so it
     * outlasts this fragment.
     */
    private fun setSoftInputResize() {
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    /**
     * A height of 0 means no keyboard; updateBottomLayout re-lays out the bottom bar for the new height.
     */
    override fun onKeyboardHeightChanged(height: Int) {
        keyboardHeight = height
        updateBottomLayout()
    }

    override fun createDiffCallback(oldList: List<Entity>, newList: List<Entity>): DiffUtil.Callback {
        return EntityDiffCallback(oldList, newList)
    }

    override fun createAdapter(): CreatePostAdapter {
        return CreatePostAdapter()
    }

    /**
     * The grid has six columns, and getSpanSize below returns spans out of these six.
     */
    override fun getSpanCount(): Int = 6

    override fun createItemDecoration(): CreatePostItemDecoration {
        return CreatePostItemDecoration()
    }

    override fun setFilter(factory: CreatePostViewAdapter) {
        factory.glide = Glide.with(this)
        factory.setSubject(textSubject)
    }

    override fun createLayoutManager(spanCount: Int, adapter: CreatePostAdapter): RecyclerView.LayoutManager {
        val layoutManager = WrapContentGridLayoutManager(activity, getSpanCount(), RecyclerView.VERTICAL, showContent())
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // items without a span size, or with a span of 1, fill the whole row
                val kind = this@CreatePostFragment.adapter?.getItemAt(position)?.getKind()
                // Example: a kind of 2 takes two columns, so three such items share a row; a kind
                // of 3 fits two per row; null or 1 takes all 6.
                return if (kind != null && kind != 1) kind else 6
            }
        }
        return layoutManager
    }

    /**
     * Holds the base class's click subject, read once at construction; getAttachmentSubject hands
     * out this reference.
     */
    private val itemClickSubject2 = createItemClickSubject()

    override fun observeTextInput(): Observable<String> = textSubject!!

    override fun observeClicks(): Observable<Unit> {
        // Create-button clicks are debounced and reduced to Unit, so subscribers only learn that a
        // click happened.
        return createButton.debounceClicks().map { Unit }
    }

    fun isSendEnabled(): Boolean {
        return sendEnabled
    }

    /**
     * The enabled flag, the icon and sendEnabled always change together, so the icon always
     * matches whether the button works.
     */
    override fun setSendEnabled(enabled: Boolean) {
        createButton.isEnabled = enabled
        createButton.imageResource = if (enabled) R.drawable.ic_btn_send else R.drawable.ic_btn_send_disabled
        sendEnabled = enabled
    }

    override fun getAttachmentSubject(): PublishSubject<ItemClick>? {
        return itemClickSubject2
    }

    override fun showAuthorName(title: String) {
        val titleLabel = toolbarTitleView
        titleLabel.text = title
    }

    /**
     * The three flags let the caller redraw only the icon groups whose data changed; the others
     * keep their current state.
     */
    override fun showParams(params: CreatePostUiParams, mediaChanged: Boolean, placeChanged: Boolean, marketChanged: Boolean) {
        if (mediaChanged) {
            galleryIconView.imageResource =
                if (params.hasMedia) R.drawable.ic_btn_gallery_attached else R.drawable.ic_btn_gallery_unselected

            // Example: 3 images and no video leave the camera enabled with the attached icon; a
            // fourth image disables it and shows the pressed icon; any video disables it too.
            cameraIconView.isEnabled = params.videos.isEmpty() && params.images.size < 4
            cameraIconView.imageResource =
                when {
                    params.videos.isNotEmpty() -> R.drawable.ic_btn_photo_pressed
                    params.images.isEmpty() -> R.drawable.ic_btn_photo_unselected
                    params.images.size < 4 -> R.drawable.ic_btn_photo_attached
                    else -> R.drawable.ic_btn_photo_pressed
                }

            // Video can only be added while there is no media at all.
            videoIconView.isEnabled = !params.hasMedia
            videoIconView.imageResource =
                if (params.hasMedia) R.drawable.ic_btn_video_pressed else R.drawable.ic_btn_video_unselected
        }
        if (placeChanged) {
            geoIconView.imageResource =
                if (params.geoPlace == null) R.drawable.ic_btn_location_unselected else R.drawable.ic_btn_location_attached
        }
        if (marketChanged) {
            // The market icon stays visible only while the author has the owner flag and the draft
            // has no content.
            meMarketIconView.changeVisibility(params.authorHasOwnerFlag && !params.hasContent())
        }
    }

    /**
     * Fades the close and create buttons and rotates the arrow, each with 300 passed to
     * startWithConfigs. The first action disables the view; the second re-enables close only when
     * the panel is being closed, and create only when it is closed and sending is allowed. The
     * panel fragment is added in the arrow's first action when opening and removed in its second
     * when closing, so an arrow at 180 always has a panel behind it.
     */
    override fun setAuthorChangeEnabled(enabled: Boolean) {
        if (enabled) {
            hideInput()
        }
        val alpha = if (enabled) 0f else 1f
        val rotation = if (enabled) 180f else 0f
        closeButton.animate()
            .alpha(alpha)
            .startWithConfigs({ closeButton?.isEnabled = false }, { closeButton?.isEnabled = !enabled }, 300)
        createButton.animate()
            .alpha(alpha)
            .startWithConfigs({ createButton?.isEnabled = false }, { createButton?.isEnabled = !enabled && isSendEnabled() }, 300)
        arrowView.animate()
            .rotation(rotation).startWithConfigs({arrowView?.isEnabled = false; toolbarTitleView?.isEnabled = false; if (enabled) showAuthorsPanel() }, {arrowView?.isEnabled = true; toolbarTitleView?.isEnabled = true; if (!enabled) hideAuthorsPanel() }, 300)
    }

    /**
     * positive picks the dialog variant and what its callback opens: general settings, or the
     * magazine editor for the current author id and the stored profile id.
     */
    fun showConfirmDialog(positive: Boolean) {
        WidgetDialogs.showPrivacyErrorDialog(requireContext(), positive) {
            if (positive) {
                presenter.router.openGeneralSettings()
            } else {
                presenter.router.openEditMagazine(presenter.params.authorId, PrefUtils.getProfileIdOrEmpty())
            }
        }
    }

    /**
     * Any existing panel is removed in the same transaction that adds a new one, so the slot never
     * holds two panels and each opening gets a new instance.
     */
    private fun showAuthorsPanel() {
        val authorsFragment = getAuthorsFragment()
        if (authorsFragment != null) {
            childFragmentManager.beginTransaction().remove(authorsFragment)
                .add(R.id.authorsPanelLayout, AuthorsFragment()).commit()
        } else {
            childFragmentManager.beginTransaction()
                .add(R.id.authorsPanelLayout, AuthorsFragment()).commit()
        }
    }

    private fun hideAuthorsPanel() {
        val authorsFragment = getAuthorsFragment()
        if (authorsFragment != null) {
            childFragmentManager.beginTransaction().remove(authorsFragment).commit()
        }
    }

    override fun setInputText(displayName: String) {
        // The input lives inside a list item; if that item is not bound at the moment, the text is
        // not set.
        val inputEditText = recyclerView?.findViewById<View>(R.id.inputEditText) as? EditText
        if (inputEditText != null) {
            // The caret keeps its old end position, clamped to the new length: a caret at 12 with
            // an 8-character name lands at 8.
            val position = Math.min(displayName.length, inputEditText.selectionEnd);
            inputEditText.setText(displayName);
            inputEditText.setSelection(position);
        }
    }

    override fun openGallery() {
        // Posting the click defers it to the next main-loop pass; it then runs the gallery icon's
        // debounced chain, with its permission request, like a user tap.
        galleryIconView.post { galleryIconView?.performClick() }
    }

    private fun observeMessages() {
        val subject = createItemClickSubject()
        if (subject != null) {
            // The gallery chain hides the keyboard, requests both storage permissions, and
            // continues only when they are granted; it then notifies the presenter and emits id
            // 1309. The geo and market chains below emit 1310 and 1311 with no permission step.
            galleryIconView.debounceClicks()
                .doOnNext { hideInput() }
                .flatMap {
                    permissionRequester.request(
                        "android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_EXTERNAL_STORAGE"
                    )
                }
                .filter { it }
                .doOnNext { presenter.onGalleryClick() }
                .map { ItemClick(Unit, 1309) }
                .subscribe(subject)
            geoIconView.debounceClicks()
                .doOnNext {
                    hideInput()
                    presenter.onPlaceClick()
                }
                .map { ItemClick(Unit, 1310) }
                .subscribe(subject)
            meMarketIconView.debounceClicks()
                .doOnNext {
                    hideInput()
                    presenter.onMarketClick()
                }
                .map { ItemClick(Unit, 1311) }
                .subscribe(subject)
        }
        // Closing notifies the presenter and then takes the same path as a collapsed sheet,
        // presenter.onBackPressed.
        closeButton.setOnClickListener {
            presenter.onCloseClick()
            onSheetHidden()
        }
        cameraIconView.setDebounceClickListener {
            hideInput()
            presenter.onAddPhotoClick()
            // A camera photo becomes a type-1 Media, added with immediate = false, so the
            // presenter is told it came from the camera.
            ImageUtils.pickImageAndAccept(this, presenter.domainRepository, presenter.galleryTarget, Consumer<FileData> { data ->
                val path = data.file.path
                val media = Media(path = path, type = 1)
                addMedia(media, immediate = false)
            })
        }
        videoIconView.setDebounceClickListener {
            hideInput()
            presenter.onAddVideoClick()
            // A captured video becomes a type-3 Media and is passed to the trim step with
            // forceTrim = true; gallery and list additions pass false.
            VideoUtils.captureFromCamera(this, Consumer<Uri> { uri ->
                val path = uri.path
                if (path != null) {
                    val media = Media(path = path, type = 3)
                    addMedia(media, true, immediate = false)
                }
            })
        }
    }

    /**
     * These two overrides are empty, so calls that reach them perform no recycler setup or adapter
     * binding here.
     */
    override fun setupRecyclerView(recyclerView: RecyclerView) {
    }

    override fun bindAdapter(adapter: CreatePostAdapter) {
    }

    /**
     * Id 1401 must carry a single Media, or the cast throws; it is added with immediate = true, so
     * the presenter counts it as a gallery addition. Every other id goes to the base class.
     */
    override fun onItemClick(pair: ItemClick): Boolean {
        when (pair.id) {
            1401 -> {
                val media = pair.param as Media
                addMedia(media, immediate = true)
                return true
            }
        }
        return super.onItemClick(pair)
    }

    private fun addMedia(media: Media, forceTrim: Boolean = false, fromGallery: Boolean = false, immediate: Boolean) {
        addMediaItems(listOf(media), forceTrim, fromGallery, immediate)
    }

    /**
     * Videos and photos are split; media of any other kind is dropped. Each video is trimmed
     * asynchronously, and every trimmed result is sent on its own as a one-item list with a new
     * Media carrying the trimmed path, the duration divided by 1000 and the aspect ratio. Request
     * ids depend on fromGallery, while the presenter callback depends on immediate: an item from
     * id 1401 (immediate true, fromGallery false) goes out as 1300, yet the presenter hears
     * onPhotoAddedFromGallery.
     */
    private fun addMediaItems(mediaList: List<Media>, forceTrim: Boolean = false, fromGallery: Boolean = false, immediate: Boolean) {
        val videos = mediaList.filter { it.isVideo }
        val videoRequest = if (fromGallery) 1305 else 1303
        for (media in videos) {
            VideoUtils.trimVideo(this, media.uri, forceTrim, Consumer<Uri> { uri ->
                if (uri != null) {
                    val path = uri.path
                    if (path != null) {
                        val ratio = VideoUtils.getAspectRatio(requireContext(), uri)
                        val duration = uri.getVideoDuration() / 1000
                        val trimmed = Media(type = 3, path = path, duration = duration, ratio = ratio)
                        createItemClickSubject()?.onNext(ItemClick(listOf(trimmed), videoRequest))
                        if (immediate) presenter.onVideoAddedFromGallery() else presenter.onVideoAddedFromCamera()
                    }
                }
            })
        }
        val photos = mediaList.filter { it.isPhoto }
        val photoRequest = if (fromGallery) 1302 else 1300
        // Photos longer than 10485760 bytes are dropped with a single TOO_LARGE error; for
        // example, 3 photos with one too large send a list of 2 and report the error once.
        val validPhotos = photos.filter { it.file.length() <= 10485760L }
        if (validPhotos.size != photos.size) {
            onError(ErrorCode.TOO_LARGE)
        }
        if (validPhotos.isNotEmpty()) {
            createItemClickSubject()?.onNext(ItemClick(validPhotos, photoRequest))
            if (immediate) presenter.onPhotoAddedFromGallery() else presenter.onPhotoAddedFromCamera()
        }
    }

    /**
     * The keyboard is hidden before the base class shows the error.
     */
    override fun onError(errorCode: NetworkException) {
        hideInput()
        super.onError(errorCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled results and results without data go straight to the base class.
        if (resultCode != Activity.RESULT_OK || data == null) {
            super.onActivityResult(requestCode, resultCode, data)
            return
        }
        when (requestCode) {
            613 -> {
                // The casts throw if the extra is missing or of another type; the whole gallery
                // selection goes through addMediaItems as both fromGallery and immediate.
                val params = data.getSerializableExtra("key_gallery_selection") as GalleryParams
                addMediaItems(params.media, fromGallery = true, immediate = true)
            }
            666 -> {
                val place = data.getSerializableExtra("selected_geo_place") as GeoPlace
                createItemClickSubject()?.onNext(ItemClick(place, 1306))
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Throws if the arguments are missing or if the stored value is not a CreatePostOpenParams.
     */
    private fun getOpenParams() = arguments!!.get("arg_open_params") as CreatePostOpenParams

    override fun onDestroyView() {
        // Pending animations from setAuthorChangeEnabled are cancelled with the view; the observer
        // is then detached and the navigation bar shown again, undoing onViewCreated and onResume.
        closeButton?.animate()?.cancel()
        createButton?.animate()?.cancel()
        arrowView?.animate()?.cancel()

        keyboardHeightObserver?.detach()
        showBottomNavigationBar(true, false)
        super.onDestroyView()
    }

    override fun onDestroy() {
        keyboardHeightObserver = null
        // Both are set to null with the fragment, and edited media files on storage are deleted.
        textSubject = null
        StorageUtils.deleteEditedMedia(requireContext())
        super.onDestroy()
    }

    /**
     * Locks the screen with postingLock, hides the keyboard and expands the sheet with a posting
     * status and a spinner. The sheet's close button only collapses the sheet, and the collapse
     * callback then runs onSheetHidden.
     */
    override fun showPostingProgress() {
        hideInput()
        setSoftInputHiddenPan()
        postingLock.show()
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
        bottomSheetLayout.findViewById<SafeTextView>(R.id.statusTextView).text = LocaleUtils.getString(R.string.post_posting)
        bottomSheetLayout.findViewById<SafeTextView>(R.id.viewButton).invisible()
        bottomSheetLayout.findViewById<ProgressWheel>(R.id.loadingView).show()
        bottomSheetLayout.findViewById<MeButtonOld>(R.id.bottomSheetCloseButton).setDebounceClickListener {
            bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
        }
    }

    override fun hidePostingProgress() {
        postingLock.hide()
        // When the sheet was expanded, this collapse also fires onSheetHidden through the sheet
        // callback.
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    /**
     * The sheet stays expanded and swaps the spinner for a view button, which leaves the screen
     * through onSheetHidden and then opens the post viewer for the given post.
     */
    override fun showPost(post: Post, isNew: Boolean) {
        val hintId = if (isNew) R.string.post_posted_success else R.string.success_update_post
        miniGalleryConstraintLayout.hide()
        bottomSheetLayout.findViewById<SafeTextView>(R.id.statusTextView).text = LocaleUtils.getString(hintId)
        bottomSheetLayout.findViewById<SafeTextView>(R.id.viewButton).show()
        bottomSheetLayout.findViewById<ProgressWheel>(R.id.loadingView).invisible()
        bottomSheetLayout.findViewById<SafeTextView>(R.id.viewButton).setDebounceClickListener {
            onSheetHidden()
            presenter.router.navigateTo("tag_screen_post_viewer", OpenPostViewerParams.createParams(post))
        }
    }

    override fun updateBottomLayout() {
        val hasKeyboard = hasKeyboardHeight()
        // With a keyboard and media present, the window switches to resize mode. With a
        // keyboard and no media, it stays in pan mode and the bottom bar is padded by the
        // keyboard height. With no keyboard, the padding returns to 0.
        if (hasKeyboard && presenter.params.hasMedia) {
            setSoftInputResize()
        } else if (hasKeyboard) {
            setSoftInputHiddenPan()
            bottomLayout.setPadding(0, 0, 0, keyboardHeight)
        } else {
            setSoftInputHiddenPan()
            bottomLayout.setPadding(0, 0, 0, 0)
        }
        // The mini gallery slot is shown only when there is no keyboard and the draft has no
        // content; any keyboard height hides it.
        val visible = hasKeyboard || presenter.params.hasContent()
        miniGalleryFragmentLayout.changeVisibility(!hasKeyboard && !visible)
    }

    /**
     * Scrolls only when the geo item changes: when a place appears the list scrolls to the last
     * position, when it disappears it scrolls to the top, and when it is replaced by an unequal
     * one it scrolls to the last position again. A scroll to the last position only happens when
     * newList holds a geo item, so last is never negative there.
     */
    override fun onDataPrepared(newList: List<Entity>) {
        val oldPlace = adapter?.items?.filterIsInstance<CreatePostGeoItem>()?.lastOrNull()
        val newPlace = newList.filterIsInstance<CreatePostGeoItem>().lastOrNull()
        val last = newList.size - 1
        if (oldPlace == null && newPlace != null) {
            recyclerView?.smoothScrollToPosition(last)
        } else if (oldPlace != null && newPlace == null) {
            recyclerView?.smoothScrollToPosition(0)
        } else if (newPlace != oldPlace) {
            recyclerView?.smoothScrollToPosition(last)
        }
    }

    override fun setGalleryVisible(visible: Boolean) {
        // This sets visibility directly; the next updateBottomLayout can override it.
        miniGalleryFragmentLayout.changeVisibility(visible)
    }

    // The base class's keyboard hiding.
    private fun hideInput() = super.hideKeyboard()

    // The sheet (posting progress, then the result) goes away with the screen.
    private fun onSheetHidden() = presenter.onBackPressed()

    // Clicks go to the list's click subject, which the presenter observes.
    private fun createItemClickSubject() = itemClickSubject
}
