/*
 * Logs errors from the place-click stream with Logger under the LocationsPresenter tag, giving
 * that subscription an error handler.
 */
package aam.allabout.me.presentation.ui.widgets.my_location.nearby_places_mvp

import com.orhanobut.logger.Logger
import io.reactivex.functions.Consumer

internal object GeoPlaceClickErrorLogger : Consumer<Throwable> {

    override fun accept(error: Throwable) {
        logError(error)
    }

    private fun logError(error: Throwable) {
        Logger.e(error, "LocationsPresenter")
    }
}
