/*
 * Forwards each AppBarLayout vertical offset to one subscription's emitter, and the offset
 * extensions create one per subscriber and unregister it on cancel.
 */
package all.me.core.ui.extensions

import com.google.android.material.appbar.AppBarLayout
import io.reactivex.ObservableEmitter

internal class OffsetChangedListener(
    private val emitter: ObservableEmitter<Int>
) : AppBarLayout.OnOffsetChangedListener {

    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        emitter.onNext(verticalOffset)
    }

}
