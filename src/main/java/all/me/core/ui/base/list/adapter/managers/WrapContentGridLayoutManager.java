/*
 * Grid layout manager that logs and swallows IndexOutOfBoundsException from layout passes instead
 * of letting it propagate, and always opts into predictive item animations.
 */
package all.me.core.ui.base.list.adapter.managers;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.logger.Logger;
public class WrapContentGridLayoutManager extends GridLayoutManager {


    /**
     * Both canScroll methods AND this flag with the superclass answer, so false would block
     * scrolling on either axis; nothing in this class changes it from true.
     */
    private boolean scrollEnabled = true;

    public WrapContentGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public WrapContentGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
    try {
        super.onLayoutChildren(recycler, state);
    } catch (IndexOutOfBoundsException exception) {
        Logger.e("IndexOutOfBoundsException in RecyclerView happens");
    }
    }

    @Override
    public boolean canScrollHorizontally() {
        return scrollEnabled && super.canScrollHorizontally();
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }
}
