/*
 * Base presenter for list screens that resolves analytics, router, connection checker and place
 * tracker from Koin, exposes them through overridable getters, and turns throwables into
 * NetworkException with ErrorMapper. Attaching a view counts the next screen and detaching saves
 * the last place. Here the connection checker is protected and has a getter, so subclasses can use
 * it.
 */
package aam.allabout.me.presentation.mvp.base

import aam.allabout.me.presentation.mvp.AppScreenRouter as ScreenRouter
import aam.allabout.me.util.SocketConnectionChecker
import all.me.app.analytics.AnalyticsTracker
import all.me.app.analytics.place.AppPlace
import all.me.app.net.error.ErrorMapper
import all.me.core.analytics.AnalyticsLifecycle
import all.me.core.analytics.place.PlaceResolver
import all.me.core.net.exception.NetworkException
import all.me.core.ui.base.list.AbstractListsPresenter
import all.me.core.ui.base.list.ListView
import org.koin.core.get

abstract class MvpListPresenter<V : ListView> : AbstractListsPresenter<V>() {

    @JvmField protected val analytics: AnalyticsTracker = get()
    @JvmField protected val mvpDelegate: ScreenRouter = get()
    @JvmField protected val connectionChecker: SocketConnectionChecker = get()
    @JvmField protected val placeAnalytics: AppPlace = get()

    /**
     * The router is whatever the open getMvp returns, so overriding that method also
     * changes the router.
     */
    override fun getRouter() = getMvp()

    /**
     * Reads the open mvpView property, which by default is the same mvpDelegate that getRouter
     * returns.
     */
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

    protected fun getConnectionChecker(): SocketConnectionChecker {
        return connectionChecker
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

    override fun attachView(view: V) {
        super.attachView(view)
        analytics.countNextScreen()
    }

    override fun detachView() {
        super.detachView()
        analytics.saveLastPlace()
    }

    /**
     * Maps the throwable with this presenter's logTag followed by the caller's tag, then hands the
     * result to the NetworkException overload of onError.
     */
    override fun onError(t: Throwable, tag: String?) {
        onError(ErrorMapper.getErrorCode(t, logTag, tag))
    }

    /**
     * Forwards tag and logTag in the order received, so the mapped exception uses the caller's log
     * tag rather than this presenter's logTag.
     */
    override fun createError(e: Throwable, tag: String?, logTag: String?): NetworkException {
        return ErrorMapper.getErrorCode(e, tag, logTag)
    }
}
