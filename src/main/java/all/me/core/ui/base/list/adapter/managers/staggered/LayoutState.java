/*
 * Mutable cursor for one staggered layout pass: the space still to fill, the next adapter position
 * and the step between positions, the layout direction, and the start and end line bounds.
 */
package all.me.core.ui.base.list.adapter.managers.staggered;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class LayoutState {

    int available;
    int currentPosition;
    int itemDirection;
    int layoutDirection;
     boolean infinite;
    boolean recycle = true;
    int startLine = 0;
    int endLine = 0;
     boolean preLayout;

    boolean hasPosition(RecyclerView.State state) {
        // True only when 0 <= currentPosition < state.getItemCount().
        return currentPosition >= 0 && currentPosition < state.getItemCount();
    }

    View nextView(RecyclerView.Recycler recycler) {
        final View view = recycler.getViewForPosition(currentPosition);
        // The position advances after the view is fetched, so from position 5 with itemDirection
        // -1 this returns view 5 and the next call fetches 4.
        currentPosition += itemDirection;
        return view;
    }

    @Override
    public String toString() {
        // Leaves out infinite, recycle and preLayout.
        return "LayoutState{" +
                "mAvailable=" + available +
                ", mCurrentPosition=" + currentPosition +
                ", mItemDirection=" + itemDirection +
                ", mLayoutDirection=" + layoutDirection +
                ", mStartLine=" + startLine +
                ", mEndLine=" + endLine +
                '}';
    }
}
