/*
 * Linear layout manager that logs and swallows IndexOutOfBoundsException from layout passes, lets
 * callers switch scrolling off on both axes, and can replace the superclass extra layout space
 * with a fixed value.
 */
package all.me.core.ui.base.list.adapter.managers;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.logger.Logger;
public class WrapContentLinearLayoutManager extends LinearLayoutManager {


    private boolean scrollEnabled = true;
    /**
     * Null until setFixedItemCount is first called; while null, getExtraLayoutSpace falls back to
     * the superclass value, and once set it cannot be reset to null.
     */
    private Integer fixedItemCount = null;

    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public WrapContentLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException exception) {
            Logger.e("IndexOutOfBoundsException in RecyclerView happens");
        }
    }

    /**
     * False makes both canScroll methods return false, whatever the orientation; true defers to
     * the superclass answer.
     */
    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollHorizontally() {
        return scrollEnabled && super.canScrollHorizontally();
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }

    public void setFixedItemCount(int count){
        fixedItemCount = count;
    }

    @Override
    protected int getExtraLayoutSpace(RecyclerView.State state) {
        // The stored count is returned unchanged as the extra space, in the superclass's units, so
        // setFixedItemCount(3) yields 3 on every call.
        return fixedItemCount != null ? fixedItemCount : super.getExtraLayoutSpace(state);
    }
}
