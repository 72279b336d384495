/*
 * Base presenter for fragment screens that resolves an analytics tracker, a screen router and a
 * place tracker from Koin when it is constructed, and hands them to BasePresenter through its
 * hooks. getRouter and getScreenRouter both reach the injected mvpDelegate unless a subclass
 * overrides getMvp or mvpView. getAnalytics and getPlaceResolver reach the injected tracker and
 * place object in the same way.
 */
package aam.allabout.me.presentation.mvp.base

import aam.allabout.me.presentation.mvp.AppScreenRouter as ScreenRouter
import aam.allabout.me.util.SocketConnectionChecker
import all.me.app.analytics.AnalyticsTracker
import all.me.app.analytics.place.AppPlace
import all.me.core.analytics.AnalyticsLifecycle
import all.me.core.analytics.place.PlaceResolver
import all.me.core.ui.base.fragment.BaseFragmentView
import all.me.core.ui.base.presenter.BasePresenter
import org.koin.core.KoinComponent
import org.koin.core.get

abstract class KoinMvpPresenter<V : BaseFragmentView> : BasePresenter<V>(), KoinComponent {

    @JvmField protected val analytics: AnalyticsTracker = get()
    @JvmField protected val mvpDelegate: ScreenRouter = get()
    private val connectionChecker: SocketConnectionChecker = get()
    @JvmField protected val placeAnalytics: AppPlace = get()

    override fun getRouter() = getMvp()

    override fun getScreenRouter() = mvpView

    override fun getAnalytics(): AnalyticsLifecycle {
        return getAnalyticsTracker()
    }

    override fun getPlaceResolver(): PlaceResolver? {
        return getPlaceAnalytics()
    }

    protected fun getAppAnalytics(): AnalyticsTracker {
        return analytics
    }

    protected fun getMvpDelegate(): ScreenRouter {
        return mvpDelegate
    }

    open fun getAnalyticsTracker(): AnalyticsTracker {
        return analytics
    }

    protected open fun getMvp(): ScreenRouter {
        return mvpDelegate
    }

    open val mvpView: ScreenRouter
        get() = mvpDelegate

    protected open fun getPlaceAnalytics(): AppPlace {
        return placeAnalytics
    }

    /**
     * Calls the analytics field directly rather than getAnalyticsTracker, so a subclass that
     * overrides the tracker getter still counts screens on the injected tracker. detachView below
     * does the same for saveLastPlace.
     */
    override fun attachView(view: V) {
        super.attachView(view)
        analytics.countNextScreen()
    }

    override fun detachView() {
        super.detachView()
        analytics.saveLastPlace()
    }
}
