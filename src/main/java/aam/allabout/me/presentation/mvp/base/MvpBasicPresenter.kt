/*
 * Base presenter for item-list screens that resolves the analytics tracker, screen router and
 * place tracker from Koin, and maps raw errors to NetworkException through ErrorMapper. Unlike the
 * other presenters in this package, it adds nothing to attachView or detachView, so no screen
 * counting or last-place saving happens here.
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
import all.me.core.ui.base.fragment.ItemListView
import all.me.core.ui.base.presenter.ItemListPresenter
import org.koin.core.get

abstract class MvpBasicPresenter<V : ItemListView> : ItemListPresenter<V>() {

    @JvmField protected val analytics: AnalyticsTracker = get()
    @JvmField protected val mvpDelegate: ScreenRouter = get()
    private val connectionChecker: SocketConnectionChecker = get()
    @JvmField protected val placeAnalytics: AppPlace = get()

    /**
     * getRouter reads the open mvp property and getScreenRouter calls the open getMvpView, so
     * overriding either one redirects these.
     */
    override fun getRouter() = mvp

    override fun getScreenRouter() = getMvpView()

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

    /**
     * getAnalytics returns whatever this open method gives, so overriding it changes the lifecycle
     * tracker the base class sees. getAppAnalytics keeps returning the injected field.
     */
    open fun getAnalyticsTracker(): AnalyticsTracker {
        return analytics
    }

    protected open val mvp: ScreenRouter
        get() = mvpDelegate

    open fun getMvpView(): ScreenRouter {
        return mvpDelegate
    }

    protected open fun getPlaceAnalytics(): AppPlace {
        return placeAnalytics
    }

    /**
     * Passes only the throwable to ErrorMapper, without the tags that MvpListPresenter forwards.
     */
    override fun mapError(error: Throwable): NetworkException {
        return ErrorMapper.getErrorCode(error)
    }
}
