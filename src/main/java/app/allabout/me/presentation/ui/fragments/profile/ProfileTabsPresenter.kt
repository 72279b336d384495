/*
 * Presenter for a profile screen. It turns a user stream into a one-item header list, records
 * profile analytics, routes view clicks to screens, and keeps the view's locked mode in line with
 * the stored deleted flag. In loadDataStream, each emitted user is tracked, stored in user and
 * mapped to a header item; onLoadDataNext then reads that stored user to update the view, check
 * deletion and resolve the location. The id from onUserIdChanged must be in place before
 * attachView, loadDataStream or syncStream run. attachView subscribes to the view's click streams,
 * and detachView detaches the action presenter as well.
 */
package app.allabout.me.presentation.ui.fragments.profile

import aam.allabout.me.presentation.mvp.base.MvpBasicPresenter
import aam.allabout.me.presentation.ui.fragments.messages.utils.ChatMessageFormatter
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.RecipientInfo
import aam.allabout.me.presentation.ui.fragments.profile.posts.adapter.item.ProfileHeaderItem
import aam.allabout.me.presentation.ui.fragments.showcase.home.OpenShowcaseParams
import aam.allabout.me.presentation.ui.fragments.users.action.UserActionContract
import all.me.app.analytics.types.ProfileType
import all.me.app.domain.usecase.geo.FetchGeoPlace
import all.me.app.domain.usecase.user.SyncUserUseCase
import all.me.app.domain.usecase.user.UserDetailsUseCase
import all.me.app.model.geo.GeoPlace
import all.me.app.model.stats.User
import all.me.app.ui.widgets.buttons.MeFollowButton
import all.me.app.utils.PrefUtils
import all.me.app.utils.UrlUtils
import all.me.core.ad.Entity
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.widgets.uibox.UiBoxItem
import all.me.core.utils.SchedulerProvider
import com.orhanobut.logger.Logger
import io.reactivex.Observable
import java.util.Locale

class ProfileTabsPresenter(
    private val userActionPresenter: UserActionContract.Presenter,
    private val loadUserUseCase: UserDetailsUseCase,
    private val syncUserUseCase: SyncUserUseCase,
    private val loadGeoPlaceUseCase: FetchGeoPlace
) : MvpBasicPresenter<ProfileContract.View>(), ProfileContract.Presenter {
    private val tag = "ProfileTabsPresenter"
    var adId: String? = null
        private set
    /**
     * Empty until onUserIdChanged supplies it. attachView reads it for screen tracking and
     * loadDataStream reads it for loading, so it has to be set before either runs.
     */
    var userId: String = ""
        private set
    /**
     * Null until loadDataStream emits. It is set in doOnNext before the map, so onLoadDataNext
     * sees the user that produced the list it receives.
     */
    override var user: User? = null

    override val logTag: String get() = tag

    override fun hasContent(): Boolean = user != null

    /**
     * The ad id passed in is kept as adId. It goes to sync and, for sender users only, to
     * the user action presenter.
     */
    override fun onUserIdChanged(id: String) {
        userId = id
    }

    override fun onAdIdChanged(adId: String?) {
        this.adId = adId
    }

    /**
     * Decided from userId alone, so this works before any user is loaded. isOwnProfile instead
     * stays false until a user has been stored.
     */
    fun isCurrentUserId(): Boolean =
        UrlUtils.isCurrentUser(userId)

    override fun isOwnProfile(): Boolean {
        return user?.isCurrentUser ?: false
    }

    override val isBusy: Boolean get() = user != null

    /**
     * The first emission comes from execute via startWith, then observe's updates follow. The
     * merged notify branch emits no users itself; it only prompts observe to emit the stored user
     * again.
     */
    override fun loadDataStream(): Observable<List<Entity>> {
        return loadUserUseCase.observe(userId)
            .startWith(loadUserUseCase.execute(userId).onErrorResumeNext(Observable.empty()))
            .mergeWith(prepareStream(loadUserUseCase.notifyUser(userId).onErrorSwipeRefresh()))
            .doOnNext(::trackProfileData)
            .doOnNext { user = it }
            .map { getHeaderItems(it) }
    }

    /**
     * adId may be null here; it is sent as it is.
     */
    override fun syncStream(): Observable<Boolean> =
        syncUserUseCase.execute(SyncUserUseCase.SyncUserParams(userId, adId))

    /**
     * super.attachView runs first so view is available to registerUiObserver and to the click
     * subscriptions below. Each click stream logs errors in onCounterItemClickError; in RxJava an
     * error also ends that subscription, so later clicks on that counter are no longer handled.
     */
    override fun attachView(view: ProfileContract.View) {
        super.attachView(view)
        userActionPresenter.attachView(view)
        trackScreenView()
        registerUiObserver()
        val subPosts = view.newsClicks()
            .subscribe(::onPostsClick, ::onCounterItemClickError)
        addDisposable(subPosts)
        val subCover = view.subscribersClicks()
            .subscribe(::onSubscribersClick, ::onCounterItemClickError)
        addDisposable(subCover)
        val subFollow = view.subscriptionsClicks()
            .subscribe(::onSubscriptionsClick, ::onCounterItemClickError)
        addDisposable(subFollow)
        val subMessage = view.magazinesClicks()
            .subscribe(::onMagazinesClick, ::onCounterItemClickError)
        addDisposable(subMessage)
    }

    private fun registerUiObserver() {
        Logger.d(logTag + ".registerUiObserver")
        // The view must supply a menu helper here; a null result throws NullPointerException
        // during attachView.
        val sub = view.getMenuHelper()!!.clicks
            .subscribe(userActionPresenter::onItemClick, { t: Throwable ->
                Logger.e(t, logTag + ".registerUiObserver")
            })
        addDisposable(sub)
    }

    override fun detachView() {
        // The action presenter is detached before the base view, the reverse of the order in
        // attachView.
        userActionPresenter.detachView()
        super.detachView()
    }

    /**
     * Ids not listed here are ignored. Each branch casts param with as, so a param of the wrong
     * type throws ClassCastException.
     */
    override fun onItemClick(itemClick: ItemClick) {
        when (itemClick.id) {
            8 -> router.navigateTo("tag_screen_personal_account", null)
            6 -> router.navigateTo("tag_screen_nearby_events", itemClick.param as GeoPlace)
            100 -> {
                // The param must be a MeFollowButton.State whose actionType is a UiBoxItem.
                val user = (itemClick.param as MeFollowButton.State).user
                val uiBox = (itemClick.param as MeFollowButton.State).actionType as UiBoxItem
                userActionPresenter.onUiBoxUserActionClick(user, uiBox)
            }
            13 -> {
                val user = itemClick.param as User
                router.navigateTo("tag_screen_showcase", OpenShowcaseParams(user))
            }
            20 -> {
                val name = (itemClick.param as User).id
                // Only the user's id is passed, as the second value of the pair.
                router.navigateTo("tag_screen_messages", ChatMessageFormatter.StringPair(second = name))
            }
            21 -> {
                val sender = itemClick.param as User
                router.navigateTo("tag_screen_personal_account", RecipientInfo(sender))
            }
        }
    }

    override fun onLoadDataNext(data: List<Entity>) {
        super.onLoadDataNext(data)
        // Returns early if no user has been stored yet; base handling of data still runs first.
        val user = user ?: return
        view.showUser(user)
        view.recreateToolbarConfig()
        checkProfileDeleted(user)
        tryUpdateGeoPlace(user)
    }

    /**
     * Runs only on the current user's own profile. If the loaded flag and the stored pref
     * disagree, it syncs and leaves the mode unchanged for now. When they agree, lock mode follows
     * the pref: isBottomBarShown true with pref false gives setLockedProfileMode(false), and false
     * with pref true gives setLockedProfileMode(true). Example: isDeleted=true with pref=false
     * calls sync().
     */
    private fun checkProfileDeleted(user: User) {
        Logger.d(logTag + ".checkProfileDeleted user=" + user)
        if (!isCurrentUserId()) {
            return
        }
        val userDeleted = user.isDeleted
        val prefUtilsUserDeleted = PrefUtils.isDeleted()
        val lockedProfileMode = view?.isBottomBarShown() ?: false
        Logger.d(
            ("ProfileTabsPresenter.checkProfileDeleted" + " userDeleted=" + userDeleted) + ", prefUtilsUserDeleted=" + prefUtilsUserDeleted + ", lockedProfileMode=" + lockedProfileMode
        )
        if (userDeleted != prefUtilsUserDeleted) {
            sync()
        } else if (lockedProfileMode && !prefUtilsUserDeleted) {
            view?.setLockedProfileMode(false)
        } else if (!lockedProfileMode && prefUtilsUserDeleted) {
            view?.setLockedProfileMode(true)
        }
    }

    private fun tryUpdateGeoPlace(user: User) {
        Logger.d(logTag + ".tryUpdateGeoPlace user=" + user)
        // Runs only for a location that hasUnresolvedLocation reports as unresolved. After the
        // place is fetched, notifyUser makes loadDataStream emit the stored user again, which runs
        // onLoadDataNext once more.
        if (user.hasUnresolvedLocation()) {
            val address = user.locationText
            val sub = loadGeoPlaceUseCase.execute(address)
                .observeOn(SchedulerProvider.scheduler())
                .flatMap { loadUserUseCase.notifyUser(userId) }
                .subscribe({ place -> Logger.d("ProfileTabsPresenter.onLoadPlaceGeoNext: place=" + place) },
                    { throwable ->
                        Logger.e(throwable, "ProfileTabsPresenter.onLoadPlaceGeoError")
                    })
            addDisposable(sub)
        }
    }

    /**
     * The notify call makes the registered stream emit the stored user; its own result is dropped.
     */
    private fun prepareStream(notify: Observable<Boolean>): Observable<User> =
        notify.flatMap { Observable.empty<User>() }

    /**
     * Always exactly one item, the header for the given user.
     */
    private fun getHeaderItems(user: User): List<Entity> {
        return mutableListOf<Entity>(ProfileHeaderItem(user))
    }


    /*
    * Analytics
    * */

    private fun trackProfileData(user: User) {
        analytics.setUserName(user.id, user.fullName)
        analytics.setBirthday(user.id, user.website)
        analytics.setProfileRating(user.id, user.rating)
        analytics.setProfileType(user.id, ProfileType.USER)
        analytics.setBusinessEnabled(user.id, user.isShared)
        analytics.setNicknameSet(user.id, !user.username.isNullOrEmpty())
        analytics.setProfileStatus(user.id, user.privacy)
        analytics.setSubscribers(user.id, user.counter?.user?.subscribers ?: 0)
        analytics.setSubscriptions(user.id, user.counter?.user?.subscriptions ?: 0)
        analytics.setOwnMagazines(user.id, user.counter?.magazine?.count ?: 0)
        analytics.setPostsOverall(user.id, user.counter?.posts ?: 0)
        // Taken from the device's default locale, not from the user.
        val language = Locale.getDefault().language
        analytics.setLanguage(user.id, language)
        analytics.setDescriptionSet(user.id, !user.bio.isNullOrEmpty())
        analytics.setAvatarSet(user.id, user.avatar != null)
        analytics.setCoverSet(user.id, user.cover != null)
        val place = user.geoPlace
        val address = place?.address
        if (address != null) {
            analytics.setCountry(userId, address.country ?: "")
            analytics.setCity(userId, address.locality ?: "")
        }
    }

    /**
     * adId is forwarded only for sender users, otherwise null; the third argument is always null.
     */
    override fun onUserAction(user: User, actionType: UiBoxItem, isSenderUser: Boolean) {
        userActionPresenter.onUiBoxUserActionClick(
            user,
            actionType,
            null,
            if (isSenderUser) adId else null
        )
    }

    /**
     * Reads userId, so onUserIdChanged must have run before attachView calls this.
     */
    private fun trackScreenView() {
        val analyticsPlace = mvpDelegate.tag
        val isCurrentUser = UrlUtils.isCurrentUser(userId)
        val pl =
            placeAnalytics.determineAppPlace(analyticsPlace, isCurrentUser)
        tracker.setCurrentPlace(pl)
    }

    private fun onPostsClick(unit: Unit) {
        view?.openPostsScreen()
    }

    /**
     * This handler and the next two navigate with the profile's userId, so they open lists for the
     * viewed profile, not for the signed-in user.
     */
    private fun onSubscribersClick(unit: Unit) {
        router.navigateTo("tag_screen_subscribers", userId)
    }

    private fun onSubscriptionsClick(unit: Unit) {
        router.navigateTo("tag_screen_subscriptions", userId)
    }

    private fun onMagazinesClick(unit: Unit) {
        router.navigateTo("tag_screen_user_magazines", userId)
    }

    private fun onCounterItemClickError(throwable: Throwable) {
        Logger.e(
            throwable,
            "ProfileTabsPresenter.onCounterItemClickError"
        )
    }

    companion object

}
