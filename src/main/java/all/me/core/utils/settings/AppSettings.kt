package all.me.core.utils.settings

import android.content.Context
import io.reactivex.Observable

/**
 * The connected state has both a one-shot read and an Observable form.
 */
interface AppSettings {

    fun setValue(value: Int)

    fun setEnabled(enabled: Boolean)

    val isConnected: Boolean

    val observeConnected: Observable<Boolean>

    fun setFlag(flag: Boolean)

    var isActive: Boolean

    var isVisible: Boolean

    val isReady: Boolean

    fun refresh()

    fun reset()

    fun getContext(): Context

    fun release()
}
