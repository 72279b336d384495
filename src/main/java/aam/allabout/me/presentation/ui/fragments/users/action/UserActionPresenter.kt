/*
 * Turns user action clicks into navigation or background requests. Both entry points, the
 * action-box click and the list item click, fan out through a `when` to private helpers.
 * Navigation helpers call navigateTo with a screen tag and an optional argument. Request helpers
 * run a use case, register the subscription with addDisposable, and route results to paired next
 * and error handlers. Every error handler passes the error through showError, which maps it to an
 * ErrorCode and hands it to the view with a source label.
 */
package aam.allabout.me.presentation.ui.fragments.users.action

import aam.allabout.me.presentation.mvp.base.KoinMvpPresenter
import aam.allabout.me.presentation.ui.fragments.messages.utils.ChatMessageFormatter
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.RecipientInfo
import aam.allabout.me.presentation.ui.fragments.showcase.home.OpenShowcaseParams
import all.me.app.domain.usecase.auth.LogoutUseCase
import all.me.app.domain.usecase.complaint.ComplainUseCase
import all.me.app.domain.usecase.user.FetchUserProfileUseCase
import all.me.app.domain.usecase.user.LockUserUseCase
import all.me.app.domain.usecase.user.suspension.ApproveSuspendedUserUseCase
import all.me.app.model.stats.User
import all.me.app.net.error.ErrorCode
import all.me.app.net.error.ErrorMapper
import all.me.app.net.token.TokenStore
import all.me.app.ui.widgets.uibox.UiBoxActionType
import all.me.app.utils.PrefUtils
import all.me.core.navigation.params.OpenSplashParams
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.widgets.uibox.UiBoxItem

/**
 * Gets its use cases and the token store through the constructor; FetchUserProfileUseCase is held
 * under the subscribe name and serves both subscribe and unsubscribe.
 */
class UserActionPresenter(
        private val complainUseCase: ComplainUseCase,
        private val lockUserUseCase: LockUserUseCase,
        private val logoutUseCase: LogoutUseCase,
        private val subscribeUserUseCase: FetchUserProfileUseCase,
        private val approveSuspendedUserUseCase: ApproveSuspendedUserUseCase,
        private val tokenManager: TokenStore)
    : KoinMvpPresenter<UserActionContract.View>(), UserActionContract.Presenter {

    val isFullscreen: Boolean = false

    private val logTag = "UserActionPresenter"

    override fun onUiBoxUserActionClick(user: User, actionType: UiBoxItem, searchTerm: String?, nickname: String?) {
        com.orhanobut.logger.Logger.d("$logTag.onUiBoxUserActionClick: user=$user, actionType=$actionType")
        // Analytics is recorded before dispatch, so it fires for every action, including ones that
        // fall to the else branch.
        getAppAnalytics().trackProfileAction(user.isCurrentUser, actionType.getText())
        when (actionType) {
            UiBoxActionType.BLOCK -> lockUser(user, true)
            UiBoxActionType.SEND_MESSAGE -> openMessages(user)
            UiBoxActionType.REPORT -> complainUser(user)
            UiBoxActionType.UNBLOCK -> lockUser(user, false)
            // SUBSCRIBE and UNSUBSCRIBE run the same use case with the search term as mage; only
            // SUBSCRIBE passes the nickname and forces a refresh.
            UiBoxActionType.SUBSCRIBE -> subscribeToUser(user, mage = searchTerm, nickname = nickname, forceRefresh = true)
            UiBoxActionType.ALLOW -> approveUser(user)
            UiBoxActionType.UNSUBSCRIBE -> subscribeToUser(user, mage = searchTerm, nickname = null, forceRefresh = false)
            UiBoxActionType.OPEN_UNSUBSCRIBE_DIALOG -> openUnsubscribeDialog(user)
            UiBoxActionType.SETTINGS -> openSettings()
            UiBoxActionType.LOGOUT -> logout()
            UiBoxActionType.ADVERTISING_CAMPAIGNS -> openAdStatuses()
            UiBoxActionType.TRANSFER_TOKENS -> openUserPersonalAccount(user)
            UiBoxActionType.ME_WALLET -> openPersonalAccount()
            UiBoxActionType.EDIT -> openEditProfile()
            UiBoxActionType.ME_MARKET -> openShowcase(user)
            // The username is what goes to the clipboard, and it is copied straight away with no
            // request.
            UiBoxActionType.COPY_LINK -> view.copyToClipboard(user.username)
            else -> com.orhanobut.logger.Logger.d("$logTag.onUiBoxUserActionClick: unknown action: $actionType")
        }
    }

    /**
     * Routes by the numeric item id, so an id that matches no branch does nothing; for example, id
     * 13 opens the showcase of the User carried in the item.
     */
    override fun onItemClick(itemClick: ItemClick) {
        // The cast runs before the id is checked, so every item reaching here needs a User param,
        // even for ids that ignore it.
        val user = itemClick.param as User
        when (itemClick.id) {
            133 -> openMePay()
            12 -> openAdStatuses()
            13 -> openShowcase(user)
            15 -> openEditProfile()
            16 -> view.copyToClipboard(user.username)
            17 -> logout()
            14 -> openSettings()
            25 -> openAdminMagazines()
        }
    }

    private fun logout() {
        addDisposable(logoutUseCase.execute(Unit).subscribe(::onLogoutNext, ::onLogoutError))
    }

    /**
     * The Boolean result is ignored; any success value swaps the navigation stack for the main
     * screen through the Router taken from Koin.
     */
    private fun onLogoutNext(value: Boolean?) {
        getKoin().get<ru.terrakok.cicerone.Router>().newRootScreen("tag_screen_main")
    }

    private fun onLogoutError(error: Throwable) {
        showError(error, "onLogoutError")
    }

    private fun openSettings() {
        navigateTo("tag_screen_settings", null)
    }

    private fun openAdminMagazines() {
        navigateTo("tag_screen_user_admin_magazines", PrefUtils.getProfileId())
    }

    private fun openMessages(user: User) {
        navigateTo("tag_screen_messages", ChatMessageFormatter.StringPair(second = user.id))
    }

    /**
     * The source string labels the error, next to the log tag, for ErrorMapper.
     */
    private fun showError(error: Throwable, source: String) {
        view.onError(ErrorMapper.getErrorCode(error, logTag, source))
    }

    private fun openAdStatuses() {
        navigateTo("tag_screen_ad_statuses", null)
    }

    private fun openEditProfile() {
        navigateTo("tag_screen_edit_profile", null)
    }

    private fun openPersonalAccount() {
        navigateTo("tag_screen_personal_account", null)
    }

    private fun openShowcase(user: User) {
        val params = OpenShowcaseParams(user)
        navigateTo("tag_screen_showcase", params)
    }

    private fun openMePay() {
        // The profile id, or its empty fallback, and the stored token are read when the item is
        // clicked, not when the presenter is built.
        val params = OpenSplashParams(PrefUtils.getProfileIdOrEmpty(), tokenManager.token)
        navigateTo("tag_screen_me_pay_splash", params)
    }

    private fun lockUser(user: User, lock: Boolean) {
        // The same use case locks or unlocks, chosen by the flag; BLOCK passes true and UNBLOCK
        // passes false.
        addDisposable(lockUserUseCase.execute(LockUserUseCase.LockUserParams(user.id, lock)).subscribe(::onLockUserNext, ::onLockUserError))
    }

    private fun onLockUserError(error: Throwable) {
        showError(error, "onLockUserError")
    }

    private fun onLockUserNext(user: User) {

    }

    private fun subscribeToUser(user: User, mage: String?, nickname: String?, forceRefresh: Boolean) {
        // Passes the user's special flag along with the id, nickname, search term and refresh
        // flag.
        val params = FetchUserProfileUseCase.FetchUserProfileParams(user.id, nickname, mage, forceRefresh, user.isSpecial)
        addDisposable(subscribeUserUseCase.execute(params).subscribe(::onSubscribeToUserNext, ::onSubscribeToUserError))
    }

    private fun onSubscribeToUserNext(user: User) {

    }

    private fun onSubscribeToUserError(error: Throwable) {
        showError(error, "onSubscribeToUserError")
    }

    private fun approveUser(user: User) {
        addDisposable(approveSuspendedUserUseCase.execute(user.id).subscribe(::onApproveUserNext, ::onApproveUserError))
    }

    private fun onApproveUserNext(result: Boolean) {
        com.orhanobut.logger.Logger.d("$logTag.approveUserNext result=$result")

    }

    private fun onApproveUserError(error: Throwable) {
        showError(error, "ApproveSuspendedUser")
    }

    private fun complainUser(user: User) {
        // The complaint targets the user's id under the "users" type and needs no input from the
        // view.
        addDisposable(complainUseCase.execute(ComplainUseCase.ComplainParams(user.id, "users", 0)).subscribe(::onComplainFinishedNext, ::onComplainFinishedError))
    }

    private fun onComplainFinishedNext(success: Boolean) {
        // Only reaches the view while one is attached, since the result can come back after it has
        // gone; a false result is shown as UNKNOWN_ERROR.
        if (hasView()) {
            if (success) {
                view.onComplainSuccess()
            } else {
                view.onError(ErrorCode.UNKNOWN_ERROR)
            }
        }
    }

    private fun onComplainFinishedError(error: Throwable) {
        showError(error, "onComplainFinishedError")
    }

    /**
     * Sends no request; it only has the view mark this user as blocked.
     */
    private fun openUnsubscribeDialog(user: User) {
        view.setUserBlockedState(user, true)
    }

    /**
     * Opens the same personal account screen as ME_WALLET, but with this user as the recipient.
     */
    private fun openUserPersonalAccount(user: User) {
        navigateTo("tag_screen_personal_account", RecipientInfo(user))
    }
}
