/*
 * The activity tab's presenter. Once a view attaches, it subscribes to the stored notification
 * counter and passes the general and message counts to the view's tab counters.
 */
package aam.allabout.me.presentation.ui.fragments.activities

import aam.allabout.me.presentation.mvp.base.MvpFragmentPresenter
import aam.allabout.me.util.IntentHandler
import all.me.app.domain.usecase.user.GetNotificationCountUseCase
import com.orhanobut.logger.Logger

/**
 * Keeps the tab counters up to date from the stored notification counter.
 */
class ActivitiesTabsPresenter(
    private val intentHandler: IntentHandler,
    private val getNotificationCountUseCase: GetNotificationCountUseCase
) : MvpFragmentPresenter<ActivitiesContract.View>(), ActivitiesContract.Presenter {

    override fun attachView(view: ActivitiesContract.View) {
        super.attachView(view)
        // The subscription goes through addDisposable. Under RxJava an error ends the stream, so
        // after the log entry the counters stop updating until a view attaches again.
        addDisposable(getNotificationCountUseCase.observe(Unit)
            .subscribe({ view.showCounters(it.generalCount, it.messageCount) },
                { Logger.e(it, "ActivitiesTabsPresenter.onGetCounterError") }))
    }
}
