/*
 * Logs errors from BaseViewHolder's offset subscription under a fixed tag, so they are not
 * rethrown.
 */
package all.me.core.ui.base.list.adapter

import com.orhanobut.logger.Logger
import io.reactivex.functions.Consumer

internal object OffsetErrorHandler : Consumer<Throwable> {
    override fun accept(t: Throwable) = logOffsetError(t)

    fun logOffsetError(e: Throwable?) {
        Logger.e(e, "BaseViewHolder.onOffsetChangeError")
    }
}
