/*
 * Presenter for the create or edit post screen. It keeps two snapshots of the post:
 * `originalParams`, filled from the loaded post or the open params, and `createParams`, which
 * every user action replaces with an edited copy. Each replacement goes through
 * `updateCreateParams`, which redraws the view and decides whether sending is allowed.
 * `submitPost` turns the current params into a create or update request, then saves the chosen
 * place, then reports the result. Analytics places are set when the view attaches and swapped back
 * when it detaches.
 */
package app.allabout.me.presentation.ui.fragments.create_post

import aam.allabout.me.presentation.mvp.base.MvpListPresenter
import aam.allabout.me.presentation.ui.fragments.create_post.adapter.item.CreatePostGeoItem
import aam.allabout.me.presentation.ui.fragments.create_post.adapter.item.CreatePostImageItem
import aam.allabout.me.presentation.ui.fragments.create_post.adapter.item.CreatePostInputItem
import aam.allabout.me.presentation.ui.fragments.create_post.adapter.item.CreatePostVideoItem
import aam.allabout.me.presentation.ui.fragments.create_post.authors.adapter.author.CreatePostAuthor
import aam.allabout.me.presentation.ui.fragments.gallery.model.GalleryParamsFactory
import aam.allabout.me.util.TagUtils
import all.me.app.analytics.place.params.PostType
import all.me.app.domain.usecase.geo.SaveGeoPlace
import all.me.app.domain.usecase.posts.GetPostUseCase
import all.me.app.domain.usecase.posts.v2.CreateOrUpdatePostRequestParams
import all.me.app.domain.usecase.posts.v2.CreateOrUpdatePostUseCase
import all.me.app.model.Media
import all.me.app.model.geo.GeoPlace
import all.me.app.model.post.Post
import all.me.app.model.product.ProductPlacementParams
import all.me.app.net.error.ErrorCode
import all.me.app.net.model.reference.UploadImageInfo
import all.me.app.net.model.uploadvideo.UploadVideoInfo
import all.me.app.ui.widgets.imageview.transformation.MeRoundedCorners
import all.me.app.utils.PrefUtils
import all.me.core.ad.Entity
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.utils.getEnErrorMessage
import all.me.core.utils.SchedulerProvider
import all.me.app.model.path
import all.me.app.model.ratio
import all.me.app.model.duration
import all.me.app.model.isPathValid
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.orhanobut.logger.Logger
import io.reactivex.Observable

class CreatePostPresenter(
    private val loadPostUseCase: GetPostUseCase,
    private val createOrUpdatePostUseCase: CreateOrUpdatePostUseCase,
    private val saveLastConsumedPlaceUseCase: SaveGeoPlace
) : MvpListPresenter<CreatePostContract.CreatePostView>(), CreatePostContract.CreatePostPresenter {

    companion object {
        /**
         * Bundle keys under which `onSaveState` stores both parameter snapshots and
         * `onRestoreState` reads them back.
         */
        private const val KEY_ORIGINAL_PARAMS = "key_original_open_params"
        private const val KEY_CREATE_PARAMS = "key_create_params"
    }

    override val logTag: String = "CreatePostPresenter"

    override fun getViewType(): Int
        = 1

    /**
     * Lateinit, so it must be assigned before `attachView`; `initOriginalParams` reads it there
     * and would throw otherwise.
     */
    override lateinit var openParams: CreatePostOpenParams
    private var originalParams: CreatePostUiParams = CreatePostUiParams.empty() //params of entity, from open params, may change in lifecycle
    private var createParams: CreatePostUiParams = CreatePostUiParams.empty()   //creating params, edit by user

    /**
     * No-op because the list is built from `params` by `buildAdapterItems`, not loaded in pages.
     */
    override fun loadData(skip: Int, refresh: Boolean, limit: Int, showLoading: Boolean) {}

    fun isPagingEnabled(): Boolean {
        return false
    }

    override val params: CreatePostUiParams
        get() = createParams

    /**
     * Single entry point for changing the edited params. The three flags tell the view whether the
     * media count, the place, or the owner flag or content presence changed. For example, a loaded
     * post copied unchanged equals `originalParams`, so send stays disabled until the user edits
     * something.
     */
    fun updateCreateParams(value: CreatePostUiParams) {
        val oldParams = createParams
        createParams = value
        view?.showParams(
            value,
            oldParams.images.size != value.images.size || oldParams.videos.size != value.videos.size,
            oldParams.geoPlace != value.geoPlace,
            oldParams.authorHasOwnerFlag != value.authorHasOwnerFlag || oldParams.hasContent() != value.hasContent()
        )
        // The bottom layout is refreshed only when content presence flips, such as when the first
        // character or first image is added.
        if (oldParams.hasContent() != value.hasContent()) {
            view?.updateBottomLayout()
        }
        view?.showAuthorName(value.authorAtSignName)
        view?.showItems(buildAdapterItems())
        view?.setSendEnabled(value != originalParams && value.hasContent())
    }

    override val galleryTarget: GalleryParamsFactory.Target
        get() = if (params.isAuthorCollectionValid()) {
            GalleryParamsFactory.Target.POST_CREATE_MAGAZINE
        } else {
            GalleryParamsFactory.Target.POST_CREATE_USER
        }

    override fun attachView(view: CreatePostContract.CreatePostView) {
        super.attachView(view)
        // Runs before the subscriptions so the first params are in place before any text or click
        // event arrives.
        initOriginalParams()
        addDisposable(
            view.observeTextInput()
                .filter { validateTextLength(it) }
                .doOnNext { handleAction(1308, it) }
                .subscribe({ }, { error ->
                    analytics.trackAddPostError(error.getEnErrorMessage())
                    Logger.e(error, "$logTag.textChangeError")
                })
        )
        addDisposable(
            view.observeClicks()
                .subscribe({ submitPost() }, { error ->
                    analytics.trackAddPostError(error.getEnErrorMessage())
                    Logger.e(error, "$logTag.crateButtonClickError")
                })
        )
        trackScreenOpen()
    }

    private fun initOriginalParams() {
        // Runs only while the original snapshot is still empty, so a snapshot that is already
        // filled, for example by `onRestoreState`, is not rebuilt.
        if (originalParams == CreatePostUiParams.empty()) {
            // Editing: the post is loaded asynchronously and delivered on the UI thread, and both
            // snapshots are set only when it arrives. If the load fails, the snapshots stay empty
            // and only the error is logged and tracked.
            openParams.postId?.let { postId ->
                addDisposable(
                    loadPostUseCase.execute(postId)
                        .observeOn(SchedulerProvider.ui())
                        .subscribe({ post ->
                            originalParams = CreatePostUiParams(post)
                            updateCreateParams(originalParams.copy())
                        }, { error ->
                            analytics.trackAddPostError(error.getEnErrorMessage())
                            Logger.e(error, "$logTag.initializeOriginalParams, post not in db, postId=$postId")
                        })
                )
            } ?: run {
                // New post: the snapshot is built at once from the author fields of the open
                // params.
                originalParams = CreatePostUiParams(
                    openParams.authorId,
                    openParams.authorAtSignName,
                    openParams.authorHasOwnerFlag,
                    openParams.authorIsPrivate,
                    openParams.authorCollection,
                    openParams.postId
                )
                updateCreateParams(originalParams.copy())
                if (openParams.canChangeAuthor) {
                    view?.setAuthorChangeEnabled(true)
                }
                // The view's openGallery() is a posted click on the gallery icon.
                if (openParams.openGallery) view?.openGallery()
            }
        }
    }

    override fun onItemClick(itemClick: ItemClick) {
        super.onItemClick(itemClick)
        when (itemClick.id) {
            1309 -> openGallery()
            // Casts the view to `Fragment`, so the view must be a Fragment here.
            1310 -> mvpDelegate.openLocations(view as Fragment)
            1311 -> onShowcaseClick()
            else -> handleAction(itemClick.id, itemClick.param)
        }
    }

    private fun handleAction(action: Int, data: Any?) {
        @Suppress("UNCHECKED_CAST")
        fun Any.asMediaList(): List<Media> = this as List<Media>

        when (action) {
            1312 -> {
                // Switches the author while keeping the media, text and place already entered.
                val author = data as CreatePostAuthor
                updateCreateParams(
                    params.copy(author.id, author.atSignName, author.isPrivate, author.isClosed, author.type)
                )
            }
            // 1300 and 1303 append media, 1301 and 1304 remove the item at the index given as
            // data, and 1302 and 1305 replace the whole list. The `!!` throws if data is null.
            1300 -> updateCreateParams(params.copy(images = params.images + data!!.asMediaList()))
            1301 -> updateCreateParams(
                params.copy(images = params.images.filterIndexed { index, _: Media -> index != data as Int })
            )
            1302 -> updateCreateParams(params.copy(images = data!!.asMediaList()))
            1303 -> updateCreateParams(params.copy(videos = params.videos + data!!.asMediaList()))
            1304 -> updateCreateParams(
                params.copy(videos = params.videos.filterIndexed { index, _: Media -> index != data as Int })
            )
            1305 -> updateCreateParams(params.copy(videos = data!!.asMediaList()))
            1306 -> updateCreateParams(params.copy(geoPlace = data as GeoPlace))
            1307 -> updateCreateParams(params.copy(geoPlace = null))
            1308 -> updateCreateParams(params.copy(text = data as String))
        }
    }

    override fun onBackPressed() {
        mvpDelegate.goBack()
    }

    override fun onCloseClick() {
        // Picks the cancel event by whether the snapshot has a post id.
        if (params.isNewPost()) analytics.trackCancelAddPost() else analytics.trackCancelEditPost()
    }

    override fun onGalleryClick() {
        analytics.trackAddPostFromGallery()
    }

    override fun onAddPhotoClick() {
        analytics.trackAddPostFromPhotoCamera()
    }

    override fun onAddVideoClick() {
        analytics.trackAddPostFromVideoCamera()
    }

    override fun onPlaceClick() {
        analytics.trackAddPostFromLocation()
    }

    override fun onMarketClick() {
        analytics.trackAddPostFromItem()
    }

    override fun onPhotoAddedFromGallery() {
        analytics.trackAddPhotoFromGallery()
    }

    override fun onPhotoAddedFromCamera() {
        analytics.trackAddPhotoFromCamera()
    }

    override fun onVideoAddedFromGallery() {
        analytics.trackAddVideoFromGallery()
    }

    override fun onVideoAddedFromCamera() {
        analytics.trackAddVideoFromCamera()
    }

    override fun openNotificationSubscribers() {
        mvpDelegate.openNotificationSubscribers()
    }

    override fun onRestoreState(savedInstanceState: Bundle) {
        super.onRestoreState(savedInstanceState)
        // Throws if either key is missing, since a missing value cannot be cast to the non-null
        // type. The restored edit params then pass through `updateCreateParams`, so the view is
        // redrawn if attached.
        originalParams =
            savedInstanceState.getSerializable(KEY_ORIGINAL_PARAMS) as CreatePostUiParams
        updateCreateParams(savedInstanceState.getSerializable(KEY_CREATE_PARAMS) as CreatePostUiParams)
    }

    override fun onSaveState(outState: Bundle) {
        super.onSaveState(outState)
        outState.putSerializable(KEY_ORIGINAL_PARAMS, originalParams)
        outState.putSerializable(KEY_CREATE_PARAMS, params)
    }

    override fun detachView() {
        super.detachView()
        // swap the current and previous analytics places
        val currentPlace = tracker.getCurrentPlace()
        // This puts the place that was current before `trackScreenOpen` back as current, and
        // leaves this screen's place as the previous one.
        tracker.setCurrentPlace(tracker.getPreviousPlace())
        tracker.setPreviousPlace(currentPlace)
    }

    fun onScrolled(
        firstVisiblePosition: Int,
        isFirstVisible: Boolean,
        lastVisiblePosition: Int,
        isLastVisible: Boolean
    ) {
    }

    private fun trackScreenOpen() {
        val screen = mvpDelegate.tag
        val postType: PostType
        // A valid author collection means a magazine post, tracked as `ARTICLE`; otherwise a user
        // post, tracked as `POST`.
        if (params.isAuthorCollectionValid()) {
            analytics.trackAddMagazinePostPrepare()
            postType = PostType.ARTICLE
        } else {
            analytics.trackAddUserPostPrepare()
            postType = PostType.POST
        }
        val appPlace = placeAnalytics.determineAppPlace(
            screen,
            postType = postType
        )
        tracker.setCurrentPlace(appPlace)
    }

    private fun reportEditChanges() {
        // Only edits are reported.
        if (params.isNewPost()) {
            return
        }
        val photosChanged: Boolean = params.images != originalParams.images
        val textChanged: Boolean = params.text != originalParams.text
        val placeChanged: Boolean = params.geoPlace != originalParams.geoPlace
        val videosChanged: Boolean = params.videos != originalParams.videos
        var tagsChanged = false
        // Tags are compared only when the text changed, since tags come from the text.
        if (textChanged) {
            val tags: List<String> = TagUtils.extractTags(params.text)
            val originalTags: List<String> = TagUtils.extractTags(originalParams.text)
            if (!TagUtils.containSameItems(tags, originalTags)) {
                tagsChanged = true
            }
        }
        // Each metric is null when its part did not change. For example, if only the text goes
        // from blank to "hi #a", then `textLength` is 5, `fromEmptyText` is true, and the photo,
        // video and place values are null.
        val photosCount = if (photosChanged) params.images.size else null
        val textLength = if (textChanged) params.text.length else null

        val placeName = if (placeChanged) {
            // A removed place is reported as an empty name, not null, so it stays distinct from an
            // unchanged place.
            params.geoPlace?.placeName ?: ""
        } else null

        val fromEmptyText: Boolean? = if (textChanged) originalParams.text.isBlank() else null
        val videosCount = if (videosChanged) params.videos.size else null
        val tagsCount = if (tagsChanged) TagUtils.countTags(params.text) else null
        analytics.trackEditPost(
            photosCount,
            videosCount,
            fromEmptyText,
            textLength,
            tagsCount,
            placeName
        )
    }

    private fun buildAdapterItems(): List<Entity> {
        val params = params
        val items: MutableList<Entity> = mutableListOf()
        // Items are added in a fixed order: the text input, each image, only the first video, then
        // the place if it has a name.
        items.add(CreatePostInputItem(params.text, params.authorAtSignName))
        val radius = if (params.images.size == 1) Float.MIN_VALUE else 1.0f
        // Layout values for image counts: 0 or 4 images give columns 3 and span 2; 1 gives 6 and
        // 1; 2 gives 3 and 2; 3 gives 2 and 3; 5 gives 1 and 6.
        val columnsCount = if (params.images.size == 0 || params.images.size == 4) 3 else 6 / params.images.size
        val span = 6 / columnsCount
        params.images.forEachIndexed { index: Int, image: Media ->
            val cornerType = if (params.images.size == 1) {
                null
            } else {
                // With 3 images (span 3), index 0 gets RIGHT, index 1 gets ALL and index 2 gets
                // LEFT. A single image gets no corner type.
                when {
                    index % span == 0 -> MeRoundedCorners.CornerType.RIGHT
                    index % span == span - 1 -> MeRoundedCorners.CornerType.LEFT
                    else -> MeRoundedCorners.CornerType.ALL
                }
            }
            items.add(CreatePostImageItem(image.path, radius, cornerType, columnsCount))
        }
        params.videos.firstOrNull()?.let { video ->
            items.add(
                CreatePostVideoItem(
                    video.path,
                    video.ratio,
                    video.duration,
                    video.getCover()
                )
            )
        }
        params.geoPlace?.let { geo: GeoPlace ->
            geo.placeName?.let { name ->
                items.add(CreatePostGeoItem(name))
            }
        }
        return items
    }

    private fun validateTextLength(text: String): Boolean {
        // The limit is 10 * 1024 = 10240 characters. Longer text raises the error and is cut back
        // to its first 10240 characters in the view.
        if (text.length > 10 * 1024) {
            onError(ErrorCode.POST_TEXT_TOO_LONG_V2)
            view?.setInputText(text.substring(0, 10 * 1024))
            return false
        }
        return true
    }

    private fun submitPost() {
        // The `!!` requires an attached view. Progress is hidden only on the error path; the
        // success path leaves it to the view's `showPost`.
        view!!.showPostingProgress()
        val authorId: String = params.authorId
        val authorName: String = params.authorCollection
        val postId = params.postId
        // Text that is blank after trimming is sent as null.
        val text: String? = params.text?.trim()?.let { if (it.isEmpty()) null else it }
        val coordinates = params.geoPlace?.getLatLngPair()
        val placeId = params.geoPlace?.placeId
        // Media already on the server (an http path) is sent by its id key; local media by its path, to be uploaded.
        val images: List<UploadImageInfo> = params.images.map { img: Media ->
            UploadImageInfo(
                if (img.isPathValid) img.getKey() else img.path,
                "post",
                null,
                null
            )
        }
        val videos: List<UploadVideoInfo> = params.videos.map { video: Media ->
            UploadVideoInfo(
                if (video.isPathValid) video.getKey() else video.path
            )
        }
        val request = CreateOrUpdatePostRequestParams(
            authorId, authorName, postId, text, coordinates, placeId, images, videos
        )
        val createOrUpdate = createOrUpdatePostUseCase.execute(request)
        // The create or update result is passed through unchanged. When a place is set, it is
        // first saved as the last used place, and a failure there goes to `onCreatePostError` even
        // though the post itself was already sent.
        val remember = createOrUpdate.flatMap { pair: Pair<Post?, Boolean> ->
            params.geoPlace?.let { geo: GeoPlace ->
                saveLastConsumedPlaceUseCase.execute(geo)
                    .map { pair }
            } ?: Observable.just(pair)
        }
        addDisposable(
            remember.subscribe(::onCreatePostNext, ::onCreatePostError)
        )
    }

    private fun onCreatePostNext(pair: Pair<Post?, Boolean>) {
        // This reads the current params, which still hold the edits that were just sent.
        if (!params.isNewPost()) {
            reportEditChanges()
        }
        val post: Post? = pair.first
        val sent: Boolean = pair.second
        // The flag in the pair tells whether the post was sent. A sent result with a null post
        // shows nothing. An unsent new post gets the sealed error, while an unsent edit produces
        // no message.
        if (sent) {
            if (post != null) {
                view!!.showPost(post, params.isNewPost())
            }
        } else {
            if (params.isNewPost()) {
                onError(ErrorCode.POST_SEALED)
            }
        }
    }

    private fun onCreatePostError(error: Throwable) {
        Logger.e(error, "$logTag.onCreatePostError")
        analytics.trackAddPostError(error.getEnErrorMessage())
        // Error text is resolved by the shared named-error handling before progress is hidden, so
        // the user can retry.
        handleNamedError(error, "CreatePost")
        view!!.hidePostingProgress()
    }

    private fun openGallery() {
        // `union` merges images then videos into a set, which drops duplicates and keeps
        // first-seen order. The local `params` declared next shadows the property from then on.
        val mediaUrls: MutableList<Media> = (params.images union params.videos).toMutableList()
        val params = if (params.isAuthorCollectionValid()) {
            GalleryParamsFactory.createParams(GalleryParamsFactory.Target.POST_CREATE_MAGAZINE)
        } else {
            GalleryParamsFactory.createParams(GalleryParamsFactory.Target.POST_CREATE_USER)
        }
        params.selectedMedia(mediaUrls)
        mvpDelegate.openGallery(view as Fragment, params)
    }

    private fun onShowcaseClick() {
        val params = params
        if (params.images.isNotEmpty()) {
            // With images already chosen, this only toggles the gallery, which stays hidden for
            // magazine posts. Without images, it opens the showcase screen for this author and
            // collection.
            view?.setGalleryVisible(!params.isAuthorCollectionValid())
        } else {
            mvpDelegate.openTaggedScreen(
                "tag_screen_showcase_category",
                Triple(null, ProductPlacementParams(params.authorId, params.authorCollection), false)
            )
        }
    }

}
