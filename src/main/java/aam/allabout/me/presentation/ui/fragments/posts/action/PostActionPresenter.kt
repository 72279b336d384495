/*
 * Turns taps on post items and post action menus into navigation, dialogs and RxJava requests to
 * like, save, remove, delete or report a post, or to reuse its photo as the avatar or cover. Each
 * request goes to the user or the magazine variant of a use case, depending on whether the
 * relevant author belongs to the users or the magazines collection. Results come back through
 * shared callbacks that refresh the post in the view, report a deletion, or map errors to error
 * codes. The finishAfterAction flag, set through setActive, decides whether results update the
 * view or close the screen after a deletion.
 */
package aam.allabout.me.presentation.ui.fragments.posts.action

import aam.allabout.me.presentation.mvp.base.KoinMvpPresenter
import app.allabout.me.presentation.ui.fragments.create_post.CreatePostOpenParams
import aam.allabout.me.presentation.ui.fragments.gallery.model.GalleryParamsFactory
import aam.allabout.me.presentation.ui.fragments.posts.container.ref.PostRef
import aam.allabout.me.presentation.ui.fragments.posts.viewer.OpenPostViewerParams
import aam.allabout.me.util.ImageUtils
import aam.allabout.me.util.AppUtils.magazineParamsFromPost
import aam.allabout.me.util.AppUtils.profileParams
import all.me.app.domain.usecase.ads.TrackAdButtonUseCase
import all.me.app.domain.usecase.ads.UserItemParams
import all.me.app.domain.usecase.complaint.ComplainUseCase
import all.me.app.domain.usecase.posts.connect.ConnectMagazinePostUseCase
import all.me.app.domain.usecase.posts.connect.ConnectPostResult
import all.me.app.domain.usecase.posts.connect.ConnectUserPostUseCase
import all.me.app.domain.usecase.posts.connect.DeleteMagazinePostUseCase
import all.me.app.domain.usecase.posts.connect.DeleteUserPostUseCase
import all.me.app.domain.usecase.posts.like.LikeMagazinePostUseCase
import all.me.app.domain.usecase.posts.like.LikePostUseCase
import all.me.app.domain.usecase.posts.like.LikeUserPostUseCase
import all.me.app.domain.usecase.user.GetCurrentUserUseCase
import all.me.app.domain.usecase.user.UpdateUserProfileUseCase
import all.me.app.model.Author
import all.me.app.model.post.Post
import all.me.app.model.utils.PostConnectAction
import all.me.app.model.utils.PostConnectParams
import all.me.app.model.utils.connectParamsForConnect
import all.me.app.model.utils.connectParamsForDelete
import all.me.app.model.utils.connectParamsForDisconnect
import all.me.app.model.utils.getOriginAuthor
import all.me.app.model.utils.hasOwnerFlag
import all.me.app.model.utils.isRepost
import all.me.app.model.utils.isMagazinesCollection
import all.me.app.model.utils.isUsersCollection
import all.me.app.model.utils.isOwner
import all.me.app.model.utils.closed
import all.me.app.net.error.ErrorCode
import all.me.app.net.error.ErrorMapper
import all.me.app.ui.widgets.uibox.UiBoxActionType
import all.me.app.utils.PrefUtils
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.widgets.bottom_navigation.BottomNavigationController
import all.me.core.ui.widgets.uibox.UiBoxItem
import androidx.fragment.app.Fragment
import com.orhanobut.logger.Logger
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import all.me.core.utils.SchedulerProvider
import org.koin.core.get

/**
 * Receives one use case per request kind. The like, connect and delete requests each come in a
 * user-collection and a magazine-collection variant.
 */
class PostActionPresenter(
    private val likeUserPostUseCase: LikeUserPostUseCase,
    private val connectUserPostUseCase: ConnectUserPostUseCase,
    private val deleteUserPostUseCase: DeleteUserPostUseCase,
    private val likeMagazinePostUseCase: LikeMagazinePostUseCase,
    private val connectMagazinePostUseCase: ConnectMagazinePostUseCase,
    private val deleteMagazinePostUseCase: DeleteMagazinePostUseCase,
    private val complainUseCase: ComplainUseCase,
    private val trackAdButtonUseCase: TrackAdButtonUseCase,
    private val loadMyUserUseCase: GetCurrentUserUseCase,
    private val saveProfileUseCase: UpdateUserProfileUseCase

) : KoinMvpPresenter<PostAction.PostActionView>(), PostAction.PostActionPresenter {

    /**
     * Holds the latest like subscription. A new like or unlike disposes the previous one before it
     * starts, so only one like request is active at a time.
     */
    private var likeDisposable: Disposable? = null
    /**
     * Plays the same role for save and remove requests. Delete requests are not tracked here, so a
     * later request does not cancel them.
     */
    private var connectDisposable: Disposable? = null

    /**
     * When true, a completed deletion navigates back and refreshed posts are not pushed to the
     * view. When false, the view shows the updated post or a POST_WAS_DELETED message.
     */
    var finishAfterAction: Boolean = false
        private set

    /**
     * Only writes finishAfterAction. The value is read when results arrive, so it also affects
     * requests that are already in flight.
     */
    override fun setActive(active: Boolean) {
        this.finishAfterAction = active
    }

    override fun isHostActivity(): Boolean {
        return false
    }

    /**
     * Dispatches on the numeric item id. The param has a different type for each id (String, Post
     * or Pair) and is cast without a check, so a mismatched param throws ClassCastException.
     * Unknown ids are ignored.
     */
    override fun onItemClick(itemClick: ItemClick) {
        val param = itemClick.param
        when (itemClick.id) {
            // open a link
            0 -> {
                view?.openLink(param as String)
            }
            // open post
            1200 -> {
                val post = (param as Post)
                // A post whose isLiked flag is set is treated as gone: POST_NOT_FOUND is reported
                // and the viewer is not opened. likePost and connectToPost apply the same check.
                if (post.isLiked) {
                    onError(ErrorCode.POST_NOT_FOUND)
                    Logger.d("PostActionPresenter.onItemClick post is deleted")
                } else {
                    // highlighted = true is the only difference from id 1206, which opens the
                    // viewer with the factory's defaults.
                    val params = OpenPostViewerParams.FACTORY.createParams(post, highlighted = true)
                    mvpDelegate.openScreen(
                        PATH_POST_VIEWER, params
                    )
                }
            }
            // like
            1201 -> {
                likePost((param as Post), true)
            }
            // unlike
            1202 -> {
                likePost(param as Post, false)
            }
            // connect
            1203 -> {
                // Saving runs at once, while disconnect and delete below go through
                // connectToPostWithModal, which may ask for confirmation first.
                connectToPost((param as Post).connectParamsForConnect())
            }
            // disconnect
            1204 -> {
                connectToPostWithModal((param as Post).connectParamsForDisconnect())
            }
            // delete
            1205 -> {
                connectToPostWithModal((param as Post).connectParamsForDelete())
            }
            // open post with default viewer params
            1206 -> {
                val post = (param as Post)
                if (post.isLiked) {
                    onError(ErrorCode.POST_NOT_FOUND)
                    Logger.d("PostActionPresenter.onItemClick.openPost: post is deleted")
                } else {
                    val params = OpenPostViewerParams.FACTORY.createParams(post)
                    mvpDelegate.openScreen(
                        PATH_POST_VIEWER, params
                    )
                }
            }
            // open comments
            1208, 1209 -> {
                // Unlike ids 1200 and 1206, no isLiked check runs before the comments open.
                val params = OpenPostViewerParams.FACTORY.createParams(param as Post, true)
                mvpDelegate.openScreen(
                    PATH_POST_VIEWER, params
                )
            }
            // nearby events
            1210 -> {
                // The post's geoPlace is forwarded unchanged as the screen params.
                mvpDelegate.openScreen(PATH_NEARBY_EVENTS, (param as Post).geoPlace)
            }

            // open a screen given as (path, params)
            1211 -> {
                (param as Pair<String, Any?>)
                val path = param.first
                val params = param.second

                // An ErrorCode in the params slot stops navigation. Whatever code it holds, the
                // user sees POST_HAS_ACTIVE_AC.
                if (params is ErrorCode) {
                    onError(ErrorCode.POST_HAS_ACTIVE_AC)
                } else {
                    mvpDelegate.openScreen(path, params)
                }
            }
            // open ad url and track it
            1212 -> {
                // For an ad item the advertised entry is the post's repost. Its label is opened as
                // a link before tracking starts.
                val ad = (param as Post).repost.also { view?.openLink(it.label) }

                val adId = ad.id

                Logger.d("PostActionPresenter.onItemClick.trackOpenAdUrl: adId=" + adId)
                // Tracks the click with PrefUtils' profile id and the ad's id. This subscription
                // is not added to the presenter's disposables.
                trackAdButtonUseCase.execute(
                    UserItemParams(PrefUtils.getProfileIdOrEmpty(), adId)
                ).subscribe()
            }

            1213 -> {
                // Hands the post straight to the view; no request is made.
                view?.updatePost(param as Post)
            }


            // open owner
            1214 -> {
                val post = (param as Post)
                val currentAuthor = post.author

                // A null author is only logged. A users-collection author opens the profile, a
                // magazines-collection author opens the magazine, and an author in neither
                // collection does nothing.
                if (currentAuthor == null) {
                    Logger.d("PostActionPresenter.onItemClick.openOwner: author null")
                } else if (currentAuthor.isUsersCollection) {
                    val ownerParams = profileParams(post, post.repostId)
                    // An empty userId from profileParams blocks navigation and is only logged.
                    if (ownerParams.userId.isNotEmpty()) {
                        mvpDelegate.openScreen(PATH_PROFILE, ownerParams)
                    } else {
                        Logger.d(
                            "PostActionPresenter.onItemClick.openOwner: post=" + post +
                                    ", invalid userId, userId=" + ownerParams.userId
                        )
                    }
                } else if (currentAuthor.isMagazinesCollection) {
                    val params = magazineParamsFromPost(post, post.repostId)
                    mvpDelegate.openScreen(PATH_MAGAZINE, params)
                }
            }
            // select or scroll to an item
            1215 -> {
                // The Pair is (index, isClicked): true selects the item at index, while false only
                // scrolls to it.
                param as Pair<Int, Boolean>

                val index = param.first
                val isClicked = param.second

                if (isClicked) {
                    view?.selectItem(index)
                } else {
                    view?.scrollToItem(index)
                }
            }
            // share
            1217 -> {
                // Sharing happens only when the host activity is a BottomNavigationController;
                // other hosts ignore id 1217.
                val activity = view!!.hostActivity
                if (activity is BottomNavigationController) {
                    val isAnimating = activity.isAnimating

                    // If the bottom navigation is animating, sharing waits for its ready callback
                    // and the bar is hidden through setVisibility(false, true). The captured
                    // isAnimating value (true) is then passed into PostRef.
                    if (!isAnimating) {
                        sharePost(param as Post, isAnimating)
                    } else {
                        activity.setOnReadyListener { sharePost(param as Post, isAnimating) }
                        activity.setVisibility(false, true)
                    }
                }
            }
            else -> {
            }
        }

    }

    private fun connectToPostWithModal(params: PostConnectParams) {
        Logger.d("PostActionPresenter.connectToPostWithModal connectParams=$params")
        // With confirm set, the request runs only from the delete dialog's callback. Without it,
        // the request runs at once.
        if (params.confirm) {
            view?.showDeleteDialog { connectToPost(params) }
        } else {
            connectToPost(params)
        }
    }

    private fun sharePost(post: Post, animating: Boolean) {
        Logger.d("PostActionPresenter.sharePost")

        // we can ignore empty collections of videos and photos
        val smallUrl = post.photos.firstOrNull()?.smallUrl
            ?: post.videos.firstOrNull()?.cover?.small

        // The thumbnail is the first photo's small URL, else the first video's small cover, else
        // null. A missing author handle becomes an empty string.
        val ref = PostRef(
            post.id, post.author?.handle ?: "",
            smallUrl, post.sourceUrl, animating
        )

        // The share screen is added on top with addScreen rather than opened with openScreen.
        mvpDelegate.addScreen("tag_screen_share_post_container", ref)
    }


    /**
     * Handles menu actions from the post's action box. SAVE, REMOVE and DELETE reuse connectToPost
     * with the matching connect params, while EDIT, REPORT and the two photo actions have their
     * own helpers.
     */
    override fun onActionItemClicked(post: Post, actionType: UiBoxItem) {
        val author = post.author
        val originAuthorId = author?.id
        val originAuthorHandle = author?.handle ?: ""

        when (actionType) {
            UiBoxActionType.EDIT -> {
                openCreatePost(author, post.id)
            }
            UiBoxActionType.COPY_LINK -> {
                view?.copyPostLink(post.id, originAuthorHandle)
            }
            UiBoxActionType.DELETE -> {
                // Unlike delete from onItemClick, this path always shows the dialog, whatever the
                // params' confirm flag says.
                view?.showDeleteDialog {
                    val connectParamsForDelete =
                        post.connectParamsForDelete()
                    connectToPost(connectParamsForDelete)
                }
            }
            UiBoxActionType.REPORT -> {
                complainPost(post)
            }
            UiBoxActionType.MAKE_AVATAR -> {
                // The view subscribes to the upload observable, which emits true for an avatar and
                // false for a cover once the profile is saved.
                view?.observeState(selectAndUploadPhoto(post, GalleryParamsFactory.Target.AVATAR))
            }
            UiBoxActionType.MAKE_COVER -> {
                view?.observeState(
                    selectAndUploadPhoto(post, GalleryParamsFactory.Target.PROFILE_COVER)
                )
            }
            UiBoxActionType.SAVE -> {
                connectToPost(post.connectParamsForConnect())
            }
            UiBoxActionType.REMOVE -> {
                connectToPost(post.connectParamsForDisconnect())
            }
        }
    }

    /**
     * Does nothing for a null author. Otherwise the author's id, mention and name must be
     * non-null, or the !! assertions throw.
     */
    private fun openCreatePost(currentAuthor: Author?, postId: String) {
        currentAuthor?.let {
            val params = CreatePostOpenParams(
                it.id!!, it.mention!!, it.isOwner, it.closed,
                it.name!!, postId, false, false
            )
            mvpDelegate.addScreen(PATH_CREATE_POST, params)
        }
    }

    private fun complainPost(post: Post) {
        // Complaints target the origin post's id, so reporting a repost reports the original. A
        // null or empty origin id is only logged.
        val id = post.origin?.id
        if (!id.isNullOrEmpty()) {
            val params = ComplainUseCase.ComplainParams(id, "posts", 0)
            addDisposable(
                complainUseCase.execute(params)
                    .subscribe({ onComplainNext(it) }) { showError(it, "ComplainPost") }
            )
        } else {
            Logger.d("PostActionPresenter.complainPost invalid originId!")
        }
    }

    /**
     * The success value is ignored: any emitted value is reported to the view as a successful
     * complaint.
     */
    private fun onComplainNext(success: Boolean) {
        view?.onComplainSuccess()
    }

    /**
     * Picks an image, writes its path into the current user's profile as the avatar or cover, and
     * saves the profile. Returns Observable.empty() when the view is not a Fragment, because the
     * picker is given the fragment. post.photos[0] requires the post to have at least one photo.
     */
    private fun selectAndUploadPhoto(post: Post, target: GalleryParamsFactory.Target): Observable<Boolean> {
        val avatarTarget = target == GalleryParamsFactory.Target.AVATAR
        val currentPhoto = post.photos[0].originalUrl
        val fragment = view as? Fragment

        if (fragment == null) {
            return Observable.empty()
        }

        // The picker also receives the post's first original photo URL as the current image, plus
        // a dependency resolved through Koin's get().
        val pickImage = ImageUtils.pickImage(fragment, get(), target, currentPhoto)

        // The pipeline converts FileData to File, loads the current user, converts it with
        // AdSettingsMapper and sets the file path. It then builds and saves the profile and
        // deletes the picked file after each save emission. The final map drops the save result
        // and emits avatarTarget instead.
        return pickImage.map(FileDataToFile).flatMap { file ->
            loadMyUserUseCase.execute(Unit).map { AdSettingsMapper.apply(it!!) }
                .doOnNext(Consumer {
                    // the picked file becomes either the avatar or the cover
                    if (avatarTarget) {
                        it.withAvatarFilePath(file.path)
                    } else {
                        it.withCoverFilePath(file.path)
                    }
                })
                .flatMap { saveProfileUseCase.execute(it.build()) }
                .doOnNext(TempFileDeleter(file))
        }.map { avatarTarget }
    }

    /**
     * Sends a like (like = true) or an unlike for the post, using repostId as the ad id.
     */
    private fun likePost(post: Post, like: Boolean) {
        val adId = post.repostId
        Logger.d("PostActionPresenter.likePost post=$post, like=$like, adId=$adId")
        if (post.isLiked) {
            onError(ErrorCode.POST_NOT_FOUND)
            Logger.d("PostActionPresenter.likePost skipped, post is deleted")
            return
        }

        val author = post.author
        if (author == null) {
            Logger.d("PostActionPresenter.likePost author is null!")
            return
        }
        // The author's collection picks the use case. An author in neither collection gives null,
        // and the request is only logged.
        val single: Observable<Post>? = when {
            author.isUsersCollection -> likeUserPostUseCase
                .execute(LikePostUseCase.LikePostParams(post.id, author.id!!, adId, like))
            author.isMagazinesCollection -> likeMagazinePostUseCase
                .execute(LikePostUseCase.LikePostParams(post.id, author.id!!, adId, like))
            else -> null
        }

        if (single != null) {
            likeDisposable?.dispose()
            // observeOn with delayError set to true delivers results on the main thread and
            // delivers an error only after values that are already queued.
            likeDisposable = single.observeOn(SchedulerProvider.mainThread(), true).subscribe(
                    Consumer { onPostNext(it) },
                    Consumer { this.onPostError(it) }
                )
            addDisposable(likeDisposable!!)
        } else {
            Logger.d("PostActionPresenter.likePost undefined author collection!")
        }
    }

    /**
     * connect or delete post by interface
     */
    private fun connectToPost(params: PostConnectParams) {
        // Resolves which author and post id the request targets, then picks the user or magazine
        // use case for either a delete or a connect/disconnect.
        val post = params.post
        val adId = post.repostId
        Logger.d("PostActionPresenter.connectToPost params=$params, adId=$adId")

        val connect = params.action === PostConnectAction.CONNECT
        // DELETE and DELETE_ORIGIN are handled the same way here. Any other action that is not
        // CONNECT is sent with connect = false.
        val delete = params.action === PostConnectAction.DELETE || params.action === PostConnectAction.DELETE_ORIGIN

        val author = post.author

        if (post.isLiked) {
            onError(ErrorCode.POST_NOT_FOUND)
            Logger.d("PostActionPresenter.connectToPost skipped, post is deleted")
            return
        }

        if (author == null) {
            Logger.e("PostActionPresenter.connectToPost author is null!")
            return
        }

        // Deletes and non-reposts address the origin author; only a connect or disconnect of a
        // repost addresses the post's own author. For example, removing a repost sends post.author
        // with requestPostId = post.id, while deleting the same repost sends the origin author
        // with the origin id.
        val requestAuthor =
            (if (delete || !post.isRepost()) post.getOriginAuthor() else author)!!
        val requestPostId =
            if (delete) post.origin!!.id else if (post.isRepost()) post.id else post.origin!!.id

        if (requestAuthor.isUsersCollection) {
            if (delete) {
                // Delete results go to onDeletePostNext, which does not branch on the Boolean
                // value.
                addDisposable(deleteUserPostUseCase
                    .execute(DeleteUserPostUseCase.DeletePostParams(requestAuthor.id!!, requestPostId!!))
                    .subscribe(Consumer {
                        this.onDeletePostNext(it)
                    }, Consumer {
                        this.onPostError(it)
                    })
                )
            } else {
                // Cancels any earlier connect or disconnect that is still running, so only the
                // latest one reports back.
                connectDisposable?.dispose()
                connectDisposable = connectUserPostUseCase
                    .execute(ConnectUserPostUseCase.ConnectPostParams(
                        post.id, requestAuthor.id!!, requestPostId!!, post.origin!!.id!!,
                        adId, connect))
                    .observeOn(SchedulerProvider.mainThread(), true).subscribe(
                        Consumer { onConnectPostNext(it) },
                        Consumer { onPostError(it) }
                    )
                addDisposable(connectDisposable!!)
            }
        } else if (requestAuthor.isMagazinesCollection) {
            // The magazine branch mirrors the user branch, using the magazine use cases with the
            // same parameter layout.
            if (delete) {
                addDisposable(deleteMagazinePostUseCase.execute(
                    DeleteMagazinePostUseCase.DeletePostParams(requestAuthor.id!!, requestPostId!!))
                    .subscribe(Consumer {
                        onDeletePostNext(it)
                    }, Consumer {
                        this.onPostError(it)
                    })
                )
            } else {
                connectDisposable?.dispose()
                connectDisposable = connectMagazinePostUseCase.execute(
                    ConnectMagazinePostUseCase.ConnectPostParams(post.id, requestAuthor.id!!, requestPostId!!, post.origin!!.id!!,
                    adId, connect))
                    .observeOn(SchedulerProvider.mainThread(), true).subscribe(
                        Consumer { this.onConnectPostNext(it) },
                        Consumer { this.onPostError(it) }
                    )
                addDisposable(connectDisposable!!)
            }
        } else {
            Logger.d("PostActionPresenter.connectToPost undefined author collection!")
        }
    }

    /**
     * A post without the owner flag is refreshed in the view. With the owner flag, a remote
     * success is handled as a deletion, and a result without remote success is only logged.
     */
    private fun onConnectPostNext(result: ConnectPostResult) {
        val post = result.post
        Logger.d(
            "PostActionPresenter.onConnectPostNext: post=" + post
                    + ", remoteSuccess=" + result.remoteSuccess
        )
        if (!post.hasOwnerFlag()) {
            onPostNext(result.post)
        } else if (result.remoteSuccess) {
            onDeletePostNext(true)
        }
    }

    private fun onPostNext(post: Post) {
        Logger.d("PostActionPresenter.onPostNext postId=" + post.id)
        if (!finishAfterAction) {
            view?.showPost(post)
        }
    }

    private fun onPostError(e: Throwable) {
        Logger.e(e, "PostActionPresenter.onPostError")
        // The mapped code only chooses how the error is shown. The fallback maps the error again,
        // with "onPostError" as the action label.
        val ec = ErrorMapper.getErrorCode(e, "PostActionPresenter", null)

        when (ec) {
            // TOO_MANY_REQUESTS shows its own dialog and no error message; POST_HAS_ACTIVE_AC gets
            // its own alert.
            ErrorCode.TOO_MANY_REQUESTS -> view?.showTooManyRequestsDialog()
            ErrorCode.POST_HAS_ACTIVE_AC -> view?.showError(ec)
            else -> showError(e, "onPostError")
        }
    }

    private fun onDeletePostNext(result: Boolean) {
        Logger.d("PostActionPresenter.onDeletePostNext result=$result")
        // result is only logged; both true and false lead either to going back or to the
        // POST_WAS_DELETED message.
        if (finishAfterAction) {
            mvpDelegate.goBack()
        } else {
            view?.showError(ErrorCode.POST_WAS_DELETED)
        }
    }

    private fun showError(error: Throwable, action: String) {
        view!!.showError(ErrorMapper.getErrorCode(error, "PostActionPresenter", action))
    }

    /**
     * Only these handles are cleared here. The same subscriptions were also registered through
     * addDisposable.
     */
    override fun detachView() {
        likeDisposable = null
        connectDisposable = null
        super.detachView()
    }

    /**
     * Screen tags passed to mvpDelegate.openScreen and addScreen. The share screen uses its own
     * literal tag in sharePost.
     */
    companion object {
        const val PATH_NEARBY_EVENTS = "tag_screen_nearby_events"
        const val PATH_POST_VIEWER = "tag_screen_post_viewer"
        const val PATH_CREATE_POST = "tag_screen_create_post"
        const val PATH_PROFILE = "tag_screen_profile"
        const val PATH_MAGAZINE = "tag_screen_magazine"
    }
}
