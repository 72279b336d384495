package all.me.core.ui.base.list.adapter.managers.staggered;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.u;

class ScrollCalculator {
    static int computeScrollOffset(RecyclerView.u state, u orientation, View startChild,
                                   View endChild, RecyclerView.i lm, boolean smoothScrollbarEnabled, boolean reverseLayout) {
        // Returns 0 when lm.z() or state.e() is zero or either child is null, before any child is
        // measured.
        if (lm.z() == 0 || state.e() == 0 || startChild == null ||
                endChild == null) {
            return 0;
        }
        int minPosition = Math.min(lm.d(startChild), lm.d(endChild));
        int maxPosition = Math.max(lm.d(startChild), lm.d(endChild));
        // In reverse layout the count runs from the far end: state.e() of 20 and maxPosition 14
        // give itemsBefore 5. Otherwise it is minPosition, clamped at 0.
        int itemsBefore = reverseLayout
                ? Math.max(0, state.e() - maxPosition - 1)
                : Math.max(0, minPosition);
        if (!smoothScrollbarEnabled) {
            return itemsBefore;
        }
        final int laidOutArea = Math.abs(orientation.b(endChild) -
                orientation.a(startChild));
        final int itemRange = Math.abs(lm.d(startChild) - lm.d(endChild)) + 1;
        // Float division keeps the fraction: laidOutArea 250 over itemRange 3 gives about 83.3.
        final float avgSizePerRow = (float) laidOutArea / itemRange;

        // The scaled count is shifted by orientation.c() minus the start child's orientation.a(),
        // then rounded: 5 * 83.3 + (0 - (-40)) rounds to 457.
        return Math.round(itemsBefore * avgSizePerRow + (orientation.c() -
                orientation.a(startChild)));
    }


    static int computeScrollExtent(RecyclerView.u state, u orientation, View startChild,
                                   View endChild, RecyclerView.i lm, boolean smoothScrollbarEnabled) {
        if (lm.z() == 0 || state.e() == 0 || startChild == null ||
                endChild == null) {
            return 0;
        }
        if (!smoothScrollbarEnabled) {
            // Without smooth scrollbars the extent is the position span, so positions 3 and 7 give
            // 5.
            return Math.abs(lm.d(startChild) - lm.d(endChild)) + 1;
        }
        final int extend = orientation.b(endChild) - orientation.a(startChild);
        // The measured span is capped at orientation.f().
        return Math.min(orientation.f(), extend);
    }

    static int computeScrollRange(RecyclerView.u state, u orientation, View startChild,
                                  View endChild, RecyclerView.i lm, boolean smoothScrollbarEnabled) {
        if (lm.z() == 0 || state.e() == 0 || startChild == null ||
                endChild == null) {
            return 0;
        }

        if (!smoothScrollbarEnabled) {
            // Without smooth scrollbars the range is just state.e().
            return state.e();
        }
        final int laidOutArea = orientation.b(endChild) -
                orientation.a(startChild);
        // Scales the laid-out area up to state.e() items: 300 over a range of 3 with state.e() of
        // 50 gives 5000. The cast truncates.
        final int laidOutRange = Math.abs(lm.d(startChild) -
                lm.d(endChild)) + 1;
        // estimate a size for full list.
        return (int) ((float) laidOutArea / laidOutRange * state.e());
    }


}
