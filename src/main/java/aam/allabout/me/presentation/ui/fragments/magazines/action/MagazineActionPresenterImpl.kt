/*
 * Turns a ui box action chosen on a magazine into work. Each action is first tracked in analytics,
 * then matched against the UiBoxActionType values and sent to a subscribe or unsubscribe request,
 * a dialog, screen navigation, a complaint or a clipboard copy. Subscribe and complaint requests
 * run through their use cases as Rx streams whose disposables go to addDisposable. Their errors
 * are turned into error codes by getErrorCode and shown through the view's onError. Place tracking
 * is switched off for this presenter.
 */
package aam.allabout.me.presentation.ui.fragments.magazines.action

import aam.allabout.me.presentation.mvp.base.KoinMvpPresenter
import aam.allabout.me.presentation.ui.fragments.magazines.action.MagazineActionContract.MagazineActionPresenter
import aam.allabout.me.presentation.ui.fragments.magazines.action.MagazineActionContract.MagazineActionView
import aam.allabout.me.presentation.ui.fragments.showcase.home.OpenShowcaseParams
import all.me.app.domain.usecase.complaint.ComplainUseCase
import all.me.app.domain.usecase.magazine.GetMagazineUseCase
import all.me.app.model.magazine.Magazine
import all.me.app.net.error.ErrorCode
import all.me.app.net.error.getErrorCode
import all.me.app.ui.widgets.uibox.UiBoxActionType
import all.me.core.ui.widgets.uibox.UiBoxItem
import com.orhanobut.logger.Logger

class MagazineActionPresenterImpl(
    private val complainUseCase: ComplainUseCase,
    private val subscribeMagazineUseCase: GetMagazineUseCase
) : KoinMvpPresenter<MagazineActionView>(), MagazineActionPresenter {

    companion object {
        private const val TAG = "MagazineActionPresenter"
    }

    override fun shouldTrackPlace() = false

    /**
     * Actions are compared by equality in order, and one that matches none of them is only logged.
     * Subscribe forwards both postId and adId, while unsubscribe keeps postId but passes null for
     * adId.
     */
    override fun onUiBoxMagazineActionClick(magazine: Magazine, actionType: UiBoxItem, postId: String?, adId: String?) {
        Logger.d("$TAG.onUiBoxMagazineActionClick: " +
                "magazine=$magazine, " +
                "adId=$adId, " +
                "actionType=$actionType")

        getAppAnalytics().trackMagazineAction(magazine.isRestricted, actionType.getText())

        if (actionType == UiBoxActionType.SUBSCRIBE) {
            subscribe(magazine, postId, adId, true)

        } else if (actionType == UiBoxActionType.UNSUBSCRIBE) {
            subscribe(magazine, postId, null, false)

        } else if (actionType == UiBoxActionType.OPEN_UNSUBSCRIBE_DIALOG) {
            openUnsubscribeDialog(magazine)

        } else if (actionType == UiBoxActionType.EDIT) {
            openEditMagazine(magazine)

        } else if (actionType == UiBoxActionType.REPORT) {
            reportMagazine(magazine)

        } else if (actionType == UiBoxActionType.ME_MARKET) {
            openShowcase(magazine)

        } else if (actionType == UiBoxActionType.COPY_LINK) {
            // The copied link is the magazine's username as it stands, with nothing added to it.
            val link: String = magazine.username
            view.copyToClipboard(link)

        } else {
            Logger.d("$TAG.onUiBoxUserActionClick: unknown action type, actionType=$actionType")
        }
    }

    private fun openShowcase(magazine: Magazine) {
        navigateTo("tag_screen_showcase", OpenShowcaseParams(magazine))
    }

    private fun subscribe(magazine: Magazine, postId: String?, adId: String?, subscribe: Boolean) {
        // One use case serves both directions: the boolean picks subscribe (true) or unsubscribe
        // (false).
        val params = GetMagazineUseCase.GetMagazineParams(magazine.id, adId, postId, subscribe)
        val subscription = subscribeMagazineUseCase.execute(params).subscribe(
            { onSubscribeToMagazineNext(it) },
            { onSubscribeToMagazineError(it) }
        )
        addDisposable(subscription)
    }

    private fun onSubscribeToMagazineError(e: Throwable) {
        reportError(e, "onSubscribeToMagazineError")
    }

    // Nothing to do once the subscription state has changed
    private fun onSubscribeToMagazineNext(magazine: Magazine) {}

    /**
     * Passes TAG and the name of the failing callback to getErrorCode together with the throwable.
     */
    private fun reportError(e: Throwable, method: String) {
        view.onError(getErrorCode(e, TAG, method))
    }

    private fun openUnsubscribeDialog(magazine: Magazine) {
        view.showUnsubscribeDialog(magazine, true)
    }

    private fun openEditMagazine(magazine: Magazine) {
        // The edit screen receives a Pair of the magazine id and the author id.
        navigateTo("tag_screen_edit_magazine", magazine.id to magazine.author.id)
    }

    private fun reportMagazine(magazine: Magazine) {
        // The complaint names its target kind as "magazines" and passes 0 as the third argument.
        val params = ComplainUseCase.ComplainParams(magazine.id, "magazines", 0)
        val subscription = complainUseCase.execute(params)
            .subscribe({ onComplainFinishedNext(it) }, { onComplainFinishedError(it) })
        addDisposable(subscription)
    }

    /**
     * A false result is shown as UNKNOWN_ERROR rather than as success.
     */
    private fun onComplainFinishedNext(completed: Boolean) {
        if (completed)
            view?.onComplainSuccess()
        else
            view?.onError(ErrorCode.UNKNOWN_ERROR)
    }

    private fun onComplainFinishedError(e: Throwable) {
        reportError(e, "onComplainFinishedError")
    }


}
