/*
 * Drives the magazine create and edit screen by keeping every editable field twice, as a current
 * value and as a baseline, and comparing the two to decide whether there is anything to send. On
 * attach it either fetches the magazine and copies it into both sets, or refills the form from the
 * state it already holds. It then subscribes to the view's input streams, which write into the
 * current values. Create sends every field; edit sends only the fields that differ from the
 * baseline, then saves the chosen place before navigating. Removal first checks the showcase
 * counters to choose which confirmation to show, and both value sets round-trip through the
 * saved-state Bundle.
 */
package aam.allabout.me.presentation.ui.fragments.magazines.magazine.editor

import aam.allabout.me.presentation.mvp.base.KoinMvpPresenter
import aam.allabout.me.presentation.ui.fragments.gallery.model.GalleryParams
import aam.allabout.me.presentation.ui.fragments.magazines.magazine.OpenMagazineParams
import aam.allabout.me.util.ImageUtils

import all.me.app.domain.usecase.geo.FetchGeoPlace
import all.me.app.domain.usecase.geo.SaveGeoPlace
import all.me.app.domain.usecase.magazine.CreateMagazineUseCase
import all.me.app.domain.usecase.magazine.DeleteMagazineUseCase
import all.me.app.domain.usecase.magazine.EditMagazineUseCase
import all.me.app.domain.usecase.magazine.MagazineDetailUseCase
import all.me.app.domain.usecase.magazine.MagazineRequest
import all.me.app.domain.usecase.showcase.ShowcaseUseCase
import all.me.app.model.Media
import all.me.app.model.geo.GeoPlace
import all.me.app.model.magazine.Magazine
import all.me.app.model.utils.isMeOwner
import all.me.app.model.product.Showcase
import all.me.app.net.error.ErrorCode
import all.me.app.net.error.ErrorMapper
import all.me.app.utils.ValidationUtils
import all.me.core.locale.LocaleUtils
import all.me.core.net.exception.NetworkException
import all.me.core.utils.SchedulerProvider

import android.os.Bundle

import androidx.fragment.app.Fragment

import app.allabout.me.R

import io.reactivex.Observable

import java.io.Serializable

class MagazineEditPresenter(
    private val loadGeoPlaceUseCase: FetchGeoPlace,
    private val saveLastConsumedPlaceUseCase: SaveGeoPlace,
    private val loadMagazineUseCase: MagazineDetailUseCase,
    private val createMagazineUseCase: CreateMagazineUseCase,
    private val editMagazineUseCase: EditMagazineUseCase,
    private val getShowcaseUseCase: ShowcaseUseCase,
    private val deleteMagazineUseCase: DeleteMagazineUseCase
) : KoinMvpPresenter<MagazineEditorContract.MagazineEditorView>(), MagazineEditorContract.MagazineEditorPresenter {

    /**
     * A null magazineId or userId means there is nothing to fetch, so loadMagazine shows the form
     * from local state instead; setMagazineId and setUserId supply these values.
     */
    private var magazineId: String? = null
    private var userId: String? = null
    /**
     * Used only together with magazineId in showEditForm; the loaded-magazine path takes its owner
     * flag from the magazine instead.
     */
    private var isOwner: Boolean = true

    /**
     * Current form values, written by the view bindings, validateForm, the setters and
     * fillFromMagazine; create and edit requests are built from these.
     */
    private var title: String = ""
    private var category: Int = 0
    private var privacy: Int = 1
    private var url: String? = null
    private var description: String? = null
    private var avatar: String? = null
    private var cover: String? = null
    private var name: String? = null
    private var comment: Int = 0
    private var geoPlace: GeoPlace? = null

    /**
     * Baseline copies compared by hasChanges and editMagazine. They start equal to the defaults
     * above, so a new magazine counts as changed only once a field leaves its default;
     * fillFromMagazine and loadGeoPlace reset them to loaded values.
     */
    private var oldTitle: String = title
    private var oldCategory: Int = category
    private var oldPrivacy: Int = privacy
    private var oldUrl: String? = url
    private var oldDescription: String? = description
    private var oldAvatar: String? = avatar
    private var oldCover: String? = cover
    private var oldName: String? = name
    private var oldComment: Int = comment
    private var oldGeoPlace: GeoPlace? = geoPlace

    /**
     * Prefers a newly picked cover and falls back to the baseline; e.g. cover null and oldCover
     * "c.jpg" returns "c.jpg".
     */
    override fun getCoverPath(): String? {
        return if (cover != null) cover else oldCover
    }

    override fun getAvatarPath(): String? {
        return if (avatar != null) avatar else oldAvatar
    }

    private fun getCoordinates(): List<Double>? {
        return geoPlace?.getLatLngPair()
    }

    private fun getGeoPlaceId(): String? {
        return geoPlace?.placeId
    }

    private fun getOldGeoPlaceId(): String? {
        return oldGeoPlace?.placeId
    }

    /**
     * True when any current value differs from its baseline. Places are compared by placeId only,
     * so two GeoPlace objects with the same id count as unchanged, while clearing a place (null
     * against an id) counts as a change.
     */
    private fun hasChanges(): Boolean {
        return title != oldTitle
            || category != oldCategory
            || privacy != oldPrivacy
            || url != oldUrl
            || description != oldDescription
            || avatar != oldAvatar
            || cover != oldCover
            || name != oldName
            || comment != oldComment
            || getGeoPlaceId() != getOldGeoPlaceId()
    }

    /**
     * The picked place becomes current only; the baseline is left alone, so hasChanges sees the
     * new id.
     */
    override fun onPlaceSelected(place: GeoPlace) {
        geoPlace = place
        // placeName must be non-null here, or the !! throws.
        view.showLocation(place.placeName!!)
    }

    /**
     * Loading or filling runs before the input streams are bound, and both need the view attached.
     */
    override fun attachView(view: MagazineEditorContract.MagazineEditorView) {
        super.attachView(view)
        loadMagazine()
        bindViews()
    }

    private fun onCreateMagazineNext(magazine: Magazine) {
        com.orhanobut.logger.Logger.e("MagazineEditPresenter.onCreateMagazineNext: magazine=$magazine")
        // Navigation to the new magazine waits until the place has been stored and uses the id and
        // author id returned by the server.
        saveGeoPlaceThen(ErrorCode.ERROR_CREATE_MAGAZINE) {
            hideLoading()
            mvpDelegate.openMagazine(OpenMagazineParams(magazine.id, magazine.author.id, null))
        }
    }

    // Stores the selected place as the last used one before running the action
    private fun saveGeoPlaceThen(code: ErrorCode, action: () -> Unit) {
        // With a place, the action runs only after the save emits (ActionConsumer ignores the
        // Boolean), and a failed save shows the given code instead; with no place, the action runs
        // at once.
        geoPlace?.let { place ->
            addDisposable(saveLastConsumedPlaceUseCase.execute(place)
                .subscribe(ActionConsumer(action)) { e ->
                    hideLoading()
                    com.orhanobut.logger.Logger.e(e, "MagazineEditPresenter.handleSavedGeoPlace", "MagazineEditPresenter")
                    showError(code)
                })
        } ?: action.invoke()
    }

    private fun onCreateMagazineError(e1: Throwable) {
        com.orhanobut.logger.Logger.e(e1, "MagazineEditPresenter.onCreateMagazineError")
        // showError also hides the progress indicator that createMagazine showed.
        showError(ErrorMapper.getErrorCode(e1, "MagazineEditPresenter", "createMagazine"))
    }

    private fun onEditMagazineNext(result: Boolean) {
        com.orhanobut.logger.Logger.e("MagazineEditPresenter.onEditMagazineNext: result=$result")
        // A false result is treated as a failure even though the call itself succeeded.
        if (result) {
            saveGeoPlaceThen(ErrorCode.ERROR_SAVE_MAGAZINE) {
                hideLoading()
                mvpDelegate.openMainTab()
            }
        } else {
            hideLoading()
            showError(ErrorCode.ERROR_SAVE_MAGAZINE)
        }
    }

    private fun onEditMagazineError(e1: Throwable) {
        com.orhanobut.logger.Logger.e(e1, "MagazineEditPresenter.onEditMagazineError")
        showError(ErrorMapper.getErrorCode(e1, "MagazineEditPresenter", "editMagazine"))
    }

    private fun loadMagazine() {
        // Fetches from the server only when there are no unsaved edits and both ids are known.
        // Restored edits are therefore not overwritten by a refetch, and a new magazine with a
        // null id goes straight to the local form.
        if (!hasChanges() && magazineId != null && userId != null) {
            showLoading()
            addDisposable(loadMagazineUseCase.execute(magazineId!!)
                .observeOn(SchedulerProvider.ui())
                .subscribe({ onLoadMagazineNext(it) }, { onError(it) }))
        } else {
            showEditForm()
        }
    }

    private fun bindViews() {
        view.showCategory(category)

        // Title and description pass through their validators first. An invalid value shows its
        // error and is dropped, so the stored field keeps its last valid value, while a valid
        // value clears the error.
        addDisposable(view.observeTitle()
            .filter { isTitleValid(it) }
            .doOnNext { title = it }
            .subscribe({ view.clearTitleError() }) { onError(it) })

        addDisposable(view.observeDescription()
            .filter { isDescriptionValid(it) }
            .doOnNext { description = it }
            .subscribe({ view.clearDescriptionError() }) { onError(it) })

        // These fields are stored without validation, and validateForm checks them later. An error
        // is only logged, and that stream stops because Rx ends a subscription on error.
        addDisposable(view.observePrivacy()
            .subscribe({ privacy = it }) { onError(it) })

        addDisposable(view.observeUrl()
            .subscribe({ url = it }) { onError(it) })

        addDisposable(view.observeName()
            .subscribe({ name = it }) { onError(it) })

        addDisposable(view.observeComment()
            .subscribe({ comment = it }) { onError(it) })

        addDisposable(view.observeLocationClicks()
            .subscribe { openLocationPicker() })

        addDisposable(view.locationTextChanges()
            .subscribe { view.setLocationClearable(it) })

        // Clearing the place nulls geoPlace, which hasChanges counts as a change when the baseline
        // had a place.
        addDisposable(view.observeLocationClearClicks()
            .subscribe {
                geoPlace = null
                view.showLocation(null)
            })

        addDisposable(view.observeCategoryClicks()
            .subscribe { mvpDelegate.openMagazineCategories(view as Fragment) })
    }

    override fun onRestoreState(state: Bundle) {
        super.onRestoreState(state)
        // Both value sets are restored, so hasChanges survives recreation. A missing key yields
        // the default given here, and avatar, cover and the two places yield null.
        magazineId = state.getString(KEY_STATE_MAGAZINE_ID, "")
        userId = state.getString(KEY_STATE_USER_ID, "")
        isOwner = state.getBoolean(KEY_STATE_IS_OWNER, false)

        title = state.getString(KEY_STATE_TITLE, "")
        category = state.getInt(KEY_STATE_CATEGORY, 0)
        privacy = state.getInt(KEY_STATE_PRIVACY, 0)
        url = state.getString(KEY_STATE_URL, "")
        description = state.getString(KEY_STATE_DESCRIPTION, "")
        avatar = state.getString(KEY_STATE_AVATAR)
        cover = state.getString(KEY_STATE_COVER)
        name = state.getString(KEY_STATE_NAME, "")
        comment = state.getInt(KEY_STATE_COMMENT, 0)
        geoPlace = state.getSerializable(KEY_STATE_GEO_PLACE) as? GeoPlace

        oldTitle = state.getString(KEY_STATE_OLD_TITLE, "")
        oldCategory = state.getInt(KEY_STATE_OLD_CATEGORY, 0)
        oldPrivacy = state.getInt(KEY_STATE_OLD_PRIVACY, 0)
        oldUrl = state.getString(KEY_STATE_OLD_URL, "")
        oldDescription = state.getString(KEY_STATE_OLD_DESCRIPTION, "")
        oldAvatar = state.getString(KEY_STATE_OLD_AVATAR)
        oldCover = state.getString(KEY_STATE_OLD_COVER)
        oldName = state.getString(KEY_STATE_OLD_NAME, "")
        oldComment = state.getInt(KEY_STATE_OLD_COMMENT, 0)
        oldGeoPlace = state.getSerializable(KEY_STATE_OLD_GEO_PLACE) as? GeoPlace
    }

    /**
     * Writes the same keys that onRestoreState reads. The places are stored as Serializable, so
     * the cast throws if a GeoPlace is not serializable.
     */
    override fun onSaveState(state: Bundle) {
        super.onSaveState(state)
        state.putString(KEY_STATE_MAGAZINE_ID, magazineId)
        state.putString(KEY_STATE_USER_ID, userId)
        state.putBoolean(KEY_STATE_IS_OWNER, isOwner)

        state.putString(KEY_STATE_TITLE, title)
        state.putInt(KEY_STATE_CATEGORY, category)
        state.putInt(KEY_STATE_PRIVACY, privacy)
        state.putString(KEY_STATE_URL, url)
        state.putString(KEY_STATE_DESCRIPTION, description)
        state.putString(KEY_STATE_AVATAR, avatar)
        state.putString(KEY_STATE_COVER, cover)
        state.putString(KEY_STATE_NAME, name)
        state.putInt(KEY_STATE_COMMENT, comment)
        state.putSerializable(KEY_STATE_GEO_PLACE, geoPlace as Serializable?)

        state.putString(KEY_STATE_OLD_TITLE, oldTitle)
        state.putInt(KEY_STATE_OLD_CATEGORY, oldCategory)
        state.putInt(KEY_STATE_OLD_PRIVACY, oldPrivacy)
        state.putString(KEY_STATE_OLD_URL, oldUrl)
        state.putString(KEY_STATE_OLD_DESCRIPTION, oldDescription)
        state.putString(KEY_STATE_OLD_AVATAR, oldAvatar)
        state.putString(KEY_STATE_OLD_COVER, oldCover)
        state.putString(KEY_STATE_OLD_NAME, oldName)
        state.putInt(KEY_STATE_OLD_COMMENT, oldComment)
        state.putSerializable(KEY_STATE_OLD_GEO_PLACE, oldGeoPlace as Serializable?)
    }

    override fun openGallery(galleryParams: GalleryParams) {
        // Requires the view to be a MagazineEditFragment; the returned disposable is tracked along
        // with the others.
        addDisposable(ImageUtils.requestPermissionAndOpen(view as MagazineEditFragment, mvpDelegate, galleryParams))
    }

    private fun openLocationPicker() {
        mvpDelegate.openLocations(view as Fragment)
    }

    override fun setMagazineId(magazineId: String?) {
        this.magazineId = magazineId
    }

    override fun setUserId(userId: String?) {
        this.userId = userId
    }

    override fun setCover(media: Media) {
        // The picked media path becomes the current cover, which getCoverPath then prefers and
        // hasChanges compares with oldCover.
        this.cover = media.getPath();
    }

    override fun setAvatar(media: Media) {
        this.avatar = media.getPath();
    }

    fun showLoading() {
        view?.showProgress()
    }

    override fun createMagazine() {
        // Category is used as an index into this array, so it must lie within its bounds or the
        // lookup below throws.
        val categories = LocaleUtils.getStringArray(R.array.categories)
        showLoading()
        // A new magazine has no id, so null goes first. Every current field is sent whether or not
        // it differs from the baseline, and name passes through ValidationUtils.nullIfEmpty.
        val builder = MagazineRequest.Builder(null, title, category, getCoordinates(), getGeoPlaceId())
            .withSortOrder(privacy)
            .withFilter(url)
            .withLocale(description)
            .withCampaign(avatar)
            .withSource(cover)
            .withChannel(ValidationUtils.nullIfEmpty(name))
            .withLimit(comment)
            .apply { setSessionToken(categories[category]) }

        val request = builder.build()
        // Success goes through onCreateMagazineNext, which saves the place before opening the
        // magazine, so loading stays visible until then.
        addDisposable(createMagazineUseCase.execute(request).subscribe(
            { onCreateMagazineNext(it) }
        ) { onCreateMagazineError(it) })
    }

    /**
     * Refills the form from the presenter's own state, for example after restore or for a new
     * magazine. The last flag is true only for an owner with a known magazine id.
     */
    private fun showEditForm() {
        view.fillForm(
            title, category, privacy,
            url, description, avatar,
            cover, name, comment == 0,
            isOwner && magazineId != null
        )
        // loadGeoPlace hides loading even when there is no place id.
        loadGeoPlace(getGeoPlaceId())
    }

    /**
     * Fills the form straight from the server object. The flag type == 0 matches comment == 0 in
     * showEditForm, since fillFromMagazine sets comment from type.
     */
    private fun showMagazine(magazine: Magazine) {
        val magazineTitle = magazine.title
        val avatarUrl = magazine.avatar?.large
        val coverUrl = magazine.cover?.medium
        view.fillForm(
            magazineTitle, magazine.memberCount, magazine.reportCount,
            magazine.url, magazine.shortName, avatarUrl,
            coverUrl, magazine.username, magazine.type == 0,
            magazine.isMeOwner
        )
        // magazine.place is the place id to fetch; a null id just hides loading.
        loadGeoPlace(magazine.place)
    }

    /**
     * On success the fetched place becomes both current and baseline, so loading it never counts
     * as an edit; on failure the view gets UNKNOWN_ERROR. Loading is hidden on every outcome.
     */
    private fun loadGeoPlace(placeId: String?) {
        if (placeId == null) {
            hideLoading()
        } else {
            addDisposable(loadGeoPlaceUseCase.execute(placeId).subscribe({ place: GeoPlace ->
                geoPlace = place
                oldGeoPlace = place
                view.showLocation(place.placeName)
                hideLoading()
            }) { e: Throwable ->
                com.orhanobut.logger.Logger.e(
                    e,
                    "MagazineEditPresenter.getLoadGeoPlaceUseCase"
                )
                view.onError(ErrorCode.UNKNOWN_ERROR)
                hideLoading()
            })
        }
    }

    override fun editMagazine() {
        // Loading is shown before the check; in the no-change branch, showError hides it again.
        showLoading()

        if (hasChanges()) {
            // Unchanged Int fields become null, and string fields pass through
            // ValidationUtils.nullIfEqual against their baselines, while coordinates and place id
            // are always sent. E.g. editing only privacy from 1 to 0 sends category as null and
            // withSortOrder 0.
            val request = MagazineRequest.Builder(
                magazineId,
                ValidationUtils.nullIfEqual(title, oldTitle),
                if (category == oldCategory) null else category,
                getCoordinates(),
                getGeoPlaceId()
            )
                .withSortOrder(if (privacy == oldPrivacy) null else privacy)
                .withFilter(ValidationUtils.nullIfEqual(url, oldUrl))
                .withLocale(ValidationUtils.nullIfEqual(description, oldDescription))
                .withCampaign(ValidationUtils.nullIfEqual(avatar, oldAvatar))
                .withSource(ValidationUtils.nullIfEqual(cover, oldCover))
                .withChannel(ValidationUtils.nullIfEqual(name, oldName))
                .withLimit(if (comment == oldComment) null else comment)
                .build()
            // A true result leads to saving the place and then opening the main tab.
            addDisposable(editMagazineUseCase.execute(request).subscribe(
                { onEditMagazineNext(it) }
            ) { onEditMagazineError(it) })
        } else {
            showError(ErrorCode.ERROR_ENTER_NEW_DATA)
        }
    }

    override fun onRemoveClicked() {
        // Without a user id nothing happens, not even the loading indicator.
        if (userId == null) return
        showLoading()
        // magazineId may be null here and is passed as it is.
        val params = ShowcaseUseCase.ShowcaseParams(userId!!, magazineId)
        addDisposable(getShowcaseUseCase.execute(params)
            .onErrorResumeNext(Observable.just(Showcase.getEmpty()))
            .observeOn(SchedulerProvider.ui())
            .subscribe(
                { showcase: Showcase -> onLoadShowcaseNext(showcase) }
            ) { e -> onLoadShowcaseError(e) })
    }

    override fun removeMagazine() {
        showLoading()
        // magazineId must be set, or the !! throws before any request is made.
        addDisposable(deleteMagazineUseCase.execute(magazineId!!)
            .subscribe(
                { result -> onDeleteMagazineNext(result) }
            ) { e -> onDeleteMagazineError(e) })
    }

    private fun onLoadShowcaseNext(showcase: Showcase) {
        com.orhanobut.logger.Logger.d("MagazineEditPresenter.onLoadShowcaseNext showcase=$showcase")
        hideLoading()
        val counters = showcase.counter
        // The magazine counts as published when either counter is positive; e.g. total 0 and
        // pending 2 gives the published confirmation.
        val isPublished = counters.total > 0 || counters.pending > 0
        if (isPublished) {
            view.showRemovePublishedConfirmation()
        } else {
            view.showRemoveConfirmation()
        }
    }

    private fun onLoadShowcaseError(e1: Throwable) {
        com.orhanobut.logger.Logger.e(e1, "MagazineEditPresenter.onLoadShowcaseError")
        hideLoading()
        val code = ErrorMapper.getErrorCode(e1, "MagazineEditPresenter", "LoadShowcase")
        showError(code)
        // Even when the magazine was already deleted on the server, the editor is left after the
        // error is shown.
        if (code == ErrorCode.MAGAZINE_WAS_DELETED) {
            mvpDelegate.openMainTab()
        }
    }

    private fun onDeleteMagazineNext(result: Boolean) {
        com.orhanobut.logger.Logger.d("MagazineEditPresenter.onDeleteMagazineNext: result=$result")
        hideLoading()
        // The Boolean is only logged, and any success emission returns to the main tab.
        mvpDelegate.openMainTab()
    }

    private fun onDeleteMagazineError(e1: Throwable) {
        com.orhanobut.logger.Logger.e(e1, "MagazineEditPresenter.onDeleteMagazineNext", "MagazineEditPresenter")
        hideLoading()
        val code = ErrorMapper.getErrorCode(e1, "MagazineEditPresenter", "DeleteMagazine")
        showError(code)
        if (code == ErrorCode.MAGAZINE_WAS_DELETED) {
            mvpDelegate.openMainTab()
        }
    }

    /**
     * All four checks run separately, so each invalid field shows its own error. Values are stored
     * only when every check passes, and category, privacy and comment are taken as given.
     */
    override fun validateForm(
        title: String?, name: String?, url: String?,
        description: String?, category: Int, privacy: Int,
        comment: Int
    ): Boolean {
        hideLoading()
        val isTitleValid = isTitleValid(title)
        val isAddressValid = isAddressValid(name)
        val isUrlValid = isUrlValid(url)
        val isDescriptionValid = isDescriptionValid(description)
        val isValid: Boolean = isTitleValid && isAddressValid && isUrlValid && isDescriptionValid
        if (isValid) {
            // ValidationUtils.emptyIfNullOrLiteral normalises each text field before it is stored.
            this.title = ValidationUtils.emptyIfNullOrLiteral(title)
            this.category = category
            this.privacy = privacy
            this.url = ValidationUtils.emptyIfNullOrLiteral(url)
            this.description = ValidationUtils.emptyIfNullOrLiteral(description)
            this.name = ValidationUtils.emptyIfNullOrLiteral(name)
            this.comment = comment
        }
        return isValid
    }

    override fun showError(errorCode: NetworkException) {
        // Hides progress before reporting, so error paths need no separate hideLoading; with no
        // view attached, nothing happens.
        view?.apply {
            hideProgress()
            onError(errorCode)
        }
    }

    fun hideLoading() {
        view?.hideProgress()
    }

    /**
     * Copies each magazine field into both the current value and the baseline, so hasChanges is
     * false right afterwards. Name falls back to handle when username is null.
     */
    fun fillFromMagazine(magazine: Magazine) {
        avatar = magazine.avatar?.large
        oldAvatar = avatar

        cover = magazine.cover?.medium
        oldCover = cover

        title = magazine.title
        oldTitle = title

        category = magazine.memberCount
        oldCategory = category

        privacy = magazine.reportCount
        oldPrivacy = privacy

        url = magazine.url
        oldUrl = url

        description = magazine.shortName
        oldDescription = description

        name = magazine.username ?: magazine.handle
        oldName = name

        comment = magazine.type
        oldComment = comment
    }

    private fun isTitleValid(title: String?): Boolean {
        // An empty title is accepted only if the baseline title is also empty; e.g. oldTitle
        // "Trips" with title "" gives EMPTY_TITLE.
        if ((title.isNullOrEmpty()) && oldTitle.isEmpty()) {
            return true
        } else if (title.isNullOrEmpty()) {
            showError(ErrorCode.EMPTY_TITLE)
            return false
        } else if (!ValidationUtils.isValidTitle(title, false)) {
            showError(ErrorCode.INVALID_MAGAZINE_TITLE)
            return false
        }
        return true
    }

    private fun isAddressValid(name: String?): Boolean {
        // Passes when both are null; otherwise a null or empty value fails.
        if (name == null && oldName == null) {
            return true
        } else if (name.isNullOrEmpty()) {
            showError(ErrorCode.EMPTY_NAME)
            return false
        }
        // A value in id form is reserved unless it equals the baseline name. Keeping an unchanged
        // id-form name passes, but switching to a different id-form value fails.
        val isId = ValidationUtils.isValidId(name)
        if (name != oldName && isId) {
            showError(ErrorCode.INVALID_MAGAZINE_ADDRESS_RESERVED_VALUE)
            return false
        }
        // Values not in id form must also pass isValidTextBlock.
        if (!ValidationUtils.isValidTextBlock(name) && !isId) {
            showError(ErrorCode.INVALID_MAGAZINE_ADDRESS)
            return false
        }
        return true
    }

    private fun isUrlValid(url: String?): Boolean {
        // Null passes; any other value must satisfy isWebUrl.
        return if (url != null && !ValidationUtils.isWebUrl(url)) {
            showError(ErrorCode.INVALID_URL)
            false
        } else {
            true
        }
    }

    private fun isDescriptionValid(description: String?): Boolean {
        // Null passes; non-null text must pass isValidTextBlock.
        return if (description != null && !ValidationUtils.isValidTextBlock(description)) {
            showError(ErrorCode.INVALID_DESCRIPTION)
            false
        } else {
            true
        }
    }

    /**
     * Only logs the error, so the form stays as it is.
     */
    private fun onError(e: Throwable) {
        com.orhanobut.logger.Logger.e(e, "MagazineEditPresenter.onLoadError()")
    }

    /**
     * Fills both value sets before the form, so hasChanges is false when the user starts editing.
     */
    private fun onLoadMagazineNext(magazine: Magazine) {
        hideLoading()
        fillFromMagazine(magazine)
        showMagazine(magazine)
    }

    override fun onCategorySelected(category: Int) {
        // Not validated here, yet createMagazine later uses it to index the categories array.
        this.category = category
    }

    /**
     * Each key carries the class name as a prefix because super.onSaveState writes into the same
     * Bundle.
     */
    companion object {
        // Bundle keys for the saved presenter state
        private const val KEY_STATE_MAGAZINE_ID = "MagazineEditPresenterKEY_STATE_MAGAZINE_ID"
        private const val KEY_STATE_USER_ID = "MagazineEditPresenterKEY_STATE_USER_ID"
        private const val KEY_STATE_IS_OWNER = "MagazineEditPresenterKEY_STATE_IS_OWNER"
        private const val KEY_STATE_TITLE = "MagazineEditPresenterKEY_STATE_TITLE"
        private const val KEY_STATE_CATEGORY = "MagazineEditPresenterKEY_STATE_CATEGORY"
        private const val KEY_STATE_PRIVACY = "MagazineEditPresenterKEY_STATE_PRIVACY"
        private const val KEY_STATE_URL = "MagazineEditPresenterKEY_STATE_URL"
        private const val KEY_STATE_DESCRIPTION = "MagazineEditPresenterKEY_STATE_DESCRIPTION"
        private const val KEY_STATE_AVATAR = "MagazineEditPresenterKEY_STATE_AVATAR"
        private const val KEY_STATE_COVER = "MagazineEditPresenterKEY_STATE_COVER"
        private const val KEY_STATE_NAME = "MagazineEditPresenterKEY_STATE_NAME"
        private const val KEY_STATE_COMMENT = "MagazineEditPresenterKEY_STATE_COMMENT"
        private const val KEY_STATE_GEO_PLACE = "MagazineEditPresenterKEY_STATE_GEO_PLACE"
        private const val KEY_STATE_OLD_TITLE = "MagazineEditPresenterKEY_STATE_OLD_TITLE"
        private const val KEY_STATE_OLD_CATEGORY = "MagazineEditPresenterKEY_STATE_OLD_CATEGORY"
        private const val KEY_STATE_OLD_PRIVACY = "MagazineEditPresenterKEY_STATE_OLD_PRIVACY"
        private const val KEY_STATE_OLD_URL = "MagazineEditPresenterKEY_STATE_OLD_URL"
        private const val KEY_STATE_OLD_DESCRIPTION = "MagazineEditPresenterKEY_STATE_OLD_DESCRIPTION"
        private const val KEY_STATE_OLD_AVATAR = "MagazineEditPresenterKEY_STATE_OLD_AVATAR"
        private const val KEY_STATE_OLD_COVER = "MagazineEditPresenterKEY_STATE_OLD_COVER"
        private const val KEY_STATE_OLD_NAME = "MagazineEditPresenterKEY_STATE_OLD_NAME"
        private const val KEY_STATE_OLD_COMMENT = "MagazineEditPresenterKEY_STATE_OLD_COMMENT"
        private const val KEY_STATE_OLD_GEO_PLACE = "MagazineEditPresenterKEY_STATE_OLD_GEO_PLACE"
    }
}
