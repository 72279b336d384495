/*
 * Base RecyclerView holder that can stretch its item view to the visible part of its parent, track
 * adapter-position changes and shift the item's height by offsets from a stream. Nothing is
 * resized until subscribeLayout runs. Its posted block does one layout pass, subscribes
 * positionStream to shrink the height by each offset, and then registers this holder as a global
 * layout listener. dispose drops the subscription and both callbacks. Setting visibility resizes
 * the item to screen height, but only if canResize returns true.
 */
package all.me.core.ui.base.list.adapter

import all.me.core.ad.Entity
import all.me.core.ui.extensions.beginLayoutUpdate
import all.me.core.ui.extensions.endLayoutUpdate
import all.me.core.utils.ScreenUtils
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import io.reactivex.disposables.Disposable
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

abstract class BaseViewHolder<in D : Entity>(itemView: View)
    : RecyclerView.ViewHolder(itemView), ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Optional; withRequestManager silently skips its block while this is null.
     */
    var requestManager: RequestManager? = null

    companion object

    private val stable = false

    /**
     * When this returns true, setPosition calls onPositionChanged even if the position has not
     * changed.
     */
    protected open fun isStable() = stable

    protected fun withRequestManager(block: RequestManager.() -> Unit) {
        requestManager?.let {
            block(it)
        }
    }

    /**
     * Posting defers the work until the view has been laid out, so its parent, top and measured
     * height are valid when read.
     */
    protected fun subscribeLayout() {
        itemView.beginLayoutUpdate()
        itemView.post {
            onGlobalLayout()
            itemView.endLayoutUpdate()
            // Disposing first keeps repeated calls from leaving two streams resizing the same
            // view.
            disposable?.dispose()
            // Errors go to OffsetErrorHandler, which logs them, so a failing stream ends without
            // throwing on the main thread.
            disposable = positionStream?.subscribe({ offset ->
                changeHeightBy(offset)
            }, OffsetErrorHandler)
            val viewTreeObserver = itemView.viewTreeObserver
            viewTreeObserver.addOnGlobalLayoutListener(this)
            // Receives the observer and this listener, so the caller can later remove it.
            layoutListener?.invoke(viewTreeObserver, this)
        }
    }

    private var disposable: Disposable? = null
    var layoutChanges: PublishSubject<ItemClick>? = null
        set(value) {
            // Any assignment, including null, triggers onLayoutChanged.
            field = value
            onLayoutChanged()
        }

    open fun onLayoutChanged() {
    }

    open fun canResize() = false

    var visibility: Boolean? = null
        set(value) {
            field = value
            // Null changes nothing; true or false resizes through setAutoPlay.
            value?.let {
                setAutoPlay(it)
            }
        }

    /**
     * When true, the height is measured to the item's own bottom instead of the parent's visible
     * bottom.
     */
    var fillParent = false
    var positionStream: Observable<Int>? = null
    var layoutListener: ((ViewTreeObserver, ViewTreeObserver.OnGlobalLayoutListener) -> Unit)? = null

    // Stretches the item over the visible part of its parent, never below its minimum height.
    override fun onGlobalLayout() {
        (itemView.parent as? View)?.let { parent ->
            val tempRect = Rect()
            parent.getLocalVisibleRect(tempRect)
            // Example: visible bottom 1000, item top 200 and paddings of 16 each give 768, but a
            // minimumHeight of 900 yields 900.
            val height = Math.max(
                    (if (fillParent) itemView.bottom else tempRect.bottom - itemView.top)
                            - parent.paddingTop - parent.paddingBottom,
                    itemView.minimumHeight)
            // Setting layoutParams requests another layout, so the height is only reassigned when
            // it differs; otherwise each global layout would start another one.
            itemView.takeIf { it.measuredHeight != height }?.let { itemView ->
                val params = itemView.layoutParams
                params.height = height
                itemView.layoutParams = params
            }
        }
    }

    private fun changeHeightBy(offset: Int) {
        val params = itemView.layoutParams
        // A positive offset shrinks the item and a negative one grows it, so height 500 with
        // offset 20 becomes 480.
        params.height -= offset
        itemView.layoutParams = params
    }

    abstract fun bind(item: D, payloads: List<String>? = null)

    open fun dispose() {
        disposable?.dispose()
        disposable = null
        positionStream = null
        layoutListener = null
    }

    /**
     * The value -1 means no position has been set yet, so the first real position always notifies.
     */
    private var position = -1

    open fun setPosition(newPosition: Int) {
        if (isStable() || position != newPosition) {
            position = newPosition
            onPositionChanged(newPosition)
        }
    }

    open fun onPositionChanged(newPosition: Int) {
    }

    private fun setAutoPlay(autoPlay: Boolean) {
        if (!canResize()) return
        itemView.beginLayoutUpdate()
        // Example: screen 1920 and status bar offset 72 give 1848 with autoplay; an item top of
        // 100 then yields a height of 1748.
        val h = if (autoPlay) ScreenUtils.screenHeight(itemView.context) - ScreenUtils.statusBarOffset
        else ScreenUtils.screenHeight(itemView.context)
        itemView.post {
            val params = itemView.layoutParams
            params.height = h - itemView.top
            itemView.layoutParams = params
            itemView.endLayoutUpdate()
        }
    }
}
