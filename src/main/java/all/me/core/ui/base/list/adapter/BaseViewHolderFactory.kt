package all.me.core.ui.base.list.adapter

import all.me.core.ad.Entity as BaseAdaptable
import all.me.core.ui.R
import all.me.core.ui.base.list.adapter.holders.empty.EmptyHolder
import all.me.core.ui.base.list.adapter.holders.error.ErrorHolder
import all.me.core.ui.base.list.adapter.holders.label.LabelHolder
import all.me.core.ui.base.list.adapter.holders.label.SearchHolder
import all.me.core.ui.base.list.adapter.holders.loading.LoadingHolder
import all.me.core.ui.base.list.adapter.holders.space.EmptySpaceHolder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.RequestManager
import io.reactivex.subjects.PublishSubject

/**
 * View holder factory for using within adapter.
 */
abstract class BaseViewHolderFactory {

    /**
     * Return item type by item and its position.
     */
    abstract fun getItemType(item: BaseAdaptable, position: Int): Int

    /**
     * Creates view holder by type.
     */
    abstract fun createViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*>

    /**
     * Retry action used as loading state action
     */
    var onRetry: (() -> Unit)? = null

    /**
     * Event subject.
     */
    var clickSubject: PublishSubject<ItemClick>? = null

    /**
     * Image loading
     */
    var glide: RequestManager? = null

    /**
     * View mode. Can be used to define different set of holders depending on mode.
     */
    var mode: Int = 0

    /**
     * Mode 0 is the default set of holders. Any other value is a subclass-defined mode.
     */
    protected fun isDefaultMode(): Boolean = mode == 0

    /**
     * Allows reset holder and other stuff.
     */
    open fun reset() {
        // Drops the image loader, the retry lambda and the click subject. Holders created after
        // this receive nulls.
        glide = null
        onRetry = null
        clickSubject = null
    }

    /**
     * Create loading item view holder.
     */
    protected fun createLoadingViewHolder(parent: ViewGroup,
                                           res: Int = R.layout.frame_base_loading): LoadingHolder {
        val view = inflateView(res, parent)
        // onRetry is read when the holder is created. A holder made before a listener was set
        // keeps a null retry action.
        return LoadingHolder(view, onRetry)
    }

    /**
     * Create label view holder.
     */
    protected fun createLabelViewHolder(parent: ViewGroup,
                                         res: Int = R.layout.frame_base_label): LabelHolder {
        return LabelHolder(inflateView(res, parent))
    }

    /**
     * Create search label view holder.
     */
    protected fun createSearchLabelViewHolder(parent: ViewGroup,
                                           res: Int = R.layout.frame_search_label): SearchHolder {
        return SearchHolder(inflateView(res, parent)).also {
            // Passes the subject as it is now. After reset this is null.
            it.layoutChanges = clickSubject
        }
    }

    /**
     * Create empty state view holder.
     */
    protected fun createEmptyViewHolder(parent: ViewGroup,
                                         res: Int = R.layout.frame_empty_state): EmptyHolder {
        return EmptyHolder(inflateView(res, parent))
    }

    /**
     * Create error state view holder.
     */
    protected fun createErrorViewHolder(parent: ViewGroup,
                                         res: Int = R.layout.frame_error_state): ErrorHolder {
        return ErrorHolder(inflateView(res, parent))
    }

    /**
     * Create empty space view holder.
     */
    protected fun createDefaultViewHolder(parent: ViewGroup,
                                          res: Int = R.layout.frame_empty_state): EmptySpaceHolder {
        // The default layout is the same one used for the empty state.
        return EmptySpaceHolder(inflateView(res, parent))
    }

    /**
     * attachToRoot must stay false, because RecyclerView attaches the item view itself. Passing
     * the parent still gives correct layout params.
     */
    protected fun inflateView(res: Int, parent: ViewGroup): View {
        return LayoutInflater.from(parent.context)
                .inflate(res, parent, false)
    }

    companion object {

        private val labelTypeRange = 0..29
        private val searchTypeRange = 1600..1602
    }
}
