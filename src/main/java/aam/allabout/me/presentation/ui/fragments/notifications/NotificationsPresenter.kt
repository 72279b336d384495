/*
 * Drives the notifications list in one of two modes held in screenType: "fixed" shows loaded rows
 * unchanged, while any other mode puts a container of fixed notifications first and the not-fixed
 * ones under date labels. loadData either reads from the local model or syncs from the server, and
 * transformData2 reshapes what is loaded. On attach it also subscribes to the unread counter, to
 * reconnects and to socket notifications, and each of these can lead to markNotificationsRead and
 * a redraw. screenType must be set through loadScreen or onCreate before attachView, because
 * attachView picks the first load by it.
 */
package aam.allabout.me.presentation.ui.fragments.notifications

import aam.allabout.me.presentation.mvp.base.MvpListPresenter
import aam.allabout.me.presentation.ui.fragments.showcase.home.OpenShowcaseParams
import aam.allabout.me.presentation.ui.fragments.showcase.reviews.OpenReviewsParams
import allabout.me.presentation.ui.fragments.showcase.viewer.ViewerParams
import all.me.app.analytics.place.params.ActivitiesType
import all.me.app.domain.usecase.notification.GetNotifications
import all.me.app.domain.usecase.notification.UpdateNotificationSettings
import all.me.app.model.notification.Notification
import all.me.app.model.notification.NotificationContainer
import all.me.app.model.notification.NotificationCounter
import all.me.app.model.stats.User
import all.me.app.model.utils.isUsersCollection
import all.me.app.net.error.ErrorCode
import all.me.app.net.socket.SocketManager
import all.me.app.ui.widgets.buttons.MeFollowButton
import all.me.app.utils.vibrator.Vibration
import all.me.core.ad.Entity
import all.me.core.ad.Meta
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.base.list.adapter.holders.empty.EmptyItem
import all.me.core.ui.base.list.adapter.holders.label.LabelItem
import all.me.core.ui.widgets.uibox.UiBoxItem
import aam.allabout.me.presentation.ui.fragments.users.action.UserActionContract
import android.os.Bundle
import app.allabout.me.R
import com.orhanobut.logger.Logger

class NotificationsPresenter(
    private val model: NotificationsContract.NotificationsRepository,
    private val userActionPresenter: UserActionContract.Presenter,
    private val vibrateService: Vibration,
    private val socketService: SocketManager
) : MvpListPresenter<NotificationsContract.NotificationsView>(),
    NotificationsContract.NotificationsPresenter {

    /**
     * Updated from counter.fixedCount on each counter emission and shown in the
     * NotificationContainer at the head of the grouped list. It stays 0 until the first emission.
     */
    private var unreadCounter = 0
    /**
     * Restored in onCreate and saved in onSaveState. TYPE_FIXED shows the list unchanged; any
     * other value groups items under date labels.
     */
    var screenType = TYPE_NOT_FIXED
    override val logTag = "NotificationsPresenter"

    /**
     * super.attachView runs first so the view is in place before the delegate presenter attaches
     * and the subscriptions start. All disposables go through addDisposable.
     */
    override fun attachView(view: NotificationsContract.NotificationsView) {
        super.attachView(view)
        userActionPresenter.attachView(view)
        trackScreenView()

        // A fixed screen loads everything; any other screen calls loadNotifications(2).
        subscribeLoad(
            if (screenType != TYPE_FIXED)
                model.loadNotifications(2)
            else
                model.loadAllNotifications())

        // Observe the unread counter and the socket connection to refresh read status
        addDisposable(
            model
                .getCounter()
                .subscribe(::onNotificationCounterNext, NotificationCounterErrorHandler))
        // ConnectedFilter passes only true, so this runs on each connect and not on
        // disconnect. It redraws, marks items read and syncs the first 50 from the server.
        addDisposable(
            connectionChecker
                .observeConnectivity()
                .filter(ConnectedFilter)
                .subscribe({
                    Logger.d("NotificationsPresenter.onWifiSocketConnectNext")
                    updateView()
                    markNotificationsRead()
                    loadData(0, false, 50, false)
                }, WifiSocketErrorHandler))

        // Observe any notifications
        addDisposable(
            socketService.notifications.subscribe(::markReadOnNewNotification, ::logNotificationError))
    }

    /**
     * When more pages remain, it reloads locally with limit -1 and then syncs the first 50 rows
     * from the server. Otherwise it only stops the refresh indicator and clears the filter.
     */
    override fun onPause() {
        if (getHasMore()) {
            loadData(0, false, -1, true)
            loadData(0, false, 50, false)
        } else {
            setRefreshing(false); setFilter(null)
        }
    }

    override fun onSaveState(state: Bundle) {
        super.onSaveState(state)
        state.putString(KEY_STATE_SCREEN_TYPE, screenType)
    }

    override fun onCreate(state: Bundle) {
        super.onCreate(state)
        // Falls back to TYPE_NOT_FIXED when the bundle holds no saved type.
        screenType = state.getString(KEY_STATE_SCREEN_TYPE, TYPE_NOT_FIXED)
    }

    /**
     * The local branch passes null as the second parameter on the fixed screen and 2 on any other.
     * The remote branch shows loading and passes 2 only for the first page, so skip 0 gives 2 and
     * skip 20 gives 0.
     */
    override fun loadData(skip: Int, refresh: Boolean, limit: Int, local: Boolean) {
        Logger.d("NotificationsPresenter.loadNotifications skip=$skip, limit=$limit, refresh=$refresh, local=$local")

        if (local) {
            subscribeLoad(
                model.loadNotifications(
                    GetNotifications.NotificationListParams(
                        screenType,
                        if (screenType == TYPE_FIXED) null else 2,
                        limit)))
        } else {
            showLoading()
            subscribeSync(
                model.syncNotifications(
                    UpdateNotificationSettings.UpdateNotificationParams(
                        screenType,
                        if (skip == 0) 2 else 0,
                        skip,
                        limit,
                        null,
                        null,
                        refresh)))
        }
    }

    /**
     * The id is ignored, so any incoming notification starts a read pass.
     */
    private fun markReadOnNewNotification(id: String) { markNotificationsRead() }

    private fun logNotificationError(error: Throwable) {
        Logger.e(error, "$logTag.onNewNotificationError")
    }

    override fun detachView() {
        userActionPresenter.detachView()
        model.clear()
        super.detachView()
    }

    /**
     * Does nothing unless a view is attached and showing its default page. A successful read
     * refreshes the view through handleReadResult.
     */
    fun markNotificationsRead() {
        if (hasView() && view?.isDefaultPage() == true) {
            addDisposable(model
                .readNotifications(screenType)
                .subscribe(::handleReadResult, ::logReadError))
        }
    }

    override fun onSyncDataNext(meta: Meta) {
        super.onSyncDataNext(meta)
        markNotificationsRead()
    }

    /**
     * Every entity is cast to Notification, so any other type throws. Items whose blockType is
     * neither fixed nor not_fixed are dropped from the grouped list.
     */
    override fun transformData2(data: MutableList<Entity>): MutableList<Entity> {
        val result = mutableListOf<Entity>()

        if (screenType == TYPE_FIXED) {
            // Don't transform the fixed screen
            result.addAll(data)
        } else {
            // Group by block type
            val notifications = data
                .groupBy { (it as Notification).blockType }

            // Add container for fixed notifications as first item
            val assets = notifications[TYPE_FIXED]
            // The container is added only when at least one fixed item exists, and it carries the
            // current unreadCounter.
            if (assets != null) result.add(NotificationContainer(unreadCounter, assets as List<Notification>))

            // Add not fixed notifications under date labels
            val notes = notifications[TYPE_NOT_FIXED]
            // Example: dates A, A, B give Label A, item 1, item 2, Label B, item 3. The first row
            // opens with its own label, and each later row starts a new label when its date
            // differs from the row before.
            notes?.forEachIndexed { pos, entity ->
                val item = entity as Notification
                val prevItem = if (pos != 0) notes[pos - 1] as Notification else null
                val d1 = item.displayDate
                val d2 = prevItem?.displayDate
                if (pos == 0) {
                    result += LabelItem(d1)
                    result += item
                }
                if (d1 == d2) {
                    result += item
                } else {
                    if (pos != 0) {
                        result += LabelItem(d1)
                        result += item
                    }
                }
            }
        }

        return result
    }

    override fun createEmptyItem(): EmptyItem {
        // Any screen type other than not_fixed, including fixed, gets the subscriber-users empty
        // text.
        return if (screenType != TYPE_NOT_FIXED)
            EmptyItem(R.string.notification_subscriber_users_none)
        else
            EmptyItem(R.string.notifications_empty_text)
    }

    /**
     * Called after a confirmed delete, with the deleted notification's type. The Boolean result is
     * only logged.
     */
    private fun handleLoadResult(result: Boolean, type: Int) {
        Logger.d("NotificationsPresenter.onLoadNotificationNext result=$result, type=$type")
        // Needs an attached view. Re-syncs from one before the last loaded row, so 10 loaded
        // gives skip 9.
        val loadedCount = view!!.getLoadedItemCount()
        loadData((loadedCount - 1).coerceAtLeast(0), false, local = false)
        // Only type 6 also triggers an immediate redraw.
        if (type == 6) {
            updateView()
        }
    }

    private fun handleDeleteError(error: Throwable) {
        Logger.e(error, "NotificationsPresenter.onDeleteNotificationError")
        onError(error, "DeleteNotification")
    }

    private fun handleReadResult(result: Boolean) {
        Logger.d("NotificationsPresenter.onReadNotificationsNext result=$result")
        updateView()
    }

    private fun logReadError(error: Throwable) {
        Logger.e(error, "NotificationsPresenter.onReadNotificationsError")
    }

    /**
     * Uses view!!, so an emission arriving with no view attached throws.
     */
    private fun onNotificationCounterNext(counter: NotificationCounter) {
        unreadCounter = counter.fixedCount
        view!!.loadMore(unreadCounter)
    }

    private fun updateView() { view?.refresh() }

    /**
     * Only stores the type. It takes effect on the next attachView or loadData and is saved by
     * onSaveState.
     */
    override fun loadScreen(screenType: String) {
        this.screenType = screenType
    }

    override fun onLoadNextPage() {
        // Continues from the filter's skip, or from 0 when there is no filter.
        loadData(getFilter()?.skip ?: 0, false, local = false)
    }

    override fun onUserActionSelected(user: User, actionType: UiBoxItem) {
        userActionPresenter.onUiBoxUserActionClick(user, actionType)
    }

    /**
     * The click id picks the action. notification is null when the param is not a Notification,
     * and the branches using !! then throw. Id 100 reads the param as MeFollowButton.State
     * instead, and unknown ids are ignored.
     */
    override fun onItemClick(itemClick: ItemClick) {
        val notification = itemClick.param as? Notification

        when (itemClick.id) {
            2 -> mvpDelegate.openProfile(notification!!.firstUserName!!)
            3 -> {
                val magazine = notification!!.firstMagazine!!
                mvpDelegate.openMagazine(magazine, null)
            }
            5 -> mvpDelegate.openGeneralSettings()
            9 -> {
                    vibrateService.vibrate()
                    // The device vibrates first, and the delete runs only if the user confirms the
                    // dialog.
                    view!!.showDeleteConfirmation {
                        addDisposable(
                            model
                                .deleteNotification(notification!!.id)
                                .subscribe({ result -> handleLoadResult(result, notification.type) },
                                    this::handleDeleteError))
                    }
            }
            7 -> mvpDelegate.openNotificationSubscribers()
            12 -> mvpDelegate.openProfile(notification!!.secondUserName!!)
            // Nothing happens when there is no notification or post. A post whose isLiked is true
            // is reported as POST_NOT_FOUND and logged instead of being opened.
            0, 1 -> {
                val post = notification?.firstPost
                if (post != null) {
                    if (post.isLiked) {
                        onError(ErrorCode.POST_NOT_FOUND)
                        Logger.d("$logTag.openPost: skipped, post is deleted")
                    } else {
                        mvpDelegate.openPostViewer(post)
                    }
                }
            }
            13 -> {
                val product = notification!!.product!!
                // When isMine is true, it reports PRODUCT_NOT_FOUND and logs instead of opening
                // the viewer.
                if (product.isMine) {
                    onError(ErrorCode.PRODUCT_NOT_FOUND)
                    Logger.d("$logTag.openProduct: skipped, product is deleted")
                } else {
                    mvpDelegate.openProductViewer(ViewerParams(product.id))
                }
            }
            14 -> {
                val product = notification!!.product!!
                // A users-collection placement opens the showcase by author only. Other placements
                // are passed along as well.
                if (product.placement.isUsersCollection) {
                    mvpDelegate.openShowcase(OpenShowcaseParams(product.author))
                } else {
                    mvpDelegate.openShowcase(
                        OpenShowcaseParams(product.author, product.placement))
                }
            }
            15 -> {
                val product = notification!!.product!!
                mvpDelegate.replaceSellerReviews(OpenReviewsParams(product.author.id))
            }
            10 -> mvpDelegate.openAdStatuses()
            100 -> {
                // Throws if the param is not a State or its actionType is not a UiBoxItem.
                val userState: MeFollowButton.State = itemClick.param as MeFollowButton.State
                val user = userState.user
                val uiBox = userState.actionType as UiBoxItem
                onUserActionSelected(user, uiBox)
            }
        }
    }

    val isRefreshEnabled = false

    /**
     * Runs on every attach and derives the app place from the delegate tag with the NOTIFICATIONS
     * activity type.
     */
    private fun trackScreenView() {
        val currentPlace = mvpDelegate.tag
        val appPlace = placeAnalytics
            .determineAppPlace(
                screen = currentPlace,
                activitiesType = ActivitiesType.NOTIFICATIONS)
        tracker.setCurrentPlace(appPlace)
    }

    /**
     * TYPE_FIXED and TYPE_NOT_FIXED serve both as screenType values and as blockType group keys in
     * transformData2.
     */
    companion object {
        private const val KEY_STATE_SCREEN_TYPE = "NotificationsPresenterkey_state_screen_type"
        private const val TYPE_FIXED = "fixed"
        private const val TYPE_NOT_FIXED = "not_fixed"
    }
}
