/*
 * Wires the view's click streams to the model when a view is attached. Each export click starts a
 * model export. Success shows the done dialog, and failure is mapped to a NetworkException and
 * shown as an error. Both subscriptions go to addDisposable.
 */
package app.allabout.me.presentation.ui.fragments.settings.user_actions

import aam.allabout.me.presentation.mvp.base.KoinMvpPresenter
import app.allabout.me.presentation.ui.fragments.settings.user_actions.UserActionsContract.UserActionsModel
import app.allabout.me.presentation.ui.fragments.settings.user_actions.UserActionsContract.UserActionsPresenterContract
import app.allabout.me.presentation.ui.fragments.settings.user_actions.UserActionsContract.UserActionsView
import all.me.app.net.error.ErrorMapper
import com.orhanobut.logger.Logger
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

class UserActionsPresenter(val mModel: UserActionsModel) : KoinMvpPresenter<UserActionsView>(), UserActionsPresenterContract {
    companion object {}

    override fun attachView(view: UserActionsView) {
        super.attachView(view)
        addDisposable(view.exportClicks()
                .flatMap(Function<Any, Observable<Boolean>> {
                    withResultHandlers(mModel.exportUser(), this::onUserExportNext, this::onUserExportError)
                })
                .subscribe())
        addDisposable(view.deleteClicks()
                .subscribe())
    }

    /**
     * The result is only logged, so any emission, true or false, shows the done dialog.
     */
    private fun onUserExportNext(result: Boolean) {
        Logger.d("SettingsUserActionsPresenter.onUserExportNext: result=$result")
        view.showExportDone()
    }

    private fun onUserExportError(e: Throwable) {
        Logger.e(e, "SettingsUserActionsPresenter.onUserExportError")
        // ErrorMapper converts the throwable into the NetworkException that the fragment matches
        // against ErrorCode values.
        view.showError(ErrorMapper.getErrorCode(e, "SettingsUserActionsPresenter", "onUserExportError"))
    }

    // Errors are reported to the handler and then swallowed so the click stream stays alive
    private fun <T> withResultHandlers(observable: Observable<T>, onNext: (T) -> Unit, onError: (Throwable) -> Unit): Observable<T> = observable
            .doOnNext(Consumer(onNext))
            .doOnError(Consumer<Throwable> { onError(it) })
            .onErrorResumeNext(Observable.empty<T>())
}
