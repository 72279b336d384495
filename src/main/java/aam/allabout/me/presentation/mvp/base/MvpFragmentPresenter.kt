/*
 * Base presenter for pager-hosting tab screens that resolves analytics, router and place tracker
 * from Koin and exposes them to TabPresenter through overridable getters. The tracker and place
 * object are private here, so subclasses reach them only through getAnalyticsTracker and
 * getPlaceAnalytics. The router is reached through mvpDelegate or getMvpDelegate.
 */
package aam.allabout.me.presentation.mvp.base

import aam.allabout.me.presentation.mvp.AppScreenRouter as ScreenRouter
import aam.allabout.me.util.SocketConnectionChecker
import all.me.app.analytics.AnalyticsTracker
import all.me.app.analytics.place.AppPlace
import all.me.core.analytics.AnalyticsLifecycle
import all.me.core.analytics.place.PlaceResolver
import all.me.core.ui.base.fragment.PagerHost
import all.me.core.ui.base.presenter.TabPresenter
import org.koin.core.get

abstract class MvpFragmentPresenter<V : PagerHost> : TabPresenter<V>() {

    private val analytics: AnalyticsTracker = get()
    @JvmField protected val mvpDelegate: ScreenRouter = get()
    private val connectionChecker: SocketConnectionChecker = get()
    private val placeAnalytics: AppPlace = get()

    /**
     * Goes through the open getMvp, which returns mvpDelegate unless a subclass overrides it.
     */
    override fun getRouter() = getMvp()

    /**
     * getScreenRouter uses the open getMvpView, which by default returns the same router as
     * getRouter.
     */
    override fun getScreenRouter() = getMvpView()

    override fun getAnalytics(): AnalyticsLifecycle {
        return getAnalyticsTracker()
    }

    /**
     * The place resolver comes from getPlaceAnalytics, so overriding that method changes what
     * getPlaceResolver returns.
     */
    override fun getPlaceResolver(): PlaceResolver? {
        return getPlaceAnalytics()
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

    open fun getMvpView(): ScreenRouter {
        return mvpDelegate
    }

    protected open fun getPlaceAnalytics(): AppPlace {
        return placeAnalytics
    }

    /**
     * Counting and saving use the private analytics field, so an overridden getAnalyticsTracker
     * does not change which tracker records entering and leaving the screen.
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
