package all.me.core.utils.settings

import android.content.Context
import io.reactivex.Observable

/**
 * The enabled state has both a one-shot read and an Observable form.
 */
interface AppSettings {

    fun setValue(value: Int)

    fun setEnabled(enabled: Boolean)

    fun isEnabled(): Boolean

    fun observeEnabled(): Observable<Boolean>

    fun setFlag(flag: Boolean)

    fun isActive(): Boolean

    fun isVisible(): Boolean

    fun isReady(): Boolean

    fun refresh()

    fun reset()

    fun getContext(): Context

    fun release()
}
