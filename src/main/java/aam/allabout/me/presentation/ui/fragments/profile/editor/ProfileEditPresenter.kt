/*
 * Drives the profile edit screen: when the view attaches, it loads the current user and then
 * listens to the view's save clicks and its avatar, cover and status changes. Each change is
 * written into a request builder that exists only once the user has loaded, so builder calls from
 * earlier edits are skipped. A combined stream of the three field streams enables the save button.
 * Saving builds the request, runs the update use case, reports analytics and exits. The avatar and
 * cover source types are kept across recreation in a Bundle.
 */
package aam.allabout.me.presentation.ui.fragments.profile.editor

import aam.allabout.me.presentation.mvp.base.KoinMvpPresenter
import aam.allabout.me.presentation.ui.fragments.gallery.model.GalleryParams
import app.allabout.me.presentation.ui.fragments.profile.ImageDataParams
import app.allabout.me.presentation.ui.fragments.profile.ImageDataSourceType
import aam.allabout.me.util.ImageUtils
import aam.allabout.me.util.linksCount
import all.me.app.domain.usecase.user.GetCurrentUserUseCase
import all.me.app.domain.usecase.user.UpdateUserProfileUseCase
import all.me.app.net.error.ErrorMapper
import all.me.app.model.stats.User
import all.me.core.net.exception.NetworkException
import all.me.core.utils.SchedulerProvider
import android.os.Bundle
import com.orhanobut.logger.Logger
import io.reactivex.Observable
import io.reactivex.functions.Function3
import java.util.concurrent.TimeUnit

class ProfileEditPresenter(
        private val loadMyUserUseCase: GetCurrentUserUseCase,
        private val saveProfileUseCase: UpdateUserProfileUseCase
) : KoinMvpPresenter<EditProfileContract.View>(), EditProfileContract.Presenter {
    /**
     * Set once the load succeeds; while it is null, canSave returns false, so the save button
     * stays disabled.
     */
    private var user: User? = null

    /**
     * Created in onLoadMyUserNext; every field handler writes into it through a safe call, so
     * nothing is recorded while it is null.
     */
    private var profileUpdate: UpdateUserProfileUseCase.UpdateProfileParams.RequestBuilder? = null
    /**
     * Both source types feed the analytics call after a save and are written to and read from the
     * Bundle.
     */
    private var coverSource: ImageDataSourceType? = null
    private var avatarSource: ImageDataSourceType? = null

    override fun attachView(view: EditProfileContract.View) {
        super.attachView(view)

        //Load current user profile
        addDisposable((loadMyUserUseCase.execute(Unit) as Observable<User>)
                .subscribe(
                        LambdaConsumer(this::onLoadMyUserNext),
                        LambdaConsumer(this::onLoadMyUserError))
        )

        //Profile Save btn click
        addDisposable(view.saveClicks()
                .subscribe(
                        LambdaConsumer(this::onSaveButtonClickNext),
                        LambdaConsumer(this::onSaveButtonClickError)
                )
        )

        //Profile picture change
        addDisposable(view.avatarChanges()
                .subscribe(
                        LambdaConsumer(this::onAvatarImageChangeNext),
                        LambdaConsumer(this::onAvatarImageChangeError))
        )

        //Cover picture change
        addDisposable(view.coverChanges()
                .subscribe(
                        LambdaConsumer(this::onCoverImageChangeNext),
                        LambdaConsumer(this::onCoverImageChangeError))
        )

        //Status text change
        addDisposable(view.statusChanges()
                .debounce(300, TimeUnit.MILLISECONDS)
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(
                        LambdaConsumer(this::onStatusTextChangeNext),
                        LambdaConsumer(this::onStatusTextChangeError))
        )

        //Hide/show save btn binder
        val fieldsChangeObservable = Observable.combineLatest(view.avatarChanges(), view.coverChanges(), view.statusChanges().debounce(300, TimeUnit.MILLISECONDS), Function3 { avatar: ImageDataParams, cover: ImageDataParams, status: String ->
            canSave(avatar, cover, status)
        })
                .compose(SchedulerProvider.applySchedulers())
        // combineLatest emits only after all three streams have each emitted once, so the button
        // state is not set until then. The status stream is debounced here as well: typing "a",
        // "ab", "abc" within 300 ms of each other yields one emission, "abc", 300 ms after the
        // last keystroke.
        addDisposable(fieldsChangeObservable.subscribe(
                LambdaConsumer(this::onProfileFieldsChangeNext),
                LambdaConsumer(this::onProfileFieldsChangeError))
        )
    }

    override fun onCreate(state: Bundle) {
        super.onCreate(state)
        // The as? cast gives null when the key is absent or holds another type, so a fresh Bundle
        // leaves the source unset.
        avatarSource = state.getSerializable(BUND_PARAM_AVATAR_SOURCE) as? ImageDataSourceType
        coverSource = state.getSerializable(BUND_PARAM_COVER_SOURCE) as? ImageDataSourceType
    }

    override fun onSaveState(state: Bundle) {
        super.onSaveState(state)
        // These keys must match the ones onCreate reads back.
        state.putSerializable(BUND_PARAM_AVATAR_SOURCE, avatarSource)
        state.putSerializable(BUND_PARAM_COVER_SOURCE, coverSource)
    }

    override fun onGalleryResult(galleryParams: GalleryParams) {
        // The cast requires the attached view to be an EditProfileFragment. Any other view type
        // throws ClassCastException.
        addDisposable(ImageUtils.requestPermissionAndOpen(view as EditProfileFragment, getMvpDelegate(), galleryParams))
    }

    override fun onError(exception: NetworkException) {
        // Skipped when no view is attached, so an error arriving after detach is dropped without
        // touching the UI.
        if (hasView()) {
            view.hideLoading()
            view.onError(exception)
        }
    }

    override fun onCancel() {
        getAppAnalytics().trackProfileUpdateCancel()
    }

    /**
     * Subscriptions
     */

    //Current User load
    private fun onLoadMyUserNext(user: User) {
        Logger.d("ProfileEditPresenter.onLoadMyUserNext user.id=${user.id}")
        this.user = user
        // The builder starts from the id, coordinates and location text only; avatar, cover and
        // status are added later by the change handlers.
        profileUpdate = UpdateUserProfileUseCase.UpdateProfileParams.RequestBuilder(user.id, user.coordinates, user.locationText)
        view.showUser(user)
    }

    private fun onLoadMyUserError(e: Throwable) {
        Logger.e(e, "ProfileEditPresenter.onLoadMyUserError")
        onError(ErrorMapper.getErrorCode(e))
    }

    //Save profile
    private fun onSaveProfileNext(saved: Boolean) {
        Logger.d("ProfileEditPresenter.onSaveProfileNext saved=$saved")
        // Analytics run only when the builder exists; bio is the status length and links comes
        // from linksCount, so a null status reports 0 for both.
        profileUpdate?.let { update ->
            getAppAnalytics().trackProfileUpdate(ava = avatarSource?.value,
                    cover = coverSource?.value,
                    bio = update.status?.length ?: 0,
                    links = if (update.status != null) update.status!!.linksCount() else 0
            )
        }
        // Runs whatever the saved flag is, so a false result still hides loading and exits the
        // screen.
        view.hideLoading()
        getMvpDelegate().exit()
    }

    private fun onSaveProfileError(e: Throwable) {
        Logger.e(e, "ProfileEditPresenter.onSaveProfileError")
        // Goes through onError, which hides loading and shows the error, leaving the screen open
        // for another attempt.
        onError(ErrorMapper.getErrorCode(e))
    }

    //Image changes
    private fun onAvatarImageChangeNext(path: ImageDataParams) {
        Logger.d("ProfileEditPresenter.onAvatarImageChangeNext path=${path.imageUrl}")
        // If the user has not loaded yet, the path is not recorded, but the source type below is
        // still stored.
        profileUpdate?.withAvatarFilePath(path.imageUrl)
        avatarSource = path.sourceType
    }

    private fun onAvatarImageChangeError(e: Throwable) {
        Logger.e(e, "ProfileEditPresenter.onAvatarImageChangeError")
    }

    private fun onCoverImageChangeNext(path: ImageDataParams) {
        Logger.d("ProfileEditPresenter.onCoverImageChangeNext path=${path.imageUrl}")
        profileUpdate?.withCoverFilePath(path.imageUrl)
        coverSource = path.sourceType
    }

    private fun onCoverImageChangeError(e: Throwable) {
        Logger.e(e, "ProfileEditPresenter.onCoverImageChangeError")
    }

    //Hide-show btn saved logic
    private fun canSave(avatarParams: ImageDataParams, coverParams: ImageDataParams, status: String): Boolean {
        // With user bio "hi", empty avatar and cover URLs and status "hi", the result is false,
        // while status "hey" gives true. When the user is null, let yields null and null == true
        // is false.
        return user?.let { user ->
            avatarParams.imageUrl.isNotEmpty()
                    || coverParams.imageUrl.isNotEmpty()
                    || status != user.bio
        } == true
    }

    private fun onProfileFieldsChangeNext(canSave: Boolean) {
        Logger.d("ProfileEditPresenter.onProfileFieldsChangeNext changed=$canSave")
        view.setSaveEnabled(canSave)
    }

    private fun onProfileFieldsChangeError(e: Throwable) {
        Logger.e(e, "ProfileEditPresenter.onProfileFieldsChangeError")
    }

    //Status change
    private fun onStatusTextChangeNext(text: String) {
        Logger.d("ProfileEditPresenter.onStatusTextChangeNext status=$text")
        profileUpdate?.withStatus(text)
    }

    private fun onStatusTextChangeError(e: Throwable) {
        Logger.e(e, "ProfileEditPresenter.onStatusTextChangeError")
    }

    //Save btn click
    private fun onSaveButtonClickNext(signal: Unit) {
        Logger.d("ProfileEditPresenter.onSaveButtonClickNext")
        // Loading is shown before the builder check; if the builder is null, no request runs and
        // nothing here hides the loading again.
        view.showLoading()
        profileUpdate?.let {
            // build() runs at click time and captures the edits recorded so far; status text
            // reaches the builder only after its 300 ms debounce.
            addDisposable(saveProfileUseCase.execute(it.build())
                    .compose(SchedulerProvider.applySchedulers())
                    .subscribe(
                            FunctionConsumer(this::onSaveProfileNext),
                            FunctionConsumer(this::onSaveProfileError)
                    )
            )
        }
    }

    private fun onSaveButtonClickError(e: Throwable) {
        Logger.e(e, "ProfileEditPresenter.onSaveButtonClickError")
    }

    companion object {
        private const val BUND_PARAM_COVER_SOURCE = "param_cover_source"
        private const val BUND_PARAM_AVATAR_SOURCE = "param_avatar_source"
    }
}
