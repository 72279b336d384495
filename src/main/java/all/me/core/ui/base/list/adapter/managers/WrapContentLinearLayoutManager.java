package all.me.core.ui.base.list.adapter.managers;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.logger.Logger;
public class WrapContentLinearLayoutManager extends LinearLayoutManager {


    private boolean scrollEnabled = true;
    /**
     * Null means no override. Once set, it replaces the superclass result in a(state) and cannot
     * be set back to null.
     */
    private Integer fixedItemCount = null;

    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public WrapContentLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void a(RecyclerView.p recycler, RecyclerView.u state) {
        // An IndexOutOfBoundsException is caught and its message passed to f.b, so it never
        // propagates.
        try {
            super.a(recycler, state);
        } catch (IndexOutOfBoundsException exception) {
            Logger.e("IndexOutOfBoundsException in RecyclerView happens");
        }
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean b() {
        // Always false while scrolling is disabled; otherwise the superclass decides.
        return scrollEnabled && super.b();
    }

    @Override
    public boolean c() {
        return scrollEnabled && super.c();
    }

    public void setFixedItemCount(int count){
        fixedItemCount = count;
    }

    @Override
    protected int a(RecyclerView.u state) {
        // After setFixedItemCount(3) this returns 3 whatever state holds.
        return fixedItemCount != null ? fixedItemCount : super.a(state);
    }
}
