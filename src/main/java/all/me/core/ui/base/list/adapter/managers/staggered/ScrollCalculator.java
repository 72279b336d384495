package all.me.core.ui.base.list.adapter.managers.staggered;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.OrientationHelper;

class ScrollCalculator {
    static int computeScrollOffset(RecyclerView.State state, OrientationHelper orientation, View startChild,
                                   View endChild, RecyclerView.LayoutManager lm, boolean smoothScrollbarEnabled, boolean reverseLayout) {
        // Returns 0 when lm.getChildCount() or state.getItemCount() is zero or either child is null, before any child is
        // measured.
        if (lm.getChildCount() == 0 || state.getItemCount() == 0 || startChild == null ||
                endChild == null) {
            return 0;
        }
        int minPosition = Math.min(lm.getPosition(startChild), lm.getPosition(endChild));
        int maxPosition = Math.max(lm.getPosition(startChild), lm.getPosition(endChild));
        // In reverse layout the count runs from the far end: state.getItemCount() of 20 and maxPosition 14
        // give itemsBefore 5. Otherwise it is minPosition, clamped at 0.
        int itemsBefore = reverseLayout
                ? Math.max(0, state.getItemCount() - maxPosition - 1)
                : Math.max(0, minPosition);
        if (!smoothScrollbarEnabled) {
            return itemsBefore;
        }
        final int laidOutArea = Math.abs(orientation.getDecoratedEnd(endChild) -
                orientation.getDecoratedStart(startChild));
        final int itemRange = Math.abs(lm.getPosition(startChild) - lm.getPosition(endChild)) + 1;
        // Float division keeps the fraction: laidOutArea 250 over itemRange 3 gives about 83.3.
        final float avgSizePerRow = (float) laidOutArea / itemRange;

        // The scaled count is shifted by orientation.getStartAfterPadding() minus the start child's orientation.getDecoratedStart(),
        // then rounded: 5 * 83.3 + (0 - (-40)) rounds to 457.
        return Math.round(itemsBefore * avgSizePerRow + (orientation.getStartAfterPadding() -
                orientation.getDecoratedStart(startChild)));
    }


    static int computeScrollExtent(RecyclerView.State state, OrientationHelper orientation, View startChild,
                                   View endChild, RecyclerView.LayoutManager lm, boolean smoothScrollbarEnabled) {
        if (lm.getChildCount() == 0 || state.getItemCount() == 0 || startChild == null ||
                endChild == null) {
            return 0;
        }
        if (!smoothScrollbarEnabled) {
            // Without smooth scrollbars the extent is the position span, so positions 3 and 7 give
            // 5.
            return Math.abs(lm.getPosition(startChild) - lm.getPosition(endChild)) + 1;
        }
        final int extend = orientation.getDecoratedEnd(endChild) - orientation.getDecoratedStart(startChild);
        // The measured span is capped at orientation.getTotalSpace().
        return Math.min(orientation.getTotalSpace(), extend);
    }

    static int computeScrollRange(RecyclerView.State state, OrientationHelper orientation, View startChild,
                                  View endChild, RecyclerView.LayoutManager lm, boolean smoothScrollbarEnabled) {
        if (lm.getChildCount() == 0 || state.getItemCount() == 0 || startChild == null ||
                endChild == null) {
            return 0;
        }

        if (!smoothScrollbarEnabled) {
            // Without smooth scrollbars the range is just state.getItemCount().
            return state.getItemCount();
        }
        final int laidOutArea = orientation.getDecoratedEnd(endChild) -
                orientation.getDecoratedStart(startChild);
        // Scales the laid-out area up to state.getItemCount() items: 300 over a range of 3 with state.getItemCount() of
        // 50 gives 5000. The cast truncates.
        final int laidOutRange = Math.abs(lm.getPosition(startChild) -
                lm.getPosition(endChild)) + 1;
        // estimate a size for full list.
        return (int) ((float) laidOutArea / laidOutRange * state.getItemCount());
    }


}
