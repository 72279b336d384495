/*
 * Sizes each child of a linear RecyclerView as a square whose side is the list's length along its
 * scroll axis divided by spanCount. Every generated layout param goes through applyFixedSpan, and
 * checkLayoutParams rejects any other width, so each child gets this size.
 */
package aam.allabout.me.presentation.mvp.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

//Manager for LinearLayout to force square sized elements
public class FixedSpanLinearLayoutManager extends LinearLayoutManager {

    private float spanCount;

    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        // A failed check makes RecyclerView rebuild the params through generateLayoutParams, which
        // resizes them.
        return super.checkLayoutParams(lp) && lp.width == calculateSpanSize();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return applyFixedSpan(super.generateDefaultLayoutParams());
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return applyFixedSpan(super.generateLayoutParams(lp));
    }

    private RecyclerView.LayoutParams applyFixedSpan(RecyclerView.LayoutParams lp) {
        lp.height = lp.width = calculateSpanSize();
        return lp;
    }

    private int calculateSpanSize() {
        int size = getOrientation() == LinearLayoutManager.HORIZONTAL ? getWidth() : getHeight();
        // Example: a horizontal list 1000 px wide with spanCount 2.5 gives Math.round(400.0f) =
        // 400 px per side.
        return Math.round(size / spanCount);
    }

    protected FixedSpanLinearLayoutManager(float spanCount) {
        // With a null Context, the single-argument constructor keeps its default vertical,
        // non-reversed layout.
        super(null);
        this.spanCount = spanCount;
    }
}
